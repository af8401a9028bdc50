package com.sytero.net;

/**
 * The server's reply {"errorCode":0,"msg":"…","data":…}, filled by Gson; errorCode 0 is success.
 */
public class NetResult<T> {
    private int errorCode;
    private T data;
    private transient String jsonString;

    public int getErrorCode() {
        return errorCode;
    }

    public T getData() {
        return data;
    }

    /**
     * The whole reply body as received.
     */
    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
