/*
 * Carries the fields of a course application for a group: title, teacher, schedule, payment text,
 * description, image, link and an application status. Every field is a plain property with a
 * getter and setter, and none is checked or derived from another.
 */
package com.rentelor.fzone.entity;

/**
 * Course application of a group (JSON bean).
 */
public class CourseApply {

	private String groupId;
	private String courseTitle;
	/**
	 * courseType is a primitive int, so it reads as 0 when never set rather than null.
	 */
	private int courseType;
	private String teacher;
	private String teacherDesc;
	/**
	 * Date and time are kept as two separate strings with no format enforced, so any parsing
	 * happens wherever they are read.
	 */
	private String courseDate;
	private String courseTime;
	private String payDesc;
	private String courseDesc;
	/**
	 * courseImage and courseImageUrl are stored independently, and setting one does not update the
	 * other.
	 */
	private String courseImage;
	private String courseImageUrl;
	private String courseUrl;
	/**
	 * applyStatus, like courseType, is an int that defaults to 0 if never set.
	 */
	private int applyStatus;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getTeacherDesc() {
		return teacherDesc;
	}

	public void setTeacherDesc(String teacherDesc) {
		this.teacherDesc = teacherDesc;
	}

	public String getCourseDate() {
		return courseDate;
	}

	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public String getPayDesc() {
		return payDesc;
	}

	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

	public String getCourseDesc() {
		return courseDesc;
	}

	public void setCourseDesc(String courseDesc) {
		this.courseDesc = courseDesc;
	}

	public String getCourseImage() {
		return courseImage;
	}

	public void setCourseImage(String courseImage) {
		this.courseImage = courseImage;
	}

	public String getCourseImageUrl() {
		return courseImageUrl;
	}

	public void setCourseImageUrl(String courseImageUrl) {
		this.courseImageUrl = courseImageUrl;
	}

	public String getCourseUrl() {
		return courseUrl;
	}

	public void setCourseUrl(String courseUrl) {
		this.courseUrl = courseUrl;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}
}
