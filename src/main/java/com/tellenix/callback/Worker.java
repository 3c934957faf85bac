/*
 * Abstract base for a unit of work; subclasses implement run2 and may override run.
 */
package com.tellenix.callback;

/**
 * 工作基类
 */
public abstract class Worker {

    public void run() {

    }

    protected abstract void run2();
}
