package com.sytero.modes.net;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import com.sytero.utils.Loger;

import java.io.IOException;

/**
 * Sends each request on a thread of its own and calls the okhttp Callback on that thread:
 * onResponse with the reply, or onFailure when the request could not be made.
 */
public class OKHttpUtil {
    private static final OKHttpUtil instance = new OKHttpUtil();
    private final OkHttpClient client = new OkHttpClient();

    private OKHttpUtil() {
    }

    public static OKHttpUtil getInstance() {
        return instance;
    }

    public void asyncGetRequest(String url, Callback callback) {
        run(new Request.Builder().url(url).build(), callback);
    }

    /**
     * A form POST (application/x-www-form-urlencoded). Null params are left out and a null value
     * is sent empty; no params give an empty body.
     */
    public void asyncPostRequest(String url, Callback callback, Param... params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Param p : params) {
                if (p != null && p.name != null) {
                    form.add(p.name, p.value == null ? "" : p.value);
                }
            }
        }
        run(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    private void run(final Request request, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = client.newCall(request).execute();
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                }
                try {
                    callback.onResponse(response);
                } catch (IOException e) {
                    Loger.e("OKHttpUtil: " + e);
                }
            }
        }, "OKHttpUtil").start();
    }

    public static class Param {
        public String name;
        public String value;

        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
