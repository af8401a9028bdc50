package com.norraFen.ShouShouTiZhiChen.observers;

import java.util.HashSet;

/**
 * Description:网络状态帮助类, tells registered screens that a request was not sent because no
 * network is available.
 **/
public class NetWorkHelper {
    public interface OnNetWorkListener {
        void onNetNotAvailable();
    }

    private static final NetWorkHelper ourInstance = new NetWorkHelper();
    private HashSet<OnNetWorkListener> listenerHashSet = new HashSet<>();

    public static NetWorkHelper getInstance() {
        return ourInstance;
    }

    private NetWorkHelper() {
    }

    public void registerListener(OnNetWorkListener listener) {
        listenerHashSet.add(listener);
    }

    public void unRegisterListener(OnNetWorkListener listener) {
        listenerHashSet.remove(listener);
    }

    /**
     * Called on the thread that tried the request; listeners post their UI work themselves.
     */
    public void notifyNetNotAvailable() {
        for (OnNetWorkListener listener : new HashSet<>(listenerHashSet)) {
            listener.onNetNotAvailable();
        }
    }
}
