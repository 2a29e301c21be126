/*
 * A draggable floating button. During a touch it follows the finger once movement passes the
 * system touch slop. Released after a drag, it animates to the nearer side edge; released without
 * a drag, it counts as a click. Each position is computed from raw screen coordinates against the
 * x/y captured at ACTION_DOWN, so moves depend on a preceding ACTION_DOWN. The listener receives
 * both the click and the removal callbacks.
 */
package com.obtenex.lib.views.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的浮标,松手后吸附到较近的一边;点击回调onClick,移除回调onRemove
 */
public class FloatingMagnetView extends FrameLayout {

    private MagnetViewListener mMagnetViewListener;
    /**
     * Finger position in screen coordinates at ACTION_DOWN. Raw coordinates are used because the
     * view moves under the finger, which would skew view-relative coordinates.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * View position at ACTION_DOWN. Each move sets the position to this origin plus the total
     * finger offset instead of adding up per-event deltas.
     */
    private float mDownX;
    private float mDownY;
    private boolean mDragged;
    /**
     * Scaled touch slop in pixels. Movement has to exceed it on either axis before a drag starts.
     */
    private final int mTouchSlop;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once mDragged is set, it stays set until the next ACTION_DOWN, so the view keeps
                // following even if the finger comes back within the slop. For example, with a
                // slop of 24 and a 30 px move right, the drag starts and x becomes the start x
                // plus 30.
                if (mDragged || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mDragged = true;
                    setX(mDownX + dx);
                    setY(mDownY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragged) {
                    moveToEdge();
                } else if (mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(this);
                }
                break;
            default:
                break;
        }
        // Every event is consumed. ACTION_CANCEL falls to default, which neither snaps nor clicks.
        return true;
    }

    /**
     * 吸附到较近的左边或右边
     */
    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float centerX = getX() + getWidth() / 2f;
        // The view snaps to 0 if its centre is left of the parent's midline, otherwise to parent
        // width minus its own width. In a 1080 px parent, a 120 px view centred at 500 goes to 0,
        // and one centred at 600 goes to 960.
        float x = centerX < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        // y is clamped into [0, parentHeight - height], so the animation never leaves the view
        // partly off the top or bottom.
        float y = Math.max(0, Math.min(getY(), parent.getHeight() - getHeight()));
        animate().x(x).y(y).setDuration(200).start();
    }

    /**
     * 从父布局移除
     */
    public void onRemove() {
        // The view detaches before notifying, so the listener sees it already out of its parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }
}
