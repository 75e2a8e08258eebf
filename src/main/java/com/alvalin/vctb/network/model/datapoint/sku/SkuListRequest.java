/*
 * Holds the parameters of a SKU list query as a plain mutable bean. A caller fills the fields
 * through the setters and reads them back through the getters, with no checks and no defaults
 * beyond Java's own.
 */
package com.alvalin.vctb.network.model.datapoint.sku;

public class SkuListRequest {

	private String datamodelUuid;
	private String instanceUuid;
	private String projectId;
	/**
	 * This is a primitive int, so a query type that is never set reads as 0 rather than null. The
	 * meaning of each value is not defined in this class.
	 */
	private int queryType;
	private String skuBizDataId;
	private String version;

	public String getDatamodelUuid() {
		return datamodelUuid;
	}

	public String getInstanceUuid() {
		return instanceUuid;
	}

	public String getProjectId() {
		return projectId;
	}

	public int getQueryType() {
		return queryType;
	}

	public String getSkuBizDataId() {
		return skuBizDataId;
	}

	public String getVersion() {
		return version;
	}

	public void setDatamodelUuid(String datamodelUuid) {
		this.datamodelUuid = datamodelUuid;
	}

	public void setInstanceUuid(String instanceUuid) {
		this.instanceUuid = instanceUuid;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public void setSkuBizDataId(String skuBizDataId) {
		this.skuBizDataId = skuBizDataId;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
