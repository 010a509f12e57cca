// Stand-in for the support library's SwipeRefreshLayout (support-v4 r7, the served version, lacks it):
// a layout whose content, pulled down while it is at its top, starts a refresh.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private final float distance;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        distance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Colours are ignored and nothing is drawn; the library's layout tints its progress spinner
     * with them.
     */
    public void setColorSchemeResources(int... colorResIds) {
    }

    public void setProgressBackgroundColorSchemeResource(int colorRes) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pull(ev);
        return true;
    }

    /** True once the finger has moved down far enough from the top to start a refresh. */
    private boolean pull(MotionEvent ev) {
        View content = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && ev.getY() - downY > distance
                && (content == null || !content.canScrollVertically(-1))) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
            return true;
        }
        return false;
    }
}
