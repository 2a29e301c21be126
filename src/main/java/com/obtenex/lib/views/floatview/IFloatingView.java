package com.obtenex.lib.views.floatview;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {

    /**
     * 设置浮标的图标(适用于图标浮标)
     *
     * @param resId 图标资源id
     * @return FloatingView
     */
    FloatingView icon(@DrawableRes int resId);

    /**
     * 设置浮标监听
     *
     * @param magnetViewListener 监听
     * @return FloatingView
     */
    FloatingView listener(MagnetViewListener magnetViewListener);

    /**
     * 设置浮标外层的布局属性
     *
     * @param layoutParams layoutParams
     * @return FloatingView
     */
    FloatingView layoutParams(ViewGroup.LayoutParams layoutParams);

    /**
     * 添加到Activity/应用级别,全局显示
     *
     * @param activity activity
     * @return FloatingView
     */
    FloatingView attach(Activity activity);

    /**
     * 添加到在Activity上，不会影响其它Activity
     *
     * @param group container
     * @return FloatingView
     */
    FloatingView attach(FrameLayout group);

    /**
     * 将浮标从Activity移除
     *
     * @param activity activity
     * @return FloatingView
     */
    FloatingView detach(Activity activity);

    /**
     * 将浮标从Container移除
     *
     * @param group container
     * @return FloatingView
     */
    FloatingView detach(FrameLayout group);

    /**
     * 显示浮标
     *
     * @return FloatingView
     */
    FloatingView add();

    /**
     * 隐藏浮标
     *
     * @return FloatingView
     */
    FloatingView remove();

    /**
     * 获取浮标View
     *
     * @return EnFloatingView
     */
    EnFloatingView getView();
}
