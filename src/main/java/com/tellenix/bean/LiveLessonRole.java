package com.tellenix.bean;

/**
 * 直播课权限校验的返回（vali.do）
 */
public class LiveLessonRole extends God {
}
