/*
 * Declares no constants or methods, so implementing it adds nothing.
 */
package com.norraFen.ShouShouTiZhiChen.netModule.cfg;

public interface DevDataCfg {
}
