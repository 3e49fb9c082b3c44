/*
 * Settings screen whose two checkboxes show whether an access token and secret are both stored in
 * the "mmxiaohua" preferences. Checking a box clears that provider's stored tokens and session
 * cookies, then starts a login. SINA goes through LoginWeiboAsyncTask, which fetches a request
 * token and opens WebViewActivty on the authorize page, and TENCENT goes through
 * DdUtil.tencentLogin. Unchecking a box removes the tokens. onRestart and the task's failure path
 * re-read the preferences so the boxes match what is actually stored.
 */
package com.x8k.framework.weibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;

import com.x8k.ddlife.util.ILoginCallBack;
import com.x8k.framework.activity.DdmapActivity;
import com.x8k.framework.activity.WebViewActivty;
import com.x8k.framework.util.DdUtil;
import com.x8k.framework.weibo.OAuth.WeiboProvider;
import com.x8k.sign.R;

import java.net.URLEncoder;

public class LoginWeiboActivity extends DdmapActivity {

		
	    String needback,url,content;
	    CheckBox cb_sinaSyncBox,cb_tencent_SyncBox;
	    public static String TAG="LoginWeiboActivity";
	    public static ILoginCallBack callback;
		/**
		 * Set only by the SINA login path, so onDestroy has nothing to cancel for a TENCENT login.
		 */
		private LoginWeiboAsyncTask task;
	    /**
	     * Assigned here and reassigned by the LoginWeiboAsyncTask constructor; the task uses it to
	     * start WebViewActivty.
	     */
	    private Activity mActivity;
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			DdUtil.hideInput(mthis);
			setContentView(R.layout.loginweibo);
			
			mActivity=LoginWeiboActivity.this;

			DdUtil.setTitle(mthis,"同步设置", null);
                       //绑定广告
			intiAd();
                       //定义同步勾选框
			cb_tencent_SyncBox = (CheckBox)findViewById(R.id.cb_tenect_sync);
			cb_sinaSyncBox = (CheckBox)findViewById(R.id.cb_sina_sync);	
			
			SharedPreferences preferences= getSharedPreferences("mmxiaohua", Context.MODE_PRIVATE); //读取偏好参数并打开              
			// A box counts as logged in only when both the token and the secret are non-empty.
			if(!preferences.getString("sina_accessToken", "").equals("") && !preferences.getString("sina_accessTokenSecret", "").equals("")){
				cb_sinaSyncBox.setChecked(true);
			}else{
				cb_sinaSyncBox.setChecked(false);
			}

