/*
 * Describes one data submission. It carries identifiers for the business record, data model,
 * instance and project, the record's status and language, a DataValueBean with three untyped
 * sections, and an extra list in moreValue. Fields are set one at a time through setters and
 * nothing is filled by default, so any reference that is not set stays null.
 */
package com.alvalin.vctb.network.model.datapoint.submit;

import java.util.ArrayList;

public class SubmitRequest {

	private String bizDataId;
	private String bizDataType;
	private String bizLanguage;
	private String dataStatus;
	private String dataUuid;
	private DataValueBean dataValue;
	/**
	 * This is declared as ArrayList rather than List, so callers must pass that concrete type. It
	 * stays null until setMoreValue is called.
	 */
	private ArrayList<Object> moreValue;
	private String datamodelUuid;
	private String instanceUuid;
	private String projectId;

	/**
	 * Any code that reads this field directly, such as reflection-based JSON mapping, sees the
	 * value stored by setDevice. That value can differ from what getDevice returns.
	 */
	private String device;

	public String getBizDataId() {
		return bizDataId;
	}

	public String getBizDataType() {
		return bizDataType;
	}

	public String getBizLanguage() {
		return bizLanguage;
	}

	public String getDataStatus() {
		return dataStatus;
	}

	public String getDataUuid() {
		return dataUuid;
	}

	public DataValueBean getDataValue() {
		return dataValue;
	}

	public String getDatamodelUuid() {
		return datamodelUuid;
	}

	public String getInstanceUuid() {
		return instanceUuid;
	}

	public ArrayList<Object> getMoreValue() {
		return moreValue;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setBizDataId(String bizDataId) {
		this.bizDataId = bizDataId;
	}

	public void setBizDataType(String bizDataType) {
		this.bizDataType = bizDataType;
	}

	public void setBizLanguage(String bizLanguage) {
		this.bizLanguage = bizLanguage;
	}

	public void setDataStatus(String dataStatus) {
		this.dataStatus = dataStatus;
	}

	public void setDataUuid(String dataUuid) {
		this.dataUuid = dataUuid;
	}

	public void setDataValue(DataValueBean dataValue) {
		this.dataValue = dataValue;
	}

	public void setDatamodelUuid(String datamodelUuid) {
		this.datamodelUuid = datamodelUuid;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setInstanceUuid(String instanceUuid) {
		this.instanceUuid = instanceUuid;
	}

	public void setMoreValue(ArrayList<Object> moreValue) {
		this.moreValue = moreValue;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Holds three sections typed as Object, so any value can be placed in each one and its shape
	 * is up to whoever builds it. All three start null.
	 */
	public static class DataValueBean {

		private Object base;
		private Object custom;
		private Object dcpreferences;

		public Object getBase() {
			return base;
		}

		public Object getCustom() {
			return custom;
		}

		public Object getDcpreferences() {
			return dcpreferences;
		}

		public void setBase(Object base) {
			this.base = base;
		}

		public void setCustom(Object custom) {
			this.custom = custom;
		}

		public void setDcpreferences(Object dcpreferences) {
			this.dcpreferences = dcpreferences;
		}

	}

	// 始终返回 android，忽略 setDevice 设置的值
	public String getDevice() {
		return "android";
	}
}
