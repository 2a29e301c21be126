/*
 * Singleton that owns at most one floating view and keeps it in whichever activity root is
 * attached. add builds the view from the stored icon, layout params and listener, then places it
 * in the current container. attach and detach move the view between activities' content
 * FrameLayouts, and remove drops it. The settings from icon, layoutParams and listener are kept in
 * fields, so they apply to the current view and to one created later. The container is held
 * weakly.
 */
package com.obtenex.lib.views.floatview;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obtenex.lib.core.GameCore;

import java.lang.ref.WeakReference;

/**
 * 游戏盒子浮标。add()使用初始化时保存的Activity(GameCore.gActivity)
 */
public class FloatingView implements IFloatingView {

    /**
     * The field is volatile, and get uses double-checked locking, so other threads never see a
     * partly built instance.
     */
    private static volatile FloatingView mInstance;
    private EnFloatingView mEnFloatingView;
    /**
     * The reference is weak, so a finished activity's content root can be collected. Once it is,
     * getContainer returns null and add leaves the new view unattached.
     */
    private WeakReference<FrameLayout> mContainer;
    private MagnetViewListener mMagnetViewListener;
    private ViewGroup.LayoutParams mLayoutParams;
    @DrawableRes
    private int mIconRes;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public FloatingView add() {
        if (mEnFloatingView == null) {
            // The view is built on GameCore.gActivity, not on the attached container's activity.
            mEnFloatingView = new EnFloatingView(GameCore.gActivity);
            mEnFloatingView.setLayoutParams(mLayoutParams != null ? mLayoutParams : defaultLayoutParams());
            mEnFloatingView.setMagnetViewListener(mMagnetViewListener);
            if (mIconRes != 0) {
                mEnFloatingView.setIconImage(mIconRes);
            }
            // If no container is recorded yet, the view is created but stays out of any layout
            // until attach supplies one.
            FrameLayout container = getContainer();
            if (container != null) {
                container.addView(mEnFloatingView);
            }
        }
        return this;
    }

    @Override
    public FloatingView remove() {
        if (mEnFloatingView != null) {
            mEnFloatingView.onRemove();
            // Clearing the field lets a later add build a fresh view with the saved settings.
            mEnFloatingView = null;
        }
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        return attach(getActivityRoot(activity));
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        // The container is recorded even when there is no view yet, so a later add places the view
        // there.
        mContainer = new WeakReference<FrameLayout>(container);
        if (container == null || mEnFloatingView == null || mEnFloatingView.getParent() == container) {
            return this;
        }
        // A View can have only one parent, so it is removed from its old root first. Calling
        // addView while it still had a parent would throw IllegalStateException.
        if (mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        container.addView(mEnFloatingView);
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        return detach(getActivityRoot(activity));
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        // The container is forgotten only if it is the recorded one. Detaching some other
        // activity's root leaves the current target intact.
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public EnFloatingView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView icon(@DrawableRes int resId) {
        mIconRes = resId;
        if (mEnFloatingView != null) {
            mEnFloatingView.setIconImage(resId);
        }
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        // android.R.id.content is the FrameLayout that holds the activity's content view.
        return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private FrameLayout.LayoutParams defaultLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // By default the view wraps its content at the bottom-start corner.
        params.gravity = Gravity.BOTTOM | Gravity.START;
        return params;
    }
}
