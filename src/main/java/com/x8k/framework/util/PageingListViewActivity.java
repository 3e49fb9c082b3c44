/*
 * Pages JSON results into a pull-to-refresh list screen. onCreate adds a footer spinner, listens
 * for scrolling and starts the first getJson. Each getJson runs an AsyncTask that fills the json
 * field from the cache or the network. On success the task calls the optional callback, then
 * OnGetJson and OnGetJsonMessage; on failure it calls OnGetJsonError. OnGetJson advances topage
 * and nextPage when the list grew, and onScroll requests orgurl plus "&page=" and topage once the
 * footer comes into view. refresh, reloadandInti and reload reset the same counters, and onPause
 * cancels a running task that onResume sends again.
 */
package com.x8k.framework.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.x8k.ddlife.entity.CommonBeanResult;
import com.x8k.ddlife.service.DBService;
import com.x8k.ddlife.util.ILoginCallBack;
import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.activity.PullToRefreshListView;
import com.x8k.framework.net.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageingListViewActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	public final PageingListViewActivity mthis = this;

	/**
	 * 加载层
	 */
	protected LinearLayout loadingLayout;
	protected PullToRefreshListView listView;
	protected ProgressBar progressBar;
	/**
	 * Index of the last visible row, taken one less than the visible span so the footer is not
	 * counted.
	 */
	protected int lastItem = 0;

	/**
	 * Page number the next scroll request asks for; it starts at 1 and OnGetJson raises it only
	 * after a page added rows.
	 */
	protected int topage = 1;
	/**
	 * -1 means there is no further page; otherwise OnGetJson keeps it equal to topage.
	 */
	protected int nextPage = -1;
	// 上一页载入后列表的条数
	protected int lastSize = 0;
	/**
	 * refresh and reloadandInti copy orgurl into this before fetching, and scroll paging builds on
	 * orgurl rather than on this field.
	 */
	protected String url;
	protected String type;
	public List list;
	public int totalRecords;
	public int pageSize;
	/**
	 * Once true, onScroll stops asking for pages until refresh, reload or reloadandInti sets it
	 * false again.
	 */
	protected boolean isEnd = false;
	protected boolean isSetAdapter = false;

	private boolean needshowbuttom = false;
	// 是否需要分页和刷新
	private boolean needurl = true;
	/**
	 * Set by the task when it had to go to the network on a cached request, so that OnGetJson
	 * writes the fresh json to the cache; OnGetJson clears it every time it runs.
	 */
	boolean needupdate = false;
	boolean isReload = false;
	boolean showLoading = true;
	// 异步步
	public DdAsyncTask_PageingListViewActivity dtAsyncTask;

	public BaseAdapter adapter;
	protected CommonBeanResult rs;
	/**
	 * OnGetJson branches on this: non-null keeps paging and updates the counters, null ends paging
	 * after the first response.
	 */
	protected HashMap rs1;
	public String orgurl;
	ImageView btn_reloadaddress;

	public boolean isNeedshowno() {
		return needshowno;
	}

	public void setNeedshowno(boolean needshowno) {
		this.needshowno = needshowno;
	}

	public boolean needshowno = true;
	/**
	 * Reset to 0 when a pull-to-refresh starts.
	 */
	public int count = 0;

	public String getNoDatMsg() {
		return noDatMsg;
	}

	public void setNoDatMsg(String noDatMsg) {
		this.noDatMsg = noDatMsg;
	}

	public String noDatMsg = "对不起,暂无数据";
	ProgressDialog mProgressDialog;

	public int getLoadingType() {
		return loadingType;
	}

	public void setLoadingType(int loadingType) {
		this.loadingType = loadingType;
	}

	/**
	 * With 1 the loading_net view shows progress; with any other value each new task builds its
	 * own ProgressDialog in mProgressDialog instead.
	 */
	public int loadingType = 1;// 1 是匝圈 2 是进度条

	@Override
	// 在这里关闭掉对话盒 以免泄露
	protected void onDestroy() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// listView must be set once super.onCreate returns, since the scroll and refresh listeners
		// are attached without a null check; any exception here is printed and the remaining setup
		// steps are skipped.
		try {
			super.onCreate(savedInstanceState);

			if (findViewById(com.x8k.sign.R.id.loading_net) != null && loadingType == 1) {
				findViewById(com.x8k.sign.R.id.loading_net).setVisibility(View.VISIBLE);
			}
			list = new ArrayList();
			// The footer has to exist before it is added to the list below.
			buildLoading();

			// 假如请求页面则加入加载视图
			if ((needurl)&&listView!=null) {
				listView.addFooterView(loadingLayout);
			}
			listView.setOnScrollListener(this);
			if (needurl) {
				getJson(url, true);
			}
			// 下拉刷新
			listView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

				public void onRefresh() {
					// Without a url there is nothing to fetch, so only the pull header is closed.
					if (url != null && url.length() > 0) {
						count = 0;
						refresh(false);
					} else {
						listView.onRefreshComplete();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isNeedurl() {
		return needurl;
	}

	public void setNeedurl(boolean needurl) {
		if (needurl) {
			if (loadingType == 1) {
				if (findViewById(com.x8k.sign.R.id.loading_net) != null) {
					findViewById(com.x8k.sign.R.id.loading_net).setVisibility(View.VISIBLE);
				}
			}
			listView.addFooterView(loadingLayout);
			loadingLayout.setVisibility(View.GONE);
		} else {
			if (loadingType == 1) {
				if (findViewById(com.x8k.sign.R.id.loading_net) != null) {
					findViewById(com.x8k.sign.R.id.loading_net).setVisibility(View.GONE);
				}
			}
		}
		this.needurl = needurl;
	}

	/** 生成加载层按钮 */
	protected void buildLoading() {
		// 设置加载提示

		if (needurl) {
			if (loadingType == 1) {
				if (findViewById(com.x8k.sign.R.id.loading_net) != null) {
					findViewById(com.x8k.sign.R.id.loading_net)
							.setVisibility(View.VISIBLE);
				}
			}
		}
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		ll.addView(progressBar, DdUtil.mLayoutParams);

		TextView b = new TextView(this);
		b.setText("加载中...");
		b.setGravity(android.view.Gravity.CENTER_VERTICAL);
		ll.addView(b, DdUtil.FFlayoutParams);
		// 展开并垂直居中
		ll.setGravity(android.view.Gravity.CENTER);
		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(ll, DdUtil.mLayoutParams);// 按钮垂直居中
		loadingLayout.setGravity(android.view.Gravity.CENTER);
	}

	/**
	 * Resets the paging state and footer without sending a request; the caller starts the next
	 * getJson.
	 */
	protected void reload() {
		isReload = true;
		isEnd = false;
		topage = 1;
		nextPage = -1;
		if (list != null)
			list.clear();
		rs = null;
		listView.removeAllViewsInLayout();

		try {
			listView.removeFooterView(loadingLayout);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		buildLoading();
		listView.addFooterView(loadingLayout);
		loadingLayout.setVisibility(View.GONE);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Example: 30 rows plus the footer give totalItemCount 31; with firstVisibleItem 20 and 11
	 * visible, lastItem is 30 and 31 - 30 == 1, so the footer is on screen. If another page exists
	 * and the footer is hidden, it is shown and that page is requested. The footer stays visible
	 * until OnGetJson or OnGetJsonError hides it, which keeps a second request from starting.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!isEnd && needurl) {
			lastItem = firstVisibleItem + visibleItemCount - 1; // 减1是去除加载层
			if (totalItemCount > 1) {
				if (totalItemCount - lastItem == 1) {
					if (nextPage != -1) {// 假如还有下一页
						if (loadingLayout.getVisibility() != View.VISIBLE) {
							loadingLayout.setVisibility(View.VISIBLE);
							getJson(orgurl + "&page=" + topage, true);
						}
					} else {// 假如已没有下一页
						if (listView.getFooterViewsCount() > 0) {
							loadingLayout.setVisibility(View.GONE);
							try {
								listView.removeFooterView(loadingLayout);
							} catch (Exception ex) {
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						this.isEnd = true;
					}
				}
			}
		}
		// Forwarded so the pull-to-refresh list can track scrolling for its header.
		listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	public void reloadandInti() {
		reloadandInti(false);
	}

	/**
	 * Keeps the old rows on screen until the response arrives; the callback runs only on success
	 * and before OnGetJson, clearing the list and rebuilding adapter and footer. On failure the
	 * old rows remain and OnGetJsonError closes the pull header.
	 */
	public void refresh(boolean needCache) {
		isReload = true;
		isEnd = false;
		topage = 1;
		nextPage = -1;
		url = orgurl;

		getJson(url, true, needCache, new ILoginCallBack() {
			public void OnLogin() {
				listView.onRefreshComplete();
				list.clear();
				rs = null;
				listView.removeAllViewsInLayout();
				isSetAdapter = false;
				if (!isSetAdapter) {
					listView.setAdapter(adapter);
					isSetAdapter = true;
				} else {
					adapter.notifyDataSetChanged();
				}

				try {
					listView.removeFooterView(loadingLayout);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				buildLoading();
				listView.addFooterView(loadingLayout);
				loadingLayout.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (findViewById(com.x8k.sign.R.id.loading_net) != null) {
					if (loadingType == 1) {
						findViewById(com.x8k.sign.R.id.loading_net)
								.setVisibility(View.VISIBLE);
					}
				}

			}

		});

	}

	/**
	 * Unlike refresh, empties the list and rebuilds the footer at once, then fetches page one from
	 * orgurl.
	 */
	public void reloadandInti(boolean needCache) {
		isReload = true;
		isEnd = false;
		topage = 1;
		nextPage = -1;
		url = orgurl;

		list.clear();
		rs = null;
		listView.removeAllViewsInLayout();
		isSetAdapter = false;
		if (!isSetAdapter) {
			listView.setAdapter(adapter);
			isSetAdapter = true;
		} else {
			adapter.notifyDataSetChanged();
		}

		try {
			listView.removeFooterView(loadingLayout);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		buildLoading();
		listView.addFooterView(loadingLayout);
		loadingLayout.setVisibility(View.GONE);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (findViewById(com.x8k.sign.R.id.loading_net) != null) {
			if (loadingType == 1) {
				findViewById(com.x8k.sign.R.id.loading_net)
						.setVisibility(View.VISIBLE);
			}
		}

		getJson(url, true, needCache);

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * The full-screen error shows only for page one with paging on; tapping net_error hides it and
	 * starts reloadandInti. For later pages only the footer is hidden, and topage is left
	 * unchanged, so the next scroll to the bottom retries the same page.
	 */
	public void OnGetJsonError() {
		try {
			if (findViewById(com.x8k.sign.R.id.error_net) != null&&topage == 1 && needurl) {
				listView.setVisibility(View.GONE);
				findViewById(com.x8k.sign.R.id.error_net).setVisibility(View.VISIBLE);
				findViewById(com.x8k.sign.R.id.error_net).setFocusable(true);

				findViewById(com.x8k.sign.R.id.net_error)
						.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								findViewById(com.x8k.sign.R.id.error_net).setVisibility(
										View.GONE);
								listView.setVisibility(View.VISIBLE);
								reloadandInti();
							}
						});

			}
			if (findViewById(com.x8k.sign.R.id.loading_net) != null) {
				findViewById(com.x8k.sign.R.id.loading_net)
						.setVisibility(View.GONE);
			}
			loadingLayout.setVisibility(View.GONE);
			listView.onRefreshComplete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void OnGetJson() {
		DdUtil.log("needupdate:" + needupdate);
		// Cached under "poil" with jsonUrl as the key, so jsonUrl must already name the request
		// that produced this json.
		if (needupdate && cache_period > 0) {
			DBService.getinstance(mthis).saveJsonCache("poil", jsonUrl, json,
					cache_period);
		}
		needupdate = false;
		if (findViewById(com.x8k.sign.R.id.loading_net) != null) {
			findViewById(com.x8k.sign.R.id.loading_net).setVisibility(View.GONE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (rs1 != null) {
			this.pageSize = 30;
			//假如本页给列表加了数据(第一页之后与上一页载入后的条数比)
			if (list.size() > (topage == 1 ? 0 : lastSize)) {
				lastSize = list.size();
				//页码数增加
				topage += 1;
				//下一页为topage页
				nextPage = topage;
			} else {
				nextPage = -1;
			}
			if (!isSetAdapter) {
				listView.setAdapter(adapter);
				isSetAdapter = true;
			} else {
				adapter.notifyDataSetChanged();
			}
			if (nextPage == -1) {
				loadingLayout.setVisibility(View.GONE);
				try {
					listView.removeFooterView(loadingLayout);
				} catch (Exception ex) {
				}
				adapter.notifyDataSetChanged();
				this.isEnd = true;
			}
		} else{
				// With no rs1 the result is shown once and paging ends.
				if (!isSetAdapter) {
					listView.setAdapter(adapter);
					isSetAdapter = true;
				} else {
					adapter.notifyDataSetChanged();
				}
				loadingLayout.setVisibility(View.GONE);
				try {
					listView.removeFooterView(loadingLayout);
				} catch (Exception ex) {
				}
				this.isEnd = true;
			}
	}

	/**
	 * Clears any callback; the task built here keeps its default of reading the cache first.
	 */
	public void getJson(String url, boolean showLoading) {
		this.callback = null;
		this.showLoading = showLoading;
		DdAsyncTask_PageingListViewActivity dtAsyncTask = new DdAsyncTask_PageingListViewActivity(
				url, showLoading);
		dtAsyncTask.execute();
	}

	
	public void getJson(String url, boolean showLoading,boolean needcache) {
		this.callback = null;
		this.dtAsyncTask = new DdAsyncTask_PageingListViewActivity(
				url, showLoading,needcache);
		dtAsyncTask.execute();
	}
	/**
	 * Run once, on a successful response and before OnGetJson; each overload without a callback
	 * sets it to null.
	 */
	ILoginCallBack callback;
	// The URL whose JSON OnGetJson is handling, set by the task that fetched it
	String jsonUrl;

	public void getJson(String url, boolean showLoading, boolean needcache,
			ILoginCallBack callback) {
		this.callback = callback;
		this.dtAsyncTask = new DdAsyncTask_PageingListViewActivity(
				url, showLoading,needcache);
		dtAsyncTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends the request cancelled in onPause again with the same url, flags and callback.
		if (loadPaused) {
			loadPaused = false;
			getJson(dtAsyncTask.url, dtAsyncTask.showLoading, dtAsyncTask.needcache, callback);
		}
	}

	/**
	 * doInBackground returns 1 when json was obtained and 4 otherwise; the switch in onPostExecute
	 * also handles 2, 3 and other codes.
	 */
	public class DdAsyncTask_PageingListViewActivity extends
			AsyncTask<String, Void, Integer> {
		boolean showLoading = true;
		String url;
		boolean needcache = true;

		public DdAsyncTask_PageingListViewActivity(String url,
				boolean showLoading) {
			this.showLoading = showLoading;
			this.needcache = true;
			this.url = url;
			// Each new task replaces the shared mProgressDialog when loadingType is not 1.
			if (loadingType != 1) {
				mProgressDialog = new ProgressDialog(mthis);
				mProgressDialog.setMessage("制作签名中....");
			}
		}

		public DdAsyncTask_PageingListViewActivity(String url,
				boolean showLoading, boolean isneedcache) {
			this.showLoading = showLoading;
			this.needcache = isneedcache;
			this.url = url;
			if (loadingType != 1) {
				mProgressDialog = new ProgressDialog(mthis);
				mProgressDialog.setMessage("制作签名中....");
			}
		}

		AlertDialog.Builder mBuilder;

		@Override
		protected void onPreExecute() {
			// Dismissing the dialog cancels the task, which then ends in onCancelled and not in
			// onPostExecute.
			if (showLoading) {
				if (loadingType != 1)
					if (mProgressDialog != null) {
						mProgressDialog.show();
						mProgressDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									public void onDismiss(DialogInterface arg0) {
										DdAsyncTask_PageingListViewActivity.this
												.cancel(true);
									}
								});
					}
			}
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			try {

				// A cached json is used only if its parsed result has an info map, a result map
				// and a non-empty result list; otherwise the network copy replaces it and
				// needupdate marks it for saving.
				if (needcache) {
					mthis.json = DBService.getinstance(mthis).getJsonCache(
							mthis, "poil", url);
					if (mthis.json != null) {
						CommonBeanResult cbr = DdUtil
								.parseToCommonBean(mthis.json);
						if (cbr.getInfoMap() == null
								|| cbr.getResultList() == null
								|| cbr.getResultMap() == null
								|| cbr.getResultList().size() == 0) {
							mthis.json = NetUtil.getSourceByGET(mthis, url);
							needupdate = true;
						}
					} else {
						mthis.json = NetUtil.getSourceByGET(mthis, url);
						needupdate = true;
					}

				} else {
					mthis.json = NetUtil.getSourceByGET(mthis, url);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				return 4;
			}
			// A null json, from the network or the cache, becomes failure code 4.
			return mthis.json == null ? 4 : 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (showLoading) {
				
				if (loadingType != 1) {
					if(mProgressDialog!=null&&mthis!=null){
						
						runOnUiThread(new Runnable() {
							
							public void run() {
								mProgressDialog.hide();
								
							}
						});
						
						
					}
				}
				
			}
			switch (result) {
			case 1:
				if (mthis.json != null) {
					// The callback runs first, and jsonUrl is set before OnGetJson because
					// OnGetJson uses it as the cache key.
					mthis.runOnUiThread(new Runnable() {
						public void run() {
							try {
								if(callback!=null){
									callback.OnLogin();
								}
								jsonUrl = url;// 本任务取的url
								OnGetJson();
								OnGetJsonMessage();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

					});

				}
				break;
			case 2:
				mBuilder.setMessage("网络连接失败").create().show();
				OnGetJsonError();
				break;
			case 3:
				mBuilder.setMessage("参数不正确").create().show();
				OnGetJsonError();
				break;
			case 4:
				OnGetJsonError();
				break;
			default:
				DdUtil.showTip(mthis, "没有信息");
				OnGetJson();
				break;
			}

		}

		@Override
		protected void onCancelled() {
			listView.onRefreshComplete();
		}

	}

	/**
	 * A request that is still running when the activity leaves the screen is cancelled here and
	 * sent again in onResume.
	 */
	boolean loadPaused;

	@Override
	protected void onPause() {
		super.onPause();
		if (dtAsyncTask != null) {
			loadPaused = dtAsyncTask.getStatus() != AsyncTask.Status.FINISHED;
			dtAsyncTask.cancel(true);
		}
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}

	}
}
