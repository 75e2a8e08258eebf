/*
 * Describes one list entry for a data record. It carries identifiers for the record, data model
 * and instance, a content hash, a name and type, creation and update times, and a nested
 * BlockChainInfoBean with chain-side details. The class only stores values. The outer object and
 * the nested bean each have their own dataUuid and dataVid, and no rule here ties the two pairs
 * together.
 */
package com.alvalin.vctb.network.model.datapoint.v2;

public class DcpListV2Response {

	private String bizDataId;
	/**
	 * This starts null and stays null unless it is set. Callers must check it before reading the
	 * transaction ID or hashes from it.
	 */
	private BlockChainInfoBean blockChainInfo;
	/**
	 * createTime and updateTime are primitive longs, so a missing value reads as 0.
	 * FillDcpRefListV2Response instead uses Long, where a missing value reads as null.
	 */
	private long createTime;
	/**
	 * This dataHash is kept apart from onChainDataHash in BlockChainInfoBean, and the class never
	 * compares the two.
	 */
	private String dataHash;
	private String dataModelUuid;
	private String dataModelVersion;
	private String dataUuid;
	private String dataVid;
	private String dcpName;
	private String dcpType;
	private String instanceUuid;
	private String snapshotUuid;
	private long updateTime;

	public String getBizDataId() {
		return bizDataId;
	}

	public BlockChainInfoBean getBlockChainInfo() {
		return blockChainInfo;
	}

	public long getCreateTime() {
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

	public String getSnapshotUuid() {
		return snapshotUuid;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setBizDataId(String bizDataId) {
		this.bizDataId = bizDataId;
	}

	public void setBlockChainInfo(BlockChainInfoBean blockChainInfo) {
		this.blockChainInfo = blockChainInfo;
	}

	public void setCreateTime(long createTime) {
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

	public void setSnapshotUuid(String snapshotUuid) {
		this.snapshotUuid = snapshotUuid;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Chain-side details for the entry. All fields are strings, including clauseIndex, which
	 * FillDcpRefListV2Response types as Integer. Moving a value between the two classes needs a
	 * parse plus handling for null or non-numeric text.
	 */
	public static class BlockChainInfoBean {

		private String chain;
		private String clauseIndex;
		private String contract;
		private String dataUuid;
		private String dataVid;
		private String hash;
		private String memberId;
		/**
		 * onChainDataHash sits beside a separate hash field, and neither is derived from the other
		 * here.
		 */
		private String onChainDataHash;
		/**
		 * rawContract and contract are stored separately, with no conversion between them.
		 */
		private String rawContract;
		private String txId;
		private String uid;

		public String getChain() {
			return chain;
		}

		public String getClauseIndex() {
			return clauseIndex;
		}

		public String getContract() {
			return contract;
		}

		public String getDataUuid() {
			return dataUuid;
		}

		public String getDataVid() {
			return dataVid;
		}

		public String getHash() {
			return hash;
		}

		public String getMemberId() {
			return memberId;
		}

		public String getOnChainDataHash() {
			return onChainDataHash;
		}

		public String getRawContract() {
			return rawContract;
		}

		public String getTxId() {
			return txId;
		}

		public String getUid() {
			return uid;
		}

		public void setChain(String chain) {
			this.chain = chain;
		}

		public void setClauseIndex(String clauseIndex) {
			this.clauseIndex = clauseIndex;
		}

		public void setContract(String contract) {
			this.contract = contract;
		}

		public void setDataUuid(String dataUuid) {
			this.dataUuid = dataUuid;
		}

		public void setDataVid(String dataVid) {
			this.dataVid = dataVid;
		}

		public void setHash(String hash) {
			this.hash = hash;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public void setOnChainDataHash(String onChainDataHash) {
			this.onChainDataHash = onChainDataHash;
		}

		public void setRawContract(String rawContract) {
			this.rawContract = rawContract;
		}

		public void setTxId(String txId) {
			this.txId = txId;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
	}
}
