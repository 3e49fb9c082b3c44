/*
 * When run, passes the task's json together with the CommonBeanResult given at construction to the
 * task's iCommonAsyCallBack.
 */
package com.x8k.framework.util;

import com.x8k.ddlife.entity.CommonBeanResult;

class DdUtilCallbackRunnable implements Runnable {
	final DdUtil.DdutilAsyncTask task;
	private final CommonBeanResult result;

	DdUtilCallbackRunnable(DdUtil.DdutilAsyncTask task, CommonBeanResult result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.iCommonAsyCallBack.OnGetJson( task.json, result );
	}
}
