package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.quanolin.vtble.Scale.BodyComposition;
import com.quanolin.vtble.Scale.ScaleUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A scale. Readings reach the app as JSON through VTDeviceScaleListener.onDataAvailable:
 * <ul>
 * <li>a weight while measuring: {"code":200,"details":{"weight":w}}</li>
 * <li>the result: {"code":state,"details":{weight, bmi, ratioOfFat, weightOfFat, ratioOfWater,
 * weightOfMuscle, weightOfBone, ratioOfProtein, levelOfVisceralFat, bmr}}, where state is the
 * composition's state (100 normal, 101 bad profile, 102 BMI out of range, 103 no impedance),
 * never 200.</li>
 * </ul>
 */
public class VTDeviceScale extends VTDevice {
    static final int CODE_MEASURING = 200;

    private VTDeviceScaleListener scaleDataListener;

    public static class VTDeviceScaleListener {
        public void onDataAvailable(String json) {
        }

        public void onRssiReceived(int rssi) {
        }
    }

    public VTDeviceScale(BluetoothDevice btDevice, Context context) {
        super(btDevice, context);
    }

    public void setScaleDataListener(VTDeviceScaleListener listener) {
        this.scaleDataListener = listener;
    }

    /**
     * The profile (keys height, age, gender) for the body-composition calculation. Scales that
     * compute a composition override this; a plain scale only reports weights.
     */
    public void setmUserInfo(JSONObject userInfoJson) {
    }

    protected void notifyWeight(float weight) {
        try {
            JSONObject details = new JSONObject();
            details.put("weight", number(weight));
            deliver(CODE_MEASURING, details);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a finished measurement. The profile and the raw record the scale classes build are
     * not part of the JSON.
     */
    protected void notifyScaleResult(BodyComposition body, ScaleUserInfo userInfo, byte[] record, boolean advertised) {
        try {
            JSONObject details = new JSONObject();
            details.put("weight", number(body.getWeight()));
            details.put("bmi", number(body.getBmi()));
            details.put("ratioOfFat", number(body.getFatRate()));
            details.put("weightOfFat", number(body.getFatMass()));
            details.put("ratioOfWater", number(body.getWaterRate()));
            details.put("weightOfMuscle", number(body.getMuscleMass()));
            details.put("weightOfBone", number(body.getBoneMass()));
            details.put("ratioOfProtein", number(body.getProteinRate()));
            details.put("levelOfVisceralFat", body.getVisceralFat());
            details.put("bmr", body.getBmr());
            deliver(body.getState(), details);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deliver(int code, JSONObject details) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("details", details);
        if (scaleDataListener != null) {
            scaleDataListener.onDataAvailable(json.toString());
        }
    }

    /** The float's decimal value (70.1f gives 70.1, not 70.09999847); JSON has no NaN. */
    private static double number(float value) {
        return Float.isNaN(value) || Float.isInfinite(value) ? 0 : Double.parseDouble(Float.toString(value));
    }
}
