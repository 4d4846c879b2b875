/*
 * Holds one shop order: totals, provider, buyer, delivery and express details, payment type and
 * trade number. Its goods sit in detailList and its child orders in supplierOrderList.
 * statusCode2Str turns orderStatus into the label shown for the order, and for status 4 it also
 * looks at payType. As a Parcelable, the order is written by writeToParcel and rebuilt through
 * CREATOR, which calls the protected MallOrders(Parcel) constructor; the two must handle the same
 * fields in the same order. Goods items are nested through MallGoods's own Parcelable code.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 订单
 **/
public class MallOrders extends JsonBean implements Parcelable {

    /*** 商户电话 **/
    private String providerPhone;

    /*** 用户手机 **/
    private String userMobile;

    /*** 母订单号 **/
    private String parentOrderNo;

    /*** 是否多商户 **/
    private int multiSupplier;

    /**
     * 子订单
     */
    private ArrayList<MallOrders> supplierOrderList = new ArrayList<MallOrders>();

    /**
     * 评论状态
     */
    private int commentFlag;

    /**
     * 实现 Parcelable 接口时需要的 CREATOR
     */
    public static final Parcelable.Creator<MallOrders> CREATOR = new MallOrdersCreator();

    /**
     * Starts as an empty list so addGoods works on a fresh order. setDetailList and the Parcel
     * constructor replace it, and the constructor leaves it null when a null list was written.
     */
    private ArrayList<MallGoods> detailList = new ArrayList<MallGoods>();

    /***
     * 订单号
     */
    private String orderNo;

    /***
     * 订单时间
     */
    private String orderDate;

    /***
     * 订单状态<br>
     * {@code orderStatus == -1}: 已取消<br>
     * {@code orderStatus == 0}: 待支付<br>
     * {@code orderStatus == 1}: 已付款<br>
     * {@code orderStatus == 2}: 待收货(已发货)<br>
     * {@code orderStatus == 3}: 交易完成<br>
     * {@code orderStatus == 4}: 待收货(货到付款或已支付)
     */
    private int orderStatus;

    /**
     * 订单状态码转化成订单状态内容
     **/
    public String statusCode2Str() {
        // Starts as "", so a code outside -1..4, for example 5, matches no case and the method
        // returns the empty string.
        String status = "";
        switch (getOrderStatus()) {
            case -1:
                status = "已取消";
                break;
            case 0:
                status = "待支付";
                break;
            case 1:
                status = "已付款";
                break;
            case 2:
                status = "待收货(已发货)";
                break;
            case 3:
                status = "交易完成";
                break;
            case 4:
                // Status 4 is split by payType. payType 1 selects the 货到付款 wording, and any other
                // value, including the default 0, selects the 已支付 wording.
                status = payType == 1 ? "待收货(货到付款)" : "待收货(已支付)";
                break;
        }
        return status;
    }

    /***
     * 总金额
     */
    private double totalMoney;

    /***
     * 支付金额
     */
    private double payMoney;

    /***
     * 使用积分
     */
    private int totalUsePoint;

    /***
     * 商户ID
     */
    private String providerId;

    /***
     * 商户名称
     */
    private String providerName;

    /***
     * 用户ID
     */
    private long userId;

    /***
     * 用户姓名
     */
    private String userRealName;

    /***
     * 用户头像
     */
    private String userAvatarImage;

    /***
     * 用户工作机构
     */
    private String userSalonName;

    /***
     * 收货人ID
     */
    private String devliveryId;

    /***
     * 收货人姓名
     */
    private String devliveryName;

    /***
     * 收货地址
     */
    private String devliveryAddress;

    /***
     * 收货人手机
     */
    private String devliveryMobile;

    /***
     * 运费
     */
    private double freight;

    /***
     * 快递公司
     */
    private String expressName;

    /***
     * 快递单号
     */
    private String expressNo;

    /**
     * 取消理由
     **/
    private String cancelReason;

    /**
     * 支付类型
     **/
    private int payType;

    /**
     * 交易号
     **/
    private String tradeNo;

    // <editor-fold desc="Getter/Setter">

    public String getProviderPhone() {
        return providerPhone;
    }

