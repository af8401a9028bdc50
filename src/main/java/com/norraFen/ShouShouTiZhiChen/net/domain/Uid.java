package com.norraFen.ShouShouTiZhiChen.net.domain;

/**
 * The data of a registration reply; no field of it is read.
 */
public class Uid {
}
