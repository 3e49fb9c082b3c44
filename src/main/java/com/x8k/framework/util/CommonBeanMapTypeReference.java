/*
 * Subclassing TypeReference keeps the generic type CommonBeanResult<Map> visible to Jackson at
 * runtime; the instance also holds the DdUtil async task that created it.
 */
package com.x8k.framework.util;

import com.x8k.ddlife.entity.CommonBeanResult;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

// Jackson 反序列化 CommonBeanResult<Map> 用的类型引用
class CommonBeanMapTypeReference extends TypeReference<CommonBeanResult<Map>> {
	final DdUtil.DdutilAsyncTask task;

	CommonBeanMapTypeReference(DdUtil.DdutilAsyncTask task) {
		this.task = task;
	}

}
