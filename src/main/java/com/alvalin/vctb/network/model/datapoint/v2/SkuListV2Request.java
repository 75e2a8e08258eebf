/*
 * Carries a paged SKU list query for a project. Every field is boxed, so each one reads as null
 * until it is set, unlike SkuListRequest, where queryType defaults to 0.
 */
package com.alvalin.vctb.network.model.datapoint.v2;

public class SkuListV2Request {
	/**
	 * Unboxing any of these getters into a primitive without a null check throws
	 * NullPointerException when that field was never set.
	 */
	private Boolean needPage;
	private Integer queryType;
	private Integer page;
	private Integer size;
	private String projectId;

	public Boolean getNeedPage() {
		return needPage;
	}

	public Integer getPage() {
		return page;
	}

	public String getProjectId() {
		return projectId;
	}

	public Integer getQueryType() {
		return queryType;
	}

	public Integer getSize() {
		return size;
	}

	public void setNeedPage(Boolean needPage) {
		this.needPage = needPage;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setQueryType(Integer queryType) {
		this.queryType = queryType;
	}

	public void setSize(Integer size) {
		this.size = size;
	}
}
