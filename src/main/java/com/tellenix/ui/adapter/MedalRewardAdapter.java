/*
 * Lists the medal prizes of a test paper, except that stage-1 prizes become one combined
 * requirement text instead of rows. The constructor copies the given prizes, then builds that text
 * and removes the stage-1 entries. Every row bound later receives one remaining prize plus the
 * same shared text.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.TestPaperBean;
import com.tellenix.ui.viewholder.MedalRewardViewHolder;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MedalRewardAdapter extends BaseRecyclerAdapter {
    /**
     * A private copy, so removing stage-1 entries leaves the caller's list untouched.
     */
    private List<TestPaperBean.PrizesBean> prizes=new ArrayList<TestPaperBean.PrizesBean>();
    private String medalRequireText;
    private final Context context;

    public MedalRewardAdapter(List<TestPaperBean.PrizesBean> prizesBeenList,Context context) {
        prizes.addAll(prizesBeenList);
        this.context=context;
        // Must run after context is set, because building the text reads a string resource through
        // it.
        buildRequireText();
    }

    private void buildRequireText() {
        // Reset to empty so the text is never null, even when there are no prizes.
        medalRequireText="";

        if(prizes==null||prizes.isEmpty()){
            return;
        }

        Iterator<TestPaperBean.PrizesBean> iterator=prizes.iterator();

        // Stage 1 prizes are shown as requirement text and removed from the list
        while (iterator.hasNext()){
            TestPaperBean.PrizesBean entry=iterator.next();
            if(entry.getStage()==1){
                // Each match appends one formatted piece holding its requirement and prize count.
                // With two stage-1 prizes, the text holds two pieces in list order and the list
                // shrinks by two.
                medalRequireText+=String.format(context.getString(R.string.getMedalRequire),entry.getRequire(),entry.getPrizeNum());
                // Removing through the iterator avoids the ConcurrentModificationException that
                // changing the list during the loop would cause.
                iterator.remove();
            }
        }

    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TestPaperBean.PrizesBean bean=prizes.get(position);
        MedalRewardViewHolder medalRewardViewHolder = (MedalRewardViewHolder)holder;
        medalRewardViewHolder.setData(position,bean,medalRequireText);
        medalRewardViewHolder.bindData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medal_reward, parent, false);
        MedalRewardViewHolder medalRewardViewHolder=new MedalRewardViewHolder(view);

        return medalRewardViewHolder;
    }
}
