/*
 * Generic contract for setting up to six string slots, each setter returning a D, which allows
 * chaining when D is the implementer itself.
 */
package com.tellenix.callback;

/**
 * 字符串赋值接口
 */
public interface StringSetter<D> {

    D setFirst(String first);

    D setSecond(String second);

    D setThird(String third);

    D setFourth(String fourth);

    D setFifth(String fifth);

    D setSixth(String sixth);
}
