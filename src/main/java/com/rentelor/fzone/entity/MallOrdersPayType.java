package com.rentelor.fzone.entity;

import java.io.Serializable;

/***
 * 支付方式
 */
public enum MallOrdersPayType implements Serializable {

    /***
     * 微信
     */
    weChatPay,

    /***
     * 支付宝
     */
    aliPay,

    /***
     * 收货人付款
     */
    receiverPay;
}
