/*
 * Singleton that forwards an updated UserEntity to every registered listener. Listeners are held
 * strongly in a HashSet until unRegisterListener, so an object that registers stays reachable
 * until it unregisters.
 */
package com.norraFen.ShouShouTiZhiChen.observers;

import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;

import java.util.HashSet;

/**
 * <B>主类名称</B>：UserHelper<BR>
 * <B>概要说明</B>：用户更新相关帮助类<BR>
 */

public class UserHelper {
    public interface UserListener {
        void onUpdate(UserEntity userEntity);
    }

    private static final UserHelper ourInstance = new UserHelper();
    private HashSet<UserListener> userListenerHashSet = new HashSet<>();

    public static UserHelper getInstance() {
        return ourInstance;
    }

    private UserHelper() {
    }

    /**
     * The same UserEntity reference goes to each listener, so a listener that changes it alters
     * what later ones see; the set must not change during this loop, or iteration throws
     * ConcurrentModificationException.
     */
    public void notifyUserChange(UserEntity userChange){
        for (UserListener userListener : userListenerHashSet){
            userListener.onUpdate(userChange);
        }
    }

    /**
     * 注册用户监听接口
     *
     * @param userListener
     */
    public void registerListener(UserListener userListener) {
        if (false == userListenerHashSet.contains(userListener)) {
            userListenerHashSet.add(userListener);
        }
    }

    /**
     * 解注册
     *
     * @param userListener
     */
    public void unRegisterListener(UserListener userListener) {
        if (true == userListenerHashSet.contains(userListener)) {
            userListenerHashSet.remove(userListener);
        }
    }
}
