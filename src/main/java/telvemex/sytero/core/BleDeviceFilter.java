package telvemex.sytero.core;

/**
 * Decides which scanned devices BleScaner reports.
 */
public abstract class BleDeviceFilter<T> {
    public abstract boolean filter(T device);
}
