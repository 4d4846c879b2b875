/*
 * Holds a user id and two counts, all as strings, so callers must parse the counts before any
 * arithmetic; unset fields stay null.
 */
package com.rentelor.fzone.entity;

public class V_PricingCount {
	private String userId;
	private String hairVolumeCount;
	private String noPricingCount;
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setHairVolumeCount(String hairVolumeCount) {
		this.hairVolumeCount = hairVolumeCount;
	}
	public void setNoPricingCount(String noPricingCount) {
		this.noPricingCount = noPricingCount;
	}
	public String getUserId() {
		return userId;
	}
	public String getHairVolumeCount() {
		return hairVolumeCount;
	}
	public String getNoPricingCount() {
		return noPricingCount;
	}
	
}
