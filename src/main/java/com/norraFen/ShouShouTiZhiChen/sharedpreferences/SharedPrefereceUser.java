/*
 * Saves, reads and clears the cached UserEntity under the key user through SaveObjectUtils; the
 * settings screen reads it and logout clears it.
 */
package com.norraFen.ShouShouTiZhiChen.sharedpreferences;

import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;

import ixnebex.sytero.util.sharedpreferences.SaveObjectUtils;

/**
 * 用户缓存对象
 */

public class SharedPrefereceUser {

    public static void save(UserEntity user) {
        SaveObjectUtils.setObject("user",user);
    }

    public static void clear() {
        SaveObjectUtils.setObject("user", null);
    }

    public static UserEntity read() {
        // The cast relies on SaveObjectUtils returning an object of the class passed in.
        return (UserEntity) SaveObjectUtils.getObject("user",UserEntity.class);
    }
}
