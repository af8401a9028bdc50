package ycnet.sytero.core.ycimpl.data;

/**
 * A reply whose data is one object (null when the server sends none).
 */
public class YCRespData<T> extends YCResp {
    private T data;

    public T getData() {
        return data;
    }
}
