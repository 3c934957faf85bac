/*
 * Binds one row of the older live list: the start time as month, day, hour and minute on one line,
 * and the title. It draws as soon as setItem is called; there is no separate bind step.
 */
package com.tellenix.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.TeachCastListBean.TeachCastItemBean;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 旧版直播列表的一行：开始时间和标题，setItem 时即显示
 */
public class TeachCastListItemViewHolder extends EmptyViewHolder {

    private final TextView tvTeachDay;
    private final TextView tvTeachTitle;

    /**
     * Inflated without attaching to the parent; the RecyclerView adds the row itself.
     */
    public static TeachCastListItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teachcast_list, parent, false);
        return new TeachCastListItemViewHolder(view);
    }

    public TeachCastListItemViewHolder(View itemView) {
        super(itemView);
        tvTeachDay = (TextView) itemView.findViewById(R.id.tv_teach_day);
        tvTeachTitle = (TextView) itemView.findViewById(R.id.tv_teach_title);
    }

    public void setItem(TeachCastItemBean item) {
        // Uses the same pattern as the newer list, but with a space instead of a line break.
        tvTeachDay.setText(new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(item.getStartTime())));
        tvTeachTitle.setText(item.getTitle());
    }
}
