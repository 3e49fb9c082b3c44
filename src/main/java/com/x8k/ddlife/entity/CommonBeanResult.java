/*
 * Plain bean that DdUtil's Jackson parsing fills through its setters. T types only resultList, so
 * one wrapper class fits every list type.
 */
package com.x8k.ddlife.entity;

import java.util.List;
import java.util.Map;

/**
 * 服务器返回的 JSON 外壳: infoMap 放单项信息, resultList 放列表, resultMap 放列表的 Map 形式.
 */
public class CommonBeanResult<T> {
	private Map<String, Object> infoMap;
	private List<T> resultList;
	/**
	 * Raw List<Map>, not tied to T, so its elements stay untyped maps whatever T is.
	 */
	private List<Map> resultMap;

	public Map<String, Object> getInfoMap() {
		return infoMap;
	}

	public void setInfoMap(Map<String, Object> infoMap) {
		this.infoMap = infoMap;
	}

	public List<T> getResultList() {
		return resultList;
	}

	public void setResultList(List<T> resultList) {
		this.resultList = resultList;
	}

	public List<Map> getResultMap() {
		return resultMap;
	}

	public void setResultMap(List<Map> resultMap) {
		this.resultMap = resultMap;
	}
}
