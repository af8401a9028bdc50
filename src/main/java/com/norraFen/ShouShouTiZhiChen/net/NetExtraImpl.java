/*
 * Thin async GET and POST wrappers over the shared OKHttpUtil instance. The URL is sent as given,
 * with no domain prefix, dialog or JSON parsing, and the raw Callback gets the reply.
 */
package com.norraFen.ShouShouTiZhiChen.net;

import com.sytero.modes.net.OKHttpUtil;
import com.squareup.okhttp.Callback;

public class NetExtraImpl implements Cfg {

    public void requestByGet(String url, Callback callback) {
        OKHttpUtil.getInstance().asyncGetRequest(url, callback);
    }

    public void requestByPost(String url, Callback callback,OKHttpUtil.Param... params) {
        OKHttpUtil.getInstance().asyncPostRequest(url, callback, params);
    }

}
