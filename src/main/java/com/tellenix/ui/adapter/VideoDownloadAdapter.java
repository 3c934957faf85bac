/*
 * Backs an expandable list of video chapters used to pick downloads. Each video is paired with its
 * entry from a shared map of download info keyed by video id. The adapter registers itself with
 * the VideoDownloadManager singleton when it is built. Every child holder it creates is registered
 * with the manager as well and kept in a list, and unregisterObservers removes all of these
 * registrations. Child rows get the callback set through withItemCallback. Selection is matched by
 * comparing ids without regard to case.
 */
package com.tellenix.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellenix.bean.VideoDetail;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.ui.adapter.base.StableExpandableListAdapter;
import com.tellenix.ui.viewholder.VideoListFgtParentViewHolder;
import com.tellenix.ui.viewholder.VideoSelectDownloadChildrenViewHolder;
import com.tellenix.util.SpanUtil;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频下载列表的Adapter
 */
public class VideoDownloadAdapter extends StableExpandableListAdapter implements VideoDownloadObserver {

    /**
     * When SpanUtil.isNullString reports this id as empty, no row or chapter is marked as
     * selected.
     */
    private String selectedPolyvId;

    /**
     * Held by reference, not copied, so changes made to the caller's list show up the next time
     * rows are rebuilt.
     */
    private List<VideoDetail.VideoCategory.ChaptersBean> chapters;
    /**
     * Keyed by video id and read for each child row. A video missing from the map is bound with
     * null download info.
     */
    private ConcurrentHashMap<String, VideoDownloadInfo> downloadInfos;

    private DownloadActionListener itemCallback;

    /**
     * Collects every child holder registered with the download manager, so unregisterObservers can
     * remove each one.
     */
    private List<VideoDownloadObserver> observers = new ArrayList<>();

    public VideoDownloadAdapter(String selectedPolyvId,
                                List<VideoDetail.VideoCategory.ChaptersBean> chapters,
                                ConcurrentHashMap<String, VideoDownloadInfo> downloadInfos) {
        this.selectedPolyvId = selectedPolyvId;
        this.chapters = chapters;
        this.downloadInfos = downloadInfos;
        // The adapter becomes a download observer as soon as it is built. unregisterObservers
        // reverses this.
        VideoDownloadManager.getInstance().registeDownloadObserver(this);
    }

    /**
     * 在getChildview的时候获取到子viewholder并且传递给viewholder的一个更新指定view的接口
     */
    public VideoDownloadAdapter withItemCallback(DownloadActionListener callback) {
        // Read only when a new child holder is created, so holders created before this call keep
        // the earlier value.
        itemCallback = callback;
        return this;
    }

    public String getSelectedPolyvId() {
        return selectedPolyvId;
    }

    /**
     * Triggers no redraw here, so rows show the new selection only once they are rebuilt.
     */
    public void setSelectedPolyvId(String selectedPolyvId) {
        this.selectedPolyvId = selectedPolyvId;
    }

    /**
     * 取消观察者模式
     */
    public void unregisterObservers() {
        // Holders are removed first and then the adapter itself.
        for (VideoDownloadObserver observer : observers) {
            VideoDownloadManager.getInstance().unregisteDownloadObserver(observer);
        }
        VideoDownloadManager.getInstance().unregisteDownloadObserver(this);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((VideoDetail.VideoCategory.ChaptersBean) getGroup(groupPosition)).getVideos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the video's position inside its chapter.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition,
                             int childPosition,
                             boolean isLastChild,
                             View convertView,
                             ViewGroup parent) {

        VideoSelectDownloadChildrenViewHolder holder;
        // The first time a row view is used, a holder is built, given the callback, registered
        // with the manager so it gets download events, and stored in the view's tag. A recycled
        // view reuses the stored holder and is not registered again.
        if (convertView == null) {
            holder = new VideoSelectDownloadChildrenViewHolder(parent.getContext());
            holder.setClickListener(itemCallback);
            convertView = holder.getView();
            convertView.setTag(holder);
            VideoDownloadManager.getInstance().registeDownloadObserver(holder);
            observers.add(holder);
        } else {
            holder = (VideoSelectDownloadChildrenViewHolder) convertView.getTag();
        }

        VideoDetail.VideoCategory.ChaptersBean.VideoItemBean videoItemBean =
                (VideoDetail.VideoCategory.ChaptersBean.VideoItemBean) getChild(groupPosition, childPosition);

        // The row counts as selected only when a selection exists and equals the video id,
        // ignoring case. The download info is looked up with that same video id.
        holder.setData(isLastChild,
                SpanUtil.isNullString(selectedPolyvId) ? false : selectedPolyvId.equalsIgnoreCase(videoItemBean.getPolyvId()),
                videoItemBean,
                downloadInfos.get(videoItemBean.getPolyvId()));
        holder.refresh();
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((VideoDetail.VideoCategory.ChaptersBean) getGroup(groupPosition)).getVideos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Unlike the child ids, the group id is the chapter's own id rather than its position.
        return chapters.get(groupPosition).getCharpterId();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        VideoListFgtParentViewHolder holder = null;
        if (convertView == null) {
            holder = new VideoListFgtParentViewHolder(parent.getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (VideoListFgtParentViewHolder) convertView.getTag();
        }

        VideoDetail.VideoCategory.ChaptersBean parent_item = (VideoDetail.VideoCategory.ChaptersBean) getGroup(groupPosition);
        boolean containsSelectPolyId = false;
        // With no selection the loop stops at once and the flag stays false. Otherwise it stops at
        // the first video whose id matches, ignoring case.
        for (VideoDetail.VideoCategory.ChaptersBean.VideoItemBean item : parent_item.getVideos()) {
            if (SpanUtil.isNullString(selectedPolyvId)) {
                break;
            }
            if (item.getPolyvId().equalsIgnoreCase(selectedPolyvId)) {
                containsSelectPolyId = true;
                break;
            }
        }
        holder.setData(parent_item.getCharpterName(), isExpanded, containsSelectPolyId);
        holder.refresh();
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return super.hasStableIds();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The adapter's own callbacks do nothing, so download events reach rows only through the
     * holders registered as observers.
     */
    @Override
    public void onStausChange(String polyvId, DownloadStatus downloadStatus, VideoDownloadInfo bean) {
    }

    @Override
    public void onProgressChange(String polyvId, VideoDownloadInfo bean) {

    }

    /**
     * adapter传给子viewholder的回调接口
     */
    public interface DownloadActionListener {
        /**
         * Each child holder receives this through setClickListener. It is called with the row's
         * status image, the video and that video's download info.
         */
        void bindVideoItem(ImageView download_status_img, OriginalVideoBean video_info, VideoDownloadInfo download_info);
    }

}
