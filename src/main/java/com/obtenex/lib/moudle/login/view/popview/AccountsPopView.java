/*
 * Shows a drop-down of saved accounts under a login field and fills the name and password fields
 * when one is picked. showPopView toggles one PopupWindow that initPopWindows builds on first use.
 * In initPopWindows, the accounts loaded from AccountTools go into an AccountAdapter inside a
 * ListView, and item clicks, adapter callbacks and dismissal are wired up. The arrow image
 * switches to its up state when the window is built and back to down on every dismissal.
 */
package com.obtenex.lib.moudle.login.view.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obtenex.lib.core.LSResultListener;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.moudle.login.base.AccountAdapter;
import com.obtenex.lib.utils.AccountTools;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ResUtil;

import java.util.List;

public class AccountsPopView {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private AccountAdapter accountAdapter;
    private LSResultListener selectCallback;
    /**
     * Loaded once when the window is built and not reloaded on later shows; item clicks index into
     * it by position.
     */
    private List<LSUser> accountList;

    public AccountsPopView(Context context) {
        mContext = context;
    }

    /**
     * A call while the window is showing dismisses it; otherwise the window is shown as a
     * drop-down below parent. The first call builds the window first, and since a new window is
     * not yet showing, that call shows it.
     */
    public void showPopView(final View parent, final EditText loginName
            , final EditText loginPW, final ImageView fg_select_account,final View registerBut) {
        if (mPopupWindow != null) {
            if (!mPopupWindow.isShowing()) {
                fg_select_account.invalidate();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    parent.getLocationInWindow(new int[2]);
                    mPopupWindow.showAsDropDown(parent, 0, 0);
                }else{
                    mPopupWindow.showAsDropDown(parent);
                }
            } else {
                mPopupWindow.dismiss();
            }
        } else {
            initPopWindows(parent, loginName, loginPW, fg_select_account,registerBut);
            if (!mPopupWindow.isShowing()) {
                fg_select_account.invalidate();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    parent.getLocationInWindow(new int[2]);
                    mPopupWindow.showAsDropDown(parent, 0, 0);
                }else{
                    mPopupWindow.showAsDropDown(parent);
                }
            } else {
                mPopupWindow.dismiss();
            }
        }

    }

    /**
     * parent must already be laid out, because its current width becomes the window width.
     */
    private void initPopWindows(View parent, final EditText loginName, final EditText loginPW
            , final ImageView fg_select_account,final View registerBut) {

        if (fg_select_account != null) {
            fg_select_account.setImageResource(ResUtil.getIdByName("bb_user_set_down_bg_up", "drawable", mContext.getPackageName(), mContext));;
        }

        // May be null; it is handed to the adapter as is.
        accountList = AccountTools.getAccountFromFile(mContext);
        if (accountList != null) {
            for (int i = 0; i < accountList.size(); i++) {
            }
        }

        ListView lv = new ListView(mContext);
        lv.setCacheColorHint(Color.WHITE);
        lv.setFocusable(false);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // Position i indexes accountList directly, so the adapter's rows must follow the
                // same order.
                loginName.setText(accountList.get(i).getAccount());
                loginPW.setText(accountList.get(i).getPassword());
                loginName.setGravity(Gravity.CENTER_VERTICAL);
                loginPW.setGravity(Gravity.CENTER_VERTICAL);
            }
        });
        mPopupWindow = new PopupWindow(lv,parent.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // A non-null background lets outside touches dismiss the window on older platform
        // versions; the oval is transparent, so nothing shows.
        mPopupWindow.setBackgroundDrawable(getDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // Runs on every dismissal, whether from an item click, an outside touch or the toggle in
        // showPopView.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (fg_select_account != null) {
                    fg_select_account.setImageResource(ResUtil.getIdByName("bb_user_set_down_bg_down", "drawable", mContext.getPackageName(), mContext));
                }
            }
        });

        // Given to the adapter so rows can push results back: onSuccess reads the uname and upwd
        // keys into the two fields, onFailture clears both, refreshView reveals registerBut, and
        // refreshAccounInfo writes the given pair.
        selectCallback = new LSResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                Logger.w("点击了下拉帐号");
                Logger.w("uname=" + data.getString("uname"));
                loginName.setText(data.getString("uname"));
                loginPW.setText(data.getString("upwd"));
                loginName.setGravity(Gravity.CENTER_VERTICAL);
                loginPW.setGravity(Gravity.CENTER_VERTICAL);
            }

            @Override
            public void onFailture(int stat, String msg) {
                loginName.setText("");
                loginPW.setText("");
            }

            @Override
            public void refreshView() {
                registerBut.setVisibility(View.VISIBLE);
            }

            @Override
            public void refreshAccounInfo(String account ,String password ) {
                Logger.w("刷新登录信息");
                loginName.setText(account);
                loginPW.setText(password);
            }
        };

        // Requires mContext to be an Activity; any other Context throws ClassCastException here.
        accountAdapter = new AccountAdapter(mContext, mPopupWindow,((Activity) mContext).getLayoutInflater(), accountList, selectCallback);
        lv.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }

    private Drawable getDrawable() {
        ShapeDrawable dw = new ShapeDrawable(new OvalShape());
        dw.getPaint().setColor(mContext.getResources().getColor(android.R.color.transparent));
        return dw;
    }
}
