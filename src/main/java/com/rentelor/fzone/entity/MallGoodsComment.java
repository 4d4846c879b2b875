/*
 * Holds one product comment: the commenter's avatar thumbnail, name and comment text, plus the
 * goods and user ids it belongs to. It is Serializable so that MallGoods can carry a list of these
 * through its Parcel with writeSerializable. No serialVersionUID is declared, so the runtime
 * computes one from the class shape, and changing the fields can make earlier serialized forms
 * unreadable.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/***
 * 商品评论
 */
@SuppressWarnings("serial")
public class MallGoodsComment extends JsonBean implements Serializable {

    /*** 评论者头像 */
    private String newAvatarThumbnail;

    /*** 评论者姓名 */
    private String realName;

    /*** 评论详情 */
    private String commentDesc;

    /**
     * Leaves all five fields null.
     */
    public MallGoodsComment() {

    }

    /**
     * All five arguments are Strings, in the order avatar, name, text, goods id, user id, so
     * swapped arguments still compile.
     */
    public MallGoodsComment(String newAvatarThumbnail, String realName,
                            String commentDesc, String goodsId, String userId) {
        this.newAvatarThumbnail = newAvatarThumbnail;
        this.realName = realName;
        this.commentDesc = commentDesc;
        this.goodsId = goodsId;
        this.userId = userId;
    }

    /**
     * Takes the goods id first and the text second; avatar, name and user id stay null.
     */
    public MallGoodsComment(String goodsId, String commentDesc) {
        this.goodsId = goodsId;
        this.commentDesc = commentDesc;
    }

    public void setNewAvatarThumbnail(String newAvatarThumbnail) {
        this.newAvatarThumbnail = newAvatarThumbnail;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    /*** 商品ID */
    private String goodsId;

    /*** 用户ID */
    private String userId;

    public String getNewAvatarThumbnail() {
        return newAvatarThumbnail;
    }

    public String getRealName() {
        return realName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public String getUserId() {
        return userId;
    }
}
