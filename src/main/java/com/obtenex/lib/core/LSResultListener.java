/*
 * Lets a screen report success, report failure with a status, or ask its owner to refresh.
 */
package com.obtenex.lib.core;

import android.os.Bundle;

/**
 * 帐号列表等界面的结果回调
 */
public interface LSResultListener {
    void onSuccess(Bundle data);

    void onFailture(int stat, String msg);

    void refreshView();

    void refreshAccounInfo(String account, String password);
}
