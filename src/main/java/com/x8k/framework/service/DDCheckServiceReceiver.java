/*
 * Reads the action of each broadcast; the "arui.alarm.action" case is matched but, like every
 * other action, does nothing.
 */
package com.x8k.framework.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Service 关联服务Receiver
 * 
 */
public class DDCheckServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    
		String action = intent.getAction();

		// 闹钟广播目前不做处理
		if (action.equals("arui.alarm.action")) {
        }
	}

}
