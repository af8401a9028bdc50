/*
 * Holds one before reading and one after reading for a comparison row; both are fixed when the
 * object is built and read back through the getters.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.share;

import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthData;

public class ComparedData {

    private HealthData beforeData = null;
    private HealthData afterData = null;

    public ComparedData(HealthData beforeData, HealthData afterData) {
        this.beforeData = beforeData;
        this.afterData = afterData;
    }

    public HealthData getBeforeData() {
        return beforeData;
    }

    public HealthData getAfterData() {
        return afterData;
    }
}
