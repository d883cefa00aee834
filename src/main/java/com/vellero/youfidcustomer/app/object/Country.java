/*
 * Holds a country's ids, caption, cntTva, flag path and code together with a Vector of State
 * entries; hasState reports whether that vector holds any. The field defaults fill in a record for
 * France, so an instance built without setters already carries that caption, its flag path and the
 * code 33.
 */
package com.vellero.youfidcustomer.app.object;

import java.util.Vector;

public class Country {
	/**
	 * Unlike State, these defaults are not empty: a bare Country has cntId 11 and crId 2.
	 */
	private String cntId = "11";
	private String cntnId = "";
	private String crId = "2";
	private String cntParentId = "";
	private String dctId = "";
	private String cntCaption = "France";
	private String cntTva = "";
	private String cntFlagUrl = "images/flags/France.png";
	private String cntCode = "33";
	private Vector<State> listState = new Vector<State>();
	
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
	public String getCntFlagUrl() {
		return cntFlagUrl;
	}
	public void setCntFlagUrl(String cntFlagUrl) {
		this.cntFlagUrl = cntFlagUrl;
	}
	public String getCntCode() {
		return cntCode;
	}
	public void setCntCode(String cntCode) {
		this.cntCode = cntCode;
	}
	/**
	 * Returns the held vector itself, so adding to it changes this Country and what hasState
	 * reports.
	 */
	public Vector<State> getListState() {
		return listState;
	}
	/**
	 * Passing null here makes hasState throw NullPointerException, because it calls size on the
	 * field.
	 */
	public void setListState(Vector<State> listState) {
		this.listState = listState;
	}
	
	public boolean hasState(){
		return listState.size() > 0;
	}
	
}
