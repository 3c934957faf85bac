/*
 * Base for sync tasks whose work runs through execute2; the enabled flag starts false and
 * setEnabled returns the task for chaining.
 */
package com.tellenix.sync;

public abstract class BaseTask<T> {

    private boolean enabled;


    /**
     * 用于设置开关
     *
     * @param enabled 开启
     * @return this
     */
    public BaseTask setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public abstract T execute2();

    public boolean isEnabled() {
        return enabled;
    }
}