			if(!preferences.getString("tencent_accessToken", "").equals("") && !preferences.getString("tencent_accessTokenSecret", "").equals("")){
				cb_tencent_SyncBox.setChecked(true);
			}else{
				cb_tencent_SyncBox.setChecked(false);
			}
			//定义新浪勾选框点击事件
			cb_sinaSyncBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// isChecked is read after the click has toggled the box, so true means the
					// user has just ticked it.
					if(cb_sinaSyncBox.isChecked()){
						SharedPreferences preferences= getSharedPreferences("mmxiaohua", Context.MODE_PRIVATE); //实例化偏好设定
						Editor et=preferences.edit();
						// The old tokens are removed before login, so if the login fails the
						// restore step in onPostExecute unchecks the box again.
						et.remove("sina_accessToken");
						et.remove("sina_accessTokenSecret");
						et.commit();
						// The cookie sync instance is created before CookieManager is used, and
						// session cookies are cleared so the login page starts without the
						// previous session.
						CookieSyncManager.createInstance(getApplicationContext());
						CookieManager.getInstance().removeSessionCookie();
						task=new LoginWeiboAsyncTask(mthis);
						task.execute(WeiboProvider.SINA);
					}
                   else{
                	    // Only the SINA untick path also blanks sina_password; the TENCENT branch
                	    // removes the tokens alone.
                	    DdUtil.writePreferences(mthis,"sina_password","");
						SharedPreferences _preferences= getSharedPreferences("mmxiaohua", Context.MODE_PRIVATE); //实例化偏好设定
						Editor _et=_preferences.edit();
						_et.remove("sina_accessToken");
						_et.remove("sina_accessTokenSecret");
						_et.commit();
                   }
						
				}
		    });
			
			cb_tencent_SyncBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(cb_tencent_SyncBox.isChecked()){
						SharedPreferences preferences= getSharedPreferences("mmxiaohua", Context.MODE_PRIVATE); //实例化偏好设定
						Editor et=preferences.edit();
						et.remove("tencent_accessToken");
						et.remove("tencent_accessTokenSecret");
						et.commit();
						CookieSyncManager.createInstance(getApplicationContext());
						CookieManager.getInstance().removeSessionCookie();
						DdUtil.tencentLogin(mthis);
					}
                   else{
						SharedPreferences preferences= getSharedPreferences("mmxiaohua", Context.MODE_PRIVATE); //实例化偏好设定
						Editor et=preferences.edit();
						et.remove("tencent_accessToken");
						et.remove("tencent_accessTokenSecret");
						et.commit();
                   }
						
				}
		    });
	}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
            // cancel(true) may interrupt the token request that is still running in the
            // background.
            if(task!=null)task.cancel(true);
            // A cancelled task never reaches onPostExecute, so its dialog is closed here.
            if(task!=null)task.mProgressDialog.dismiss();
		}
		
		@Override
		public void onRestart() {

			// Runs each time the user comes back to this screen, so tokens stored or removed while
			// it was stopped show up in the boxes.
			SharedPreferences preferences= getSharedPreferences("mmxiaohua", Context.MODE_PRIVATE); //读取偏好参数并打开              
			if(!preferences.getString("sina_accessToken", "").equals("") && !preferences.getString("sina_accessTokenSecret", "").equals("")){
				cb_sinaSyncBox.setChecked(true);
			}else{
				cb_sinaSyncBox.setChecked(false);
			}

			if(!preferences.getString("tencent_accessToken", "").equals("") && !preferences.getString("tencent_accessTokenSecret", "").equals("")){
				cb_tencent_SyncBox.setChecked(true);
			}else{
				cb_tencent_SyncBox.setChecked(false);
			}
			super.onRestart();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent it=new Intent();
				it.putExtra("action", "finish");
				// Hands the caller result code 55 with action=finish. The event is then reported
				// as unhandled after finishing.
				setResult(55,it);
				finish();
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}
	
		

		/* 展现微博登录生成的网页 */
		public class LoginWeiboAsyncTask extends AsyncTask<WeiboProvider, Void, Token> {

			ProgressDialog mProgressDialog;
			Token requestToken;
			WeiboProvider provider;
			
			/**
			 * Overwrites the outer activity's mActivity, which the later branches use to start
			 * activities and show dialogs.
			 */
			public LoginWeiboAsyncTask(Activity mthis) {
				mActivity = mthis;
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage("正在登录....");
			}
			/**
			 * Uses the outer mActivity as it stands, so that field must already be set before this
			 * constructor runs.
			 */
			public LoginWeiboAsyncTask() {
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage("正在登录....");
			}
			@Override
			protected void onPreExecute() {
				mProgressDialog.show();
			}

			@Override
			protected Token doInBackground(WeiboProvider...params) {
				// Stays null if getRequestToken throws, and a null result sends onPostExecute to
				// the restore branch.
				Token requestToken = null;

				try {
					// Kept in a field so onPostExecute, which receives only the token, can tell
					// which provider was requested.
					provider=params[0];
					this.requestToken = OAuth.getRequestToken(params[0]);
					requestToken = this.requestToken;
				} catch (Exception e) {
					e.printStackTrace();
				}

				return requestToken;
			}

			protected void onPostExecute(Token result) {
				mProgressDialog.dismiss();
				if (result != null) {
					mProgressDialog.dismiss();
					if (null != result) {
						if(WeiboProvider.SINA==provider){
							// The token and secret are also passed as extras so WebViewActivty has
							// them alongside the authorize URL.
							String urlString = "http://api.t.sina.com.cn/oauth/authorize?oauth_token="
								+ result.token+"&oauth_callback="+URLEncoder.encode("http://sinasuccess");
							Intent intent= new Intent(LoginWeiboActivity.this.mActivity, WebViewActivty.class );
							intent.putExtra("url", urlString);
							intent.putExtra("Token", result.token);
						    intent.putExtra("TokenSecret", result.tokenSecret);
							LoginWeiboActivity.this.mActivity.startActivity( intent);
						}else if(WeiboProvider.TENCENT==provider){
							String urlString = "http://open.t.qq.com/cgi-bin/authorize?oauth_token="
								+ result.token;
							Intent intent= new Intent(LoginWeiboActivity.this.mActivity, WebViewActivty.class );
							intent.putExtra("url", urlString);
							intent.putExtra("Token", result.token);
						    intent.putExtra("TokenSecret", result.tokenSecret);
							// Unlike the SINA branch, this one uses startActivityForResult with
							// request code 100.
							LoginWeiboActivity.this.mActivity.startActivityForResult(intent,100);
						}
					} else {
						new AlertDialog.Builder(LoginWeiboActivity.this.mActivity).setMessage("网络错误")
						.setPositiveButton("确定",new DialogInterface.OnClickListener(){

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								LoginWeiboActivity.this.mActivity.finish();
							}
							
						}).create().show();
					}
				} else {
					// 获取失败时按偏好设定恢复勾选状态
					try {
						// Because the click handler removed the tokens, this normally unchecks the
						// box the user just ticked.
						SharedPreferences preferences= getSharedPreferences("mmxiaohua", Context.MODE_PRIVATE);
						if(!preferences.getString("sina_accessToken", "").equals("") && !preferences.getString("sina_accessTokenSecret", "").equals("")){
							cb_sinaSyncBox.setChecked(true);
						}else{
							cb_sinaSyncBox.setChecked(false);
						}

						if(!preferences.getString("tencent_accessToken", "").equals("") && !preferences.getString("tencent_accessTokenSecret", "").equals("")){
							cb_tencent_SyncBox.setChecked(true);
						}else{
							cb_tencent_SyncBox.setChecked(false);
						}
					} catch (Exception e) {
						// If reading the preferences throws, the TENCENT box is found by id and
						// unchecked, and an error dialog is shown.
						if(LoginWeiboActivity.this.mActivity.findViewById(R.id.cb_tenect_sync)!=null){
							((CheckBox)LoginWeiboActivity.this.mActivity.findViewById(R.id.cb_tenect_sync)).setChecked(false);
						}
						new AlertDialog.Builder(LoginWeiboActivity.this.mActivity).setMessage("网络错误")
						.setPositiveButton("确定",null).create().show();
						e.printStackTrace();
					}
				}
			}
		}
}
