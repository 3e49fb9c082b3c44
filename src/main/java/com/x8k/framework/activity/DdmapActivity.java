/*
 * Runs JSON requests in a background task, optionally through a database cache, and reports the
 * outcome through overridable hooks. Each getJson overload stores its arguments and a type number
 * in fields, so reloadandInti can repeat the last request when the error overlay's retry button is
 * tapped. The inner task shows either the layout's loading_net overlay or a progress dialog and
 * fetches by GET or POST. It stores the body in the inherited json field, then calls OnGetJson and
 * OnGetJsonMessage on success or OnGetJsonError otherwise. The class also builds clickable text
 * rows inside a LinearLayout and offers empty hooks for subclasses.
 */
package com.x8k.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x8k.ddlife.Preferences;
import com.x8k.ddlife.entity.CommonBeanResult;
import com.x8k.ddlife.service.DBService;
import com.x8k.framework.net.NetUtil;
import com.x8k.framework.util.DdUtil;
import com.x8k.sign.R;

import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

public class DdmapActivity extends BaseActivity {
	private int netType;// 记录最近一次请求所用的getJson重载(1-4),用于重新加载
	private String url;
	boolean showLoading;
	private boolean isPost;
	/**
	 * A value of 1 selects the layout's loading_net overlay when it exists, and any other value
	 * forces a progress dialog; only the int overloads set it.
	 */
	private int loadingtype;
	/**
	 * Stays false unless setNeedErrorReload(true) is called, and while it is false OnGetJsonError
	 * does nothing at all.
	 */
	private boolean needErrorReload=false;
	// 数据库操作类
	protected DBService db;

	// 缓存数据key
	protected String cacheKey;

	// 只能做一级判断. 或者不做判断
	protected String cacheCheckkey;
	protected RelativeLayout listItem;
	/**
	 * Parsed result, filled only on the cached path of the task; a request made without caching
	 * leaves it as it was.
	 */
	protected CommonBeanResult rs;
	protected boolean needcache = false;

	@Override
	public void getJson(String url, boolean showLoading) {
		// Each overload sets netType before launching so that reloadandInti picks the same
		// overload again; fields this overload does not take, such as isPost, keep their values
		// from earlier calls.
		netType = 1;
		this.url = url;
		this.showLoading = showLoading;
		DdmapActivityAsyncTask dtAsyncTask = new DdmapActivityAsyncTask(url,
				showLoading);
		dtAsyncTask.execute();
	}

	/**
	 * Loading is always shown here; loadingType 1 means the overlay if the layout has one, and
	 * other values mean a dialog.
	 */
	public void getJson(String url, int loadingType) {
		netType = 2;
		this.url = url;
		this.loadingtype = loadingType;
		DdmapActivityAsyncTask dtAsyncTask = new DdmapActivityAsyncTask(url,
				loadingType);
		dtAsyncTask.execute();
	}

	/**
	 * With isPost the query part of url is sent as POST parameters instead of a GET, and the URL
	 * is printed when debugging.
	 */
	public void getJson(String url, boolean showLoading, boolean isPost) {
		netType = 3;
		this.url = url;
		this.showLoading = showLoading;
		this.isPost = isPost;
		if(isPost&&Preferences.DEBUG){
			System.out.println(url);
		}
		DdmapActivityAsyncTask dtAsyncTask = new DdmapActivityAsyncTask(url,
				showLoading, isPost);
		dtAsyncTask.execute();
	}

	public void getJson(String url, int loadingType, boolean isPost) {
		netType = 4;
		this.url = url;
		this.loadingtype = loadingType;
		this.isPost = isPost;
		if(isPost&&Preferences.DEBUG){
			System.out.println(url);
		}
		DdmapActivityAsyncTask dtAsyncTask = new DdmapActivityAsyncTask(url,
				loadingType, isPost);
		dtAsyncTask.execute();
	}

