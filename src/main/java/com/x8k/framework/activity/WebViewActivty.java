/*
 * Hosts a WebView that shows either a bundled asset page or a URL passed in the intent, and
 * watches its loads for a Tencent or Sina weibo OAuth callback redirect. When that redirect
 * appears, the verifier is read from its query and passed to GetAccessToken together with the
 * request token and secret from the intent extras. GetAccessToken exchanges them on a background
 * thread and stores the result in the "mmxiaohua" preferences. It then shows a success or error
 * dialog, updates the login screen's sync checkbox and finishes the activity. onActivityResult
 * sends an image string back into the page through a JavaScript call.
 */
package com.x8k.framework.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.x8k.framework.util.DdUtil;
import com.x8k.framework.weibo.LoginWeiboActivity;
import com.x8k.framework.weibo.OAuth;
import com.x8k.framework.weibo.Token;
import com.x8k.sign.R;

import java.net.URLDecoder;

public class WebViewActivty extends DdmapActivity {

	WebView webView;
	ProgressDialog mProgressDialog;
	String url;
	EditText et1;
	Button but1;
	String fromtype;
	Intent urlintent;
	View mView;



	/**
	 * Takes four strings in this order: request token, token secret, verifier and a provider tag.
	 * OAuth.getAccessToken is passed them as token, verifier, secret.
	 */
	class GetAccessToken extends AsyncTask<String,Void,String>{


