/*
 * Callback interface with one no-argument hook, afterAttion, for implementers to run.
 */
package com.x8k.ddlife.util;

public interface IAttion {
	public void afterAttion(); 
}
