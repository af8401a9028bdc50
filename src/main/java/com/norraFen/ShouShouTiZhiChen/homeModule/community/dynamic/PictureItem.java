/*
 * Holds two picture paths, an image path and a cut path; both are set only through the constructor
 * and are null when the no-argument constructor is used.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic;

public class PictureItem
 {
	private String imgePath;
	private String cutPath;
	public String getImgePath() {
		return imgePath;
	}
	public String getCutPath() {
		return cutPath;
	}
	public PictureItem(String imgePath, String cutPath) {
		this.imgePath = imgePath;
		this.cutPath = cutPath;
	}
	
	 public PictureItem() {
		this.imgePath=null;
		this.cutPath=null;
	}
	
	@Override
	public String toString() {
		return "PictureItem{" +
				"imgePath='" + imgePath + '\'' +
				", cutPath='" + cutPath + '\'' +
				'}';
	}
}
