package ycnet.sytero.core.ycimpl.parser;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

import ycnet.sytero.core.ycimpl.data.YCResp;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;
import ycnet.sytero.log.ycNetLog;

/**
 * Parses a reply envelope and hands it to the listener, always posted to the main looper.
 * errorCode 0 calls onSuccess with the body parsed as the listener's type; any other code calls
 * onError(errorCode, msg). A failed request calls onError(ERR_NET, …), an HTTP error status
 * onError(status, …), and a body that is not the expected JSON onError(ERR_PARSE, …).
 */
public class YCResponseParser implements Callback {
    public static final int ERR_NET = -1;
    public static final int ERR_PARSE = -2;
    private static final Gson gson = new Gson();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final YCResponseListener listener;
    private final Type type;

    /**
     * @param classes the reply type spelt out, e.g. (YCRespData.class, UserEntity.class) for
     *                YCRespData&lt;UserEntity&gt;; used when the listener's own type argument
     *                cannot be read
     */
    public YCResponseParser(YCResponseListener listener, Class<?>... classes) {
        this.listener = listener;
        this.type = replyType(listener, classes);
    }

    private static Type replyType(YCResponseListener listener, Class<?>[] classes) {
        Class<?> c = listener.getClass();
        while (c.getSuperclass() != null && c.getSuperclass() != YCResponseListener.class) c = c.getSuperclass();
        Type sup = c.getGenericSuperclass();
        if (sup instanceof ParameterizedType) {
            Type t = ((ParameterizedType) sup).getActualTypeArguments()[0];
            if (!(t instanceof TypeVariable)) return t;
        }
        if (classes == null || classes.length == 0) return YCResp.class;
        if (classes.length == 1) return classes[0];
        return TypeToken.getParameterized(classes[0], Arrays.copyOfRange(classes, 1, classes.length)).getType();
    }

    @Override
    public void onFailure(Request request, IOException e) {
        ycNetLog.e(request.urlString() + "<===" + e);
        deliverError(ERR_NET, String.valueOf(e.getMessage()));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        String body = response.body().string();
        ycNetLog.e(response.request().urlString() + "<===" + response.code() + " " + body);
        if (!response.isSuccessful()) {
            deliverError(response.code(), response.message());
            return;
        }
        final Object result;
        YCResp envelope;
        try {
            JsonElement json = JsonParser.parseString(body);
            envelope = gson.fromJson(json, YCResp.class);
            result = envelope.getErrorCode() == 0 ? gson.fromJson(json, type) : null;
        } catch (RuntimeException e) {
            deliverError(ERR_PARSE, String.valueOf(e.getMessage()));
            return;
        }
        if (envelope.getErrorCode() != 0) {
            deliverError(envelope.getErrorCode(), envelope.getMsg());
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private void deliverError(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, msg);
            }
        });
    }
}
