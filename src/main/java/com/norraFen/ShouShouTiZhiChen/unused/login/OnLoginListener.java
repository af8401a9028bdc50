package com.norraFen.ShouShouTiZhiChen.unused.login;

import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;

import java.util.HashMap;

/**
 * When either method returns false, the default registration or login still runs.
 */
public interface OnLoginListener {
    /**
     * 自定义注册的逻辑
     *
     * @param user 注册用户的信息
     * @return true表示注册逻辑已自行处理，无需执行默认的注册
     */
    boolean onRegister(UserEntity user);

    /**
     * 自定义登录的逻辑
     *
     * @param userName       用户名-手机号-邮箱
     * @param loginInfoHash 返回登录信息
     * @return true表示登录逻辑已自行处理，无需执行默认登录
     */
    boolean onLogin(String userName, HashMap<String, Object> loginInfoHash);
}
