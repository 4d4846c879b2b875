package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Pairs one F_Zone with its image list. Both are stored and returned by reference, not copied.
 */
public class View_ZoneWithImage {
	
	private F_Zone zone;
	private List<F_ZoneImage> imageList;
	
	
	/**
	 * @return the zone
	 */
	public F_Zone getZone() { 
		return zone;
	}
	/**
	 * @param zone the zone to set
	 */
	public void setZone(F_Zone zone) {
		this.zone = zone;
	}
	/**
	 * @return the imageList
	 */
	public List<F_ZoneImage> getImageList() {
		return imageList;
	}
	/**
	 * @param imageList the imageList to set
	 */
	public void setImageList(List<F_ZoneImage> imageList) {
		this.imageList = imageList;
	}
	
	

}
