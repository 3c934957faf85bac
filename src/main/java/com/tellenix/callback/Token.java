package com.tellenix.callback;

/**
 * 令牌接口
 */
public interface Token {

}
