/*
 * Shows a transparent popup pinned to the top end of the window, offset by the "height" and
 * "width" arguments, and holding an add-chat entry. The host is the attached context, which must
 * implement RecentToolbarDialogListener. Tapping the entry notifies the host and then dismisses
 * the popup.
 */
package com.r7.ucall.widget.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.r7.ucall.R;

public class RecentToolbarDialog extends DialogFragment {
    private ConstraintLayout clAddChat;
    private RecentToolbarDialogListener mListener;

    public interface RecentToolbarDialogListener{
        void onDialogAddChatClick(DialogFragment dialog);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context without the listener fails here at attach time with a ClassCastException
        // naming the context, instead of on the first tap.
        try{
            mListener = (RecentToolbarDialogListener) context;
        } catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement NoticeDialogListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recent_toolbar, container);
        clAddChat = view.findViewById(R.id.clAddChat);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Arguments must be set, because a null bundle throws here; a missing key reads as 0.
        Bundle args = getArguments();
        int mToolbarHeight = args.getInt("height");
        int mToolbarRightMargin = args.getInt("width");

        // With Gravity.END | Gravity.TOP, x is measured from the end edge and y from the top, so
        // "width" acts as an end margin and "height" pushes the popup down.
        getDialog().getWindow().setGravity(Gravity.END | Gravity.TOP);
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        wlp.x = mToolbarRightMargin;
        wlp.y = mToolbarHeight;

        getDialog().getWindow().setAttributes(wlp);

        clAddChat.setOnClickListener(view1 -> { mListener.onDialogAddChatClick(RecentToolbarDialog.this); dismiss(); });

        return view;
    }
}
