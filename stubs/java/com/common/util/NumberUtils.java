// Stand-in for the com.common.util NumberUtils helper: rounding to a number of decimals.
package com.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    /** Rounds half up at the given number of decimals, on the value's shortest decimal form. */
    public static float round(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) return value;
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
