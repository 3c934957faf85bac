/*
 * Feeds an expandable list in which each group is a chapter and each child is one of that
 * chapter's videos, marking the video that is playing and the chapter that holds it. Chapters are
 * copied into an internal list at construction. Download state is looked up per child, by polyvId,
 * in the map the caller passes in. Each newly created child holder is registered with the
 * VideoDownloadManager singleton as a download observer and recorded in observers, so
 * unregisterObservers must be called once the list is torn down.
 */
package com.tellenix.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.VideoDetail;
import com.tellenix.ui.adapter.base.StableExpandableListAdapter;
import com.tellenix.ui.viewholder.VideoListFgtChildrenViewHolder;
import com.tellenix.ui.viewholder.VideoListFgtParentViewHolder;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.VideoDownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ChapterListAdapter extends StableExpandableListAdapter {
    /**
     * 播放器中正在播放的视频id
     */
    private String playingId;
    /**
     * 章节内容
     */
    private List<VideoDetail.VideoCategory.ChaptersBean> chapters = new ArrayList<>();

    /**
     * 视频下载信息，以polyvId为键
     */
    private ConcurrentHashMap<String, VideoDownloadInfo> downloadInfos;

    /**
     * Every child holder this adapter has created. Holders are only ever appended here, and
     * unregisterObservers does not clear the list.
     */
    private List<VideoDownloadObserver> observers = new ArrayList<>();

    public ChapterListAdapter(String playingId, List<VideoDetail.VideoCategory.ChaptersBean> chapters,
                              ConcurrentHashMap<String, VideoDownloadInfo> downloadInfoMap) {
        this.playingId = playingId;
        // When CollectionUtil reports the argument as empty, nothing is copied and the adapter
        // starts with zero groups.
        if (!CollectionUtil.isEmpty(chapters)) {
            this.chapters.addAll(chapters);
        }
        // The map is kept by reference, not copied, so entries the caller adds or changes later
        // show up the next time a child view is bound.
        this.downloadInfos = downloadInfoMap;
    }

    public String getPlayingId() {
        return playingId;
    }

    public void setPlayingId(String playingId) {
        this.playingId = playingId;
    }

    /**
     * Detaches each holder that getChildView registered from the VideoDownloadManager singleton.
     * Because observers keeps its entries, a second call unregisters the same holders again.
     */
    public void unregisterObservers() {
        for (VideoDownloadObserver observer : observers) {
            VideoDownloadManager.getInstance().unregisteDownloadObserver(observer);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        final VideoDetail.VideoCategory.ChaptersBean chapter = (VideoDetail.VideoCategory.ChaptersBean) getGroup(groupPosition);
        // childPosition indexes straight into the chapter's video list, and getChildrenCount
        // bounds it by that list's size.
        return chapter.getVideos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so an id changes whenever items shift; getGroupId follows the
        // same rule.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        VideoListFgtChildrenViewHolder holder;
        // Only a freshly created holder is registered as an observer, so a holder is registered
        // once however many times its view is recycled.
        if (convertView == null) {
            holder = new VideoListFgtChildrenViewHolder(parent.getContext());
            convertView = holder.getRootView();
            convertView.setTag(holder);
            VideoDownloadManager.getInstance().registeDownloadObserver(holder);
            observers.add(holder);
        } else {
            holder = (VideoListFgtChildrenViewHolder) convertView.getTag();
        }
        VideoDetail.VideoCategory.ChaptersBean.VideoItemBean child = (VideoDetail.VideoCategory.ChaptersBean.VideoItemBean) getChild(groupPosition, childPosition);
        // A child counts as playing when its polyvId equals playingId ignoring case; for example,
        // "AB12" matches "ab12". The download info is null when the map has no entry for that
        // polyvId.
        holder.setData(
                isLastChild,
                // playingId为空时不视为正在播放
                SpanUtil.isNullString((CharSequence) playingId) ? false : playingId.equalsIgnoreCase(child.getPolyvId()),
                child, downloadInfos.get(child.getPolyvId()));
        // refresh runs after setData on every bind, for new and recycled views alike.
        holder.refresh();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        final VideoDetail.VideoCategory.ChaptersBean chapter = (VideoDetail.VideoCategory.ChaptersBean) getGroup(groupPosition);
        // A null chapter yields zero children instead of failing.
        return chapter == null ? 0 : CollectionUtil.size(chapter.getVideos());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return CollectionUtil.size(chapters);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition,
                             boolean isExpanded,
                             View convertView,
                             ViewGroup parent) {
        VideoListFgtParentViewHolder holder;
        if (convertView == null) {
            holder = new VideoListFgtParentViewHolder(parent.getContext());
            convertView = holder.getRootView();
            convertView.setTag(holder);

        } else {
            holder = (VideoListFgtParentViewHolder) convertView.getTag();
        }
        VideoDetail.VideoCategory.ChaptersBean chapter = (VideoDetail.VideoCategory.ChaptersBean) getGroup(groupPosition);
        // The flag starts false and is set only when a video's polyvId equals playingId ignoring
        // case. The loop stops at the first match. With an empty playingId it stops on the first
        // item, and a null video list is treated as empty, so in both cases the flag stays false.
        boolean isPlaylistContainPlaying = false;
        for (VideoDetail.VideoCategory.ChaptersBean.VideoItemBean item : chapter.getVideos() == null
                ? new ArrayList<VideoDetail.VideoCategory.ChaptersBean.VideoItemBean>() : chapter.getVideos()) {
            if(SpanUtil.isNullString((CharSequence) playingId)){
                isPlaylistContainPlaying = false;
                break;
            }
            if (item.getPolyvId().equalsIgnoreCase(playingId)) {
                isPlaylistContainPlaying = true;
                break;
            }
        }
        holder.setData(chapter.getCharpterName(), isExpanded, isPlaylistContainPlaying);
        holder.refresh();
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return super.hasStableIds();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable.
        return true;
    }
}
