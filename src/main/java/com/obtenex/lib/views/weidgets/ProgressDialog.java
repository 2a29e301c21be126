/*
 * Shows a minimal loading dialog with one message, and the static show helpers create it, set
 * whether it can be cancelled and show it in one call. A message set before onCreate is kept in
 * mMessage and applied once textView exists, because setMessage skips the view while it is null.
 */
package com.obtenex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtenex.lib.utils.ResUtil;

public class ProgressDialog extends Dialog
{

	private CharSequence mMessage;
	TextView textView;
	private Context context;

	public ProgressDialog(Context context)
	{
		this(context, ResUtil.style(context, "LSDialogStyle.Progress"));
		this.context = context;
	}

	ProgressDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	ProgressDialog(Context context, boolean cancelable,
		DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public static ProgressDialog show(Context context, CharSequence message)
	{
		return show(context, message, false);
	}

	public static ProgressDialog show(Context context, int message)
	{
		// The resource id is resolved to its string, and the dialog is not cancellable.
		return show(context, context.getResources().getString(message), false);
	}

	public static ProgressDialog show(Context context, CharSequence message,
		boolean cancelable)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);

		// show() triggers onCreate, which inflates the layout and applies the stored message.
		dialog.show();
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		getWindow().setAttributes(lp);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
			ResUtil.layout(getContext(), "bb_progress_dialog"), null);
		textView = (TextView) view
			.findViewById(ResUtil.view(getContext(), "msg"));
		// Re-applies any message given before the view existed.
		setMessage(mMessage);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMessage(CharSequence message)
	{
		mMessage = message;
		// A null or empty message is stored but leaves the current text unchanged.
		if (!TextUtils.isEmpty(mMessage) && textView != null)
		{
			textView.setText(mMessage);
		}
	}
}
