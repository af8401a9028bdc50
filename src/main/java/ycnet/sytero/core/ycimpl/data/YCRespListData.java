package ycnet.sytero.core.ycimpl.data;

import java.util.List;

/**
 * A reply whose data is an array; Gson fills it with an ArrayList.
 */
public class YCRespListData<T> extends YCResp {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