    public void setProviderPhone(String providerPhone) {
        this.providerPhone = providerPhone;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getParentOrderNo() {
        return parentOrderNo;
    }

    public void setParentOrderNo(String parentOrderNo) {
        this.parentOrderNo = parentOrderNo;
    }

    public int getMultiSupplier() {
        return multiSupplier;
    }

    public void setMultiSupplier(int multiSupplier) {
        this.multiSupplier = multiSupplier;
    }

    /**
     * Returns the live list, which starts empty, so callers can add child orders to it directly.
     */
    public ArrayList<MallOrders> getSupplierOrderList() {
        return supplierOrderList;
    }

    public void setSupplierOrderList(ArrayList<MallOrders> supplierOrderList) {
        this.supplierOrderList = supplierOrderList;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    /**
     * Static accessor that returns the same object as the public CREATOR field.
     */
    public static Creator<MallOrders> getCREATOR() {
        return CREATOR;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public int getTotalUsePoint() {
        return totalUsePoint;
    }

    public void setTotalUsePoint(int totalUsePoint) {
        this.totalUsePoint = totalUsePoint;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserAvatarImage() {
        return userAvatarImage;
    }

    public void setUserAvatarImage(String userAvatarImage) {
        this.userAvatarImage = userAvatarImage;
    }

    public String getUserSalonName() {
        return userSalonName;
    }

    public void setUserSalonName(String userSalonName) {
        this.userSalonName = userSalonName;
    }

    public String getDevliveryId() {
        return devliveryId;
    }

    public void setDevliveryId(String devliveryId) {
        this.devliveryId = devliveryId;
    }

    public String getDevliveryName() {
        return devliveryName;
    }

    public void setDevliveryName(String devliveryName) {
        this.devliveryName = devliveryName;
    }

    public String getDevliveryAddress() {
        return devliveryAddress;
    }

    public void setDevliveryAddress(String devliveryAddress) {
        this.devliveryAddress = devliveryAddress;
    }

    public String getDevliveryMobile() {
        return devliveryMobile;
    }

    public void setDevliveryMobile(String devliveryMobile) {
        this.devliveryMobile = devliveryMobile;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * Appends to whatever list detailList holds at the moment, so after setDetailList the goods
     * land in the caller's list. Duplicates are kept, and detailList must be non-null.
     */
    public void addGoods(MallGoods goods) {
        this.detailList.add(goods);
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public ArrayList<MallGoods> getDetailList() {
        return detailList;
    }

    /**
     * Stores the reference as given. Null is accepted, and addGoods then needs a list to be set
     * again before it can be used.
     */
    public void setDetailList(ArrayList<MallGoods> detailList) {
        this.detailList = detailList;
    }

    /**
     * Leaves numbers at 0, strings null and both lists empty. With orderStatus 0, statusCode2Str
     * gives the 待支付 label.
     */
    public MallOrders() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. It is protected, so MallOrdersCreator in
     * this package and any subclasses can call it.
     */
    protected MallOrders(Parcel in) {
        this.orderNo = in.readString();
        this.orderDate = in.readString();
        // orderStatus and payType travel as ints, so statusCode2Str gives the same label after the
        // round trip.
        this.orderStatus = in.readInt();
        this.totalMoney = in.readDouble();
        this.payMoney = in.readDouble();
        this.totalUsePoint = in.readInt();
        this.providerId = in.readString();
        this.providerName = in.readString();
        // userId is a long and has to be read with readLong to match writeLong; reading it as an
        // int would shift every later field.
        this.userId = in.readLong();
        this.userRealName = in.readString();
        this.userAvatarImage = in.readString();
        this.userSalonName = in.readString();
        this.devliveryId = in.readString();
        this.devliveryName = in.readString();
        this.devliveryAddress = in.readString();
        this.devliveryMobile = in.readString();
        this.freight = in.readDouble();
        this.expressName = in.readString();
        this.expressNo = in.readString();
        this.cancelReason = in.readString();
        this.payType = in.readInt();
        this.tradeNo = in.readString();
        // Rebuilds each goods item through MallGoods.CREATOR, matching writeTypedList. The list is
        // read last because it was written last.
        this.detailList = in.createTypedArrayList(MallGoods.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format shared with the Parcel constructor, so change
        // both together.
        dest.writeString(this.orderNo);
        dest.writeString(this.orderDate);
        dest.writeInt(this.orderStatus);
        dest.writeDouble(this.totalMoney);
        dest.writeDouble(this.payMoney);
        dest.writeInt(this.totalUsePoint);
        dest.writeString(this.providerId);
        dest.writeString(this.providerName);
        dest.writeLong(this.userId);
        dest.writeString(this.userRealName);
        dest.writeString(this.userAvatarImage);
        dest.writeString(this.userSalonName);
        dest.writeString(this.devliveryId);
        dest.writeString(this.devliveryName);
        dest.writeString(this.devliveryAddress);
        dest.writeString(this.devliveryMobile);
        dest.writeDouble(this.freight);
        dest.writeString(this.expressName);
        dest.writeString(this.expressNo);
        dest.writeString(this.cancelReason);
        dest.writeInt(this.payType);
        dest.writeString(this.tradeNo);
        // writeTypedList writes the size and then each MallGoods through its own writeToParcel. A
        // null list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(detailList);
    }

    // </editor-fold>

}
