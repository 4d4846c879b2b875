/*
 * Holds one work, together with its scores, view and comment counters, images, and a snapshot of
 * the creator's profile and salon, as plain mutable state. Every field is public, and every field
 * also has a getter and setter that only read or assign it, so direct access and the accessors
 * behave the same. No value is checked, converted or derived. Unset strings and the image list
 * read as null, and unset numbers read as 0.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * 作品信息
 * 
 */
public class View_Work {
	/**
	 * workViewCount:查看次数</br>
	 * workScore:评分</br>
	 * workCommentCount:评论数</br>
	 * workScoreCount:用户计数（评分参与人数）</br>
	 * workId:作品ID</br>
	 * createDate:创建时间</br>
	 * createUserId:创建人</br>
	 * updateDate:更新时间</br>
	 * fromTerminal:来源终端</br>
	 */
	public long workId;
	public String workTitle;
	/**
	 * The face, amount, style, type, colour, age and price group fields hold numeric ids only, and
	 * this class does no lookup from id to label. An unset id reads as 0, which this class cannot
	 * tell apart from a real id of 0.
	 */
	public long faceStyleId;
	public long hairAmountId;
	public long hairStyleId;
	public String workGender;
	/**
	 * createDate and updateDate stay as strings with no parsing, so ordering or comparing them
	 * depends on the format the source used.
	 */
	public String createDate;
	public long createUserId;
	public String updateDate;
	public String fromTerminal;
	public long zuId;
	public long hairTypeId;
	public long hairColorId;
	public long ageGroupId;
	public long priceGroupId;
	public String workTheme;
	public String workProduct;
	/**
	 * The creator, level, salon and location fields are stored on the work itself. Setting them
	 * changes only this object.
	 */
	public String realName;
	public long userLevelId;
	public String levelDesc;
	/**
	 * workScore and workScoreCount are stored side by side and never combined here. If a caller
	 * divides one by the other, int division truncates, so 7 / 2 gives 3, and a workScoreCount of
	 * 0 throws ArithmeticException.
	 */
	public int workScore;
	public int workScoreCount;
	public int workViewCount;
	public int workCommentCount;
	/**
	 * zanCount and the other counters are plain ints that the setters overwrite. Nothing here
	 * increments them or rejects negative values.
	 */
	public int zanCount;
	public String custId;
	public String compId;
	public String empId;
	public String salonName;
	public String salonAddress;
	public String gender;
	public String province;
	public String city;
	public String area;
	public String motto;
	public String scissorBrand;
	public String achievement;
	/**
	 * workStepCount is not tied to the size of workImageList. The two can disagree, and neither is
	 * corrected here.
	 */
	public int workStepCount;
	/**
	 * showInHairVolume, fullStepFlag, showFlag, joinActivity and showInFZone are bare int flags
	 * with no defined constants or range check, so any int is accepted.
	 */
	public int showInHairVolume;
	public int fullStepFlag;
	public int showFlag;
	/**
	 * Two avatar pairs are kept: this older name and thumbnail pair and the newer pair below. No
	 * getter falls back from one pair to the other, so a missing new avatar returns null.
	 */
	public String avatarImageName;
	public String avatarImageThumbnail;
	public String newAvatarImage;// 考证新头像地址
	public String newAvatarThumbnail;// 考证新头像缩略图
	/**
	 * The list is stored and returned by reference without copying, so changes made through the
	 * list from getWorkImageList show up in this object. It stays null until set.
	 */
	public List<View_WorkImage> workImageList;
	public int joinActivity;
	public String workLabel;
	public String workColor;
	public String consumerLabel;
	/**
	 * mobile is a free-form String with no format check.
	 */
	public String mobile;
	public int showInFZone;
	/**
	 * workPrice and bookPrice are ints and hold whole numbers only, unlike the double salePrice on
	 * View_ShoppingCart.
	 */
	public int workPrice;
	public int workHours;
	public int bookPrice;

	public int getBookPrice() {
		return bookPrice;
	}

