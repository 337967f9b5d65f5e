/*
 * Runs a four-digit passcode keypad in one of two modes. In PASSCODE_CHECK the entry is compared
 * with the stored passcode, and a match dismisses the dialog. In PASSCODE_SET_NEW the dialog walks
 * VERIFY_CURRENT, ENTER_NEW and REPEAT_NEW, skipping verification when no passcode is enabled, and
 * it stores the new code once the repeat matches. Digit taps feed pinList through manageNumber,
 * and the fourth digit triggers checkForCode, which routes to success or failed. stopTouch blocks
 * every key while the failure shake runs.
 */
package com.r7.ucall.widget.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.databinding.DialogPinBinding;
import com.r7.ucall.utils.AnimationUtils;
import com.r7.ucall.utils.LogCS;

import java.util.ArrayList;
import java.util.List;

public class PinDialog extends Dialog {

    private DialogPinBinding binding;
    /**
     * currentPasscode is read from preferences in onCreate and compared only at VERIFY_CURRENT;
     * newPasscode holds the ENTER_NEW entry that REPEAT_NEW must match.
     */
    private String currentPasscode, newPasscode;
    /**
     * Digits entered so far, at most four; its size picks the slot that manageNumber and
     * deleteManage update.
     */
    List<Integer> pinList = new ArrayList<>();
    /**
     * Set by failed for the duration of the shake and cleared in its end listener; while it is
     * true, number, back and delete taps do nothing.
     */
    private boolean stopTouch = false;
    /**
     * PASSCODE_CHECK never leaves this starting step, so in that mode checkForCode always compares
     * against currentPasscode.
     */
    private StepForSetNew stepForSetNewPasscode = StepForSetNew.VERIFY_CURRENT;
    private PasscodeType type;

