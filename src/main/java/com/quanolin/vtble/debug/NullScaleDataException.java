/*
 * An unchecked exception that logs its message at error level, prefixed with TAG, as soon as it is
 * constructed.
 */
package com.quanolin.vtble.debug;

import android.util.Log;

public final class NullScaleDataException extends RuntimeException {
    public NullScaleDataException(String notNullFields) {
        super(notNullFields);
        Log.e("NullScaleUserInfoExcept", TAG + notNullFields);
    }

    private static final String TAG = "NullScaleDataException: ";
}
