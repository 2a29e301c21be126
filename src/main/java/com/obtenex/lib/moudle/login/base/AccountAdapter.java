/*
 * Backs a popup list of saved accounts, where each row shows an account name and an app name.
 * Tapping the name reports that entry's credentials to the LSResultListener and closes the
 * PopupWindow. Tapping the delete view removes the entry from local storage and from the list.
 * Deleting also keeps the default account stored in LoginDataConfig in step, and tells the
 * listener which account to show next and when to refresh its view.
 */
package com.obtenex.lib.moudle.login.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtenex.lib.core.LSResultListener;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.utils.AccountTools;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.util.Collections;
import java.util.List;

public class AccountAdapter extends BaseAdapter {
	private List<LSUser> accountList;
	private LayoutInflater mFactory;
	private PopupWindow window;
	private LSResultListener callBack;
	private Context context;

	public void setList(List<LSUser> list) {
		this.accountList = list;

	}

	/**
	 * The list passed in is reversed in place, so the caller's own list changes order too; setList
	 * assigns a list without reversing it.
	 */
	public AccountAdapter(Context context, PopupWindow window, LayoutInflater mFactory,
						  List<LSUser> accountList, LSResultListener callBack) {
		this.context = context;
		this.window = window;
		this.mFactory = mFactory;
		if (accountList != null && accountList.size() > 0) {
			// 调整列表顺序，改为从存储按追加的顺序 变更为 从最新追加到顶端
			Collections.reverse(accountList);
		}
		this.accountList = accountList;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		if (accountList != null) {
			return accountList.size();
		}
		return 0;
	}

	/**
	 * Every row reports the id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (accountList != null) {
			return accountList.get(position);
		}
		return null;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are inflated and looked up only when no recycled view is offered; a recycled
		// row reuses the ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = mFactory.inflate(ResUtil.getIdByName("bb_account_item", "layout",context.getPackageName(),context), null);
			holder = new ViewHolder();
			holder.fg_name = (TextView) convertView.findViewById(ResUtil.getIdByName("fg_name", "id",context.getPackageName(),context));
			holder.fg_gamename = (TextView) convertView.findViewById(ResUtil.getIdByName("fg_gamename", "id",context.getPackageName(),context));
			holder.fg_delete = convertView.findViewById(ResUtil.getIdByName("fg_delete", "id",context.getPackageName(),context));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.fg_name.setFocusable(false);
		holder.fg_name.setText(accountList.get(position).getAccount());
		holder.fg_gamename.setText(accountList.get(position).getAppname());
		holder.fg_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing and the popup stays open.
				if (callBack != null) {
					Bundle bundle = new Bundle();
					bundle.putString("uname", accountList.get(position).getAccount());
					bundle.putString("upwd", accountList.get(position).getPassword());
					bundle.putString("gamename", accountList.get(position).getAppname());
					callBack.onSuccess(bundle);
					if (window != null) {
						window.dismiss();
					}
				}
			}
		});
		holder.fg_delete.setFocusable(false);
		holder.fg_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception thrown while deleting is caught and printed, so it never leaves
				// the click handler.
				try {
					boolean isDefaultNumber = false;
					//删除的是当前默认账号时，清空本地保存的登录信息
					if (accountList.get(position).getAccount().equals(LoginDataConfig.getLoginAccount(AccountAdapter.this.context))) {
						isDefaultNumber = true;
						LoginDataConfig.setLoginAccount(context, "");
						LoginDataConfig.setAccountPwd(context, "");
						LoginDataConfig.setLoginToken(context, "");
						LoginDataConfig.setGameName(context,"");
					}

					// The account is removed from the stored file before it is removed from the
					// list, and the adapter refreshes right after that.
					AccountTools.delAccountFromFile(AccountAdapter.this.context, accountList.get(position).getAccount());
					accountList.remove(position);
					AccountAdapter.this.notifyDataSetChanged();

					//删除默认账号后，以列表中的第一个账号作为默认账号
					if (accountList != null && isDefaultNumber == true && accountList.size() > 0) {
						String tempAccount = accountList.get(0).getAccount();
						String tempPwd = accountList.get(0).getPassword();
						callBack.refreshAccounInfo(tempAccount, tempPwd);
					}

					if(accountList != null && accountList.size() == 0) {
						callBack.refreshAccounInfo("", "");
					}

					if(accountList != null && accountList.size() < 10) {
						Logger.w("当前帐号少于10个，显示免费注册按钮");
						callBack.refreshView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return convertView;
	}

	/**
	 * Caches the three row views that getView looks up.
	 */
	public class ViewHolder {

		private View fg_delete;
		public TextView fg_name, fg_gamename;

	}
}