    private View.OnClickListener onNumberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The size check stops a fifth digit, because the fourth one already starts the check.
            if (!stopTouch && pinList.size() < 4) {
                try {
                    // The digit comes from the tapped key's label; a label that does not parse is
                    // logged and the tap is ignored.
                    int number = Integer.parseInt(((TextView) v).getText().toString());
                    manageNumber(number);
                } catch (NumberFormatException e) {
                    LogCS.e(e.getMessage());
                }

            }
        }
    };

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!stopTouch) {
                // At REPEAT_NEW, back returns to ENTER_NEW and discards the typed digits. At
                // ENTER_NEW it turns the passcode off with an empty code and closes, which matches
                // the label generateViewForStep shows there.
                if (stepForSetNewPasscode == StepForSetNew.REPEAT_NEW) {
                    generateViewForStep(StepForSetNew.ENTER_NEW);
                } else if (stepForSetNewPasscode == StepForSetNew.ENTER_NEW) {
                    MainApp.Companion.getEnterpriseSharedPreferences().setPasscode(false, "");
                    dismiss();
                } else if (stepForSetNewPasscode == StepForSetNew.VERIFY_CURRENT) {
                    dismiss();
                }
            }
        }
    };

    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!stopTouch && pinList.size() > 0) {
                deleteManage();
            }
        }
    };

    /**
     * The context is cast to Activity. show() runs onCreate, so type must be set first. The dialog
     * is not cancelable, so outside touches do not close it.
     */
    public PinDialog(Context context, PasscodeType type) {
        super(context, R.style.Theme_Dialog_no_dim);
        this.setOwnerActivity((Activity) context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.type = type;
        this.show();
    }

    public static PinDialog startDialog(Context context, PasscodeType type) {
        return new PinDialog(context, type);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogPinBinding.inflate(this.getLayoutInflater());
        this.setContentView(binding.getRoot());

        binding.oneTV.setOnClickListener(onNumberClickListener);
        binding.twoTV.setOnClickListener(onNumberClickListener);
        binding.threeTV.setOnClickListener(onNumberClickListener);
        binding.fourTV.setOnClickListener(onNumberClickListener);
        binding.fiveTV.setOnClickListener(onNumberClickListener);
        binding.sixTV.setOnClickListener(onNumberClickListener);
        binding.sevenTV.setOnClickListener(onNumberClickListener);
        binding.eightTV.setOnClickListener(onNumberClickListener);
        binding.nineTV.setOnClickListener(onNumberClickListener);
        binding.zeroTV.setOnClickListener(onNumberClickListener);
        binding.backTV.setOnClickListener(onBackClickListener);
        binding.deleteTv.setOnClickListener(onDeleteClickListener);

        if (type == PasscodeType.PASSCODE_CHECK) {
            // INVISIBLE hides the back key in check mode but keeps its space in the keypad layout.
            binding.backTV.setVisibility(View.INVISIBLE);
        } else if (type == PasscodeType.PASSCODE_SET_NEW) {
            // With no passcode enabled there is nothing to verify, so set-new mode opens at
            // ENTER_NEW; otherwise it stays at VERIFY_CURRENT.
            if (!MainApp.Companion.getEnterpriseSharedPreferences().isPasscodeEnabled()) {
                generateViewForStep(StepForSetNew.ENTER_NEW);
            }
        }

        currentPasscode = MainApp.Companion.getEnterpriseSharedPreferences().getPasscodeString();

    }

    /**
     * Shows the new digit in its slot and turns the previous slot back into an activated dot, so
     * only the latest digit is readable. Example: after 3 then 8, slot one is an activated dot and
     * slot two shows "8".
     */
    private void manageNumber(int number) {
        pinList.add(number);
        if (pinList.size() == 1) {
            binding.firstPinTv.setVisibility(View.VISIBLE);
            binding.firstPinTv.setText("" + number);
            binding.firstPin.setVisibility(View.INVISIBLE);
        } else if (pinList.size() == 2) {
            binding.secondPinTv.setVisibility(View.VISIBLE);
            binding.secondPinTv.setText("" + number);
            binding.firstPin.setVisibility(View.VISIBLE);
            binding.firstPinTv.setVisibility(View.INVISIBLE);
            binding.firstPin.setActivated(true);
            binding.secondPin.setVisibility(View.INVISIBLE);
        } else if (pinList.size() == 3) {
            binding.thirdPinTv.setVisibility(View.VISIBLE);
            binding.thirdPinTv.setText("" + number);
            binding.secondPin.setVisibility(View.VISIBLE);
            binding.secondPinTv.setVisibility(View.INVISIBLE);
            binding.secondPin.setActivated(true);
            binding.thirdPin.setVisibility(View.INVISIBLE);
        } else if (pinList.size() == 4) {
            binding.fourthPinTv.setVisibility(View.VISIBLE);
            binding.fourthPinTv.setText("" + number);
            binding.thirdPin.setVisibility(View.VISIBLE);
            binding.thirdPinTv.setVisibility(View.INVISIBLE);
            binding.thirdPin.setActivated(true);
            binding.fourthPin.setVisibility(View.INVISIBLE);

            checkForCode();
        }
    }

    /**
     * Clears the last slot and shows it as a non-activated dot, then drops the last digit; the
     * list must be non-empty, which the delete listener checks, since removing index -1 throws.
     */
    private void deleteManage() {
        if (pinList.size() == 1) {
            binding.firstPinTv.setText("");
            binding.firstPin.setActivated(false);
            binding.firstPin.setVisibility(View.VISIBLE);
        } else if (pinList.size() == 2) {
            binding.secondPinTv.setText("");
            binding.secondPin.setActivated(false);
            binding.secondPin.setVisibility(View.VISIBLE);
        } else if (pinList.size() == 3) {
            binding.thirdPinTv.setText("");
            binding.thirdPin.setActivated(false);
            binding.thirdPin.setVisibility(View.VISIBLE);
        } else if (pinList.size() == 4) {
            binding.fourthPinTv.setText("");
            binding.fourthPin.setActivated(false);
            binding.fourthPin.setVisibility(View.VISIBLE);
        }

        pinList.remove(pinList.size() - 1);
    }

    private void checkForCode() {
        // Digits are joined as text so leading zeros survive: [0, 4, 2, 7] gives "0427", which is
        // then compared as a string.
        StringBuilder builder = new StringBuilder();
        for (Integer item : pinList) {
            builder.append(item);
        }
        // At ENTER_NEW any four digits are accepted and kept as newPasscode.
        if (stepForSetNewPasscode == StepForSetNew.ENTER_NEW) {
            newPasscode = builder.toString();
            success();
        } else if (stepForSetNewPasscode == StepForSetNew.REPEAT_NEW) {
            if (builder.toString().equals(newPasscode)) {
                success();
            } else {
                failed();
            }
        } else {
            if (builder.toString().equals(currentPasscode)) {
                success();
            } else {
                failed();
            }
        }


    }

    /**
     * Check mode closes on a match. Set-new mode advances from VERIFY_CURRENT to ENTER_NEW to
     * REPEAT_NEW, and at REPEAT_NEW it saves newPasscode as enabled and closes.
     */
    private void success() {
        if (type == PasscodeType.PASSCODE_CHECK) {
            dismiss();
        } else if (stepForSetNewPasscode == StepForSetNew.VERIFY_CURRENT) {
            generateViewForStep(StepForSetNew.ENTER_NEW);
        } else if (stepForSetNewPasscode == StepForSetNew.ENTER_NEW) {
            generateViewForStep(StepForSetNew.REPEAT_NEW);
        } else if (stepForSetNewPasscode == StepForSetNew.REPEAT_NEW) {
            MainApp.Companion.getEnterpriseSharedPreferences().setPasscode(true, newPasscode);
            dismiss();
        }
    }

    private void failed() {
        // Input is blocked first, so no digit can be added while the dots show their selected
        // error state.
        stopTouch = true;
        binding.fourthPin.setVisibility(View.VISIBLE);
        binding.fourthPinTv.setVisibility(View.INVISIBLE);
        binding.firstPin.setActivated(false);
        binding.firstPin.setSelected(true);
        binding.secondPin.setActivated(false);
        binding.secondPin.setSelected(true);
        binding.thirdPin.setActivated(false);
        binding.thirdPin.setSelected(true);
        binding.fourthPin.setActivated(false);
        binding.fourthPin.setSelected(true);
        // Each call starts where the previous one ends, moving the entry area 0, 100, -100, 50 and
        // back to 0; only the last call carries a listener.
        AnimationUtils.translateX(binding.llEnterArea, 0, 100, 80, null);
        AnimationUtils.translateX(binding.llEnterArea, 100, -100, 160, 80, null);
        AnimationUtils.translateX(binding.llEnterArea, -100, 50, 120, 240, null);
        AnimationUtils.translateX(binding.llEnterArea, 50, 0, 80, 360, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationCancel(animation);
                binding.firstPin.setSelected(false);
                binding.secondPin.setSelected(false);
                binding.thirdPin.setSelected(false);
                binding.fourthPin.setSelected(false);
                pinList.clear();
                stopTouch = false;
            }
        });
    }

    /**
     * Resets the four dots and the entry, then sets the label and step. When a passcode is
     * enabled, back at ENTER_NEW reads "disable", because back there turns it off. Steps other
     * than ENTER_NEW and REPEAT_NEW are only reset.
     */
    private void generateViewForStep(StepForSetNew step) {
        binding.fourthPinTv.setText("");
        binding.firstPin.setActivated(false);
        binding.secondPin.setActivated(false);
        binding.thirdPin.setActivated(false);
        binding.fourthPin.setActivated(false);
        binding.fourthPin.setVisibility(View.VISIBLE);
        pinList.clear();
        if (step == StepForSetNew.ENTER_NEW) {
            binding.tvEnterPasscodeLabel.setText(getOwnerActivity().getString(R.string.enter_new_passcode));
            if (MainApp.Companion.getEnterpriseSharedPreferences().isPasscodeEnabled()) {
                binding.backTV.setText(getOwnerActivity().getString(R.string.disable));
            } else {
                binding.backTV.setText(getOwnerActivity().getString(R.string.back));
            }
            stepForSetNewPasscode = StepForSetNew.ENTER_NEW;
        } else if (step == StepForSetNew.REPEAT_NEW) {
            binding.tvEnterPasscodeLabel.setText(getOwnerActivity().getString(R.string.repeat_new_passcode));
            binding.backTV.setText(getOwnerActivity().getString(R.string.back));
            stepForSetNewPasscode = StepForSetNew.REPEAT_NEW;
        }
    }

    @Override
    public void onBackPressed() {
        // Set-new mode just closes. Check mode opens the home screen as a new task and leaves the
        // dialog showing.
        if (type == PasscodeType.PASSCODE_SET_NEW) {
            dismiss();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getOwnerActivity().startActivity(intent);
        }
    }

    public enum StepForSetNew {
        VERIFY_CURRENT,
        ENTER_NEW,
        REPEAT_NEW
    }

    public enum PasscodeType {
        PASSCODE_SET_NEW,
        PASSCODE_CHECK
    }
}
