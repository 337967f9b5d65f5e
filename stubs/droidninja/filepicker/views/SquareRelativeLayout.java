// Stand-in for droidninja.filepicker.views.SquareRelativeLayout (FilePicker library, not served by
// the registry this build uses). A RelativeLayout as tall as it is wide, for grid cells.
package droidninja.filepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
  public SquareRelativeLayout(Context context) {
    super(context);
  }

  public SquareRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width decides both sides.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
