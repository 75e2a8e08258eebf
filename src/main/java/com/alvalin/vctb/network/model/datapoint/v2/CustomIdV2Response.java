/*
 * Holds a list of pairings, where each TagMappingListBean links one customId to one vid. The list
 * is null until it is set.
 */
package com.alvalin.vctb.network.model.datapoint.v2;

import java.util.List;

public class CustomIdV2Response {

	private List<TagMappingListBean> tagMappingList;

	public List<TagMappingListBean> getTagMappingList() {
		return tagMappingList;
	}

	public void setTagMappingList(List<TagMappingListBean> tagMappingList) {
		this.tagMappingList = tagMappingList;
	}

	/**
	 * One pairing. The two strings are independent fields, so either can be null if it is never
	 * set.
	 */
	public static class TagMappingListBean {

		private String customId;
		private String vid;

		public String getCustomId() {
			return customId;
		}

		public String getVid() {
			return vid;
		}

		public void setCustomId(String customId) {
			this.customId = customId;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}
	}
}
