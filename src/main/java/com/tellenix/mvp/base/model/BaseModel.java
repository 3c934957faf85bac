package com.tellenix.mvp.base.model;

/**
 * 数据模型基类，ModelProvider 提供的模型都继承它。
 */
public abstract class BaseModel {
}
