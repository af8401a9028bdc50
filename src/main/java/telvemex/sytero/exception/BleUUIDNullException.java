package telvemex.sytero.exception;

/**
 * A service or characteristic UUID is not offered by the connected device.
 */
public class BleUUIDNullException extends Exception {
    public BleUUIDNullException(String message) {
        super(message);
    }
}
