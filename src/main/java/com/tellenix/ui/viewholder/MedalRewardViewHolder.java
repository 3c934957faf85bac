/*
 * Renders one reward line: a requirement sentence built from the prize's require value, followed
 * by the prize description in red. setData must be called before bindData, because bindData reads
 * prize, rankType and endDateText directly, and a null prize throws NullPointerException.
 */
package com.tellenix.ui.viewholder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.TestPaperBean;
import com.tellenix.text.SpannableUtils;
import com.sytatia.escode.R;

/**
 * 勋章榜奖励ViewHolder
 */

public class MedalRewardViewHolder extends BaseViewHolder2{

    @BindView(R.id.tv_subs)
    TextView tvSubs;

    private String endDateText;
    private int rankType;
    private TestPaperBean.PrizesBean prize;

    public MedalRewardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData() {

        SpannableStringBuilder spannableString = SpannableStringBuilder.valueOf(context.getString(R.string.getRewardRequire,prize.getRequire()));
        spannableString.append(SpannableUtils.colorText(prize.getPrizeDesc(),context.getResources().getColor(R.color.textColorBigRed)));

        // Only rankType 0 gets a fixed prefix plus endDateText. It is inserted at index 0, so it
        // comes before the requirement text; other rank types show the sentence alone.
        if(rankType ==0){
            spannableString.insert(0,"每日竞赛结束当天,"+endDateText);
        }
        tvSubs.setText(spannableString);
    }

    public void setData(int rankType,TestPaperBean.PrizesBean prize,String endDateText) {
       this.endDateText = endDateText;
       this.rankType = rankType;
       this.prize = prize;
    }
}
