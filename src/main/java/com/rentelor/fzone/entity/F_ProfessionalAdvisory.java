/*
 * Models one advisory post: its text, address, images, like and comment figures, the comments
 * themselves, an update time and the author. Lists and the author object are stored by reference
 * as set, and no method computes anything from them.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Professional advisory post with images and comments.
 */
public class F_ProfessionalAdvisory {

	private String id;
	private String desc;
	private String address;
	private List<F_ProfessionalAdvisoryImageList> images;
	/**
	 * likeCount and commentCount are stored apart from the lists, so commentCount need not equal
	 * comments.size(); each getter returns whatever was set, even when the two disagree.
	 */
	private int likeCount;
	/**
	 * liked is an int rather than a boolean, so its meaning rests on the codes the sender uses; it
	 * defaults to 0.
	 */
	private int liked;
	private int commentCount;
	private List<CommentTO> comments;
	/**
	 * updateDate is a string, while each CommentTO carries a Date, so the two are not directly
	 * comparable.
	 */
	private String updateDate;
	private F_ProfessionalAdvisoryUser user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<F_ProfessionalAdvisoryImageList> getImages() {
		return images;
	}

	public void setImages(List<F_ProfessionalAdvisoryImageList> images) {
		this.images = images;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<CommentTO> getComments() {
		return comments;
	}

	public void setComments(List<CommentTO> comments) {
		this.comments = comments;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public F_ProfessionalAdvisoryUser getUser() {
		return user;
	}

	public void setUser(F_ProfessionalAdvisoryUser user) {
		this.user = user;
	}
}
