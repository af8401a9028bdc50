package ycnet.sytero.core.ycimpl.data;

/**
 * The reply envelope {"errorCode":0,"msg":"…","data":…}; errorCode 0 means success.
 */
public class YCResp {
    private int errorCode;
    private String msg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
