package com.sytero.net;

import com.sytero.modes.net.OKHttpUtil;

/**
 * Subclasses implement post; results and failures reach the NetRespListener instead of being
 * returned.
 */
public abstract class AbsNetImpl {

    /**
     * 来一个包
     *
     * @param action          请求的action
     * @param l               结果监听
     * @param resultBeanClass 返回指定的数据类型
     * @param params          post请求的参数
     */
    protected abstract <D> void post(String action, NetRespListener l, Class<D> resultBeanClass, OKHttpUtil.Param... params);


    protected abstract String loadUrlDomain();
}
