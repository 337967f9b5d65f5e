/*
 * Tracks two selectable buttons, each a RelativeLayout whose first child is a TextView, and
 * switches which one looks selected and whether either can be pressed. setActive marks the button
 * matching a position as activated with white text and resets the other to the default color. A
 * nested interface declares one callback for each button.
 */
package com.r7.ucall.socket;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.r7.ucall.R;

public class BlockedMutedMenuManager {

    public interface OnBlockedMutedMenuButtonClicked {
        void onBlocked();
        void onMuted();
    }

    private Context context;
    private RelativeLayout rlBlocked;
    private RelativeLayout rlMuted;
    private RelativeLayout rlContainer;
    private OnBlockedMutedMenuButtonClicked listenerOnMenuClicked;

    public BlockedMutedMenuManager(Context context, RelativeLayout rlContainer, OnBlockedMutedMenuButtonClicked listenerOnMenuClicked){
    }

    /**
     * Position 0 selects the first button and 1 the second; each button is checked on its own, so
     * any other value, such as -1, leaves both inactive.
     */
    public void setActive(int position){
        if (position == 0){
            rlBlocked.setActivated(true);
            rlBlocked.getChildAt(0).setActivated(true);
            ((TextView)rlBlocked.getChildAt(0)).setTextColor(Color.WHITE);
        }
        else{
            rlBlocked.setActivated(false);
            rlBlocked.getChildAt(0).setActivated(false);
            ((TextView)rlBlocked.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.default_color));
        }

        if (position == 1){
            rlMuted.setActivated(true);
            rlMuted.getChildAt(0).setActivated(true);
            ((TextView)rlMuted.getChildAt(0)).setTextColor(Color.WHITE);
        }
        else{
            rlMuted.setActivated(false);
            rlMuted.getChildAt(0).setActivated(false);
            ((TextView)rlMuted.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.default_color));
        }
    }

    public void enableDisableAllButton(boolean toEnable){
        rlBlocked.setEnabled(toEnable);
        rlMuted.setEnabled(toEnable);
    }

    public RelativeLayout getRlContainer() {
        return rlContainer;
    }
}
