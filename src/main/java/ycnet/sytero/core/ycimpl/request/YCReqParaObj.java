package ycnet.sytero.core.ycimpl.request;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form parameters of one request, in the order added. A null value is left out of the form.
 */
public class YCReqParaObj {
    private final LinkedHashMap<String, String> paras = new LinkedHashMap<>();

    public static YCReqParaObj create() {
        return new YCReqParaObj();
    }

    public static YCReqParaObj create(String name, String value) {
        return create().addPara(name, value);
    }

    public YCReqParaObj addPara(String name, String value) {
        paras.put(name, value);
        return this;
    }

    /** The parameters as an application/x-www-form-urlencoded body (UTF-8). */
    public RequestBody getFormBody() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> e : paras.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return paras.toString();
    }
}
