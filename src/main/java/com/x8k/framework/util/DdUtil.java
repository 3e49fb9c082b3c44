/*
 * Static helpers shared by the screens: network requests, preferences, dialogs and the title bar,
 * and file work. Requests go through DdutilAsyncTask. getjson starts it, and onPreExecute shows an
 * inline loading view or a ProgressDialog. doInBackground fetches via NetUtil and parses into
 * CommonBeanResult. onPostExecute hides the indicator and runs the callback with the raw text and
 * the result. Static fields such as actset and tenLoginActivity are app-wide state that every
 * screen reads and changes.
 */
package com.x8k.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.x8k.ddlife.Preferences;
import com.x8k.ddlife.entity.CommonBeanResult;
import com.x8k.ddlife.user.UserManager;
import com.x8k.ddlife.util.ICommonAsyCallBack;
import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.net.NetUtil;
import com.x8k.framework.weibo.LoginWeiboActivity;
import com.x8k.framework.weibo.OAuth.WeiboProvider;
import com.x8k.sign.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 框架公用方法: 网络请求, 偏好设定, 对话框, 标题栏, 文件操作.
 */
public class DdUtil {
	private static final String TAG = "DdUtil";
	/** 是否显示广告, 服务器开关文件为 0 时关闭 */
	public static boolean showad = true;
	/** 本程序的 versionCode, initApp 时读取 */
	public static int appversion;
	/** SD卡根目录下的 sign 目录, 签名图片保存在这里 */
	public static final String SIGNUPFILEPATH = "/sdcard/sign/";
	/**
	 * The camera path is the same directory as SIGNUPFILEPATH.
	 */
	public static final String SIGNUPFILEPATH_CAMERA = SIGNUPFILEPATH;
	/** 签名图片的下载目录 */
	public static final String SIGNUPFILEPATH_CAMERA_TUYA = "/sdcard/sign/tuya/";
	/** 活动中的 Activity, 退出程序时逐个关闭 */
	public static List<Activity> actset = new ArrayList<Activity>();
	/** 发起腾讯微博登录的页面 */
	public static Activity tenLoginActivity;
	public static boolean isdel = false;
	/**
	 * Shared layout params for wrap-content and fill-parent children.
	 */
	public static final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	public static final LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

	/**
	 * Tools.getLocalVer gives 0 when the package lookup fails, so appversion can be 0.
	 */
	public static void initApp(BaseActivity mthis) {
		appversion = Tools.getLocalVer(mthis);
	}

	// ---------------------------------------------------------------- 网络

	public static void getjson(String url, BaseActivity mthis, boolean showLoading,
			ICommonAsyCallBack iCommonAsyCallBack) {
		// Uses GET and loading type 1, which means the inline view when the screen has one.
		// showLoading false shows no indicator at all.
		new DdutilAsyncTask(url, mthis, showLoading, 1, false, iCommonAsyCallBack).execute();
	}

	public static void getjson(String url, BaseActivity mthis, int loadingType, boolean isPost,
			ICommonAsyCallBack iCommonAsyCallBack) {
		// Always shows an indicator. A loadingType other than 1 forces the ProgressDialog even if
		// the screen has an inline view.
		new DdutilAsyncTask(url, mthis, true, loadingType, isPost, iCommonAsyCallBack).execute();
	}

	/**
	 * 取回 url 的内容并解析为 CommonBeanResult, 在 UI 线程把原文和结果交给回调; 取不到时原文为 null.
	 * POST 时 "?" 之后是表单字段.
	 */
	static class DdutilAsyncTask extends AsyncTask<Void, Void, CommonBeanResult> {
		/**
		 * Raw reply text, kept on the task for the callback. It is null when the request failed.
		 */
		String json;
		ICommonAsyCallBack iCommonAsyCallBack;
		private final String url;
		private final BaseActivity mthis;
		private final boolean showLoading;
		private final int loadingtype;
		private final boolean isPost;
		private ProgressDialog mProgressDialog;

		DdutilAsyncTask(String url, BaseActivity mthis, boolean showLoading, int loadingtype,
				boolean isPost, ICommonAsyCallBack iCommonAsyCallBack) {
			this.url = url;
			this.mthis = mthis;
			this.showLoading = showLoading;
			this.loadingtype = loadingtype;
			this.isPost = isPost;
			this.iCommonAsyCallBack = iCommonAsyCallBack;
		}

		/**
		 * The inline view is used only if the layout contains loading_net and loadingtype is 1.
		 * onPostExecute asks again, so the layout must not change in between, or it would try to
		 * hide the wrong indicator.
		 */
		private boolean inlineLoading() {
			return mthis.findViewById(R.id.loading_net) != null && loadingtype == 1;
		}

