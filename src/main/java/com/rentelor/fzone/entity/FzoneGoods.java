package com.rentelor.fzone.entity;

/**
 * Goods line of an Inventory.
 */
public class FzoneGoods {
}
