/*
 * Names two payment methods as enum constants: weChatPay and aliPay.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * 支付方式
 */
public enum LORealMallOrdersPayType implements Serializable {
    weChatPay,aliPay;
	
}
