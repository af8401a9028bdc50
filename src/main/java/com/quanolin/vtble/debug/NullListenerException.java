package com.quanolin.vtble.debug;

/**
 * Unchecked, so callers need no throws clause; getMessage() returns exactly the message passed to
 * the constructor.
 */
public final class NullListenerException extends RuntimeException {
    /**
     * Constructs a new exception with the current stack trace and the
     * specified detail message.  The cause is not initialized, and may
     * subsequently be initialized by a call to {@link #initCause}.
     *
     * @param message the detail message. The detail message is saved for later retrieval
     *                by the {@link #getMessage()} method.
     */
    public NullListenerException(String message) {
        super(message);
    }
}
