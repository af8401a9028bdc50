/*
 * Generic interface carrying one implicitly public static final key-name string constant.
 */
package com.norraFen.ShouShouTiZhiChen.preferences;

interface Pre<T> {

	String objData = "com_bixu_pre_data";

}
