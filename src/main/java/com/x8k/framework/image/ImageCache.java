/*
 * Two-level bitmap cache keyed by URL, shared as static state behind a singleton. The hard level
 * is an access-ordered LinkedHashMap that, past 20 entries, moves its least recently used bitmap
 * into a map of soft references that the garbage collector may clear. A lookup checks the hard
 * level first, then the soft one, and moves a soft hit back into the hard level. getInstance must
 * run before the other methods, because it creates the hard map they lock on.
 */
package com.x8k.framework.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCache {
	private static ImageCache imgCache;

	/**
	 * 硬引用图片缓存大小.
	 */
	private final static int HARD_CACHE_SIZE = 20;

	/**
	 * 软引用图片缓存大小.
	 */
	private final static int SOFT_CACHE_SIZE = 80;

	/**
	 * 软引用图片缓存，存放从硬缓存中挤出的图片.
	 */
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			SOFT_CACHE_SIZE);

	/**
	 * 这个缓存使用了 LinkedHashMap 的存取有序，最新使用过的会在最前面。 而 double-list
	 * 性质使得在不满足条件的情况下直接删除最后面的， 不用每次都遍历整个 map.
	 */
	private static HashMap<String, Bitmap> mHardBitmapCache;

	/**
	 * singleton .
	 */
	public static ImageCache getInstance() {
		if (imgCache == null) {
			imgCache = new ImageCache();
			// new出硬缓存
			mHardBitmapCache = new LinkedHashMap<String, Bitmap>(HARD_CACHE_SIZE, 0.8f, true) {

				private static final long serialVersionUID = 1L;

				/** 当LinkedHashMap的容量超过20的时候， 把最旧的元素放到软引用缓存中. */
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					boolean willRemoveEldestEntry = false;
					// Checked after each put: the 21st distinct key pushes out the least recently
					// used entry.
					if (size() > HARD_CACHE_SIZE) {
						// The soft map is cleared only when it already holds more than 80 entries,
						// so it can reach 81; the next eviction then clears it and leaves just the
						// new entry.
						if (mSoftBitmapCache.size() > SOFT_CACHE_SIZE) {
							// 软引用缓存已满，直接清空
							mSoftBitmapCache.clear();
						}
						mSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
						willRemoveEldestEntry = true;
					}
					return willRemoveEldestEntry;
				}

			};
		}
		return imgCache;
	}

	public Bitmap getBitmapFromCache(String url) {
		synchronized (mHardBitmapCache) {
			final Bitmap bitmap = mHardBitmapCache.get(url);
			if (bitmap != null) {
				// Bitmap 成功获得，移到上层来以防它被踢走
				mHardBitmapCache.remove(url);
				mHardBitmapCache.put(url, bitmap);
				return bitmap;
			}
		}

		/*
		 * 硬缓存里没有找到，再到软引用缓存里找
		 */
		SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
		// A soft entry whose bitmap was collected is removed, and the lookup returns null.
		if (bitmapReference != null) {
			final Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				// Bitmap 成功获得，移到上层来以防它被踢走
				synchronized (mHardBitmapCache) {
					// Putting into the hard map can push its eldest entry into the soft map.
					mHardBitmapCache.put(url, bitmap);
				}
				mSoftBitmapCache.remove(url);
				return bitmap;
			} else {
				// 软引用被回收，清除该键
				mSoftBitmapCache.remove(url);
			}
		}
		return null;
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		// A null bitmap is ignored, so getBitmapFromCache never needs to tell a stored null from a
		// missing key.
		if (bitmap != null) {
			synchronized (mHardBitmapCache) {
				// 把 Bitmap 加到硬缓存
				mHardBitmapCache.put(url, bitmap);
			}
		}
	}

}
