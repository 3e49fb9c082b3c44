/*
 * Static helpers that screens call for shared UI work. The helpers confirm and then clear the
 * image caches on a worker thread, load two alpha animations, start image downloads into an SD
 * cache folder, save or delete route and POI history through DBService, and copy result rows into
 * a list. The delete helpers change the database, the in-memory list and the adapter together, so
 * all three stay aligned.
 */
package com.x8k.ddlife.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.x8k.ddlife.entity.CommonBeanResult;
import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.image.ImageSDDownloader;
import com.x8k.framework.util.DdUtil;
import com.x8k.framework.util.Tools;
import com.x8k.sign.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDService {

	static boolean isLocationfinish = false;

	public interface gInterface {
		abstract void OnCallback();
	}

	public interface addrinterface {
		abstract void OnCallback();
	}

	/**
	 * 清除本地图片缓存
	 */
	public static void ClearBuff(final Activity mthis) {
		// Both progress widgets are created before the dialog is shown, because the worker thread
		// and the UI runnable later refer to the same instances.
		final ProgressBar progressBar = new ProgressBar(mthis);
		final ProgressDialog progressDialog = new ProgressDialog(mthis);
		AlertDialog.Builder builder = new AlertDialog.Builder(mthis).setTitle("提示：").setMessage("删除本地丁丁图片会导致所有图片会重新下载消耗流量,是否确定要删除?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				progressDialog.setTitle("提示");
				progressDialog.setMessage("正在清除缓存,请稍候...");
				progressDialog.show();
				progressBar.setVisibility(View.VISIBLE);
				// Deletion runs off the UI thread so the dialog stays responsive. The outcome is
				// reported back on the UI thread by the runnable posted further down.
				new Thread() {
					public void run() {
						// A one-element array is used because the anonymous runnable can only
						// capture effectively final locals, yet the catch block must still be able
						// to replace the message.
						final String[] tip = { "已删除本地图片缓存" };
						try {
							DdUtil.isdel = true;

							// SD 缓存图片
							DdUtil.getcount(mthis, "/mnt/sdcard/ddmap/cache/");
							// The SD cache folder is deleted only when a card is present. The
							// SIGNUPFILEPATH folder is deleted in every case.
							if (DdUtil.hasSdCard()) {
								DdUtil.delAllFile(mthis, "/mnt/sdcard/ddmap/cache/", progressBar);
							}

							DdUtil.delAllFile(mthis, DdUtil.SIGNUPFILEPATH, progressBar);

						} catch (Exception e) {
							e.printStackTrace();
							tip[0] = "删除本地图片缓存失败";
						}

						mthis.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setProgress(100);
								progressBar.setVisibility(View.GONE);
								progressDialog.dismiss();
								DdUtil.showTip(mthis, tip[0]);
							}
						});
					}
				}.start();
			}
		});
		builder.setNegativeButton("取消", null).create();
		builder.show();
	}

	public static Animation butAnimation(Context mthis) {
		// Each call loads a new Animation instance from the resource, so callers do not share
		// animation state.
		Animation butAnimation = AnimationUtils.loadAnimation(mthis, R.anim.changealpha_but);
		return butAnimation;
	}

	public static Animation txtAnimation(Context mthis) {
		Animation txtAnimation = AnimationUtils.loadAnimation(mthis, R.anim.changealpha_txt);
		return txtAnimation;
	}

	public static void setImageDownload(BaseActivity mthis, String url, ImageView img) {
		// Each call creates a new downloader rooted at "/ddmap/cache/pic/". downloadAsync returns
		// right away and fills the ImageView later.
		ImageSDDownloader d = new ImageSDDownloader(mthis, "/ddmap/cache/pic/");
		d.downloadAsync(url, img, null);
	}

	public static void saveRouteHistory(Activity mthis, String startStr, String endStr, String pageCount, String type, String json) {
		// The page count and type are packed into one stored text field. For example, pageCount
		// "3" and type "bus" give "3;bus".
		String text = pageCount + ";" + type;
		// Nothing is saved unless both endpoints are non-null. Either one may still be empty.
		if (startStr != null && endStr != null) {
			DBService.getinstance(mthis).setRouteHistory("SEARCH_BUS_CODE", startStr, endStr, json, text);
		}
	}

	public static void delRouteHistory(final Activity mthis, final String dbid, final ArrayList<Map<String, String>> mAddressList, final int position, final SimpleAdapter mAdapter) {
		Tools.dialogTip(mthis, "删除收藏", "确定要删除这条收藏吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// These steps run only after the user confirms. position must index the same row
				// as dbid, or the list would drop a different entry than the database does.
				DBService.getinstance(mthis).delRouteHistory(dbid);
				mAddressList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	public static void delPoiHistory(final Activity mthis, final String dbid, final ArrayList<Map<String, String>> mAddressList, final int position, final SimpleAdapter mAdapter) {
		Tools.dialogTip(mthis, "删除收藏", "确定要删除这条收藏吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This works the same way as delRouteHistory but removes a POI record. The list
				// and the adapter are updated only after the database delete.
				DBService.getinstance(mthis).delPoiHistory(dbid);
				mAddressList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	public static void showRouteHistory(final BaseActivity mthis, ListView listView) {
	}

	/**
	 * 加载结果集到列表
	 */
	@SuppressWarnings("rawtypes")
	public static void setRsToList(CommonBeanResult rs, List list) {
		// A null result leaves the list unchanged. Each element is cast to HashMap, so a result
		// holding any other type throws ClassCastException.
		if (rs != null) {
			for (Object tmp : rs.getResultList()) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> locationBean = (HashMap<String, Object>) tmp;
				list.add(locationBean);
			}
		}
	}

}
