/*
 * Groups one provider's id with a list of MallGoods, both held as set.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Hot goods of one provider.
 */
public class ProviderHotGoods {

	private String providerId;
	/**
	 * The setter stores the given list reference, so it is not copied and may be null.
	 */
	private List<MallGoods> mallGoodses;

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public List<MallGoods> getMallGoodses() {
		return mallGoodses;
	}

	public void setMallGoodses(List<MallGoods> mallGoodses) {
		this.mallGoodses = mallGoodses;
	}
}
