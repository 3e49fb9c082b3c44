/*
 * Holds one city's number and name as a plain bean with a getter and setter for each.
 */
package com.x8k.ddlife.entity;

public class CityData {
	private int cityno;
	private String cityname;

	public int getCityno() {
		return cityno;
	}

	public void setCityno(int cityno) {
		this.cityno = cityno;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
