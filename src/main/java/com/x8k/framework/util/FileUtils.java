/*
 * Creates a directory and its parents, and returns it whether or not creation succeeded.
 */
package com.x8k.framework.util;

import java.io.File;

public class FileUtils {
	/**
	 * 建立目录(含上级目录), 返回该目录.
	 */
	public static File createSDDir(String dir) {
		File f = new File(dir);
		f.mkdirs();
		return f;
	}
}
