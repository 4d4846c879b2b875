/*
 * Fills a table indexed by pay-type ordinal: aliPay gives 1, weChatPay 2 and receiverPay 3, while
 * other ordinals stay 0.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.MallOrdersPayType;

/**
 * Case numbers of the pay types, used when switching over MallOrdersPayType
 *
 */
class MallOrdersPayTypeMap {
    static final int[] PAY_TYPE_CASES = new int[MallOrdersPayType.values().length];

    static {
        // Catching NoSuchFieldError means a constant absent at runtime leaves its slot at 0
        // instead of failing class initialisation.
        try {
            PAY_TYPE_CASES[MallOrdersPayType.aliPay.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            PAY_TYPE_CASES[MallOrdersPayType.weChatPay.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            PAY_TYPE_CASES[MallOrdersPayType.receiverPay.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
