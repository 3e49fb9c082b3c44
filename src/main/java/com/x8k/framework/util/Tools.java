/*
 * Static helpers for the installed app's version, the external storage root, dialogs, and bitmaps
 * that are downloaded, saved or read from files. downloadBitmap writes the HTTP body to a file
 * through DdUtil.copyStream, then decodes that file, and removes it if it is not a readable image.
 */
package com.x8k.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.x8k.framework.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本信息, SD卡目录, 图片下载与保存.
 */
public class Tools {
	public static int getLocalVer(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			// 0 means the version could not be read.
			return 0;
		}
	}

	public static String getLocalVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// An empty name means the version could not be read.
			return "";
		}
	}

	/** url 最后一个 "/" 之后的文件名 */
	public static String getImageName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/** SD卡根目录 */
	public static String getSysDir(Context context) {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 把 url 的图片下载为 dir 下的 name 文件, 返回其图片; 失败返回 null */
	public static Bitmap downloadBitmap(String url, String dir, String name) {
		File file = new File(dir, name);
		try {
			new File(dir).mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Only HTTP 200 is saved. The finally block still disconnects on this early
				// return.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				DdUtil.copyStream(conn.getInputStream(), new FileOutputStream(file));
			} finally {
				conn.disconnect();
			}
			// A null result means the saved bytes are not an image, so the file is removed.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure removes the file, so no partial download stays.
			file.delete();
			return null;
		}
	}

	/** 图片存为 dir 下的 name 文件(已下载的文件不再重写), 返回该文件 */
	public static File saveBitmap(BaseActivity mthis, String dir, String name, Bitmap bitmap) {
		File file = new File(dir, name);
		// An existing file is returned as it is, without writing bitmap.
		if (!file.exists()) {
			try {
				new File(dir).mkdirs();
				OutputStream out = new FileOutputStream(file);
				// The format follows the name: '.png' in any letter case gives PNG, anything else
				// gives JPEG. Quality is 100.
				bitmap.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (Exception e) {
				// The file is still returned after a failure and may not exist.
				e.printStackTrace();
			}
		}
		return file;
	}

	public static Bitmap localBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static void dialogTip(Activity mthis, String title, String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(mthis).setTitle(title).setMessage(message).setPositiveButton("确定", okListener)
				.setNegativeButton("取消", null).show();
	}
}
