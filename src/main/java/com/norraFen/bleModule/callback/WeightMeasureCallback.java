/*
 * Callbacks reporting weight readings in progress, the final result, and failure.
 */
package com.norraFen.bleModule.callback;

public interface WeightMeasureCallback {
    void onMeasureIng(String weight);

    void onFinishMeasure(String s);

    void onFailure();
}
