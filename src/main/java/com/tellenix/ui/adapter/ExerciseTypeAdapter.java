/*
 * Builds list rows from an array of strings: each row inflates the given layout into a fresh
 * LinearLayout and shows the string in tv_text_text. Two specific labels also get a left-hand
 * icon.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytatia.escode.R;

public class ExerciseTypeAdapter extends ArrayAdapter<String> {

	/**
	 * Used to open the SharedPreferences file named after each item.
	 */
	private Context context ;
	private int layoutResId;
	public ExerciseTypeAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		this.context=context;
		this.layoutResId=resource;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String item = getItem(position);
		// A new container is built on every call, so convertView is never reused.
		LinearLayout newView=new LinearLayout(getContext());
		LayoutInflater inflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//把XML布局文件添加到newView中
		inflater.inflate(layoutResId,newView,true).setClickable(false);
		TextView textView=(TextView) newView.findViewById(R.id.tv_text_text);

		if (item.toString().equals("试题测试")) {
			// Only an exact match on this label gets the test icon, and only an exact match on the
			// next label gets the practice icon; any other text shows no drawable.
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.tream_test_icon);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);

		}
		if (item.toString().equals("试题练习")) {
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.tream_ererciseicon_new);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);

		}


		SharedPreferences pre = context.getSharedPreferences(item, Context.MODE_PRIVATE);
		int click = pre.getInt("ShareNum", 0);
		if (click > 0) {

		} else {

		}
		textView.setText(item.toString());



		return newView;
	}
}
