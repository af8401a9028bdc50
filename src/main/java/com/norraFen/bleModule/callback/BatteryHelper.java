/*
 * Process-wide registry that passes a battery level on to listeners: objects implementing the
 * nested BatteryCallback interface register themselves, setBattery hands the same int to each
 * registered one in the HashSet's unspecified order, and free empties the set.
 */
package com.norraFen.bleModule.callback;

import java.util.HashSet;

public class BatteryHelper {
    private static BatteryHelper batteryHelper = new BatteryHelper();

    private BatteryHelper(){

    }

    private HashSet<BatteryCallback> batteryCallbackHashSet = new HashSet<>();

    public void free(){
        if(batteryCallbackHashSet != null){
            batteryCallbackHashSet.clear();
        }
    }
    public static BatteryHelper getBatteryHelper(){
        return batteryHelper;
    }

    public void registerCallback(BatteryCallback batteryCallback) {
        if(batteryCallbackHashSet != null && !batteryCallbackHashSet.contains(batteryCallback)){
            batteryCallbackHashSet.add(batteryCallback);
        }
    }

    public void unRgisterCallback(BatteryCallback batteryCallback){
        if(batteryCallbackHashSet.contains(batteryCallback)){
            batteryCallbackHashSet.remove(batteryCallback);
        }
    }

    public void setBattery(int batteryInt) {
        // The set is iterated directly, so a callback must not register or unregister during
        // onGetBattery, or the iteration throws ConcurrentModificationException.
        for(BatteryCallback callback : batteryCallbackHashSet) {
            callback.onGetBattery(batteryInt);
        }
    }

    public interface BatteryCallback {
        void onGetBattery(int battery);
    }
}
