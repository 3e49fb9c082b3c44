/*
 * Makes an insertion-ordered map Parcelable so it can be put into a Bundle under a key the caller
 * chooses; both getBundle overloads return null when given a null map.
 */
package com.x8k.framework.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DdMap extends LinkedHashMap implements Parcelable{

	public static String key = "com.ddmap.framework.util.DdMap";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {}

	public static Bundle getBundle( String ddmapparceable_key, DdMap ddmap ) {
		if ( ddmap != null ) {
			Bundle bundle = new Bundle();
			bundle.putParcelable( ddmapparceable_key, ddmap );
			return bundle;
		}
		else
			return null;
	}

	/**
	 * Copies each entry into a new DdMap, so the Bundle holds a different map object from the
	 * caller's HashMap while the keys and values themselves stay shared.
	 */
	public static Bundle getBundle( String ddmapparceable_key, HashMap hashMap ) {
		if ( hashMap != null ) {
			DdMap ddmap = new DdMap();
			for ( Object key : hashMap.keySet() ) {
				ddmap.put( key, hashMap.get( key ) );
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable( ddmapparceable_key, ddmap );
			return bundle;
		}
		else
			return null;
	}
}
