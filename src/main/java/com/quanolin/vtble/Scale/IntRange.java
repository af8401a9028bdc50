package com.quanolin.vtble.Scale;

/**
 * A pair of whole numbers, kept in the order given (the heart-rate range passes the upper
 * bound first).
 */
public class IntRange {
    public final int first;
    public final int second;

    public IntRange(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return first + "-" + second;
    }
}
