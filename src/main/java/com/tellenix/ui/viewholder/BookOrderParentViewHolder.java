/*
 * Renders one book order row: product image, title, order status, receiver details, a styled total
 * price and a collapsible logistics panel. onBindData fills every view from the bound bean and
 * ends with updateLogisticsStatus, which can overwrite the status text set earlier, so that call
 * has to stay last. The owning list passes a position and an expanded flag through
 * updatePositionAndExpanded, which applies the panel visibility at once. It also sets a listener
 * through setOnItemActionListener, which gets action 0 on each tap of the logistics toggle. A tap
 * on the waybill number copies it to the clipboard instead.
 */
package com.tellenix.ui.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.bean.StuffOrderBean;
import com.tellenix.enumerate.OrderRouteStatus;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.callback.OnItemEvent;
import com.tellenix.ui.dialog.RouteMessageListDialog;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

public class BookOrderParentViewHolder extends SimpleViewHolder<StuffOrderBean.BookOrderBean> {


    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_status_desc)
    TextView mTvStatusDesc;
    @BindView(R.id.tv_receive_detail)
    TextView mTvReceiveDetail;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.view_line2)
    View mViewLine2;
    @BindView(R.id.ctv_rounter)
    CheckedTextView mCtvRounter;
    @BindView(R.id.tv_logistics_name)
    TextView mTvLogisticsName;
    @BindView(R.id.tv_logistics_status)
    TextView mTvLogisticsStatus;
    @BindView(R.id.tv_logistics_number)
    TextView mTvLogisticsNumber;
    @BindView(R.id.ll_router_detail)
    LinearLayout mLlRouterDetail;

    /**
     * Receives toggle taps. It is called without a null check, so it has to be set before the row
     * can be clicked.
     */
    private OnItemEvent<StuffOrderBean.BookOrderBean> onItemActionListener;
    private boolean routeExpanded;
    /**
     * Row index handed back to the listener. Only updatePositionAndExpanded changes it, so a
     * reused holder reports its old index until that method runs again.
     */
    private int position;
    /**
     * Field initializers run after super(parent) returns, so getView() can already be used here.
     * onBindData and updateLogisticsStatus reuse this context to read resources.
     */
    private final Context context = getView().getContext();

    public BookOrderParentViewHolder(ViewGroup parent) {
        super(parent);
        ButterKnife.bind(this, getView());
        // The row root takes no clicks itself; only the toggle and the waybill number, which the
        // binding wires up, respond to taps.
        getView().setClickable(false);

    }

    private void showRouteMessageDialog(View v) {

        if (hasTraces()) {
            AppCompatActivity activity = (AppCompatActivity) EverStarApplication.getInstance().resolveActivity(null);
            RouteMessageListDialog.newInstance(data.getEbusinessOrderHandleBean()).show(activity.getSupportFragmentManager(), "RouteMessageListDialog");
        }
    }


    @OnClick({R.id.ctv_rounter, R.id.tv_logistics_number})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctv_rounter:
                // Picks the new panel state from the toggle's checked flag, then tells the
                // listener about the tap with the bound item, the stored position and action code
                // 0.
                setRouterDetailVisible(!mCtvRounter.isChecked());
                onItemActionListener.onItemAction(data, position, 0);
                break;
            case R.id.tv_logistics_number:
                String logisticNo = data.getLogisticNo();
                // An empty or null waybill number does nothing. Otherwise the number is copied as
                // plain text with no label, and a short toast confirms it.
                if (!TextUtils.isEmpty(logisticNo)) {
                    ClipboardManager cm = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText(null, logisticNo);
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.show("单号已经复制到剪切板", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Keeps the toggle's selected flag, the detail panel and the toggle label in step. Shown means
     * selected, VISIBLE and the "logistics info" label. Hidden means unselected, GONE with no
     * space kept, and the "view logistics" label.
     */
    private void setRouterDetailVisible(boolean show) {
        if (show) {
            mCtvRounter.setSelected(true);
            mLlRouterDetail.setVisibility(View.VISIBLE);
            mCtvRounter.setText("物流信息");

        } else {
            mCtvRounter.setSelected(false);
            mLlRouterDetail.setVisibility(View.GONE);
            mCtvRounter.setText("查看物流");
        }
    }

    /**
     * True only when the waybill number is non-empty and a handle bean exists with at least one
     * trace. onBindData shows the toggle and makes it clickable only in that case.
     */
    private boolean hasTraces() {
        return !TextUtils.isEmpty(data.getLogisticNo()) &&
                (data.getEbusinessOrderHandleBean() != null && !CollectionUtil.isEmpty(data.getEbusinessOrderHandleBean().getTraces()));
    }

    private void updateLogisticsStatus() {
        // Builds the "logistics status:" line from the handle bean, falls back to a fixed text
        // when there is none, then sets the carrier and waybill lines.
        EbusinessOrderHandleBean message = data.getEbusinessOrderHandleBean();
        String message1;
        if (message != null) {
            message1 = message.getStateDesc();
            String reason = message.getReason();
            // A non-empty reason replaces the state description in the status line.
            if (!TextUtils.isEmpty(reason)) {
                message1 = reason;
            } else {
                // With no reason and a successful receipt, the order status shown above also
                // switches to the finished description.
                if (message.hasReceiveSuccess()) {
                    mTvStatusDesc.setText(OrderRouteStatus.Finished.getDesc(context.getResources()));
                }

            }
        } else {
            // With no handle bean, the line reads "no logistics information found".
            message1 = "未查询到物流信息";
        }
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf("物流状态：");
        // Only the message part is coloured blue; the "logistics status:" prefix keeps the view's
        // own colour.
        SpannableString string = new SpannableString(message1);
        string.setSpan(new ForegroundColorSpan(getView().getResources().getColor(R.color.textColorBlue)),
                0, string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(string);
        mTvLogisticsStatus.setText(builder);
        mTvLogisticsName.setText("承运来源：" + data.getLogisticName());
        mTvLogisticsNumber.setText("运单编号：" + data.getLogisticNo());
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_stuff_order;
    }

    /**
     * Returns this so it can be chained with setRouteExpanded.
     */
    public BookOrderParentViewHolder setOnItemActionListener(OnItemEvent<StuffOrderBean.BookOrderBean> onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
        return this;
    }

    /**
     * Stores the flag only. Unlike updatePositionAndExpanded, it does not change the panel.
     */
    public BookOrderParentViewHolder setRouteExpanded(boolean routeExpanded) {
        this.routeExpanded = routeExpanded;
        return this;
    }

    /**
     * Because position is set only here, calling this on each rebind keeps the click callback's
     * index current and makes the panel match the expanded flag.
     */
    public void updatePositionAndExpanded(int position, boolean expanded) {
        this.position = position;
        this.routeExpanded = expanded;
        setRouterDetailVisible(expanded);
    }

    @Override
    public void onBindData(StuffOrderBean.BookOrderBean bookOrderBean) {
        // hasTraces reads the data field, not the parameter, so data must already hold this bean
        // when onBindData runs. With no traces the toggle is hidden (GONE) and made unclickable.
        mCtvRounter.setVisibility(hasTraces() ? View.VISIBLE : View.GONE);
        mCtvRounter.setClickable(hasTraces());
        // The same drawable covers both loading and a failed load.
        Picasso.with(mIvImage.getContext()).load(bookOrderBean.getExchangeImg())
                .placeholder(R.drawable.errloading_class).error(R.drawable.errloading_class).into(mIvImage);
        mTvTitle.setText(bookOrderBean.getExchangeName());

        // status must be non-null, because its description is read without a check.
        OrderRouteStatus status = bookOrderBean.getOrderRouteStatus();

        mTvStatusDesc.setText(status.getDesc(context.getResources()));
        String payment = bookOrderBean.getPayment();
        // A null or empty payment name and address each fall back to "unknown" before they are
        // formatted into the receive-detail string resource.
        payment = TextUtils.isEmpty(payment) ? "未知" : payment;
        String paymentAddr = bookOrderBean.getPaymentAddr();
        paymentAddr = TextUtils.isEmpty(paymentAddr) ? "未知" : paymentAddr;
        mTvReceiveDetail.setText(mTvReceiveDetail.getResources().getString(R.string.orderReceivieDetail, payment, paymentAddr));

        // Builds "total:", the amount and "(incl. shipping)". The label and suffix are 12dp and
        // black; the amount is 15dp and red. For money "39.9" the middle part is ￥39.9, the only
        // large red text.
        int color = context.getResources().getColor(R.color.textColorBlack);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        final SpannableString spannableStringHeji = new SpannableString("合计:");
        spannableStringHeji.setSpan(new AbsoluteSizeSpan(12, true), 0, spannableStringHeji.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringHeji.setSpan(new ForegroundColorSpan(color), 0, spannableStringHeji.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableStringHeji);
        final SpannableString spannableStringPrice = new SpannableString("￥" + bookOrderBean.getMoney());
        spannableStringPrice.setSpan(new AbsoluteSizeSpan(15, true), 0, spannableStringPrice.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringPrice.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableStringPrice.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableStringPrice);
        final SpannableString spannableStringYun = new SpannableString("(含运费)");
        spannableStringYun.setSpan(new AbsoluteSizeSpan(12, true), 0, spannableStringYun.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringYun.setSpan(new ForegroundColorSpan(color), 0, spannableStringYun.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableStringYun);
        mTvPrice.setText(builder);

        // Runs last because it can overwrite the status text set above.
        updateLogisticsStatus();
    }
}
