/*
 * Shows one row per chapter of a class-map video detail in a RecyclerView, choosing one of three
 * row layouts. getItemViewType maps the detail's class id and each chapter's related-chapter id to
 * a type code. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * hands that holder the chapter and the whole detail. The login callback from the constructor goes
 * to every holder created. When a row is detached or recycled, the animations on its progress
 * views are cleared.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.ClassMapBean.MapVideoDetail;
import com.tellenix.callback.LoginCallback;
import com.tellenix.ui.viewholder.BaseMapViewHolder;
import com.tellenix.ui.viewholder.ClassMapBaseViewHolder;
import com.tellenix.ui.viewholder.ClassMapExerciseViewHolder;
import com.tellenix.ui.viewholder.ClassMapPredictViewHolder;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

import java.util.List;

public class ClassMapAdapter extends BaseRecyclerAdapter {
	/**
	 * View type codes. They must differ from one another, because onCreateViewHolder tells the
	 * layouts apart only by comparing against these values.
	 */
	private int TYPE_BASE = 0;
	private int TYPE_PREDICT = 2;
	private int TYPE_EXERCISE = 1;
	private MapVideoDetail mapVideo;
	private List<MapVideoDetail.ChapterBean> chapters;
    private final LoginCallback callback;

    public ClassMapAdapter(MapVideoDetail mapVideoDetail, LoginCallback callback) {
		mapVideo = mapVideoDetail;
		// The chapter list is read once here and then used for counting, typing and binding rows.
		this.chapters = mapVideoDetail.getChapters();
        this.callback = callback;
    }

	@Override
    public int getItemCount() {
		// A null or empty chapter list gives zero rows, so no position is ever requested from the
		// other methods.
		return CollectionUtil.isEmpty(chapters) ? 0:chapters.size();
    }

	@Override
    public int getItemViewType(int position) {
		MapVideoDetail.ChapterBean bean=chapters.get(position);
        String classId=mapVideo.getClassId();

		// The class id picks the layout; ids 1 and 2 use the exercise layout when a related chapter exists
		switch ((int)(Float.parseFloat(classId))) {
			// Case 1 has no body and falls through to case 2, so both ids share the
			// related-chapter test.
			case 1:

			case 2:
				if (TextUtils.isEmpty(bean.getCorrChapterId())) {
					return TYPE_BASE;
				} else {
					return TYPE_EXERCISE;

				}
			case 3:

			case 5:
				return TYPE_BASE;

			case 4:
				return TYPE_PREDICT;
		}

		// Ids that fall outside 1 to 5 after truncation, such as 0 or 7, get the base layout.
		return TYPE_BASE;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder type gets the same three steps. setData runs first, so the holder has this
        // position's chapter and detail before the progress and the other bindings are applied.
        if (holder instanceof ClassMapBaseViewHolder) {
			ClassMapBaseViewHolder classMapBaseViewHolder=(ClassMapBaseViewHolder)holder;
			classMapBaseViewHolder.setData(chapters.get(position), mapVideo);
            classMapBaseViewHolder.updateProgress();
			classMapBaseViewHolder.bindData();
        }else if(holder instanceof ClassMapExerciseViewHolder){
		    ClassMapExerciseViewHolder exerciseViewHolder=(ClassMapExerciseViewHolder)holder;
			exerciseViewHolder.setData(chapters.get(position), mapVideo);
			exerciseViewHolder.updateProgress();
			exerciseViewHolder.bindData();
        }else if(holder instanceof ClassMapPredictViewHolder){
            ClassMapPredictViewHolder predictViewHolder=(ClassMapPredictViewHolder)holder;
            predictViewHolder.setData(chapters.get(position), mapVideo);
            predictViewHolder.updateProgress();
            predictViewHolder.bindData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseMapViewHolder baseMapViewHolder = null;
		View view;
		// The inflater comes from the parent's context, so the rows use the RecyclerView's theme.
		LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        if (viewType==TYPE_BASE) {
			view = mInflater.inflate(R.layout.item_map_class_base, null);
			baseMapViewHolder = new ClassMapBaseViewHolder(view,callback);
			return baseMapViewHolder;
        } else if(viewType==TYPE_EXERCISE){
			view = mInflater.inflate(R.layout.item_map_class_exercise, null);
			baseMapViewHolder=new ClassMapExerciseViewHolder(view,callback);
			return baseMapViewHolder;
		} else if(viewType==TYPE_PREDICT){
			view = mInflater.inflate(R.layout.item_map_class_predict, null);
			baseMapViewHolder=new ClassMapPredictViewHolder(view,callback);
			return baseMapViewHolder;
        }
        // Reached only for a code other than the three types, and getItemViewType never returns
        // such a code.
        return null;
    }

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		// Clearing the animations on both progress views stops an animation from running on a row
		// that has scrolled off screen.
		if (holder instanceof ClassMapBaseViewHolder) {
			ClassMapBaseViewHolder classMapBaseViewHolder = (ClassMapBaseViewHolder) holder;
			classMapBaseViewHolder.progressVideo.clearAnimation();
			classMapBaseViewHolder.tvProgress.clearAnimation();
		} else if (holder instanceof ClassMapExerciseViewHolder) {
			ClassMapExerciseViewHolder exerciseViewHolder = (ClassMapExerciseViewHolder) holder;
			exerciseViewHolder.progressVideo.clearAnimation();
			exerciseViewHolder.tvProgress.clearAnimation();
		} else if (holder instanceof ClassMapPredictViewHolder) {
			ClassMapPredictViewHolder predictViewHolder = (ClassMapPredictViewHolder) holder;
			predictViewHolder.progressVideo.clearAnimation();
			predictViewHolder.tvProgress.clearAnimation();
		}
	}


	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// The same clearing is repeated on recycle, so a holder reused for another chapter starts
		// without the previous row's animation.
		if (holder instanceof ClassMapBaseViewHolder) {
			ClassMapBaseViewHolder classMapBaseViewHolder = (ClassMapBaseViewHolder) holder;
			classMapBaseViewHolder.progressVideo.clearAnimation();
			classMapBaseViewHolder.tvProgress.clearAnimation();
		} else if (holder instanceof ClassMapExerciseViewHolder) {
			ClassMapExerciseViewHolder exerciseViewHolder = (ClassMapExerciseViewHolder) holder;
			exerciseViewHolder.progressVideo.clearAnimation();
			exerciseViewHolder.tvProgress.clearAnimation();
		} else if (holder instanceof ClassMapPredictViewHolder) {
			ClassMapPredictViewHolder predictViewHolder = (ClassMapPredictViewHolder) holder;
			predictViewHolder.progressVideo.clearAnimation();
			predictViewHolder.tvProgress.clearAnimation();
		}
	}
}
