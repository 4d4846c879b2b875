/*
 * Groups one user's customer breakdowns into two lists, one by origin and one by label. Both lists
 * are null until set, and each is stored and returned as the same reference the caller passed in.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * 会员（顾客）属性统计
 */
public class F_CustomerFeatureAnalysis {

	private long userId;
	private List<F_CustomerOriginAnalysis> originList; // 来源分组
	private List<F_CustomerLabelAnalysis> labelList; // 标签分组

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public List<F_CustomerOriginAnalysis> getOriginList() {
		return originList;
	}

	public void setOriginList(List<F_CustomerOriginAnalysis> originList) {
		this.originList = originList;
	}

	public List<F_CustomerLabelAnalysis> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<F_CustomerLabelAnalysis> labelList) {
		this.labelList = labelList;
	}

}
