/*
 * Callback that reports progress to its implementer as a single int value.
 */
package com.x8k.ddlife.util;

public interface downCallBack {

	public void getProgress(int progress);
}
