/*
 * Collects the criteria of one goods search: keyword, brand, category, provider ids, sort settings
 * and page. No criterion is required at this level, and unset fields stay null.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Goods search posted to the mall.
 */
public class GoodsCategorySearch {

	private String keyword;
	private String brandId;
	private String categoryId;
	/**
	 * providerIds is stored by reference, so changes to the caller's list after setting still show
	 * up here.
	 */
	private List<String> providerIds;
	private String order;
	private String orderBy;
	/**
	 * pageIndex is a string, not a number, so paging code must convert it before doing arithmetic.
	 */
	private String pageIndex;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public List<String> getProviderIds() {
		return providerIds;
	}

	public void setProviderIds(List<String> providerIds) {
		this.providerIds = providerIds;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}
}
