/*
 * Builds a data submission like SubmitRequest but adds a business unit ID and a submit type, and
 * has no data status or data type. The constructor sets device to android and moreValue to an
 * empty ArrayList, so both are non-null on a new object until a setter replaces them. Every other
 * field starts null.
 */
package com.alvalin.vctb.network.model.datapoint.v2;

import java.util.ArrayList;
import java.util.List;

public class DcpSubmitRequest {
	private String device;
	/**
	 * This is typed as List rather than ArrayList, so any list implementation can be set. Passing
	 * null to setMoreValue removes the empty default set by the constructor.
	 */
	private List<Object> moreValue;
	private String bizDataId;
	private String bizLanguage;
	private String buId;
	private String datamodelUuid;
	private String instanceUuid;
	private String projectId;
	private String submitType;
	private DataValueBean dataValue;

	public DcpSubmitRequest() {
		// Unlike SubmitRequest, the device value is kept in the field. setDevice can change it,
		// and getDevice returns whatever is stored.
		this.device = "android";
		this.moreValue = new ArrayList<>();
	}

	public String getBizDataId() {
		return bizDataId;
	}

	public String getBizLanguage() {
		return bizLanguage;
	}

	public String getBuId() {
		return buId;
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

	public List<Object> getMoreValue() {
		return moreValue;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getSubmitType() {
		return submitType;
	}

	public void setBizDataId(String bizDataId) {
		this.bizDataId = bizDataId;
	}

	public void setBizLanguage(String bizLanguage) {
		this.bizLanguage = bizLanguage;
	}

	public void setBuId(String buId) {
		this.buId = buId;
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

	public void setMoreValue(List<Object> moreValue) {
		this.moreValue = moreValue;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setSubmitType(String submitType) {
		this.submitType = submitType;
	}

	/**
	 * Has the same three Object sections as SubmitRequest.DataValueBean but is a separate type. A
	 * value of one cannot be passed where the other is expected.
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

	public String getDevice() {
		return device;
	}
}
