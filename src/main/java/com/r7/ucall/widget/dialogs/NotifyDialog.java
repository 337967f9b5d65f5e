/*
 * Shows a dismissible one-button notice as soon as it is constructed. The constructor keeps the
 * title and text, and its show() call runs onCreate, which inflates the layout and fills the views
 * from those fields. No listener is offered, so nothing is told when the notice closes, whether by
 * the button, a back press or a touch outside.
 */
package com.r7.ucall.widget.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.r7.ucall.R;
import com.r7.ucall.databinding.MDialogCustomOneButtonBinding;

/**
 * Informational notice with a title, a text and a close button. startInfo shows it at once; the
 * button, a back press or an outside touch closes it.
 */
public class NotifyDialog extends Dialog {
    public static String TAG = "[NotifyDialog]";

    private final String title;
    private final String text;

    public static NotifyDialog startInfo(Context context, String title, String text) {
        return new NotifyDialog(context, title, text);
    }

    public NotifyDialog(Context context, String title, String text) {
        super(context, R.style.Theme_Dialog);
        this.title = title;
        this.text = text;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // show() triggers onCreate, so the fields above must be set before this call.
        this.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MDialogCustomOneButtonBinding binding = MDialogCustomOneButtonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding.infoTitle.setText(title);
        // A null or empty title hides its view instead of showing an empty row.
        binding.infoTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        binding.infoText.setText(text);
        binding.oneButton.setText(R.string.close);
        // The button only dismisses, with no callback.
        binding.oneButton.setOnClickListener(view -> dismiss());
    }
}
