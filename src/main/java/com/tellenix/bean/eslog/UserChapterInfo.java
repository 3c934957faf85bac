package com.tellenix.bean.eslog;

import com.tellenix.bean.God;

/**
 * 用户在某章节的做题记录（各做题模式都不提供，getChapterInfo 返回 null）
 */
public class UserChapterInfo extends God {
}
