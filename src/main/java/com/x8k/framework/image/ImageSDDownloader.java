/*
 * Loads a bitmap into an ImageView by url, trying the shared ImageCache, then a file in a local
 * image directory, then a download on a BitmapDownloaderTask that saves the file and may cache it.
 * Names of files in that directory live in mFileNameSet, so local lookups test the set instead of
 * the disk. While a task runs, the view shows a DownloadedDrawable that weakly points to it. A new
 * request cancels a task for another url, and a finished task updates the view only if that
 * placeholder still points to it.
 */
package com.x8k.framework.image;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.x8k.ddlife.util.IdownloadAsyncCallBack;
import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.activity.BaseAsyncTask;
import com.x8k.framework.util.Tools;
import com.x8k.sign.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片下载类
 */

public class ImageSDDownloader {
	private ImageCache imageCache;
	private BaseActivity mthis;
	private String path;
	/**
	 * Reassigned by getBitmap and getLocalBitMap, so it ends up pointing at the last file saved or
	 * read.
	 */
	public File mfile;
	/**
	 * Synchronized because doInBackground adds to it through getBitmap while lookups read it.
	 */
	public Set<String> mFileNameSet = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * 是否启用图片缓存
	 */
	public boolean readCache = true;

	/**
	 * True sends a cache miss straight to a task; false first reads the local file on the calling
	 * thread.
	 */
	public boolean isRelease = true;

	/**
	 * 是否认取本地图片
	 */
	public boolean isFromLocal = true;

