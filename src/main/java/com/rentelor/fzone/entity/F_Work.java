/*
 * Describes one work as a flat record. It holds the title, what the work suits (gender, face
 * shape, hair amount, type and color, age group, price group), the creator and dates, theme,
 * product, labels, color, price, hours and two int flags. All fields are public and are also
 * exposed through getters and setters, so code may read or write them either way with the same
 * effect.
 */
package com.rentelor.fzone.entity;

/**
 * 作品业务类
 */
public class F_Work {

	public long workId; // 作品Id
	public String workTitle; // 作品标题
	/**
	 * Gender is a String while the other suitability fields are numeric ids, so it is compared as
	 * text.
	 */
	public String workGender; // 适用性别
	/**
	 * These classification fields are long ids with no lookup in this class. An unset one reads as
	 * 0, the Java default for long fields.
	 */
	public long faceStyleId; // 适用脸型
	public long hairAmountId; // 适用发量
	public long hairStyleId; // 发型分类
	/**
	 * Both dates are kept as unparsed text. Nothing here fills updateDate when other fields
	 * change, so callers must set it themselves.
	 */
	public String createDate; // 发稿日期
	public long createUserId; // 发稿理发师
	public String updateDate; // 更新日期
	public String fromTerminal; // 来源终端ID
	public long zuId; // 作品所在组ID
	public long hairTypeId; // 适用发质
	public long hairColorId; // 发色
	public long ageGroupId; // 适用年龄
	public long priceGroupId; // 作品价格
	public String workTheme; // 作品主题
	public String workProduct; // 作品产品
	/**
	 * A yes/no choice held as an int. The setter stores any value unchanged, so callers decide
	 * which numbers mean yes and no.
	 */
	public int joinActivity; // 是否参加活动
	public String workLabel; // 作品标签
	public String workColor; // 作品颜色
	/**
	 * consumerLabel and workLabel are separate String fields, and nothing here relates one to the
	 * other or splits either into a list.
	 */
	public String consumerLabel; //标签
	/**
	 * A whole-number price kept apart from priceGroupId, and no code here keeps the two
	 * consistent. workHours is likewise a plain int with no range check.
	 */
	public int workPrice;        //价格
	public int workHours;        //耗时

	/**
	 * Another int flag that is stored as given, like joinActivity.
	 */
	public int showInFZone; // 作品是否在F-Zone展示

	public int getWorkPrice() {
		return workPrice;
	}

	public void setWorkPrice(int workPrice) {
		this.workPrice = workPrice;
	}

	public int getWorkHours() {
		return workHours;
	}

	public void setWorkHours(int workHours) {
		this.workHours = workHours;
	}

	public String getConsumerLabel() {
		return consumerLabel;
	}

	public void setConsumerLabel(String consumerLabel) {
		this.consumerLabel = consumerLabel;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getWorkTitle() {
		return workTitle;
	}

	public void setWorkTitle(String workTitle) {
		this.workTitle = workTitle;
	}

	public long getFaceStyleId() {
		return faceStyleId;
	}

	public void setFaceStyleId(long faceStyleId) {
		this.faceStyleId = faceStyleId;
	}

	public long getHairAmountId() {
		return hairAmountId;
	}

	public void setHairAmountId(long hairAmountId) {
		this.hairAmountId = hairAmountId;
	}

	public long getHairStyleId() {
		return hairStyleId;
	}

	public void setHairStyleId(long hairStyleId) {
		this.hairStyleId = hairStyleId;
	}

	public String getWorkGender() {
		return workGender;
	}

	public void setWorkGender(String workGender) {
		this.workGender = workGender;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(long createUserId) {
		this.createUserId = createUserId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getFromTerminal() {
		return fromTerminal;
	}

	public void setFromTerminal(String fromTerminal) {
		this.fromTerminal = fromTerminal;
	}

	public long getZuId() {
		return zuId;
	}

	public void setZuId(long zuId) {
		this.zuId = zuId;
	}

	public long getHairTypeId() {
		return hairTypeId;
	}

	public void setHairTypeId(long hairTypeId) {
		this.hairTypeId = hairTypeId;
	}

	public long getHairColorId() {
		return hairColorId;
	}

	public void setHairColorId(long hairColorId) {
		this.hairColorId = hairColorId;
	}

	public long getAgeGroupId() {
		return ageGroupId;
	}

	public void setAgeGroupId(long ageGroupId) {
		this.ageGroupId = ageGroupId;
	}

	public long getPriceGroupId() {
		return priceGroupId;
	}

	public void setPriceGroupId(long priceGroupId) {
		this.priceGroupId = priceGroupId;
	}

	public String getWorkTheme() {
		return workTheme;
	}

	public void setWorkTheme(String workTheme) {
		this.workTheme = workTheme;
	}

	public String getWorkProduct() {
		return workProduct;
	}

	public void setWorkProduct(String workProduct) {
		this.workProduct = workProduct;
	}

	public int getJoinActivity() {
		return joinActivity;
	}

	public void setJoinActivity(int joinActivity) {
		this.joinActivity = joinActivity;
	}

	public String getWorkLabel() {
		return workLabel;
	}

	public void setWorkLabel(String workLabel) {
		this.workLabel = workLabel;
	}

	public String getWorkColor() {
		return workColor;
	}

	public void setWorkColor(String workColor) {
		this.workColor = workColor;
	}

	public int getShowInFZone() {
		return showInFZone;
	}

	public void setShowInFZone(int showInFZone) {
		this.showInFZone = showInFZone;
	}

}
