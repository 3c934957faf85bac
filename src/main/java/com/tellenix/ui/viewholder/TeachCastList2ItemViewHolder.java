/*
 * Binds one lesson of the live teaching list: start time, teacher avatar, title, teacher and
 * description, order count, role and status. setData stores the image path prefix, the item and
 * the sharing user, and bindData draws them, so setData must come first. A click on the row, the
 * count or the status opens the lesson's page in Browser2Activity with the sharing user passed
 * along.
 */
package com.tellenix.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.TeachCastListBean.TeachCastItemBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.view.CircleImageView;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 教学直播列表的一节课：时间、老师头像、标题、简介、预约人数、状态；点击打开这节课的页面（可预约、分享）
 */
public class TeachCastList2ItemViewHolder extends EmptyViewHolder {

    @BindView(R.id.tv_teach_day)
    TextView tvTeachDay;
    @BindView(R.id.teach_icon)
    CircleImageView teachIcon;
    @BindView(R.id.tv_teach_title)
    TextView tvTeachTitle;
    @BindView(R.id.tv_teach_desc)
    TextView tvTeachDesc;
    @BindView(R.id.view_item_bottom)
    View viewItemBottom;
    @BindView(R.id.tv_order_count)
    TextView tvOrderCount;
    @BindView(R.id.tv_teach_state)
    TextView tvTeachState;
    @BindView(R.id.ll_teach_container)
    LinearLayout llTeachContainer;
    @BindView(R.id.tv_teach_role)
    TextView mTvRole;

    /**
     * Prefix joined in front of the teacher's image path to form the address that Picasso loads.
     */
    private String basepath;
    private TeachCastItemBean item;
    /**
     * Passed unchanged into the doorbell when the lesson page is opened.
     */
    private String shareUserName;

    /**
     * Inflated without attaching to the parent; the RecyclerView adds the row itself.
     */
    public static TeachCastList2ItemViewHolder create2(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teachcast_list2, parent, false);
        return new TeachCastList2ItemViewHolder(view);
    }

    public TeachCastList2ItemViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields from the item view; they are null before this call.
        ButterKnife.bind(this, itemView);
    }

    /**
     * @param basepath      图片地址前缀
     * @param shareUserName 分享人（从分享链接进入时），预约时一并提交
     */
    public void setData(String basepath, TeachCastItemBean item, String shareUserName) {
        this.basepath = basepath;
        this.item = item;
        this.shareUserName = shareUserName;
    }

    @Override
    public void bindData() {
        // Date and time on two lines, split by the newline in the pattern; Locale.CHINA is used
        // whatever the device language.
        tvTeachDay.setText(new SimpleDateFormat("MM月dd日\nHH:mm", Locale.CHINA).format(new Date(item.getStartTime())));
        tvTeachTitle.setText(item.getTitle());
        // With a teacher name the text is the name, two spaces, then the description; without a
        // name, only the description.
        tvTeachDesc.setText(TextUtils.isEmpty(item.getTeacherName()) ? item.getDesc() : item.getTeacherName() + "  " + item.getDesc());
        tvOrderCount.setText(context.getString(R.string.teachcast_order_count, item.getOrderCount()));
        // An empty role hides the label, and GONE means it takes no space.
        if (TextUtils.isEmpty(item.getRole())) {
            mTvRole.setVisibility(View.GONE);
        } else {
            mTvRole.setVisibility(View.VISIBLE);
            mTvRole.setText(item.getRole());
        }
        // Stays the "not ordered" text when the status is null or a value not listed below.
        int state = R.string.teachcast_state_none_order;
        if (item.getTeachcastStatus() != null) {
            switch (item.getTeachcastStatus()) {
                case Order:
                    state = R.string.teachcast_state_order;
                    break;
                case Doing:
                    state = R.string.teachcast_state_doing;
                    break;
                case Over:
                    state = R.string.teachcast_state_over;
                    break;
                default:
                    break;
            }
        }
        tvTeachState.setText(state);
        // The last item of a month hides its bottom view.
        viewItemBottom.setVisibility(item.isMonthLastItem() ? View.GONE : View.VISIBLE);
        // Without an image path the default avatar is set directly; with one, the same drawable
        // shows while loading and on failure.
        if (!TextUtils.isEmpty(item.getTeacherImg())) {
            Picasso.with(context).load(basepath + item.getTeacherImg()).placeholder(R.drawable.ic_user_icon_default)
                    .error(R.drawable.ic_user_icon_default).into(teachIcon);
        } else {
            teachIcon.setImageResource(R.drawable.ic_user_icon_default);
        }
    }

    @OnClick({R.id.tv_order_count, R.id.tv_teach_state, R.id.ll_teach_container})
    public void onClick(View view) {
        // Items without a URL have no page, so the click does nothing.
        if (TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        Browser2DoorBell doorBell = new Browser2DoorBell(item.getTitle(), item.getUrl(), shareUserName, Browser2DoorBell.LIVE);
        doorBell.setItemBean(item);
        Browser2Activity.start(context, doorBell);
    }
}
