/*
 * Partial StringSetter that leaves setFirst to subclasses and answers setSecond through setSixth
 * with null. A subclass therefore only has to handle the first string unless it overrides more.
 */
package com.tellenix.callback.base;

import com.tellenix.callback.StringSetter;

/**
 * 字符串映射基类
 */
public abstract class StringMapBase<D> implements StringSetter<D> {

    @Override
    public D setSecond(String second) {
        return null;
    }

    @Override
    public D setThird(String third) {
        return null;
    }

    @Override
    public D setFourth(String fourth) {
        return null;
    }

    @Override
    public D setFifth(String fifth) {
        return null;
    }

    @Override
    public D setSixth(String sixth) {
        return null;
    }
}
