/*
 * Follow and unfollow actions, each behind a confirmation dialog. Pressing confirm passes the
 * current user's id and name from DdUtil, plus the target user's id and name and the IAttion
 * callback, to the matching private handler. delNewMessage removes a posted notification by its
 * id.
 */
package com.x8k.ddlife.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.x8k.ddlife.util.IAttion;
import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.sys.ShowNotification;
import com.x8k.framework.util.DdUtil;

public class SignService {
	IAttion iAttion;
	private static int result;

	/**
	 * Nothing happens until the user presses confirm. The current user's id and name are read at
	 * click time, not when the dialog is built.
	 */
	public static void focusAdd(BaseActivity mthis, String fuid, String fname, IAttion iAttion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mthis);
		builder.setIcon(null);
		builder.setTitle("添加关注");
		builder.setMessage("确定添加关注吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				focusAddJson(mthis, DdUtil.getUserId(mthis), DdUtil.getUserName(mthis), fuid, fname, iAttion);
			}
		});
		// Cancel only closes the dialog, so no handler and no callback is invoked.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private static void focusAddJson(final BaseActivity mthis, final String muid, final String mname, final String fuid, final String fname, final IAttion iAttion) {
	}

	/**
	 * This mirrors focusAdd but routes the confirmed choice to focusDelJson instead of
	 * focusAddJson.
	 */
	public static void focusDel(BaseActivity mthis, String fuid, String fname, IAttion iAttion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mthis);
		builder.setIcon(null);
		builder.setTitle("取消关注");
		builder.setMessage("确定要取消关注吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				focusDelJson(mthis, DdUtil.getUserId(mthis), DdUtil.getUserName(mthis), fuid, fname, iAttion);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private static void focusDelJson(final BaseActivity mthis, final String muid, final String mname, final String fuid, final String fname, final IAttion iAttion) {
	}

	public static void getNewMessage(BaseActivity mthis) {
	}

	public static void delNewMessage(Context mthis, int id) {
		// A new ShowNotification is created on each call. The id must match the one the
		// notification was posted with.
		ShowNotification message = new ShowNotification(mthis);
		message.deleteNotification(id);
	}

	public static void reflashMessage(BaseActivity mthis) {
	}

}
