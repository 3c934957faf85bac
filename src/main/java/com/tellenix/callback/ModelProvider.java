/*
 * Generic accessor that hands out a model whose type is bounded by BaseModel.
 */
package com.tellenix.callback;

import com.tellenix.mvp.base.model.BaseModel;

/**
 * 模型提供者接口
 */
public interface ModelProvider<T extends BaseModel> {

    T getModel();

}
