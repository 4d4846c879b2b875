/*
 * Pairs a price project's id with its name, both Strings set and read through plain accessors.
 */
package com.rentelor.fzone.entity;

/**
 * Price project of a stylist.
 */
public class PriceProject {

	private String projectId;
	private String projectName;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
}
