// Stand-in for androidx.percentlayout's PercentRelativeLayout (androidx.percentlayout:percentlayout,
// which the registry does not serve): the PIN dialog's binding types three optional views with it.
// A RelativeLayout; children's percent sizes are not applied.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
