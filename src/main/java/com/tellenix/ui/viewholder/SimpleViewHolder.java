/*
 * Generic holder that inflates its layout in the constructor and then binds data to that view
 * through setData.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

public abstract class SimpleViewHolder<T> {
    protected View view;
    protected T data;

    public SimpleViewHolder(ViewGroup parent) {
        // getLayoutId runs before subclass fields are assigned, so it must not depend on them.
        view=View.inflate(parent.getContext(),getLayoutId(),null);
    }

    public abstract int getLayoutId();

    public abstract void onBindData( T data);

    public View getView() {
        return view;
    }

    public void setData( T data) {
        this.data=data;
        if (data!=null){
            onBindData(data);
        }
    }
}
