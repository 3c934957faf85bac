/*
 * Decodes hex text one byte at a time: two digit values from hexDigitValue are combined into a
 * byte by toByteValue.
 */
package com.tellenix.exam;

/**
 * 十六进制编码的题目文字的解码
 */
public class HexUtils {

    /**
     * @return 十六进制数字字符的值 0~15，不是十六进制数字时为 -1
     */
    public static int hexDigitValue(char c) {
        return Character.digit(c, 16);
    }

    /**
     * 高四位和低四位拼成一个字节的值 0~255
     */
    public static int toByteValue(int high, int low) {
        // Example: high 4 and low 1 give (4 << 4) | 1 = 65.
        return (high << 4) | low;
    }
}
