package com.r7.ucall.widget.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.r7.ucall.R;
import com.r7.ucall.databinding.DialogBasicProgressBinding;

/**
 * Blocking progress indicator: a loading panel on a transparent window that back presses and
 * outside touches do not close. The owner shows and dismisses it.
 */
public class BasicProgressDialog extends Dialog {
    public static String TAG = "[BasicProgressDialog]";

    public BasicProgressDialog(Context context) {
        super(context, R.style.Theme_Dialog_no_dim);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogBasicProgressBinding binding = DialogBasicProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
