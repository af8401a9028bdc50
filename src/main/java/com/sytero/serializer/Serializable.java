package com.sytero.serializer;

/**
 * Interface for classes that can be serialized to and from byte arrays.
 */
interface Serializable {
    /**
     * @param bytes
     *            - Byte array to be unserialized
     */
    void unserialize(byte[] bytes);

    /**
     * @return Byte array serialized version of this object
     */
    byte[] serialize();
}