	public ImageSDDownloader(BaseActivity activity, String p) {
		super();
		imageCache = ImageCache.getInstance();
		// A path without "mnt/sdcard" is appended to Tools.getSysDir(activity), so "img/" becomes
		// that directory plus "img/".
		if (p.indexOf("mnt/sdcard") < 0) {
			this.path = Tools.getSysDir(activity) + p;
		} else {
			this.path = p;
		}
		this.mthis = activity;
		mfile = new File(this.path);
		try {
			if (!mfile.exists()) {
				mfile.mkdirs();// 不存在则创建目录
			} else {
				// Seeds mFileNameSet with the names already present; files added later by other
				// means are not seen.
				String[] tempList = mfile.list();
				for (String string : tempList) {
					mFileNameSet.add(string);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void downloadAsync(String url, ImageView imageView) {
		downloadAsync(url, imageView, null);
	}

	/**
	 * 异步图片下载，如果有图片加载失败，则认为有异常，不想显示图片，则传入
	 */
	public void downloadAsync(String url, ImageView imageView,
			IdownloadAsyncCallBack idownloadAsyncCallBack) {
		// 如果有缓存，则直接从缓存中拿
		Bitmap b = imageCache.getBitmapFromCache(url);
		// On a hit no task starts; the bitmap replaces any placeholder, so an older task for this
		// view later discards its result.
		if (b != null) {
			imageView.setImageBitmap(b);
			if (null != idownloadAsyncCallBack) {
				idownloadAsyncCallBack.getCallBackImage(b, imageView);
			}
		}
		// 从缓存取不到，则开始直接从网络异步取数据
		else {
			if (isRelease) {
				// False means this view is already loading this url.
				if (cancelPotentialDownload(url, imageView)) {
					BitmapDownloaderTask task = new BitmapDownloaderTask(
							imageView, idownloadAsyncCallBack);
					DownloadedDrawable downloadedDrawable = new DownloadedDrawable(
							task);
					// The placeholder goes on before execute so onPostExecute's identity check
					// matches this task.
					imageView.setImageDrawable(downloadedDrawable);
					task.execute(url);
				}
			} else {
				b = getLocalBitMap(url);

				SoftReference<Bitmap> softBmp = new SoftReference<Bitmap>(b);
				if (softBmp.get() != null) {
					if (imageView != null) {
						imageView.setImageBitmap(softBmp.get());
						if (idownloadAsyncCallBack != null && mthis != null) {
							idownloadAsyncCallBack.getCallBackImage(softBmp
									.get(), imageView);
						}
					}
				} else {
					if (cancelPotentialDownload(url, imageView)) {
						BitmapDownloaderTask task = new BitmapDownloaderTask(
								imageView, idownloadAsyncCallBack);
						DownloadedDrawable downloadedDrawable = new DownloadedDrawable(
								task);
						imageView.setImageDrawable(downloadedDrawable);
						task.execute(url);

					}
				}

			}
		}
	}

	public void readBitMapFromLocal(boolean isinSD) {
	}

	/*
	 * 如果另一个地址在下载中，则取消其他地址的下载
	 */

	private static boolean cancelPotentialDownload(String url,
			ImageView imageView) {
		// True when a new task should start: the view has no live task, or has one for another
		// url, which is cancelled. A view loading a.jpg that is asked for b.jpg cancels and
		// returns true; asked for a.jpg again, it returns false. A task's url is set only in
		// doInBackground, so a task that has not started is cancelled even for the same url.
		BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}

	/**
	 * 确保下载标记对应正在下载的图片
	 */
	private static BitmapDownloaderTask getBitmapDownloaderTask(
			ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) {
				DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}

	/*
	 * 后台处理下载图片
	 */
	class BitmapDownloaderTask extends BaseAsyncTask<String, Void, Bitmap> {
		private String url;
		private final WeakReference<ImageView> imageViewReference;
		IdownloadAsyncCallBack idownloadAsyncCallBack;

		public BitmapDownloaderTask(ImageView imageView,
				IdownloadAsyncCallBack idownloadAsyncCallBack) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			this.idownloadAsyncCallBack = idownloadAsyncCallBack;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			Bitmap bmp = null;
			try {
				bmp = getBitmap(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bmp;
		}

		/**
		 * Once the image is downloaded, associates it to the imageView
		 */

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (imageViewReference != null) {
				final ImageView wImageView = imageViewReference.get();
				if (wImageView != null) {
					BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(wImageView);
					// Only the task the view's placeholder still points to may update it, so a
					// task whose view was reused stays silent.
					if ((this == bitmapDownloaderTask) && (mthis != null)) {
						mthis.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On failure the placeholder stays, a background resource is set
								// and the callback is not called.
								if (bitmap == null) {
									wImageView
											.setBackgroundResource(R.drawable.none);
								} else {
									wImageView.setImageBitmap(bitmap);
									if (null != idownloadAsyncCallBack) {
										idownloadAsyncCallBack
												.getCallBackImage(bitmap,
														wImageView);
									}

								}
							}
						});
					}
				}
			}

		}
	}

	/**
	 * 下载中的占位图，持有对应的下载任务
	 */
	static class DownloadedDrawable extends ColorDrawable {
		private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

		public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
			bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(
					bitmapDownloaderTask);
		}

		public BitmapDownloaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

	// 内置sd卡查找，存储 并add到缓存！！！
	private Bitmap getBitmap(String url) {
		String imgName = Tools.getImageName(url);
		Bitmap bitmap = null;
		bitmap = getLocalBitMap(url);
		// With isFromLocal false the network is used even when a local file exists.
		if (!isFromLocal || bitmap == null) {
			bitmap = Tools.downloadBitmap(url, path, imgName);
			if (bitmap != null) {
				mfile = Tools.saveBitmap(mthis, path, imgName, bitmap);
				// readCache only governs storing; downloadAsync reads the cache regardless.
				if (readCache)
					imageCache.addBitmapToCache(url, bitmap);
				mFileNameSet.add(imgName);
			}
		}
		return bitmap;
	}

	private Bitmap getLocalBitMap(String url) {
		String imgName = Tools.getImageName(url);
		Bitmap bitmap = null;
		if (bitmap == null) {
			// Only names in mFileNameSet are read, which is why getBitmap adds each saved name.
			if (mFileNameSet.contains(imgName)) {
				mfile = new File(path, imgName);
				bitmap = Tools.localBitmap(mfile.getAbsolutePath());
				if (readCache)
					imageCache.addBitmapToCache(url, bitmap);
			}
		}
		return bitmap;
	}
}
