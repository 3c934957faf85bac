/*
 * Option letters; ordinal() gives the 0-based position, from A=0 to E=4.
 */
package com.tellenix.enumerate;

/**
 * 选项字母，下标即选项位置（AnswerA…AnswerE）。
 */
public enum Alphabet {
    A, B, C, D, E
}
