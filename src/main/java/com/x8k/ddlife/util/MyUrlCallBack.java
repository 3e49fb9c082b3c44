/*
 * Callback that receives one string through its geturl method.
 */
package com.x8k.ddlife.util;

/**
 * 
 * 类功能描述：获取动态url接口回调
 */
public interface MyUrlCallBack {
	public abstract void geturl(String CUrl);
}
