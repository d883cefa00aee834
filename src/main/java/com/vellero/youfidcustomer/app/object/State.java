/*
 * Holds one state entry with the same string fields as Country, all defaulting to empty, and
 * serves as the element type of Country's listState.
 */
package com.vellero.youfidcustomer.app.object;

public class State {
	private String cntId = "";
	private String cntnId = "";
	private String crId = "";
	private String cntParentId = "";
	private String dctId = "";
	private String cntCaption = "";
	private String cntTva = "";
	private String cntFlagurl = "";
	private String cntCode = "";
	
	public String getCntId() {
		return cntId;
	}
	public void setCntId(String cntId) {
		this.cntId = cntId;
	}
	public String getCntnId() {
		return cntnId;
	}
	public void setCntnId(String cntnId) {
		this.cntnId = cntnId;
	}
	public String getCrId() {
		return crId;
	}
	public void setCrId(String crId) {
		this.crId = crId;
	}
	public String getCntParentId() {
		return cntParentId;
	}
	public void setCntParentId(String cntParentId) {
		this.cntParentId = cntParentId;
	}
	public String getDctId() {
		return dctId;
	}
	public void setDctId(String dctId) {
		this.dctId = dctId;
	}
	public String getCntCaption() {
		return cntCaption;
	}
	public void setCntCaption(String cntCaption) {
		this.cntCaption = cntCaption;
	}
	public String getCntTva() {
		return cntTva;
	}
	public void setCntTva(String cntTva) {
		this.cntTva = cntTva;
	}
	/**
	 * The getter is spelled getCntFlagurl while the setter is setCntFlagUrl, so tools that pair
	 * accessors by name treat them as two separate properties, and callers must use both
	 * spellings.
	 */
	public String getCntFlagurl() {
		return cntFlagurl;
	}
	public void setCntFlagUrl(String cntFlagurl) {
		this.cntFlagurl = cntFlagurl;
	}
	public String getCntCode() {
		return cntCode;
	}
	public void setCntCode(String cntCode) {
		this.cntCode = cntCode;
	}
	
	
}
