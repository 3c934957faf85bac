/*
 * Shows one system message in a list: bindData fills in the text, formats the insert time and
 * picks the read or unread mark. A click on the row opens the message's link or, when there is
 * none, shows the message text in a dialog. It then marks the message read through
 * AppMessageManager and refreshes the mark. A one-shot layout listener sets the content view's
 * line count to what its height can hold.
 */
package com.tellenix.ui.viewholder;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.BannerItemBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.global.AppMessage;
import com.tellenix.global.AppMessageManager;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.banner.BannerItemHolder;
import com.tellenix.ui.viewholder.base.BaseDataViewHolder;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统消息列表的条目。
 *
 */

public class AppMessageViewHolder extends BaseDataViewHolder<AppMessage> {

    @BindView(R.id.iv_mark)
    ImageView mIvMark;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.tv_date)
    TextView mTvDate;

    @BindView(R.id.tv_btn)
    TextView mTvBtn;

    public AppMessageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // http链接用Browser2Activity打开，否则交给BannerItemHolder解析；没有url时弹窗显示消息内容
                String url = data.getUrl();

                // An empty or null url falls through to the dialog branch.
                if (!TextUtils.isEmpty(url)) {

                    // Http links open in Browser2Activity with its bottom bar turned off; other
                    // links go to a BannerItemHolder, which is bound with a fixed base address
                    // before openLink is called.
                    if (SpanUtil.isHttpUrl(url)) {
                        Browser2DoorBell doorbell = new Browser2DoorBell(null, url);
                        doorbell.setShowBottom(false);
                        Browser2Activity.start(itemView.getContext(), doorbell);
                    } else {
                        BannerItemHolder bannerItemHolder = new BannerItemHolder(itemView.getContext());
                        BannerItemBean bannerItemBean = new BannerItemBean();
                        bannerItemBean.setLink(url);
                        bannerItemHolder.bind(bannerItemBean, "http://www.app-home.example");
                        bannerItemHolder.openLink();
                    }
                } else {
                    // The button's handler is empty, so it only dismisses the dialog.
                    new AlertDialog.Builder(itemView.getContext())
                            .setTitle("系统消息")
                            .setMessage(data.getInfo())
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();

                }
                // This runs on every click path, so opening a link and viewing the dialog both
                // count as reading, and the icon is then refreshed from data's read count.
                AppMessageManager.getInstance().markAsRead(data);

                refreshMarkIcon();
            }
        });


        mTvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the adjustment runs only once, on the first
                // layout pass.
                mTvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 计算到底能显示多少行
                float lineHeight = mTvContent.getLineHeight();
                // Truncating division gives whole lines; for example, a height of 130 and a line
                // height of 40 give 3.
                int newMaxLines = (int) (mTvContent.getHeight() / lineHeight);
                int currentMaxLines = mTvContent.getLineCount();
                if (currentMaxLines != newMaxLines) {
                    // setLines fixes both the minimum and the maximum line count to this value.
                    mTvContent.setLines(newMaxLines);
                }
            }
        });
    }


    public static AppMessageViewHolder create(ViewGroup parent) {
        // Inflated against the parent without attaching, so the row gets layout params matching
        // the parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_message, parent, false);
        return new AppMessageViewHolder(itemView);
    }


    private void refreshMarkIcon() {
        // Any nonzero read count counts as read.
        boolean isRead = data.getReadCount() != 0;
        mIvMark.setImageResource(
                isRead ? R.drawable.ic_message_state_url_readed : R.drawable.ic_message_state_sample
        );
    }


    @Override
    protected void bindData(AppMessage data) {
        mTvContent.setText(data.getInfo());
        // A new formatter is made on each bind, in the default locale and time zone, and the
        // insert date is read as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
        mTvDate.setText(sdf.format(new Date(data.getInsertDate())));
        refreshMarkIcon();
    }
}
