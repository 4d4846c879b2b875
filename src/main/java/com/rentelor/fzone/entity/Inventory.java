/*
 * Bundles an Address with two independent lists, one of FzoneGoods and one of ShopCartGoods.
 * Nothing links entries of one list to the other, and all three fields stay null until set.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * 购物车清单实体
 *
 */
public class Inventory {

    /**
     * 收货地址
     */
    private Address address;

    /**
     * 组装商品类别
     */
    private List<FzoneGoods> fzoneGoodsList;

    /**
     * 购物车商品清单
     */
    private List<ShopCartGoods> shopCartGoodsList;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * The list getters return the stored list itself, so edits made by a caller show up in this
     * Inventory.
     */
    public List<FzoneGoods> getFzoneGoodsList() {
        return fzoneGoodsList;
    }

    public void setFzoneGoodsList(List<FzoneGoods> fzoneGoodsList) {
        this.fzoneGoodsList = fzoneGoodsList;
    }

    public List<ShopCartGoods> getShopCartGoodsList() {
        return shopCartGoodsList;
    }

    public void setShopCartGoodsList(List<ShopCartGoods> shopCartGoodsList) {
        this.shopCartGoodsList = shopCartGoodsList;
    }
}
