/*
 * Carries an ID lookup request: a start and end number, a list of ID numbers, a label type, and an
 * idType taken from one of the two constants below.
 */
package com.alvalin.vctb.network.model.datapoint.v2;

import java.util.List;

public class CustomIdV2Request {

	/**
	 * These are the two idType values this class provides. CUSTOM_ID is the default, so a caller
	 * that wants VID must call setIdType(ID_TYPE_VID).
	 */
	public final static String ID_TYPE_CUSTOM_ID = "CUSTOM_ID";
	public final static String ID_TYPE_VID = "VID";

	/**
	 * The range bounds are Strings, so nothing here checks that they are numeric or that startNum
	 * is not greater than endNum.
	 */
	private String endNum;
	private String labelType;
	private String startNum;
	private String idType = ID_TYPE_CUSTOM_ID;
	private List<String> idNoList;

	public String getEndNum() {
		return endNum;
	}

	public List<String> getIdNoList() {
		return idNoList;
	}

	public String getIdType() {
		return idType;
	}

	public String getLabelType() {
		return labelType;
	}

	public String getStartNum() {
		return startNum;
	}

	public void setEndNum(String endNum) {
		this.endNum = endNum;
	}

	public void setIdNoList(List<String> idNoList) {
		this.idNoList = idNoList;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}

	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}
}
