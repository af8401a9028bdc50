/*
 * Callback base for typed responses: subclasses must handle results and may override failures.
 */
package com.sytero.net;

import com.squareup.okhttp.Request;

import java.io.IOException;

public abstract class NetRespListener<R> {
    public abstract void onResponse(R res);
    public  void onFailure(Request request, IOException e){};
}