		ProgressDialog mProgressDialog;
		android.net.Uri uri;
		CheckBox cbx;
		@Override
		protected String doInBackground(String... params) {
			try {

				// If the tag matches neither provider, nothing is stored, but "" is still
				// returned, so the success dialog is shown.
				if (params[3].equals("tencentsuccess")) {
					Token token = OAuth.getAccessToken(params[0],
							params[2],
							params[1],
							OAuth.WeiboProvider.TENCENT);

					// Both providers write to one preferences file, and their keys are prefixed so
					// the two token pairs can sit side by side.
					SharedPreferences sp = getSharedPreferences("mmxiaohua", android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();


					editor.putString("tencent_accessToken", token.token);
					editor.putString("tencent_accessTokenSecret", token.tokenSecret);		             

					// commit writes synchronously, which is acceptable here because this runs off
					// the UI thread.
					editor.commit();

				}else if (params[3].equals("sinasuccess")) {
					Token token = OAuth.getAccessToken(params[0],
							params[2],
							params[1],
							OAuth.WeiboProvider.SINA);

					SharedPreferences sp = getSharedPreferences("mmxiaohua", android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();


					editor.putString("sina_accessToken", token.token);
					editor.putString("sina_accessTokenSecret", token.tokenSecret);		             

					editor.commit();
				}

				// An empty non-null string means success, and null means some exception was
				// thrown. onPostExecute picks its dialog from this.
				return "";
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		@Override
		protected void onPreExecute(){
			mProgressDialog.show();
		}
		/**
		 * Builds a dialog, so it is constructed from the WebViewClient callbacks on the UI thread.
		 */
		public GetAccessToken(String url) {
			this.uri=Uri.parse(url);
			mProgressDialog=new ProgressDialog(WebViewActivty.this);
			mProgressDialog.setMessage("正在登录....");
		}
		@Override
		protected void onPostExecute(String result) {


			try {
				mProgressDialog.dismiss();
				// If DdUtil.tenLoginActivity is null or lacks the view, cbx stays null and the
				// dialogs below skip the checkbox.
				cbx=(CheckBox)DdUtil.tenLoginActivity.findViewById(R.id.cb_tenect_sync);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(result!=null){
				// Hides the callback page so only the result dialog is left on screen.
				webView.setVisibility(View.GONE);
				AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivty.this);
				builder.setMessage("授权成功");	

				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The static callback is cleared after one call, so a later login does not
						// fire it again.
						if(LoginWeiboActivity.callback!=null){
							LoginWeiboActivity.callback.OnLogin();
							LoginWeiboActivity.callback=null;
						}
						if(cbx!=null){
							cbx.setChecked(true);
						}
						WebViewActivty.this.finish();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivty.this);
				builder.setMessage("网络错误");	

				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					// The failure path unticks the sync option and leaves
					// LoginWeiboActivity.callback untouched.
					public void onClick(DialogInterface dialog, int which) {
						if(cbx!=null){
							cbx.setChecked(false);
						}
						WebViewActivty.this.finish();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}


		}

	}






	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must be requested before setContentView. setProgress expects 0 to 10000, so progress 50
		// becomes 5000.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		DdUtil.hideInput(mthis);
		LayoutInflater inflater = (LayoutInflater) 
		this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.webview, null);
		setContentView(mView);
		DdUtil.setTitle(this, this.getResources().getString(R.string.app_name), null);
		webView = (WebView)findViewById(R.id.WebView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// Only the local page gets the bridge; a page from the intent's url is not trusted with it
		if(getIntent().getStringExtra("url")==null)
			webView.addJavascriptInterface(this, "jstoapp");

		webView.setWebChromeClient(new  WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				WebViewActivty.this.setProgress(progress * 100);
				// The loading dialog is closed on each update once the page is past 10 percent.
				// The null check covers updates that arrive before the dialog is created further
				// down.
				if(progress>10){
					if(mProgressDialog!=null)
						mProgressDialog.dismiss();
				}
			}
		});

		hideAd();

		mProgressDialog=new ProgressDialog(mthis);
		mProgressDialog.setMessage("加载中.....");
		mProgressDialog.show();

		urlintent = this.getIntent();

		fromtype = urlintent.getStringExtra("fromtype");

		url = urlintent.getStringExtra("url");

		// With no url extra, the bundled page is shown, and it alone got the jstoapp bridge.
		if(url==null){
			webView.loadUrl("file:///android_asset/test.htm");
		}
		else{
			DdUtil.log("LoadURL:"+url);
			webView.loadUrl(url);
		}


		// Downloads are not handled in the WebView. Each one is handed to another app as an
		// ACTION_VIEW intent.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url); 
				Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
				startActivity(intent);  

			}
		});
		webView.setWebViewClient(new WebViewClient()
		{
				// Set once the verifier is sent, since several hooks below see the same callback URL
				boolean exchanged;

				// Catches the OAuth callback redirect and exchanges the verifier for an access token
				private void dealWeiboRs(WebView view, String url){
					
					System.out.println(url);
					// A Tencent callback must start with the prefix. A Sina callback only needs to
					// contain it and also carry oauth_verifier.
					if(url.indexOf("http://tencentsuccess")==0&&!exchanged){
						exchanged=true;
						// The launching intent must carry Token and TokenSecret extras whenever a
						// weibo callback can occur.
						String token = urlintent.getExtras().getString("Token");
						String tokenSecret = urlintent.getExtras().getString("TokenSecret");
						


						String tokenVerifier = Uri.parse(url).getQueryParameter("oauth_verifier");
						
						GetAccessToken gat=new GetAccessToken(url);
						gat.execute(token,tokenSecret,tokenVerifier,"tencentsuccess");		
						
						  // Steps two entries back in the WebView history.
						  view.goBackOrForward(-2);  
					}
					if(url.indexOf("http://sinasuccess")>= 0 ){
					if(url.indexOf("oauth_verifier")>=0&&!exchanged){
								exchanged=true;

								try {
									String token = urlintent.getExtras().getString("Token");
									String tokenSecret = urlintent.getExtras().getString("TokenSecret");
									String tokenVerifier = Uri.parse(url).getQueryParameter("oauth_verifier");

									Log.d("OAuth","url:"+ url);

									GetAccessToken gat=new GetAccessToken(url);
									gat.execute(token,tokenSecret,tokenVerifier,"sinasuccess");		
								} catch (Exception e) {
									e.printStackTrace();
								}

					}
					
					
			
				}
				}
				
				@Override
				public void onLoadResource(WebView view, String url) {
					try {
						url=URLDecoder.decode(url, "utf-8");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					dealWeiboRs(view, url);
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					dealWeiboRs(view, url);
					// only the callback URL is kept from loading; other pages and redirects load
					return url.indexOf("http://tencentsuccess")==0||url.indexOf("http://sinasuccess")==0;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					System.out.println("onReceivedError:"+description+" URL:"+failingUrl);
					// The callback host may fail to load, so the failing URL is also checked for a
					// verifier.
					dealWeiboRs(view, failingUrl);
				}
		});


	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is acted on. The page function setimg receives the img extra as a
		// quoted string.
		if(resultCode==1){
			String img = data.getStringExtra("img");
			if(img!=null){
				// escape so the value stays inside the JavaScript string literal
				img = img.replace("\\", "\\\\").replace("'", "\\'");
			}
			webView.loadUrl("javascript:setimg('"+img+"')");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
