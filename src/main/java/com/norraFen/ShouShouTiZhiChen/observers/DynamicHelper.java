/*
 * Singleton that tells every registered listener a dynamic post was published; onPushDynamic
 * carries no data, so listeners learn only that it happened. Listeners sit strongly in a HashSet
 * until unregisterlistener, and a callback that registers or unregisters during notifyPush throws
 * ConcurrentModificationException.
 */
package com.norraFen.ShouShouTiZhiChen.observers;

import java.util.HashSet;

/**
 * Description:动态帮助类
 **/
public class DynamicHelper {
    public interface DynamicListener {
        void onPushDynamic();

    }

    private HashSet<DynamicListener> dynamicListenerHashSet = new HashSet<>();
    private static final DynamicHelper ourInstance = new DynamicHelper();

    public static DynamicHelper getInstance() {
        return ourInstance;
    }

    private DynamicHelper() {
    }

    /**
     * 注册接口
     *
     * @param listener
     */
    public void registerlistener(DynamicListener listener) {
        if (false == dynamicListenerHashSet.contains(listener)) {
            dynamicListenerHashSet.add(listener);
        }

    }

    /**
     * 取消注册接口
     *
     * @param listener
     */
    public void unRegisterlistener(DynamicListener listener) {
        // Removing a listener that was never added changes nothing.
        if (true == dynamicListenerHashSet.contains(listener)) {
            dynamicListenerHashSet.remove(listener);
        }
    }

    public void notifyPush() {
        for (DynamicListener listener : dynamicListenerHashSet) {
            listener.onPushDynamic();
        }
    }
}
