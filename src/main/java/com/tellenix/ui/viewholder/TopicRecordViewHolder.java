/*
 * Shows one test record: the test name, the score and the end time. setData writes straight into
 * the views, so there is no separate bind call.
 */
package com.tellenix.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.TopicRecordBean.TopicRecordItem;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一条测试记录：名称、得分（答对/总数）、时间；setData 时即显示
 */
public class TopicRecordViewHolder extends EmptyViewHolder {

    private final TextView tvName;
    private final TextView tvScore;
    private final TextView tvTime;

    /**
     * Inflated without attaching to the parent; the RecyclerView adds the row itself.
     */
    public static TopicRecordViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_record, parent, false);
        return new TopicRecordViewHolder(view);
    }

    public TopicRecordViewHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tv_record_name);
        tvScore = (TextView) itemView.findViewById(R.id.tv_record_score);
        tvTime = (TextView) itemView.findViewById(R.id.tv_record_time);
    }

    public void setData(TopicRecordItem item) {
        tvName.setText(item.getTestName());
        // Percent right, rounded down by integer division: 7 right of 9 gives 700 / 9 = 77. A
        // total of 0 gives 0 instead of dividing by zero.
        int score = item.getTotal() == 0 ? 0 : item.getRights() * 100 / item.getTotal();
        tvScore.setText(context.getString(R.string.topic_record_score, score, item.getRights(), item.getTotal()));
        // End time shown as year-month-day and hour:minute.
        tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.getEndTime())));
    }
}
