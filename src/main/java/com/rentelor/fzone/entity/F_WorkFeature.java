package com.rentelor.fzone.entity;

/**
 * Feature (face style, hair length, ...) a work may be tagged with.
 */
public class F_WorkFeature {

	public long featureId;
	public String featureType;
	public String featureDesc;
	public String urlThumb;

	public long getFeatureId() {
		return featureId;
	}

	public String getFeatureType() {
		return featureType;
	}

	public String getFeatureDesc() {
		return featureDesc;
	}
}
