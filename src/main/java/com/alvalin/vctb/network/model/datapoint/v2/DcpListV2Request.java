/*
 * Carries the filters for a list query. These are a project and instance, a data point name and
 * type, a start and end time, an on-chain-success flag, and paging controls. Everything is set
 * through setters without validation. The primitive fields default to 0 or false, so an unset time
 * window or page size reads as zero rather than null.
 */
package com.alvalin.vctb.network.model.datapoint.v2;

public class DcpListV2Request {

	private String dataPointDataName;
	private String dcpType;
	/**
	 * The times are longs and this class states no unit for them. It also does not check that
	 * startTime is not after endTime.
	 */
	private long endTime;
	private String instanceUuid;
	private boolean needOnChainSuccess;
	/**
	 * needPage, page and size are independent fields. Setting page or size does not change
	 * needPage, which stays false until it is set explicitly.
	 */
	private boolean needPage;
	private int page;
	private String projectId;
	private int size;
	private long startTime;

	public String getDataPointDataName() {
		return dataPointDataName;
	}

	public String getDcpType() {
		return dcpType;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getInstanceUuid() {
		return instanceUuid;
	}

	public int getPage() {
		return page;
	}

	public String getProjectId() {
		return projectId;
	}

	public int getSize() {
		return size;
	}

	public long getStartTime() {
		return startTime;
	}

	public boolean isNeedOnChainSuccess() {
		return needOnChainSuccess;
	}

	public boolean isNeedPage() {
		return needPage;
	}

	public void setDataPointDataName(String dataPointDataName) {
		this.dataPointDataName = dataPointDataName;
	}

	public void setDcpType(String dcpType) {
		this.dcpType = dcpType;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setInstanceUuid(String instanceUuid) {
		this.instanceUuid = instanceUuid;
	}

	public void setNeedOnChainSuccess(boolean needOnChainSuccess) {
		this.needOnChainSuccess = needOnChainSuccess;
	}

	public void setNeedPage(boolean needPage) {
		this.needPage = needPage;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
