/*
 * Builds and shows a blocking one-button message in a single step. The constructor stores the
 * title and text, then show() runs onCreate, which inflates the layout, fills the views from those
 * fields and wires the button. The listener is read only when the button is pressed, so setting it
 * after construction still takes effect.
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
import com.r7.ucall.databinding.DialogBasicOneButtonBinding;

/**
 * Message dialog with a title, a text and one button. The factory shows it at once; the button
 * closes it and then calls the listener, if one was set.
 */
public class BasicDialog extends Dialog {
    public static String TAG = "[BasicDialog]";

    public interface OnOneButtonListener {
        void onOneButtonClick(BasicDialog dialog);
    }

    private final String title;
    private final String text;
    private OnOneButtonListener oneButtonListener;

    private DialogBasicOneButtonBinding binding;

    public static BasicDialog startOneButtonDialog(Context context, String title, String text) {
        return new BasicDialog(context, title, text);
    }

    public BasicDialog(Context context, String title, String text) {
        super(context, R.style.Theme_Dialog);
        this.title = title;
        this.text = text;
        // It waits for its button: back and outside touches do not close it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // show() runs onCreate before the constructor returns, so title and text must already be
        // assigned above it.
        this.show();
    }

    public void setOneButtonListener(OnOneButtonListener listener) {
        this.oneButtonListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogBasicOneButtonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding.infoTitle.setText(title);
        // A null or empty title hides the title view rather than leaving a blank row above the
        // text.
        binding.infoTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        binding.infoText.setText(text);
        binding.oneButton.setText(R.string.OK);
        binding.oneButton.setOnClickListener(view -> {
            // The dialog closes before the listener runs, so a listener that shows another dialog
            // does not stack it over this one.
            dismiss();
            if (oneButtonListener != null) {
                oneButtonListener.onOneButtonClick(this);
            }
        });
    }
}
