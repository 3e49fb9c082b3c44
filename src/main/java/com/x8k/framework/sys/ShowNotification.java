package com.x8k.framework.sys;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.x8k.sign.R;

/**
 * 显示提示用顶部通知
 * 
 * 
 */
public class ShowNotification {

	private NotificationManager mNM;
	private Context mContext;

	public ShowNotification( Context context ) {
		mNM = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		this.mContext = context;
	}

	/**
	 * 
	 * @param it 点击通知时启动的 Intent
	 * @param titleStr  通知的标题
	 * @param contextStr 通知的内容
	 * @param mid 通知的 ID
	 */
	public void messageNotification( Intent it, String titleStr, String contextStr, int mid ) {
		// Request code mid keeps each notification's PendingIntent apart, and FLAG_UPDATE_CURRENT
		// gives a replaced one this Intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity( mContext, mid, it, PendingIntent.FLAG_UPDATE_CURRENT );
		// The ticker text is fixed; only the title and content change per call.
		Notification notification = new Notification( R.drawable.icon, "青橙助手新消息", System.currentTimeMillis() );
		notification.setLatestEventInfo( mContext, titleStr, contextStr, contentIntent );

		notification.contentIntent = contentIntent;
		// Calling again with the same mid replaces the earlier notification instead of adding
		// another.
		mNM.notify( mid, notification );
	}

	/**
	 * Pass the same mid that was given to messageNotification.
	 */
	public void deleteNotification( int mid ) {
		mNM.cancel( mid );
	}
}
