/*
 * Shows an editor dialog prefilled with existing text, with a title, a length cap and a confirm
 * button that is enabled only for non-blank input. The constructor stores its arguments and then
 * calls show(), which runs onCreate, so every field must be assigned before that call. Cancel
 * reports to the listener and closes the dialog. Confirm hands the text to the listener and leaves
 * closing to it. An empty submission is sent as a single space, which onCreate turns back into an
 * empty field.
 */
package com.r7.ucall.widget.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.WindowManager;

import com.r7.ucall.R;
import com.r7.ucall.databinding.DialogChangeInformationBinding;
import com.r7.ucall.utils.LogCS;

public class ChangeAboutInfoDialog extends Dialog {
    public static String TAG = "[ChangeAboutInfoDialog]";
    private final String description;
    private final String title;
    OnChangePasswordListener listener;
    private final int maxLength;

    private DialogChangeInformationBinding binding;

    public static ChangeAboutInfoDialog startDialog(
            Context context,
            String description,
            OnChangePasswordListener listener,
            String title,
            int maxLength
    ) {
        return new ChangeAboutInfoDialog(context, listener, description, title, maxLength);
    }

    public ChangeAboutInfoDialog(Context context, OnChangePasswordListener listener, String description, String title, int maxLength) {
        super(context);
        // The context is cast to Activity, so any other Context throws ClassCastException; the
        // owner activity is later used to read the hint strings.
        this.setOwnerActivity((Activity) context);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.listener = listener;
        this.description = description;
        this.title = title;
        this.maxLength = maxLength;
        this.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogChangeInformationBinding.inflate(this.getLayoutInflater());
        this.setContentView(binding.getRoot());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A tap on the root view closes the dialog without calling the listener.
        binding.getRoot().setOnClickListener(view -> { this.dismiss(); });

        binding.leftButton.setOnClickListener(view -> { this.dismissWithCancel(); });

        binding.rightButton.setOnClickListener(view -> { this.dismissWithChange(); });
        binding.etCurrentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because setText below also fires this watcher, the button's starting state
                // follows the prefilled text: "Team" enables it, while "" or "  " disables it.
                binding.rightButton.setEnabled(!s.toString().isBlank());
            }
        });
        // The filter is installed before setText so that a prefilled description longer than
        // maxLength is cut as well as typed input.
        binding.etCurrentPassword.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        binding.etCurrentPassword.setText(description);
        setCustomHintForDescription();
        binding.etCurrentPassword.setSelection(binding.etCurrentPassword.getText().length());

        binding.tvTitleChangePassword.setText(title);

        // One space is the placeholder that dismissWithChange sends for empty input, so it is
        // shown as an empty field; the watcher fires again and keeps confirm disabled.
        if(binding.etCurrentPassword.getText().toString().equals(" ")){
            binding.etCurrentPassword.setText("");
        }
    }

    /**
     * The hint is chosen by comparing the title with two string resources; any other title keeps
     * the layout's own hint.
     */
    private void setCustomHintForDescription() {
        if (title.equals((getOwnerActivity()).getResources().getString(R.string.dialog_group_description))) {
            binding.etCurrentPassword.setHint(getOwnerActivity().getString(R.string.room_details_hint));
        } else if (title.equals((this.getOwnerActivity()).getResources().getString(R.string.dialog_group_title))) {
            binding.etCurrentPassword.setHint(getOwnerActivity().getString(R.string.room_name_error_hint));
        }
    }

    private void dismissWithCancel(){
        if(listener!=null){
            listener.onCancel(this);
        }
        super.dismiss();
    }

    /**
     * Sends the text, or a single space when the field is empty, and does not dismiss, so the
     * dialog stays open unless the listener closes it.
     */
    private void dismissWithChange(){
        if(listener!=null){
            LogCS.d(TAG, "dismissWithChange "+ binding.etCurrentPassword.getText().toString());
            if(binding.etCurrentPassword.getText().length() != 0){
                listener.onChange(this, binding.etCurrentPassword.getText().toString());
            } else {
                listener.onChange(this, " ");
            }
        }
    }

    public interface OnChangePasswordListener{
        void onCancel(Dialog dialog);
        void onChange(Dialog dialog, String text);
    }
}
