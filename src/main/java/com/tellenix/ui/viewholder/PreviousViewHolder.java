/*
 * Inflates one row layout without a parent and binds its four public views so callers can fill
 * them directly; getView returns the inflated root.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytatia.escode.R;

public class PreviousViewHolder {
	private View itemView;
	@BindView(R.id.paper_name)
	public TextView paperName;
	@BindView(R.id.fenshu)
	public TextView fenshu;
	@BindView(R.id.question_feature)
	public TextView questionFeature;
	@BindView(R.id.rb_listview_item_previous)
	public RatingBar ratingBar;

	public PreviousViewHolder(Context context) {
		// With a null parent the root is not attached anywhere, so the caller must add the view
		// returned by getView.
		itemView=View.inflate(context, R.layout.listview_item_previous_new,null);
		ButterKnife.bind(this,itemView);
	}

	public View getView() {
		return itemView;
	}

}
