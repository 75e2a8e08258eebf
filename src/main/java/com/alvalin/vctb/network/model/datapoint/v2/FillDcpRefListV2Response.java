/*
 * Describes one data reference for a record. It carries identifiers for the record, data model,
 * instance and snapshot, the content and on-chain hashes, a transaction ID and clause index, an
 * owner and owner type, and creation and update times. The chain fields sit directly on this
 * object, not in a nested bean as in DcpListV2Response.
 */
package com.alvalin.vctb.network.model.datapoint.v2;

public class FillDcpRefListV2Response {

	private String bizDataId;
	/**
	 * This is a boxed Integer, so an absent index reads as null. Unboxing it into an int without a
	 * null check throws NullPointerException.
	 */
	private Integer clauseIndex;
	/**
	 * Both times are boxed Longs, so null marks a missing value where DcpListV2Response would read
	 * 0. Compare them with equals rather than ==, because boxed values outside the small cached
	 * range are distinct objects.
	 */
	private Long createTime;
	private String dataHash;
	private String dataModelUuid;
	private String dataModelVersion;
	private String dataUuid;
	private String dataVid;
	private String dcpName;
	private String dcpType;
	private String instanceUuid;
	private String onChainDataHash;
	/**
	 * owner and ownerType are free-form strings, and the class enforces no link between them.
	 */
	private String owner;
	private String ownerType;
	private String snapshotUuid;
	private String txId;
	private Long updateTime;

	public String getBizDataId() {
		return bizDataId;
	}

	public Integer getClauseIndex() {
		return clauseIndex;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public String getDataHash() {
		return dataHash;
	}

	public String getDataModelUuid() {
		return dataModelUuid;
	}

	public String getDataModelVersion() {
		return dataModelVersion;
	}

	public String getDataUuid() {
		return dataUuid;
	}

	public String getDataVid() {
		return dataVid;
	}

	public String getDcpName() {
		return dcpName;
	}

	public String getDcpType() {
		return dcpType;
	}

	public String getInstanceUuid() {
		return instanceUuid;
	}

	public String getOnChainDataHash() {
		return onChainDataHash;
	}

	public String getOwner() {
		return owner;
	}

	public String getOwnerType() {
		return ownerType;
	}

	public String getSnapshotUuid() {
		return snapshotUuid;
	}

	public String getTxId() {
		return txId;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setBizDataId(String bizDataId) {
		this.bizDataId = bizDataId;
	}

	public void setClauseIndex(Integer clauseIndex) {
		this.clauseIndex = clauseIndex;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDataHash(String dataHash) {
		this.dataHash = dataHash;
	}

	public void setDataModelUuid(String dataModelUuid) {
		this.dataModelUuid = dataModelUuid;
	}

	public void setDataModelVersion(String dataModelVersion) {
		this.dataModelVersion = dataModelVersion;
	}

	public void setDataUuid(String dataUuid) {
		this.dataUuid = dataUuid;
	}

	public void setDataVid(String dataVid) {
		this.dataVid = dataVid;
	}

	public void setDcpName(String dcpName) {
		this.dcpName = dcpName;
	}

	public void setDcpType(String dcpType) {
		this.dcpType = dcpType;
	}

	public void setInstanceUuid(String instanceUuid) {
		this.instanceUuid = instanceUuid;
	}

	public void setOnChainDataHash(String onChainDataHash) {
		this.onChainDataHash = onChainDataHash;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	public void setSnapshotUuid(String snapshotUuid) {
		this.snapshotUuid = snapshotUuid;
	}

	public void setTxId(String txId) {
		this.txId = txId;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}
}
