package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Row of a weekly popularity ranking for one work, with creator, salon and classification fields
 * alongside the counts. Every id is a primitive long and every count an int, so an unset one reads
 * as 0, never null. String fields such as createDate stay null until set and are not parsed here.
 */
public class View_WorkPopularWeekRank {
	private long workId;
	private String workTitle;
	private long faceStyleId;
	private long hairAmountId;
	private long hairStyleId;
	private String workGender;
	
	// 创建日期
	private String createDate;
	// 创建人 - id
	private long createUserId;
	// 修改日期
	private String updateDate;
	// 修改来源
	private String fromTerminal;
	// 族群id
	private long zuId;
	
	// 创建人姓名
	private String realName;
	// 创建人省份
	private String province;
	// 创建人城市
	private String city;
	
	// 用户等级id
	private long userLevelId;
	// 用户等级描述
	private String levelDesc;
	
	// 作品评分数
	private int workScoreCount;
	// 作品评论数
	private int workCommentCount;
	// 作品点赞数
	private int zanCount;
	
	private String custId;
	private String compId;
	private String empId;
	private String salonName;
	private String area;
	
	private long hairTypeId;
	private long hairColorId;
	private long ageGroupId;
	private long priceGroupId;
	private String workTheme;
	private String workProduct;
	
	// 作品浏览数
	private int workViewWeekCount; 
	
	/**
	 * Stored as given. Nothing here checks it against workViewWeekCount or against other rows, so
	 * ties and gaps depend on whoever fills it.
	 */
	private int rankNo;
	
	/**
	 * These two fields and workImageList are public as well as having accessors, so callers can
	 * assign them directly and bypass the setters.
	 */
	public String avatarImageName;		// 创建人头像
	public String avatarImageThumbnail;	// 创建人头像缩略图
	
	/**
	 * Kept apart from avatarImageName and avatarImageThumbnail. Setting one pair never updates the
	 * other, and nothing here picks between them.
	 */
	private String newAvatarImage;		// 创建人头像
	private String newAvatarThumbnail;	// 创建人头像缩略图
	
	/**
	 * May be null; getFrontImgUrl treats that the same as having no images.
	 */
	public List<View_WorkImage> workImageList;
	
	
	/**
	 * Written out so a no-argument constructor stays available even if other constructors are
	 * added.
	 */
	public View_WorkPopularWeekRank(){
		
	}
	
	
	public int getWorkViewWeekCount() {
		return workViewWeekCount;
	}


