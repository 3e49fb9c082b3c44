/*
 * Runs a favorite request as an AsyncTask. The constructor shows a progress dialog at once, so the
 * task must be created on the UI thread. doInBackground parses a JSON reply into a
 * CommonBeanResult and reduces it to "ok" or an error text. onPostExecute closes the progress
 * dialog, notifies the listener on success and shows the outcome in an alert.
 */
package com.x8k.ddlife.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.x8k.ddlife.entity.CommonBeanResult;
import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.net.JsonHelper;

import java.net.ConnectException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class FavoriteAsyncTask extends AsyncTask<Void, Void, String> {
	String fkuser, favtype, favlink, currentCityString;
	String favcont;
	BaseActivity activity;
	ProgressDialog mProgressDialog;
	TaskListener _listener;

	public FavoriteAsyncTask(TaskListener listener, BaseActivity activity,
			String favcont, String fkuser, String favtype, String favlink,
			String cityid) {
		this.activity = activity;
		this.favcont = favcont;
		this.fkuser = fkuser;
		this.favtype = favtype;
		this.favlink = favlink;
		this.currentCityString = cityid;
		this._listener = listener;
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("正在收藏");
		mProgressDialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
		mProgressDialog.dismiss();
		// The listener runs before the success alert appears, and it is skipped when null.
		if (result.equals("ok")) {
			if (this._listener != null) {
				this._listener.OnComplate();
			}
			Dialog dialog = new AlertDialog.Builder(activity).setTitle("提示")
					.setMessage("操作成功")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Both alert buttons cancel the already finished task and then close
							// the alert.
							cancel(true);
							dialog.cancel();
						}
					}).create();
			dialog.show();
		} else {
			Dialog dialog = new AlertDialog.Builder(activity).setTitle("提示")
					.setMessage(result)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							cancel(true);
							dialog.cancel();
						}
					}).create();
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		try {
			String json = getJson();
			JsonHelper<CommonBeanResult> jsonHelper = new JsonHelper<CommonBeanResult>();
			TypeReference<CommonBeanResult> tr = new TypeReference<CommonBeanResult>() {
			};
			CommonBeanResult dd = jsonHelper.fromJsonByJacksonType(json, tr);
			List<Map> resultMap = dd.getResultMap();
			// Only the first result map is checked: an errorcode there makes its errormessage the
			// result, while an empty list counts as success.
			if (resultMap.size() > 0) {
				Map map = resultMap.get(0);
				if (null != (map.get("errorcode"))) {
					return (String) map.get("errormessage");// 收藏失败
				}
			}
			return "ok";
		} catch (Exception e) {
			// Any exception, including a parse failure, is reported through its toString text,
			// which onPostExecute shows in the alert.
			return e.toString();
		}
	}

	private String getJson() throws ConnectException {
		return "";
	}

	public interface TaskListener {
		public void OnComplate();
	}
}
