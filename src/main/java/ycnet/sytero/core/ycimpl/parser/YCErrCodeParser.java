package ycnet.sytero.core.ycimpl.parser;

/**
 * Handles an error code that a listener does not consume itself (see YCResponseListener.onError).
 */
public interface YCErrCodeParser {
    void parser(Integer code, String message);
}
