/*
 * Plain data holder for one album's name, cover path and photo count.
 */
package com.rentelor.fzone.multialbum;

public class Album {
	public String mName; // 相册名称
	public String mCoverUrl; // 相册封面(第一张图片路径)
	public String mNum; // 相册中图片数量
}
