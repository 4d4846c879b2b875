/*
 * Holds one numbered step of a work: its own id, the owning work's id, the step text and its step
 * number.
 */
package com.rentelor.fzone.entity;

/**
 * 作品步骤业务类
 */
public class F_WorkStep {

	public long stepId; // 步骤Id
	public long stepWorkId; // 作品Id
	public String stepDesc; // 步骤内容
	/**
	 * Nothing here checks step numbers for gaps or duplicates. Showing steps in sequence means
	 * sorting on this value.
	 */
	public int stepNo; // 步骤号

	public long getStepId() {
		return stepId;
	}

	public void setStepId(long stepId) {
		this.stepId = stepId;
	}

	public long getStepWorkId() {
		return stepWorkId;
	}

	public void setStepWorkId(long stepWorkId) {
		this.stepWorkId = stepWorkId;
	}

	public String getStepDesc() {
		return stepDesc;
	}

	public void setStepDesc(String stepDesc) {
		this.stepDesc = stepDesc;
	}

	public int getStepNo() {
		return stepNo;
	}

	public void setStepNo(int stepNo) {
		this.stepNo = stepNo;
	}

}
