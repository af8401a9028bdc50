package ycnet.sytero.core.ycimpl.response;

import ycnet.sytero.core.ycimpl.parser.YCErrCodeParser;

/**
 * Receives one reply on the main thread. Subclass it anonymously with the reply type as T
 * (e.g. YCRespData&lt;UserEntity&gt;): the parser reads T from the subclass to build the object.
 */
public abstract class YCResponseListener<T> {
    private YCErrCodeParser errCodeParser;

    public void cfgYCErrCodeParser(YCErrCodeParser errCodeParser) {
        this.errCodeParser = errCodeParser;
    }

    public abstract void onSuccess(T t);

    /**
     * A non-zero errorCode, an HTTP error or a failed request. By default the code goes to the
     * configured error code parser; overriding without calling super keeps it from there.
     */
    public void onError(int code, String msg) {
        if (errCodeParser != null) errCodeParser.parser(code, msg);
    }
}
