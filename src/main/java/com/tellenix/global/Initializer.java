/*
 * Stores the UserInfo singleton in the static field EverStarApplication.userInfo, so it is set
 * before any screen reads it.
 */
package com.tellenix.global;

/**
 * 应用启动时的初始化：在Application.onCreate中调用，
 * 让旧代码读取的静态用户信息在任何界面之前就已就绪
 */
class Initializer {

    static void init(EverStarApplication application) {
        EverStarApplication.userInfo = UserInfo.getInstance();
    }
}
