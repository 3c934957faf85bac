/*
 * Shows the play queue in a list, marks the entry equal to the current video as selected and
 * scrolls to it. show(list, current) copies the list into the adapter's own list and refreshes
 * before opening. Later changes to the caller's list therefore reach the rows only on the next
 * show. A tap passes the position and item to the listener, and the dialog closes only when the
 * listener returns true.
 */
package com.oblelio.mediaplayer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.bean.CCVideoInfo;

import java.util.ArrayList;

/**
 * 播放列表，当前播放的视频高亮；点选后由监听器决定是否关闭
 */
public class VideoListDialog extends Dialog {

    private final ListView mListView;
    /**
     * ArrayAdapter keeps this same list, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private final ArrayList<CCVideoInfo> mVideoInfos = new ArrayList<>();
    private CCVideoInfo mCurrentVideoInfo;
    private final ArrayAdapter<CCVideoInfo> mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public VideoListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_dialog_video_list);
        mListView = (ListView) findViewById(R.id.cc_video_list);
        mAdapter = new ArrayAdapter<CCVideoInfo>(context, R.layout.cc_item_video_list, R.id.cc_video_list_title, mVideoInfos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super puts the item's toString into the title view, and it is replaced with
                // getTitle right after.
                View view = super.getView(position, convertView, parent);
                CCVideoInfo videoInfo = getItem(position);
                TextView title = (TextView) view.findViewById(R.id.cc_video_list_title);
                title.setText(videoInfo.getTitle());
                // Compared by video id, so the selected state marks the current video even when it
                // is a different object.
                title.setSelected(videoInfo.equals(mCurrentVideoInfo));
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (mOnItemClickListener != null && mOnItemClickListener.onItemClick(position, mVideoInfos.get(position))) {
                    dismiss();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 显示播放列表
     */
    public void show(ArrayList<CCVideoInfo> videoInfos, CCVideoInfo currentVideoInfo) {
        mVideoInfos.clear();
        if (videoInfos != null) {
            mVideoInfos.addAll(videoInfos);
        }
        mCurrentVideoInfo = currentVideoInfo;
        mAdapter.notifyDataSetChanged();
        // Found by equals on the video id; -1 leaves the scroll position unchanged.
        int index = mVideoInfos.indexOf(currentVideoInfo);
        if (index >= 0) {
            mListView.setSelection(index);
        }
        show();
    }

    public interface OnItemClickListener {
        /**
         * @return 是否关闭列表
         */
        boolean onItemClick(int position, CCVideoInfo videoInfo);
    }
}
