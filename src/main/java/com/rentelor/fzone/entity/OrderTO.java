/*
 * Models one mall order: id, creation time, amount, cut and shipment figures, pay, ship and
 * receive states, address, goods, express details, two score totals, payments and pay
 * configuration. statusCode2Str turns the three state ints into a display string, and the static
 * colour methods return fixed ARGB ints for status text without needing an order instance.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Order of the L'Oreal mall with its goods, address and payment state.
 */
public class OrderTO implements Serializable {

	private String id;
	private String createDate;
	/**
	 * The money values are boxed Doubles, so each may be null and must be checked before unboxing;
	 * nothing here relates amount to cut or shipment.
	 */
	private Double amount;
	private Double cut;
	private Double shipment;
	private int payStatus;
	private int shipStatus;
	private int receiveStatus;
	private Address address;
	private List<OrderGoods> goodsList;
	private String expressComp;
	private String expressId;
	private long orealScore;
	private long matrixScore;
	private List<Pay> pays;
	private Map<String, String> payConf;

	/** Status text colours (ARGB). */
	public static int waitForPayTextColor() {
		// Each literal has 0xFF as its top byte, which makes the colour opaque; because the high
		// bit is set, the value is negative as a Java int.
		return 0xFFE64340;
	}

	public static int waitForCargoTextColor() {
		return 0xFFFFAB28;
	}

	public static int cancelOrderTextColor() {
		return 0xFF999999;
	}

	public static int otherStatusTextColor() {
		return 0xFF333333;
	}

	/** Status text from payStatus (0 unpaid, 1 paid, 2 closed) and, once paid, ship/receive status. */
	public String statusCode2Str() {
		// Only payStatus picks the branch; ship and receive states matter only when payStatus is
		// 1. For example, payStatus 1 with shipStatus 0 gives awaiting shipment (待发货), and
		// payStatus 1 with shipStatus 2 and receiveStatus 0 gives awaiting receipt (待收货).
		switch (payStatus) {
			case 0:
				return "待支付";
			case 1:
				if (shipStatus == 0) {
					return "待发货";
				}
				// Any nonzero shipStatus counts as shipped, and only receiveStatus 1 counts as
				// complete (交易完成); receiveStatus 0 or 2 both read as awaiting receipt.
				return receiveStatus == 1 ? "交易完成" : "待收货";
			case 2:
				return "已关闭";
			default:
				// Any other payStatus, such as 3, yields an empty string rather than null.
				return "";
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getCut() {
		return cut;
	}

	public void setCut(Double cut) {
		this.cut = cut;
	}

	public Double getShipment() {
		return shipment;
	}

	public void setShipment(Double shipment) {
		this.shipment = shipment;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getShipStatus() {
		return shipStatus;
	}

	public void setShipStatus(int shipStatus) {
		this.shipStatus = shipStatus;
	}

	public int getReceiveStatus() {
		return receiveStatus;
	}

	public void setReceiveStatus(int receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public List<OrderGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<OrderGoods> goodsList) {
		this.goodsList = goodsList;
	}

	public String getExpressComp() {
		return expressComp;
	}

	public void setExpressComp(String expressComp) {
		this.expressComp = expressComp;
	}

	public String getExpressId() {
		return expressId;
	}

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}

	public long getOrealScore() {
		return orealScore;
	}

	public void setOrealScore(long orealScore) {
		this.orealScore = orealScore;
	}

	public long getMatrixScore() {
		return matrixScore;
	}

	public void setMatrixScore(long matrixScore) {
		this.matrixScore = matrixScore;
	}

	public List<Pay> getPays() {
		return pays;
	}

	public void setPays(List<Pay> pays) {
		this.pays = pays;
	}

	public Map<String, String> getPayConf() {
		return payConf;
	}

	public void setPayConf(Map<String, String> payConf) {
		this.payConf = payConf;
	}
}
