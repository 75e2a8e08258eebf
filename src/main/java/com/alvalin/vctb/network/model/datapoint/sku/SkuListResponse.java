/*
 * Receives a paged SKU list from JSON through Gson. The outer object carries the items together
 * with page, rows, size and an exist flag, and each item is a ListBean that describes one SKU.
 * Gson fills fields directly by name, so the field names and SerializedName annotations decide
 * which JSON keys map where. The getters and setters matter only to code that reads or builds the
 * object by hand.
 */
package com.alvalin.vctb.network.model.datapoint.sku;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkuListResponse {

	// 查询到数据后返回的 list<->skuList
	@SerializedName(value = "skulist", alternate = "list")
	private List<ListBean> skulist;
	private int page;
	private int rows;
	private int size;

	/**
	 * This is a primitive boolean, so a payload without an exist key leaves it false.
	 */
	private boolean exist;

	/**
	 * The getter is named getList although the field is skulist. Gson writes the field under
	 * skulist and reads either skulist or list. If a payload holds both keys, the last one read
	 * wins. If it holds neither, this returns null.
	 */
	public List<ListBean> getList() {
		return skulist;
	}

	public int getPage() {
		return page;
	}

	public int getRows() {
		return rows;
	}

	public int getSize() {
		return size;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	/**
	 * The given list reference is stored as it is, so later changes to that list show through
	 * getList.
	 */
	public void setList(List<ListBean> list) {
		this.skulist = list;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * One SKU entry. Its skuDataUuid and skuDataVid fields also accept dataUuid and dataVid, so
	 * both naming schemes decode into the same fields. Every other key must match its field name
	 * exactly.
	 */
	public static class ListBean {

		private String skuCode;
		private String skuDescription;
		private String skuImage;
		private String skuName;
		private String skuTxid;
		private String skuBizDataId;
		/**
		 * The lower-case c in skuclauseIndex is part of the JSON key that Gson matches. Renaming
		 * the field would stop it from being filled.
		 */
		private String skuclauseIndex;
		private String skuDataHash;
		// 也接受 dataUuid
		@SerializedName(value = "skuDataUuid", alternate = "dataUuid")
		private String skuDataUuid;
		// 也接受 dataVid
		@SerializedName(value = "skuDataVid", alternate = "dataVid")
		private String skuDataVid;
		private String skuSnapshotUuid;

		public String getSkuBizDataId() {
			return skuBizDataId;
		}

		public String getSkuCode() {
			return skuCode;
		}

		public String getSkuDataHash() {
			return skuDataHash;
		}

		public String getSkuDataUuid() {
			return skuDataUuid;
		}

		public String getSkuDataVid() {
			return skuDataVid;
		}

		public String getSkuDescription() {
			return skuDescription;
		}

		public String getSkuImage() {
			return skuImage;
		}

		public String getSkuName() {
			return skuName;
		}

		public String getSkuSnapshotUuid() {
			return skuSnapshotUuid;
		}

		public String getSkuTxid() {
			return skuTxid;
		}

		public String getSkuclauseIndex() {
			return skuclauseIndex;
		}

		public void setSkuBizDataId(String skuBizDataId) {
			this.skuBizDataId = skuBizDataId;
		}

		public void setSkuCode(String skuCode) {
			this.skuCode = skuCode;
		}

		public void setSkuDataHash(String skuDataHash) {
			this.skuDataHash = skuDataHash;
		}

		public void setSkuDataUuid(String skuDataUuid) {
			this.skuDataUuid = skuDataUuid;
		}

		public void setSkuDataVid(String skuDataVid) {
			this.skuDataVid = skuDataVid;
		}

		public void setSkuDescription(String skuDescription) {
			this.skuDescription = skuDescription;
		}

		public void setSkuImage(String skuImage) {
			this.skuImage = skuImage;
		}

		public void setSkuName(String skuName) {
			this.skuName = skuName;
		}

		public void setSkuSnapshotUuid(String skuSnapshotUuid) {
			this.skuSnapshotUuid = skuSnapshotUuid;
		}

		public void setSkuTxid(String skuTxid) {
			this.skuTxid = skuTxid;
		}

		public void setSkuclauseIndex(String skuclauseIndex) {
			this.skuclauseIndex = skuclauseIndex;
		}
	}
}
