package com.obtenex.lib.views.floatview;

public interface MagnetViewListener {   
    /**
     * 点击浮标
     * @param magnetView //FloatingMagnetView
     */
    void onClick(FloatingMagnetView magnetView);

    /**
     * 移除浮标
     * @param magnetView //FloatingMagnetView
     */
    void onRemove(FloatingMagnetView magnetView);
}
