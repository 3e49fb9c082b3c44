/*
 * Single no-argument hook, OnLogin, that implementers provide for callers to invoke.
 */
package com.x8k.ddlife.util;

/** 
* 登录后回调接口 
*/
public interface ILoginCallBack {
	public void OnLogin();
}
