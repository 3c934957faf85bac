package com.tellenix.enumerate;

/**
 * 每日一练的作答状态
 */
public enum DailyTraningStatus {
    /** 未开始 */
    NoStart,
    /** 作答中 */
    Doing,
    /** 已做完，未提交 */
    FinishNotSubmit,
    /** 已提交成功 */
    FinishSubmitSuccess
}
