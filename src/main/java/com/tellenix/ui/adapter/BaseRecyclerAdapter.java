package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * recycler列表基类
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

}