	public void setBookPrice(int bookPrice) {
		this.bookPrice = bookPrice;
	}

	/**
	 * The new-avatar accessors are split across the class, but each one reads or writes the same
	 * public field as its partner.
	 */
	public void setNewAvatarImage(String newAvatarImage) {
		this.newAvatarImage = newAvatarImage;
	}

	public String getNewAvatarImage() {
		return newAvatarImage;
	}

	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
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

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public long getUserLevelId() {
		return userLevelId;
	}

	public void setUserLevelId(long userLevelId) {
		this.userLevelId = userLevelId;
	}

	public String getLevelDesc() {
		return levelDesc;
	}

	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}

	public int getWorkScore() {
		return workScore;
	}

	public void setWorkScore(int workScore) {
		this.workScore = workScore;
	}

	public int getWorkScoreCount() {
		return workScoreCount;
	}

	public void setWorkScoreCount(int workScoreCount) {
		this.workScoreCount = workScoreCount;
	}

	public int getWorkViewCount() {
		return workViewCount;
	}

	public void setWorkViewCount(int workViewCount) {
		this.workViewCount = workViewCount;
	}

	public int getWorkCommentCount() {
		return workCommentCount;
	}

	public void setWorkCommentCount(int workCommentCount) {
		this.workCommentCount = workCommentCount;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getSalonName() {
		return salonName;
	}

	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}

	public int getZanCount() {
		return zanCount;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}

	public String getSalonAddress() {
		return salonAddress;
	}

	public void setSalonAddress(String salonAddress) {
		this.salonAddress = salonAddress;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public String getScissorBrand() {
		return scissorBrand;
	}

	public void setScissorBrand(String scissorBrand) {
		this.scissorBrand = scissorBrand;
	}

	public String getAchievement() {
		return achievement;
	}

	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}

	public int getWorkStepCount() {
		return workStepCount;
	}

	public void setWorkStepCount(int workStepCount) {
		this.workStepCount = workStepCount;
	}

	public int getShowInHairVolume() {
		return showInHairVolume;
	}

	public void setShowInHairVolume(int showInHairVolume) {
		this.showInHairVolume = showInHairVolume;
	}

	public int getFullStepFlag() {
		return fullStepFlag;
	}

	public void setFullStepFlag(int fullStepFlag) {
		this.fullStepFlag = fullStepFlag;
	}

	public int getShowFlag() {
		return showFlag;
	}

	public void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}

	public String getAvatarImageName() {
		return avatarImageName;
	}

	public void setAvatarImageName(String avatarImageName) {
		this.avatarImageName = avatarImageName;
	}

	public String getAvatarImageThumbnail() {
		return avatarImageThumbnail;
	}

	public void setAvatarImageThumbnail(String avatarImageThumbnail) {
		this.avatarImageThumbnail = avatarImageThumbnail;
	}

	/**
	 * This setter sits apart from getNewAvatarThumbnail yet writes the public field that getter
	 * reads, so moving either one changes nothing at runtime.
	 */
	public void setNewAvatarThumbnail(String newAvatarThumbnail) {
		this.newAvatarThumbnail = newAvatarThumbnail;
	}

	public List<View_WorkImage> getWorkImageList() {
		return workImageList;
	}

	public void setWorkImageList(List<View_WorkImage> workImageList) {
		this.workImageList = workImageList;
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

	public String getConsumerLabel() {
		return consumerLabel;
	}

	public void setConsumerLabel(String consumerLabel) {
		this.consumerLabel = consumerLabel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getShowInFZone() {
		return showInFZone;
	}

	public void setShowInFZone(int showInFZone) {
		this.showInFZone = showInFZone;
	}

	public int getWorkPrice() {
		return workPrice;
	}

	public void setWorkPrice(int workPrice) {
		this.workPrice = workPrice;
	}

	/**
	 * workHours, like the prices, is a whole-number int with no unit conversion here.
	 */
	public int getWorkHours() {
		return workHours;
	}

	public void setWorkHours(int workHours) {
		this.workHours = workHours;
	}

}
