/*
 * Holds the summary figures for the customer management screen (客户管理界面统计数据): counts by gender and
 * by age group, and style breakdowns per gender as lists of F_CustomerAnalysisDetail. Values are
 * only stored. Nothing here checks that maleCount plus femaleCount, or the four group counts, add
 * up to totalCount.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * 客户管理界面统计数据
 * 
 * 
 */
public class F_CustomerAnalysis {
	private long userId;
	private int totalCount;
	private int maleCount;
	private int femaleCount;
	/**
	 * The four age-group counters are independent ints that default to 0; their exact bounds are
	 * not defined in this class.
	 */
	private int group20;
	private int group2030;
	private int group3040;
	private int group40;
	/**
	 * Both lists are stored and returned by reference and stay null until set, so callers should
	 * handle null.
	 */
	private List<F_CustomerAnalysisDetail> maleStyleList;
	private List<F_CustomerAnalysisDetail> femaleStyleList;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getMaleCount() {
		return maleCount;
	}

	public void setMaleCount(int maleCount) {
		this.maleCount = maleCount;
	}

	public int getFemaleCount() {
		return femaleCount;
	}

	public void setFemaleCount(int femaleCount) {
		this.femaleCount = femaleCount;
	}

	public int getGroup20() {
		return group20;
	}

	public void setGroup20(int group20) {
		this.group20 = group20;
	}

	public int getGroup2030() {
		return group2030;
	}

	public void setGroup2030(int group2030) {
		this.group2030 = group2030;
	}

	public int getGroup3040() {
		return group3040;
	}

	public void setGroup3040(int group3040) {
		this.group3040 = group3040;
	}

	public int getGroup40() {
		return group40;
	}

	public void setGroup40(int group40) {
		this.group40 = group40;
	}

	public List<F_CustomerAnalysisDetail> getMaleStyleList() {
		return maleStyleList;
	}

	public void setMaleStyleList(List<F_CustomerAnalysisDetail> maleStyleList) {
		this.maleStyleList = maleStyleList;
	}

	public List<F_CustomerAnalysisDetail> getFemaleStyleList() {
		return femaleStyleList;
	}

	public void setFemaleStyleList(List<F_CustomerAnalysisDetail> femaleStyleList) {
		this.femaleStyleList = femaleStyleList;
	}
}