	public void setWorkViewWeekCount(int workViewWeekCount) {
		this.workViewWeekCount = workViewWeekCount;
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


	/**
	 * @return the faceStyleId
	 */
	public long getFaceStyleId() {
		return faceStyleId;
	}


	/**
	 * @param faceStyleId the faceStyleId to set
	 */
	public void setFaceStyleId(long faceStyleId) {
		this.faceStyleId = faceStyleId;
	}


	/**
	 * @return the hairAmountId
	 */
	public long getHairAmountId() {
		return hairAmountId;
	}


	/**
	 * @param hairAmountId the hairAmountId to set
	 */
	public void setHairAmountId(long hairAmountId) {
		this.hairAmountId = hairAmountId;
	}


	/**
	 * @return the hairStyleId
	 */
	public long getHairStyleId() {
		return hairStyleId;
	}


	/**
	 * @param hairStyleId the hairStyleId to set
	 */
	public void setHairStyleId(long hairStyleId) {
		this.hairStyleId = hairStyleId;
	}


	/**
	 * @return the workGender
	 */
	public String getWorkGender() {
		return workGender;
	}


	/**
	 * @param workGender the workGender to set
	 */
	public void setWorkGender(String workGender) {
		this.workGender = workGender;
	}


	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}


	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}


	/**
	 * @return the createUserId
	 */
	public long getCreateUserId() {
		return createUserId;
	}


	/**
	 * @param createUserId the createUserId to set
	 */
	public void setCreateUserId(long createUserId) {
		this.createUserId = createUserId;
	}


	/**
	 * @return the updateDate
	 */
	public String getUpdateDate() {
		return updateDate;
	}


	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}


	/**
	 * @return the fromTerminal
	 */
	public String getFromTerminal() {
		return fromTerminal;
	}


	/**
	 * @param fromTerminal the fromTerminal to set
	 */
	public void setFromTerminal(String fromTerminal) {
		this.fromTerminal = fromTerminal;
	}


	/**
	 * @return the zuId
	 */
	public long getZuId() {
		return zuId;
	}


	/**
	 * @param zuId the zuId to set
	 */
	public void setZuId(long zuId) {
		this.zuId = zuId;
	}


	/**
	 * @return the realName
	 */
	public String getRealName() {
		return realName;
	}


	/**
	 * @param realName the realName to set
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}


	/**
	 * @return the province
	 */
	public String getProvince() {
		return province;
	}


	/**
	 * @param province the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}


	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}


	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}


	/**
	 * @return the userLevelId
	 */
	public long getUserLevelId() {
		return userLevelId;
	}


	/**
	 * @param userLevelId the userLevelId to set
	 */
	public void setUserLevelId(long userLevelId) {
		this.userLevelId = userLevelId;
	}


	/**
	 * @return the levelDesc
	 */
	public String getLevelDesc() {
		return levelDesc;
	}


	/**
	 * @param levelDesc the levelDesc to set
	 */
	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}


	/**
	 * @return the workScoreCount
	 */
	public int getWorkScoreCount() {
		return workScoreCount;
	}


	/**
	 * @param workScoreCount the workScoreCount to set
	 */
	public void setWorkScoreCount(int workScoreCount) {
		this.workScoreCount = workScoreCount;
	}


	/**
	 * @return the workCommentCount
	 */
	public int getWorkCommentCount() {
		return workCommentCount;
	}


	/**
	 * @param workCommentCount the workCommentCount to set
	 */
	public void setWorkCommentCount(int workCommentCount) {
		this.workCommentCount = workCommentCount;
	}


	/**
	 * @return the zanCount
	 */
	public int getZanCount() {
		return zanCount;
	}


	/**
	 * @param zanCount the zanCount to set
	 */
	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}


	/**
	 * @return the custId
	 */
	public String getCustId() {
		return custId;
	}


	/**
	 * @param custId the custId to set
	 */
	public void setCustId(String custId) {
		this.custId = custId;
	}


	/**
	 * @return the compId
	 */
	public String getCompId() {
		return compId;
	}


	/**
	 * @param compId the compId to set
	 */
	public void setCompId(String compId) {
		this.compId = compId;
	}


	/**
	 * @return the empId
	 */
	public String getEmpId() {
		return empId;
	}


	/**
	 * @param empId the empId to set
	 */
	public void setEmpId(String empId) {
		this.empId = empId;
	}


	/**
	 * @return the salonName
	 */
	public String getSalonName() {
		return salonName;
	}


	/**
	 * @param salonName the salonName to set
	 */
	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}


	/**
	 * @return the area
	 */
	public String getArea() {
		return area;
	}


	/**
	 * @param area the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}


	/**
	 * @return the hairTypeId
	 */
	public long getHairTypeId() {
		return hairTypeId;
	}


	/**
	 * @param hairTypeId the hairTypeId to set
	 */
	public void setHairTypeId(long hairTypeId) {
		this.hairTypeId = hairTypeId;
	}


	/**
	 * @return the hairColorId
	 */
	public long getHairColorId() {
		return hairColorId;
	}


	/**
	 * @param hairColorId the hairColorId to set
	 */
	public void setHairColorId(long hairColorId) {
		this.hairColorId = hairColorId;
	}


	/**
	 * @return the ageGroupId
	 */
	public long getAgeGroupId() {
		return ageGroupId;
	}


	/**
	 * @param ageGroupId the ageGroupId to set
	 */
	public void setAgeGroupId(long ageGroupId) {
		this.ageGroupId = ageGroupId;
	}


	/**
	 * @return the priceGroupId
	 */
	public long getPriceGroupId() {
		return priceGroupId;
	}


	/**
	 * @param priceGroupId the priceGroupId to set
	 */
	public void setPriceGroupId(long priceGroupId) {
		this.priceGroupId = priceGroupId;
	}


	/**
	 * @return the workTheme
	 */
	public String getWorkTheme() {
		return workTheme;
	}


	/**
	 * @param workTheme the workTheme to set
	 */
	public void setWorkTheme(String workTheme) {
		this.workTheme = workTheme;
	}


	/**
	 * @return the workProduct
	 */
	public String getWorkProduct() {
		return workProduct;
	}


	/**
	 * @param workProduct the workProduct to set
	 */
	public void setWorkProduct(String workProduct) {
		this.workProduct = workProduct;
	}


	/**
	 * @return the rankNo
	 */
	public int getRankNo() {
		return rankNo;
	}


	/**
	 * @param rankNo the rankNo to set
	 */
	public void setRankNo(int rankNo) {
		this.rankNo = rankNo;
	}


	/**
	 * @return the avatarImageName
	 */
	public String getAvatarImageName() {
		return avatarImageName;
	}


	/**
	 * @param avatarImageName the avatarImageName to set
	 */
	public void setAvatarImageName(String avatarImageName) {
		this.avatarImageName = avatarImageName;
	}


	/**
	 * @return the avatarImageThumbnail
	 */
	public String getAvatarImageThumbnail() {
		return avatarImageThumbnail;
	}


	/**
	 * @param avatarImageThumbnail the avatarImageThumbnail to set
	 */
	public void setAvatarImageThumbnail(String avatarImageThumbnail) {
		this.avatarImageThumbnail = avatarImageThumbnail;
	}




	/**
	 * @return the workImageList
	 */
	public List<View_WorkImage> getWorkImageList() {
		// Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
		// getFrontImgUrl.
		return workImageList;
	}


	/**
	 * @param workImageList the workImageList to set
	 */
	public void setWorkImageList(List<View_WorkImage> workImageList) {
		// Keeps the caller's list reference rather than a copy. Null is accepted and makes
		// getFrontImgUrl return "".
		this.workImageList = workImageList;
	}


	/**
	 * @return the newAvatarImage
	 */
	public String getNewAvatarImage() {
		return newAvatarImage;
	}


	/**
	 * @param newAvatarImage the newAvatarImage to set
	 */
	public void setNewAvatarImage(String newAvatarImage) {
		this.newAvatarImage = newAvatarImage;
	}


	/**
	 * @return the newAvatarThumbnail
	 */
	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}


	/**
	 * @param newAvatarThumbnail the newAvatarThumbnail to set
	 */
	public void setNewAvatarThumbnail(String newAvatarThumbnail) {
		this.newAvatarThumbnail = newAvatarThumbnail;
	}
	
	/**
	 * Returns the thumbnail URL of the first image whose type is "front", ignoring letter case and
	 * surrounding spaces, so " Front " also matches. Between several front images only list order
	 * decides. A null list, an empty list and a list without a front image all give "", which a
	 * caller cannot tell apart from an empty URL.
	 */
	public String getFrontImgUrl(){
		if(this.workImageList != null){
			for(View_WorkImage workImage : workImageList){
				// The literal is lowercase, so the type must be lowercased before comparing or
				// "FRONT" would not match.
				if(workImage.getImageType().toLowerCase().trim().equals("front")){
					String thumbnailUrl = workImage.getNewImageThumbnailURL();
					return thumbnailUrl != null ? thumbnailUrl : "";
				}
			}
		}
		// An empty string rather than null, so callers can use the result without a null check.
		return "";
	}
	
	
}
