package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Bundles one F_Work with its image and step lists. The fields are public, and the accessors store
 * and return the same references, so the lists are shared rather than copied and may be null.
 */
public class View_WorkWithDetail {
	
	public F_Work work;
	public List<F_WorkImage> workImageList;
	public List<F_WorkStep> workStepList;

	/**
	 * @param work the work to set
	 */
	public void setWork(F_Work work) {
		this.work = work;
	}

	/**
	 * @param workImageList the workImageList to set
	 */
	public void setWorkImageList(List<F_WorkImage> workImageList) {
		this.workImageList = workImageList;
	}

	/**
	 * @param workStepList the workStepList to set
	 */
	public void setWorkStepList(List<F_WorkStep> workStepList) {
		this.workStepList = workStepList;
	}


	/**
	 * @return the work
	 */
	public F_Work getWork() {
		return work;
	}

	/**
	 * @return the workImageList
	 */
	public List<F_WorkImage> getWorkImageList() {
		return workImageList;
	}

	/**
	 * @return the workStepList
	 */
	public List<F_WorkStep> getWorkStepList() {
		return workStepList;
	}


}
