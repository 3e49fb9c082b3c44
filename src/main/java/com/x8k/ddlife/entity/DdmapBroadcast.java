/*
 * Serializable holder for one broadcast record, with a numeric id, title, link, content text and
 * an integer expiry flag. Each field is read and written only through its getter and setter.
 */
package com.x8k.ddlife.entity;

import java.io.Serializable;

public class DdmapBroadcast  implements Serializable{
	
	
	private String datacontent;
	private Integer dbid;	
	private String bdtitle;
	private String bdlink;
	/**
	 * Kept as an Integer, so it stays null until a caller sets it.
	 */
	private Integer isexpired;	
	public String getDatacontent() {
		return datacontent;
	}
	public void setDatacontent(String datacontent) {
		this.datacontent = datacontent;
	}
	public Integer getDbid() {
		return dbid;
	}
	public void setDbid(Integer dbid) {
		this.dbid = dbid;
	}
	public String getBdtitle() {
		return bdtitle;
	}
	public void setBdtitle(String bdtitle) {
		this.bdtitle = bdtitle;
	}
	public String getBdlink() {
		return bdlink;
	}
	public void setBdlink(String bdlink) {
		this.bdlink = bdlink;
	}
	public Integer getIsexpired() {
		return isexpired;
	}
	public void setIsexpired(Integer isexpired) {
		this.isexpired = isexpired;
	}
}
