/*
 * Connects PreviousViewHolder to its row layout. The constructor finds the four views by id and
 * assigns them to the holder's public fields, and unbind clears them.
 */
package com.tellenix.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class PreviousViewHolder_ViewBinding implements Unbinder {
	private PreviousViewHolder target;

	@UiThread
	public PreviousViewHolder_ViewBinding(PreviousViewHolder target, View source) {
		this.target = target;

		// Each required lookup throws if the id is absent or the view has a different type, so the
		// row layout must provide all four ids.
		target.paperName = Utils.findRequiredViewAsType(source, R.id.paper_name, "field 'paperName'", TextView.class);
		target.fenshu = Utils.findRequiredViewAsType(source, R.id.fenshu, "field 'fenshu'", TextView.class);
		target.questionFeature = Utils.findRequiredViewAsType(source, R.id.question_feature, "field 'questionFeature'", TextView.class);
		target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb_listview_item_previous, "field 'ratingBar'", RatingBar.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		PreviousViewHolder target = this.target;
		// A second unbind throws because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.paperName = null;
		target.fenshu = null;
		target.questionFeature = null;
		target.ratingBar = null;
	}
}
