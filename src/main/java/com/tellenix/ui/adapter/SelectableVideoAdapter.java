/*
 * Lists downloaded videos for SelectableRecyclerAdapter, which calls createItemViewHolder and
 * bindItem. Those calls go to typed helpers that inflate item_video_downloaded and bind the
 * DownloadedVideoInfo at the same position. Each holder receives the OnItemFilter callback given
 * at construction. The video list is held by reference, so getItemCount reads its current size on
 * every call.
 */
package com.tellenix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.ui.adapter.base.SelectableRecyclerAdapter;
import com.tellenix.ui.callback.OnItemFilter;
import com.tellenix.ui.viewholder.VideoDownloadedViewHolder;
import com.tellenix.ui.viewholder.base.BaseDataViewHolder;
import com.tellenix.video.model.DownloadedVideoInfo;
import com.sytatia.escode.R;

import java.util.List;

public class SelectableVideoAdapter extends SelectableRecyclerAdapter {

    private List<DownloadedVideoInfo> videos;
    private final OnItemFilter listener;

    public SelectableVideoAdapter(List<DownloadedVideoInfo> videos, OnItemFilter listener) {
        this.videos = videos;
        this.listener = listener;
    }

    public VideoDownloadedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_video_downloaded, parent, false);
        VideoDownloadedViewHolder videoDownloadedViewHolder = new VideoDownloadedViewHolder(view);
        videoDownloadedViewHolder.setCallback(listener);
        return videoDownloadedViewHolder;
    }

    public void bindViewHolder(VideoDownloadedViewHolder holder, int position) {
        holder.bind(videos.get(position));
    }

    @Override
    public void bindItem(BaseDataViewHolder holder, int position) {
        // The cast holds because createItemViewHolder builds only VideoDownloadedViewHolder
        // instances.
        bindViewHolder((VideoDownloadedViewHolder)holder,position);
    }

    @Override
    public boolean isItemSelectable(int adapterPosition) {
        // Every row can be selected.
        return true;
    }

    @Override
    public BaseDataViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}
