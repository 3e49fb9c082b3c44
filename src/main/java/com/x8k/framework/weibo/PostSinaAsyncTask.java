/*
 * Posts text, with an optional file, to Sina Weibo off the UI thread and reports the outcome on
 * screen. onPreExecute shows a progress dialog, doInBackground calls OAuth.UpdataWeiboStatus and
 * returns any exception it throws, and onPostExecute closes the dialog and picks the message. A
 * run counts as successful only when the callback has filled rsweibo.
 */
package com.x8k.framework.weibo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.x8k.ddlife.util.ICallBack;
import com.x8k.framework.util.DdUtil;

import java.io.File;
import java.util.ArrayList;

public class PostSinaAsyncTask extends AsyncTask<Void, Void, Object> {
	File file = null;
	Context mthis;
	String mContent;
	AlertDialog.Builder builder;
	ProgressDialog mProgressDialog;
	/**
	 * Written only by the OAuth callback; non-null here is what onPostExecute takes as success.
	 */
	ArrayList<String> rsweibo;
	/**
	 * Assigned only by the four-argument constructor; the other two always create builder.
	 */
	boolean notip;
	@SuppressWarnings("unused")
	boolean isneedfalie;

	public PostSinaAsyncTask(String content, Context context) {
		this.mthis = context;
		this.mContent = content;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("正在发布....");
		builder = new AlertDialog.Builder(context);
	}

	public PostSinaAsyncTask(String content, Context context, File file) {
		this.file = file;
		this.mthis = context;
		this.mContent = content;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("正在发布....");
		builder = new AlertDialog.Builder(context);

	}

	public PostSinaAsyncTask(String content, Context context, File file,
			boolean notip) {
		this.notip = notip;
		this.file = file;
		this.mthis = context;
		this.mContent = content;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("正在发布....");
		// With notip set, builder stays null, so onPostExecute falls back to DdUtil.showTip.
		if (!notip)
			builder = new AlertDialog.Builder(context);

	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the dialog covers the whole post.
		mProgressDialog.show();
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			// Dismissed first, on every result path.
			mProgressDialog.dismiss();
			// The handler is empty; the positive button just closes the alert.
			android.content.DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			};

			if (result == null) {
				if (rsweibo != null) {
					if (builder != null)
						builder.setMessage("已成功分享到新浪微博!!")
								.setPositiveButton("确定", listener).create()
								.show();
					else
						DdUtil.showTip(mthis, "已成功分享到新浪微博!!");
				} else {
					if (builder != null)
						builder.setMessage("分享到新浪微博失败")
								.setPositiveButton("确定", listener).create()
								.show();
					else
						DdUtil.showTip(mthis, "分享到新浪微博失败");
				}
			} else {
				// Any non-null result is the exception returned by doInBackground, a
				// WeiboException or another failure such as a network error.
				Exception weiboException = (Exception) result;
				// String.valueOf turns a null message into the text "null" rather than passing
				// null to GetMsg.
				String returnString = GetSinaErrorMsg.GetMsg(String.valueOf(weiboException.getMessage()));
				if (builder != null)
					builder.setMessage(returnString)
							.setPositiveButton("确定", listener).create().show();
				else
					DdUtil.showTip(mthis, returnString);
			}
		} catch (Exception e) {
			// A failure while dismissing or showing is only logged, so the user then sees no
			// result.
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			OAuth.UpdataWeiboStatus(mthis, OAuth.WeiboProvider.SINA, mContent,
					file, new ICallBack() {
						@Override
						public void OnCallBack(ArrayList<String> sw) {
							rsweibo = sw;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// Returning the exception rather than rethrowing lets onPostExecute report it on the
			// UI thread.
			return e;
		}
		// Null means no exception; success is then judged by rsweibo, not by this value.
		return null;
	}
}
