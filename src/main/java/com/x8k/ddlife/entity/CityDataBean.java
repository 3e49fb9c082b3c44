/*
 * Pairs a list of CityData entries with a Long count, set and read only through accessors.
 */
package com.x8k.ddlife.entity;

import java.util.List;

public class CityDataBean {
	private List<CityData> cd;
	private Long count;
	
	public List<CityData> getCd() {
		return cd;
	}
	public void setCd(List<CityData> cd) {
		this.cd = cd;
	}
	public Long getCount() {
		return count;
	}
	public void setCount(Long count) {
		this.count = count;
	}
	
	
}