		@Override
		protected void onPreExecute() {
			if (!showLoading) {
				return;
			}
			if (inlineLoading()) {
				mthis.findViewById(R.id.loading_net).setVisibility(View.VISIBLE);
			} else {
				mProgressDialog = new ProgressDialog(mthis);
				mProgressDialog.setMessage("载入中....");
				// 若加载结果未返回,按back键,夭折此线程
				mProgressDialog.setOnDismissListener(new DdUtilDismissListener(this));
				mProgressDialog.show();
			}
		}

		@Override
		protected CommonBeanResult doInBackground(Void... params) {
			if (isPost) {
				int q = url.indexOf("?");
				json = NetUtil.getSourceByPOST(mthis, url.substring(0, q),
						getNameValuePairList(url.substring(q + 1)));
			} else {
				json = NetUtil.getSourceByGET(mthis, url);
			}
			// fromJson returns null for a null or unparsable reply, so the callback then gets a
			// null result.
			return fromJson(json, new CommonBeanMapTypeReference(this));
		}

		@Override
		protected void onPostExecute(CommonBeanResult result) {
			if (showLoading) {
				if (inlineLoading()) {
					mthis.findViewById(R.id.loading_net).setVisibility(View.GONE);
				} else {
					// mProgressDialog was created only in the branch where inlineLoading was
					// false, which the matching check here relies on.
					mProgressDialog.dismiss();
				}
			}
			// onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at
			// once.
			mthis.runOnUiThread(new DdUtilCallbackRunnable(this, result));
		}
	}

	/** "a=1&b=2" (URL 编码) 转为表单字段 */
	public static List<NameValuePair> getNameValuePairList(String params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Each '&'-separated piece becomes one field, and both sides are URL-decoded. A piece
		// without '=' becomes a name with an empty value. Example: 'a=1&b&c=x%20y' gives a=1, b=''
		// and c='x y'.
		for (String pair : params.split("&")) {
			int eq = pair.indexOf("=");
			if (eq < 0) {
				list.add(new BasicNameValuePair(URLDecoder.decode(pair), ""));
			} else {
				list.add(new BasicNameValuePair(URLDecoder.decode(pair.substring(0, eq)),
						URLDecoder.decode(pair.substring(eq + 1))));
			}
		}
		return list;
	}

	/** 解析 JSON, 不是合法的 JSON 时返回 null */
	public static <T> T fromJson(String json, TypeReference<T> typeReference) {
		return fromJson(json, typeReference, false);
	}

	/** ignoreUnknown 为 true 时忽略实体中没有的字段 */
	public static <T> T fromJson(String json, TypeReference<T> typeReference, boolean ignoreUnknown) {
		if (json == null) {
			return null;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			// With ignoreUnknown false, any JSON field missing from the target type makes
			// readValue throw, so the method returns null.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, !ignoreUnknown);
			return mapper.readValue(json, typeReference);
		} catch (Exception e) {
			log("not json: " + e.getMessage());
			return null;
		}
	}

	public static CommonBeanResult parseToCommonBean(String json) {
		// The anonymous subclass keeps the full generic type, so resultList elements are parsed as
		// Maps.
		return fromJson(json, new TypeReference<CommonBeanResult<Map>>() {
		});
	}

	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// A 4-byte raw address means IPv4, so IPv6 addresses are skipped. The first
					// match wins. The result is null if there is none or listing the interfaces
					// fails.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 腾讯微博登录: 取得未授权的 Token 后打开授权页 */
	public static void tencentLogin(BaseActivity mthis) {
		tenLoginActivity = mthis;
		((LoginWeiboActivity) mthis).new LoginWeiboAsyncTask(mthis).execute(WeiboProvider.TENCENT);
	}

	// ---------------------------------------------------------------- 偏好设定

	public static SharedPreferences getPreferences(Context context) {
		// Every preference helper below reads or writes this one private file.
		return context.getSharedPreferences(Preferences.SHAREDPREFERENCDSNAME, Context.MODE_PRIVATE);
	}

	public static String readPreferences(Context context, String key) {
		// A missing key reads as an empty string.
		return getPreferences(context).getString(key, "");
	}

	public static int readPreferencesInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static boolean readPreferencesBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void writePreferences(Context context, String key, String value) {
		// commit writes before returning, so a read straight after sees the value.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void writePreferences(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getCurrentCityId(Activity mthis) {
		// Both city lookups fall back to Preferences.MAPID_SH while the key is unset.
		return readPreferencesInt(mthis, Preferences.CURRENTCITYID, Preferences.MAPID_SH);
	}

	public static int getLocationCityId(Activity mthis) {
		return readPreferencesInt(mthis, Preferences.LOCALCITYID, Preferences.MAPID_SH);
	}

	public static String getUserId(Context context) {
		return getUserValue(context, "userid");
	}

	public static String getUserName(Context context) {
		return getUserValue(context, "username");
	}

