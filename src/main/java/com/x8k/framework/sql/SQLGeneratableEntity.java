package com.x8k.framework.sql;

/**
 * 生成数据的表
 * 
 * 
 */
public interface SQLGeneratableEntity {
	/**
	 * 获取插入语句
	 */
	public abstract String insertDbValue();
}
