/*
 * Callback receiving a result string together with its parsed CommonBeanResult.
 */
package com.x8k.ddlife.util;

import com.x8k.ddlife.entity.CommonBeanResult;

public interface ICommonAsyCallBack {
	/** 获取返回的结果 */
	public void OnGetJson(String callBack, CommonBeanResult commBean);

}
