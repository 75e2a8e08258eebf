/*
 * Carries a project, a type and a version together with three lists of data models. Only the
 * second list has a declared element type: DataModelList2Bean, which pairs a dataUuid with its
 * onChainDataHash. The first and third are wildcard lists, so their getters return elements only
 * as Object.
 */
package com.alvalin.vctb.network.model.datapoint.v2;

import java.util.List;

public class FillDcpRefListV2Request {

	private String projectId;
	private String type;
	private String version;
	/**
	 * A List<?> setter accepts a list of any element type. Through the getter's result, nothing
	 * except null can be added.
	 */
	private List<?> dataModelList1;
	private List<DataModelList2Bean> dataModelList2;
	private List<?> dataModelList3;

	public List<?> getDataModelList1() {
		return dataModelList1;
	}

	public List<DataModelList2Bean> getDataModelList2() {
		return dataModelList2;
	}

	public List<?> getDataModelList3() {
		return dataModelList3;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

	public void setDataModelList1(List<?> dataModelList1) {
		this.dataModelList1 = dataModelList1;
	}

	public void setDataModelList2(List<DataModelList2Bean> dataModelList2) {
		this.dataModelList2 = dataModelList2;
	}

	public void setDataModelList3(List<?> dataModelList3) {
		this.dataModelList3 = dataModelList3;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * One data model reference that pairs a dataUuid with its onChainDataHash. Both fields start
	 * null.
	 */
	public static class DataModelList2Bean {

		private String dataUuid;
		private String onChainDataHash;

		public String getDataUuid() {
			return dataUuid;
		}

		public String getOnChainDataHash() {
			return onChainDataHash;
		}

		public void setDataUuid(String dataUuid) {
			this.dataUuid = dataUuid;
		}

		public void setOnChainDataHash(String onChainDataHash) {
			this.onChainDataHash = onChainDataHash;
		}
	}
}
