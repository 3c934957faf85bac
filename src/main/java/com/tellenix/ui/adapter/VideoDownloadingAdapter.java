/*
 * Lists videos that are still downloading, with one VideoDownloadingViewHolder per
 * VideoDownloadInfo at the same position. Each holder created here gets the OnItemEvent callback,
 * is recorded in observers and is registered with the VideoDownloadManager singleton as a download
 * observer. unregisterObservers must be called once the list is no longer used, to detach them.
 */
package com.tellenix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.ui.adapter.base.SelectableRecyclerAdapter;
import com.tellenix.ui.callback.OnItemEvent;
import com.tellenix.ui.viewholder.VideoDownloadingViewHolder;
import com.tellenix.ui.viewholder.base.BaseDataViewHolder;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.VideoDownloadInfo;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadingAdapter extends SelectableRecyclerAdapter {

    private List<VideoDownloadInfo> videos;
    private final List<VideoDownloadObserver> observers;
    private final OnItemEvent listener;

    public VideoDownloadingAdapter(List<VideoDownloadInfo> videos, OnItemEvent listener) {
        this.videos = videos;
        // videos must not be null, because its size is read here. That size only sets the initial
        // capacity; the list grows as RecyclerView creates holders.
        this.observers = new ArrayList<>(this.videos.size());
        this.listener = listener;
    }

    public VideoDownloadingViewHolder createViewHolder3(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_video_downloading, parent, false);
        VideoDownloadingViewHolder videoDownloadingViewHolder = new VideoDownloadingViewHolder(view);
        videoDownloadingViewHolder.setCallback(listener);
        // Registration happens when a holder is created, not when it is bound, so a recycled
        // holder is never registered a second time.
        observers.add(videoDownloadingViewHolder);
        VideoDownloadManager.getInstance().registeDownloadObserver(videoDownloadingViewHolder);
        return videoDownloadingViewHolder;
    }

    /**
     * Detaches every holder recorded by createViewHolder3. The observers list keeps its entries.
     */
    public void unregisterObservers() {
        for (VideoDownloadObserver observer : observers) {
            VideoDownloadManager.getInstance().unregisteDownloadObserver(observer);
        }
    }


    public void bindViewHolder(VideoDownloadingViewHolder holder, int position) {
        holder.bind(videos.get(position));
    }

    @Override
    public void bindItem(BaseDataViewHolder holder, int position) {
        // The cast holds because createItemViewHolder builds only VideoDownloadingViewHolder
        // instances.
        bindViewHolder((VideoDownloadingViewHolder)holder,position);
    }

    @Override
    public boolean isItemSelectable(int adapterPosition) {
        // Every row can be selected.
        return true;
    }

    @Override
    public BaseDataViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder3(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}
