/*
 * Passes the system-window insets this layout receives to a registered callback as a plain Rect,
 * so the caller can pad or draw around the system bars. The callback is optional and can be set at
 * any time; insets that arrive before it is set are not sent again.
 */
package my.com.dranonex.Helper;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * A FrameLayout that takes the system-window insets and reports them to its callback.
 */
public class DrawInsetsFrameLayout extends FrameLayout {

    private OnInsetsCallback onInsetsCallback;

    public DrawInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
        this.onInsetsCallback = onInsetsCallback;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (onInsetsCallback != null)
            onInsetsCallback.onInsetsChanged(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        // The insets are passed on unchanged, so the default handling still runs after the
        // callback.
        return super.onApplyWindowInsets(insets);
    }

    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }
}
