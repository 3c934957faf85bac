/*
 * Shows one ranked question as a numbered title with its answer below, and opens the question
 * screen when the row is tapped. The owner calls setFavoriteTopic before bindData, because
 * bindData reads the stored FavoriteTopicInfo. The stored group string is used only on click,
 * together with the current adapter position.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.doorbell.topic.NetRankTopicDoorBell;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.sytatia.escode.R;

import io.vov.vitamio.utils.Log;

public class PaperRankSimpleViewHolder extends BaseViewHolder2 {
    private FavoriteTopicInfo favoriteTopicInfo;
    @BindView(R.id.item_favorwrong_title)
    TextView itemFavorwrongTitle;
    @BindView(R.id.item_favorwrong_answer)
    TextView itemFavorwrongAnswer;
    @BindView(R.id.item_favorwrong_container)
    RelativeLayout itemFavorwrongContainer;
    private String topicGroup;
    public PaperRankSimpleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData() {
        Log.d("Vitamio[Player]", "testLog");
        // The number is the position plus one, added as ints before the string is joined: adapter
        // position 4 gives "5." followed by the subject.
        itemFavorwrongTitle.setText(getAdapterPosition() + 1 + "." + favoriteTopicInfo.getTestSubject());
        itemFavorwrongAnswer.setText("答案:".concat(favoriteTopicInfo.getTestAnswer()));
    }

    public void setFavoriteTopic(FavoriteTopicInfo favoriteTopicInfo,String topicGroup) {
        this.favoriteTopicInfo = favoriteTopicInfo;
        this.topicGroup = topicGroup;
    }


    @OnClick(R.id.item_favorwrong_container)
    public void onViewClicked() {
        NetRankTopicDoorBell netRankTopicDoorBell = new NetRankTopicDoorBell(topicGroup,getAdapterPosition());
        // The holder's context is cast to Activity, so this throws ClassCastException if the
        // holder was built from a non-Activity context.
        Topic3Activity.start((Activity) context,netRankTopicDoorBell);
    }
}
