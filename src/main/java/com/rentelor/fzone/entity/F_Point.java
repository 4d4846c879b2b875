/*
 * Records one point award: the member, the work and the rule it came from, the point value, its
 * date as text and a description. The class has only plain getters and setters.
 */
package com.rentelor.fzone.entity;

/**
 * 会员积分业务类
 */
public class F_Point {

	/**
	 * The field name starts with a capital letter, but its accessors are getPointWorkId and
	 * setPointWorkId. JavaBeans introspection therefore reports the property as pointWorkId, while
	 * tools that read fields directly see PointWorkId.
	 */
	private long PointWorkId;			// 作品Id
	private String pointDate;			// 积分日期
	private String pointRuleId;			// 积分规则Id
	private int point;					// 积分值
	private String pointId;				// 积分Id
	private String pointDesc;			// 积分描述
	private long pointUserId;			// 会员Id

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public long getPointUserId() {
		return pointUserId;
	}

	public void setPointUserId(long pointUserId) {
		this.pointUserId = pointUserId;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getPointRuleId() {
		return pointRuleId;
	}

	public void setPointRuleId(String pointRuleId) {
		this.pointRuleId = pointRuleId;
	}

	public String getPointDesc() {
		return pointDesc;
	}

	public void setPointDesc(String pointDesc) {
		this.pointDesc = pointDesc;
	}

	public String getPointDate() {
		return pointDate;
	}

	public void setPointDate(String pointDate) {
		this.pointDate = pointDate;
	}

	public long getPointWorkId() {
		return PointWorkId;
	}

	public void setPointWorkId(long pointWorkId) {
		this.PointWorkId = pointWorkId;
	}

}
