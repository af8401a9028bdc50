package telvemex.sytero;

import java.io.Serializable;

/**
 * Holds only a static log tag, which serialization never writes.
 */
public class BleCfg implements Serializable {

    /***
     * ***********共同部分 参数设置  开始
     */
    //日志标签
    public static final String npBleTag = "nopointer/npBle->debug:";
    /***
     * ***********共同部分 参数设置  结束
     */

}
