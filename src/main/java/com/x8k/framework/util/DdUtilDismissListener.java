/*
 * Holds the DdUtil async task tied to a dialog; passing true to cancel lets the task's running
 * thread be interrupted.
 */
package com.x8k.framework.util;

import android.content.DialogInterface;

// 对话框关闭时取消对应的异步任务
class DdUtilDismissListener implements DialogInterface.OnDismissListener {
	final DdUtil.DdutilAsyncTask task;
	
	DdUtilDismissListener(DdUtil.DdutilAsyncTask task) {
		this.task = task;
	}
	@Override
	public void onDismiss( DialogInterface dialog ) {
		task.cancel( true );
	}
}
