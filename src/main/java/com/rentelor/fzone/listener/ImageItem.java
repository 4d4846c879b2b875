/*
 * Contract for list items that expose an image URL for preloading.
 */
package com.rentelor.fzone.listener;

public interface ImageItem {
    String getImageUrl();
}
