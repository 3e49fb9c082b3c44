/*
 * Downloads an app package from a URL into a fixed file on external storage, showing progress in a
 * custom notification and then offering to install it. startDown stores the context in static
 * fields and calls notifyDownload, which builds the notification and its install intent. It then
 * starts DownloadappTask, whose background step calls downFile; downFile streams the file and
 * reports percentages through a callback that redraws the notification. When the task finishes, it
 * shows a toast and, on success, opens showInstallDialog. The statics mthis, nm and notification
 * must be set by notifyDownload before the task runs, because the task reads them directly.
 */
package com.x8k.framework.util;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.x8k.ddlife.util.downCallBack;
import com.x8k.sign.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class appDownload {
	public static NotificationManager nm;
	public static RemoteViews rv;
	/**
	 * Set only by startDown, and later read by showInstallDialog, so startDown has to run before
	 * that dialog is shown.
	 */
	public static Context mthis;
	public static Notification notification;
	/**
	 * Set true by downFile once streaming begins, and cleared in both branches of
	 * DownloadappTask.onPostExecute.
	 */
	public static boolean isDonwloading=false;
	
	public static void startDown(String path,String ver,Context _mthis){
		mthis=_mthis;
		notifyDownload();
		DownloadappTask dt=new DownloadappTask(path);
		// The argument positions match the casts in doInBackground: ver is read as the String, the
		// two nulls as the ProgressBar and TextView, and mthis as the Context used for toasts.
		dt.execute(ver, null,null,mthis,notification,nm);
	}
	private static void notifyDownload() {
		nm=(NotificationManager)mthis.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(Intent.ACTION_VIEW);     
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		// The same fixed path is written by downFile and passed to showInstallDialog in
		// onPostExecute, so all three must stay in step.
		String path = Environment.getExternalStorageDirectory().getPath()+"/"+"ddlife.apk";
		File soft = new File(path);  
		uri = Uri.fromFile(soft);         
		intent.setDataAndType(uri, "application/vnd.android.package-archive");  
		PendingIntent pIntent = PendingIntent.getActivity(mthis, 0, intent, 0); 

		rv = new RemoteViews(mthis.getPackageName(),R.layout.update_notification);
		// A maximum of 100 matches the 0–100 percentage that downFile computes.
		rv.setProgressBar(R.id.customProgressBar, 100, 0, false);
		rv.setTextViewText(R.id.notifyText, "");
		rv.setImageViewResource(R.id.notifyImage, android.R.drawable.stat_sys_download);
		
		notification = new Notification(R.drawable.icon, "正在下载",
				SystemClock.uptimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND;//铃声提示   
		// FLAG_ONLY_ALERT_ONCE keeps the repeated nm.notify calls made for each progress step from
		// playing the sound again.
		notification.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONLY_ALERT_ONCE
				| Notification.FLAG_ONGOING_EVENT;
		notification.contentIntent = pIntent;
		notification.contentView=rv;
		notification.tickerText="正在下载丁丁生活新版本！";
	}
	/**
	 * Written by notifyDownload; the dialog's click handler builds its own local Uri instead of
	 * reading this one.
	 */
	static Uri uri;
	/**
	 * @param url 网址
	 * @throws IOException
	 */
	public static void downFile(String url, downCallBack call)throws IOException {
		final String path = Environment.getExternalStorageDirectory().getPath()+"/"+"ddlife.apk";
		int mProgress=0;
		try {
			URL Url = new URL(url);
			URLConnection conn = Url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			int fileSize = conn.getContentLength();// 根据响应获取文件大小

			if (fileSize <= 0)
				throw new RuntimeException("无法获知文件大小 ");

			if (is == null)
				throw new RuntimeException("无法获取文件");
			FileOutputStream FOS = new FileOutputStream(path);
			byte[] buffer = new byte[1024];// 每次存取的数据
			int readCount = 0; // 已经下载的文件总大小
			int readNum = 0;// 一次读取的大小
			int bPro=0;
			isDonwloading=true;
			// Stops when the declared size has been read or read() returns -1 at end of stream,
			// whichever comes first.
			while (readCount < fileSize && readNum != -1) {
				readNum = is.read(buffer);
				if (readNum > -1) {
					FOS.write(buffer, 0, readNum);
					FOS.flush();
					readCount += readNum; // 总的读取大小
					// Multiplying by 100L avoids int overflow: 30,000,000 bytes × 100 would exceed
					// the int maximum. For example, 150,000 of 2,000,000 bytes gives 7.
					mProgress = (int) ((readCount * 100L) / fileSize);
					// 进度每增长超过5或超过95时才通知
					if((mProgress-5)>bPro || mProgress>95){
						bPro=mProgress;
						call.getProgress(mProgress);
					}
				}
		  }
		  is.close();
		  FOS.close();
		} catch (Exception e) {
		 e.printStackTrace();
		 throw new IOException(e.toString());
		}

	}
	
	/**
	 * Relies on the static mthis from startDown. Only a positive button is offered, and it
	 * launches the package installer on the file at path. Errors while building or showing the
	 * dialog are printed and swallowed.
	 */
	public static void showInstallDialog(final String path){
		AlertDialog.Builder dlg=null;
		try{
			final File soft = new File(path);  
        
			dlg=new AlertDialog.Builder(mthis).setTitle("新版本提示").setMessage(
	        "已下载完成，现在升级?").setPositiveButton("现在升级",
	    
	        new DialogInterface.OnClickListener() {
			    @Override
	            public void onClick(DialogInterface dialog, int which) {   

	   	            Uri uri = Uri.fromFile(soft);  
					Intent apkintent = new Intent(Intent.ACTION_VIEW);     
					apkintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					apkintent.setDataAndType(uri, "application/vnd.android.package-archive");  
					mthis.startActivity(apkintent);  
	            }

			}
			);

			dlg.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    public static class DownloadappTask extends AsyncTask<Object, String, String> {
        
    	private ProgressBar progressBar;  
        private TextView text;
    	private Context context;
    	
    	private String url;
    	public DownloadappTask(String path) {
    		super();
    		url=path;  
        }  
        @Override  
        protected void onPreExecute() {  
        	 super.onPreExecute(); 
        }
        // 后台执行，具体的下载逻辑  
        @Override  
        protected String doInBackground(Object... params) { 
        	// "1" marks success and "2" marks failure; onPostExecute branches on these strings.
        	String result="1";
            String src= (String) params[0];
            progressBar = (ProgressBar) params[1];  
            text = (TextView) params[2];
            context=(Context) params[3];
        	
    		// Puts the version string passed to execute into the notification text before the
    		// first progress update.
    		notification.contentView.setTextViewText(R.id.notifyText, "丁丁生活: "+ src);
    		try{
    			appDownload.downFile(url,new downCallBack(){
    				public void getProgress(int p){
    					                 // Runs on the background thread inside downFile and
    					                 // re-posts the notification under id 0 each time,
    					                 // replacing the earlier one.
    					                 notification.contentView.setProgressBar(R.id.customProgressBar, 100, p, false);
							             nm.notify(0, notification);
    				}
    			});
    		} catch (Exception e) {
    			result="2";	
    			e.printStackTrace();
    		}
            return result;
        }
        @Override  
        protected void onPostExecute(String result) {  
            super.onPostExecute(result);   
            
         if(result.equals("1")){
    		 Toast.makeText(context, "下载完成",Toast.LENGTH_LONG).show();
    		 showInstallDialog(Environment.getExternalStorageDirectory().getPath()+"/"+"ddlife.apk");
    		 isDonwloading=false;
    	 }else{
    		 Toast.makeText(context, "下载失败,请稍后再试!",Toast.LENGTH_LONG).show();
    		 isDonwloading=false;
    	 }

        }  
          
        @Override  
        protected void onCancelled() {  
            super.onCancelled();  
        }  

    }
}
