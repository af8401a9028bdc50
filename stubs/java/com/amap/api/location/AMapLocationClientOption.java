// Stand-in for the AMap location SDK's AMapLocationClientOption: mode and interval are accepted
// and not used (the stand-in client delivers one fix whatever they are).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }
}
