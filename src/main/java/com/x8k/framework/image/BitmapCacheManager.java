/*
 * Keeps one shared map from URL string to Bitmap, reached through a lazily created instance.
 * Entries stay until they are removed or clear() swaps in a new map, so nothing is dropped by size
 * or memory pressure.
 */
package com.x8k.framework.image;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmap缓存管理操作类
 */
public class BitmapCacheManager {
	private static BitmapCacheManager instance;

	public Map bitMapHash = new HashMap();

	public static BitmapCacheManager instance() {
		if (instance == null) {
			instance = new BitmapCacheManager();
		}
		return instance;
	}

	public synchronized void clear() {
		bitMapHash.clear();
		bitMapHash = new HashMap();
	}

	public void remove(String url) {
		bitMapHash.remove(url);
	}

	public void put(String url, Bitmap bitmap) {
		bitMapHash.put(url, bitmap);
	}

	/**
	 * Returns null for a URL that was never put or has been removed.
	 */
	public Bitmap get(String url) {
		return (Bitmap) bitMapHash.get(url);
	}
}