	private static String getUserValue(Context context, String key) {
		Map user = UserManager.getInstance(context.getApplicationContext()).getCurrentUser();
		// Gives '' when no user is logged in or the key is absent. Any other value is turned into
		// its string form.
		return user == null || user.get(key) == null ? "" : user.get(key).toString();
	}

	// ---------------------------------------------------------------- 界面

	public static void log(String msg) {
		// String.valueOf makes a null message log as "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void showTip(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void systemDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
	}

	public static void showDialog(Activity mthis, String msg, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(mthis).setTitle("提示").setMessage(msg).setPositiveButton("确定", okListener)
				.setNegativeButton("取消", null).show();
	}

	/** 标题栏(common_top): rightText 为 null 时不显示右侧按钮 */
	public static void setTitle(Activity mthis, String title, String rightText) {
		((TextView) mthis.findViewById(R.id.top_title)).setText(title);
		// The layout must include top_title and titBtn, as in common_top.
		Button titBtn = (Button) mthis.findViewById(R.id.titBtn);
		if (rightText == null) {
			titBtn.setVisibility(View.GONE);
		} else {
			titBtn.setText(rightText);
			titBtn.setVisibility(View.VISIBLE);
		}
	}

	public static void setTitle(Activity mthis, String title, String rightText, View.OnClickListener listener) {
		setTitle(mthis, title, rightText);
		// The listener is attached even when rightText is null and the button is hidden.
		setTitleOnClick(mthis, listener);
	}

	public static void setTitleOnClick(Activity mthis, View.OnClickListener listener) {
		mthis.findViewById(R.id.titBtn).setOnClickListener(listener);
	}

	public static void hideInput(Activity mthis) {
		mthis.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public static String getClassName(Activity mthis) {
		return mthis.getClass().getSimpleName();
	}

	/** 按宽度截取, 全角字符算 2, 其他算 1 */
	public static String subMost(String txt, int most) {
		int width = 0;
		for (int i = 0; i < txt.length(); i++) {
			// Characters above 0xff count 2 and the rest count 1. With most=5, '中文a' counts 2, 4,
			// 5 and is kept whole. '中文中' reaches 6 at index 2 and becomes '中文'.
			width += txt.charAt(i) > 0xff ? 2 : 1;
			if (width > most) {
				return txt.substring(0, i);
			}
		}
		return txt;
	}

	public static void addActivity(Activity mthis) {
		// Only screens added here are closed by exit.
		actset.add(mthis);
	}

	/** 关闭所有页面, 退出程序 */
	public static void exit(Activity mthis) {
		// Loops over a copy, so the loop is unaffected if actset changes while the screens finish.
		for (Activity act : new ArrayList<Activity>(actset)) {
			act.finish();
		}
		actset.clear();
	}

	// ---------------------------------------------------------------- 文件

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void doCopyFile(String from, String to) throws IOException {
		copyStream(new FileInputStream(from), new FileOutputStream(to));
	}

	/** 把 in 的内容全部写入 out, 然后关闭两者 */
	static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			// Reads in 8 KB chunks. read returns -1 at the end of the stream.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	public static void copyFile(String src, String dir, String name) throws IOException {
		// Creates dir and its parents first. A false result from mkdirs, such as when the
		// directory already exists, is ignored, and the copy decides success.
		new File(dir).mkdirs();
		doCopyFile(src, new File(dir, name).getPath());
	}

	public static boolean deleteFile(String path) {
		// Returns false if the file is missing, cannot be deleted, or is a non-empty directory.
		return new File(path).delete();
	}

	/** 目录下(含子目录)的文件数 */
	public static int getcount(Activity mthis, String dir) {
		// listFiles gives null for a missing or unreadable path, which counts as 0. Only files are
		// counted, not the directories that hold them.
		File[] files = new File(dir).listFiles();
		int count = 0;
		if (files != null) {
			for (File f : files) {
				count += f.isDirectory() ? getcount(mthis, f.getPath()) : 1;
			}
		}
		return count;
	}

	/** 删除目录下(含子目录)的所有文件, 进度条显示已删除的百分比 */
	public static void delAllFile(Activity mthis, String dir, ProgressBar progressBar) {
		int total = getcount(mthis, dir);
		// Skipping when total is 0 also avoids a division by zero in delFiles.
		if (total > 0) {
			delFiles(new File(dir), progressBar, new int[] { 0, total });
		}
	}

	/**
	 * doneAndTotal holds {deleted, total} and is shared across the recursion, so progress builds
	 * up over subdirectories. Directories themselves are left in place. Example: 3 of 8 files
	 * deleted gives 3*100/8 = 37.
	 */
	private static void delFiles(File dir, ProgressBar progressBar, int[] doneAndTotal) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				delFiles(f, progressBar, doneAndTotal);
			} else if (f.delete()) {
				doneAndTotal[0]++;
				progressBar.setProgress(doneAndTotal[0] * 100 / doneAndTotal[1]);
			}
		}
	}
}
