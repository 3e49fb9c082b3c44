/*
 * Callback that hands its implementer a list of city number strings.
 */
package com.x8k.ddlife.util;

import java.util.ArrayList;

/** 
* 回调接口 
*/
public interface ICallBack {
	public void OnCallBack(ArrayList<String> cityNo);
}