	public void OnGetJson() {
		try {
			// A layout lacking either view makes findViewById return null, and the resulting
			// exception is caught so the other steps are skipped quietly.
			findViewById(R.id.error_net).setVisibility(View.GONE);
			findViewById(R.id.loading_net).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the error overlay and makes net_error repeat the last request; a layout without
	 * error_net only has its loading overlay hidden.
	 */
	public void OnGetJsonError() {
		if(isNeedErrorReload()){
			if(findViewById(R.id.error_net)!=null)
				findViewById(R.id.error_net).setVisibility(View.VISIBLE);
			try {
				if(findViewById(R.id.error_net)!=null){
					findViewById(R.id.error_net).setVisibility(View.VISIBLE);
					findViewById(R.id.error_net).setFocusable(true); 
					findViewById(R.id.net_error).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							findViewById(R.id.error_net).setVisibility(View.GONE);
							reloadandInti();
						}
					});
				}
				if(findViewById(R.id.loading_net)!=null){
					findViewById(R.id.loading_net).setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 网络重新加载
	@Override
	public void reloadandInti() {
		// A netType of 0, before any request, matches no case, so only the super call runs.
		// Example: after getJson(u, 2, true) netType is 4 and the same call is repeated.
		switch (netType) {
		case 1:
			getJson(url, showLoading);
			break;
		case 2:
			getJson(url, loadingtype);
			break;
		case 3:
			getJson(url, showLoading, isPost);
			break;
		case 4:
			getJson(url, loadingtype, isPost);
			break;
		}
		super.reloadandInti();
	}

	/**
	 * One task is made per request, and it copies its arguments into its own fields so a later
	 * getJson call cannot change a running task. Its result codes are 1 for success, 2 for an
	 * exception and 4 for an empty body.
	 */
	public class DdmapActivityAsyncTask extends
			AsyncTask<String, Void, Integer> {
		ProgressDialog mProgressDialog;
		AlertDialog.Builder mBuilder;
		String url;
		boolean showLoading;
		boolean isPost;
		int loadingtype;

		public DdmapActivityAsyncTask(String url, boolean showLoading) {
			super();
			this.showLoading = showLoading;
			this.loadingtype = 1;
			this.url = url;
			// The dialog is built only when the overlay cannot be used, because the overlay is
			// absent or loadingtype is not 1; this constructor fixes loadingtype at 1, so only a
			// missing overlay leads here.
			if (showLoading) {
				if (mthis.findViewById(R.id.loading_net) == null
						|| loadingtype != 1) {
					mProgressDialog = new ProgressDialog(mthis);
					mProgressDialog.setMessage("载入中....");
					mBuilder = new AlertDialog.Builder(mthis).setPositiveButton("确定",
							null);
				}
			}

		}

		public DdmapActivityAsyncTask(String url, int loadingtype) {
			super();
			this.showLoading = true;
			this.loadingtype = loadingtype;
			this.url = url;
			if (showLoading) {
				if (mthis.findViewById(R.id.loading_net) == null
						|| loadingtype != 1) {
					mProgressDialog = new ProgressDialog(mthis);
					mProgressDialog.setMessage("载入中....");
					mBuilder = new AlertDialog.Builder(mthis).setPositiveButton("确定",
							null);
				}
			}
		}

		public DdmapActivityAsyncTask(String url, boolean showLoading,
				boolean isPost) {
			super();
			this.showLoading = showLoading;
			this.loadingtype = 1;
			this.url = url;
			this.isPost = isPost;
			if (showLoading) {
				if (mthis.findViewById(R.id.loading_net) == null
						|| loadingtype != 1) {
					mProgressDialog = new ProgressDialog(mthis);
					mProgressDialog.setMessage("载入中....");
					mBuilder = new AlertDialog.Builder(mthis).setPositiveButton("确定",
							null);
				}
			}

		}

		public DdmapActivityAsyncTask(String url, int loadingtype,
				boolean isPost) {
			super();
			this.showLoading = true;
			this.loadingtype = loadingtype;
			this.url = url;
			this.isPost = isPost;
			if (showLoading) {
				if (mthis.findViewById(R.id.loading_net) == null
						|| loadingtype != 1) {
					mProgressDialog = new ProgressDialog(mthis);
					mProgressDialog.setMessage("载入中....");
					mBuilder = new AlertDialog.Builder(mthis).setPositiveButton("确定",
							null);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// This test mirrors the constructors, so the else branch is taken exactly when a
			// dialog was created.
			if (showLoading) {
				if (mthis.findViewById(R.id.loading_net) != null
						&& loadingtype == 1) {
					mthis.findViewById(R.id.loading_net).setVisibility(
							View.VISIBLE);
				} else {
					this.mProgressDialog.show();
					// 若加载结果未返回,按back键,夭折此线程
					this.mProgressDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									// A cancelled AsyncTask does not call onPostExecute, so none
									// of the result hooks run after a dismissal.
									DdmapActivityAsyncTask.this.cancel(true);
								}
							});
				}

			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// 需要缓存
				if (isNeedcache() && cache_period > 0) {
					// 注入了新的缓存时间. 则优先后台缓存处理(需要修改需敬请留意)
					if (cache_period > 0) {
						if (db == null) {
							db = DBService.getinstance(mthis);
						}
						// 判断是否有缓存key
						if (cacheKey == null) {
							// The default key is the simple class name, for example a.b.MyActivity
							// becomes MyActivity.
							cacheKey = mthis.getClass().getName();
							if (cacheKey.indexOf(".") >= 0) {
								cacheKey = cacheKey.substring(cacheKey
										.lastIndexOf(".") + 1);
							}
						}
						DdUtil.log(cacheKey);
						// Cache entries are looked up by both key and URL, and a hit skips the
						// network entirely.
						json = db.getJsonCache(mthis, cacheKey, url);
						if (json == null) {
							if (isPost) {
								json = NetUtil
										.getSourceByPOST(
												mthis,
												url.substring(0,
														url.indexOf("?")),
												DdUtil
														.getNameValuePairList(url
																.substring(url
																		.indexOf("?") + 1)));
							} else {
								json = NetUtil.getSourceByGET(mthis, url);
							}
							if (json != null) {
								// 判断是否有缓存校验key, 若有验证规则直通过后再缓存
								rs = DdUtil
										.fromJson(
												json,
												new TypeReference<CommonBeanResult<HashMap>>() {
												});
								// A fresh body is cached only when no check key is set or the
								// parsed infoMap holds a non-null value under that key, so
								// responses lacking the field are fetched again next time.
								if (cacheCheckkey == null
										|| rs.getInfoMap().get(cacheCheckkey) != null) {
									db.saveJsonCache(cacheKey, url, json,
											cache_period);
								}

							}
						} else {
							rs = DdUtil
									.fromJson(
											json,
											new TypeReference<CommonBeanResult<HashMap>>() {
											});
						}
					}
				} else {
					if (isPost) {
						json = NetUtil.getSourceByPOST(mthis,
								url.substring(0, url.indexOf("?")), DdUtil
										.getNameValuePairList(url.substring(url
												.indexOf("?") + 1)));
					} else {
						json = NetUtil.getSourceByGET(mthis, url);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a malformed URL or a parse failure, becomes code 2.
				return 2;
			}
			if (json == null)
				return 4;// 后台未返回数据
			return 1;

		}

		@Override
		protected void onPostExecute(Integer result) {
			// This undoes whichever loading indicator onPreExecute showed, using the same
			// overlay-or-dialog test.
			if (showLoading) {
				try {
					if (mthis.findViewById(R.id.loading_net) != null
							&& loadingtype == 1) {
						mthis.findViewById(R.id.loading_net).setVisibility(
								View.GONE);
					} else {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			switch (result) {
			case 1:// 获取json成功
				// Code 1 still needs json to be non-null before the success hooks run.
				if(mthis.json!=null){
					OnGetJson();
					OnGetJsonMessage();
				}else{
					OnGetJsonError();
				}
				break;
			case 2:// 获取json时异常
				OnGetJsonError();
				break;
			case 3:
				OnGetJsonError();
				break;
			case 4: // 后台未返回数据
				OnGetJsonError();
				break;
			default:
				OnGetJsonError();
				break;
			}
		}
	}

	// 点击ListItem时事件
	public void OnClickListItem(int listId, String txt, String data) {

	};

	// 点击ListItem时事件
	public void OnClickListItem(int listId, String txt, String data, TextView tv) {

	}

	// 创建默认ListItem
	public void createListItem(final Activity mthis, final int listId,
			String txt, final String data, int color) {
		// Size 18 with an underline; a color of 0 means the default grey.
		createListItem(mthis, listId, txt, data, 18, true, color);
	}

	/**
	 * Passes color 0, which the full overload renders as grey HTML text.
	 */
	public void createListItem(final Activity mthis, final int listId,
			String txt, final String data, int fontsize, boolean isAddUnderLine) {
		createListItem(mthis, listId, txt, data, fontsize, isAddUnderLine, 0);
	}

	protected void clearListItem() {
		// listItem is the newest row, so its parent is the list that holds all the rows
		if (listItem.getParent() != null) {
			((LinearLayout) listItem.getParent()).removeAllViews();
		}
	}

	// 创建ListItem
	public void createListItem(final Activity mthis, final int listId,
			String txt, final String data, int fontsize,
			boolean isAddUnderLine, int color) {
		// listItem always points at the newest row; clearListItem clears the list it was added to.
		listItem = new RelativeLayout(mthis);

		// The same parameters are used for the row and its text view, so both fill the width and
		// wrap their height.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		listItem.setLayoutParams(p);

		// The text shown is passed through DdUtil.subMost with limit 40, while the click handler
		// still receives the full txt.
		String t = DdUtil.subMost(txt, 40);

		TextView txt_content = new TextView(mthis);
		if (color == 0) {
			// With color 0 the text is wrapped in a font tag, so any markup characters in txt are
			// read as HTML.
			String html = "<font color='#636363'>" + t + "</font>";
			txt_content.setText(Html.fromHtml(html));
		} else {
			txt_content.setTextColor(color);
			txt_content.setText(t); // 可以设置android:height="50dp"来适配大小;
		}

		txt_content.setLayoutParams(p);
		txt_content.setTextSize(fontsize);
		txt_content.setPadding(15, 15, 15, 15);
		listItem.addView(txt_content);

		ImageView img = new ImageView(mthis);
		img.setImageResource(R.drawable.arrow);
		img.setPadding(15, 0, 15, 0);
		RelativeLayout.LayoutParams p_img = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		p_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p_img.addRule(RelativeLayout.CENTER_VERTICAL);
		img.setLayoutParams(p_img);
		listItem.addView(img);

		// A hidden view keeps data inside the row, though the click handler uses the captured data
		// parameter directly.
		TextView txt_data = new TextView(mthis);
		txt_data.setText(data);
		txt_data.setVisibility(View.GONE);
		listItem.addView(txt_data);

		if (isAddUnderLine) {
			ImageView txt_line = new ImageView(mthis);
			RelativeLayout.LayoutParams p_line = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			txt_line.setBackgroundResource(R.drawable.listline);
			txt_line.setLayoutParams(p_line);
			listItem.addView(txt_line);
		}

		// The tag lets the click handler pass the visible text view to the four-argument
		// OnClickListItem.
		listItem.setTag(txt_content);
		listItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every click calls both OnClickListItem overloads in turn, so a subclass
				// overrides whichever one it needs.
				DdmapActivity.this.OnClickListItem(listId, txt, data);
				DdmapActivity.this.OnClickListItem(listId, txt, data,
						(TextView) view.getTag());
			}
		});

		((LinearLayout) mthis.findViewById(listId)).addView(listItem, p);

	}

	// 定位变化
	public void resultLocationName(String LcationName) {
	}
	
	/**
	 * OnGetJsonError checks this before showing the retry overlay.
	 */
	public boolean isNeedErrorReload() {
		return needErrorReload;
	}
	
	public void setNeedErrorReload(boolean needErrorReload) {
		this.needErrorReload = needErrorReload;
	}

	protected void needDefalutMenu() {
		needdefalutmenu = true;
	}

	protected void needshowbuttom() {
		needshowbuttom = true;
	}

	/**
	 * These empty methods are hooks for subclasses to override.
	 */
	protected void onPrepareOptionsMenuDD(MenuInflater mi, Menu menu) {
	}

	protected void onOptionsItemSelectedDD(int item_idnex) {
	}

	protected void onResumeDD(LocationManager myLocationManager) {
	}

	protected void onResumeDD() {
	}

	protected void onPauseDD(LocationManager myLocationManager) {
	}

	protected void onPauseDD() {
	}

	protected void onLocationChangedDD() {
	}

	protected void systemDialogCancel() {

	}

	private boolean needdefalutmenu = false;
	private boolean needshowbuttom = false;
	LocationManager myLocationManager;

	/**
	 * Must be set before getJson to replace the class-name default; once the task fills in the
	 * default, it stays for later requests.
	 */
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheCheckkey(String cacheCheckkey) {
		this.cacheCheckkey = cacheCheckkey;
	}

	public String getCacheCheckkey() {
		return cacheCheckkey;
	}

	/**
	 * Must be true before getJson is called for the cache path in the task to be used.
	 */
	public void setNeedcache(boolean needcache) {
		this.needcache = needcache;
	}

	public boolean isNeedcache() {
		return needcache;
	}
}
