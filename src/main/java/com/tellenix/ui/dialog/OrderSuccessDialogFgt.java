/*
 * Full-screen dialog shown after a course purchase or booking succeeds, showing the course name
 * and price passed to newInstance. newInstance packs both strings and a serializable OrderDoorBell
 * into the fragment's arguments. onCreateView inflates and binds the layout, then onViewCreated
 * reads the arguments back and fills the views. The dialog cannot be cancelled, so its one button
 * is the only way out: it dismisses the dialog and finishes the host activity, and for a Book
 * order it also opens OrderListActivity.
 */
package com.tellenix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.ui.activity.OrderListActivity;
import com.sytatia.escode.R;

/**
 * 购买课程成功，或有预约成功时的对话框
 */
public class OrderSuccessDialogFgt extends BaseDialogFragment implements View.OnClickListener {

    public final static String TAG = "OrderSuccessDialogFgt";
    @BindView(R.id.tv_coursename)
    TextView mTvCoursename;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_finish)
    TextView mBtnSubmit;
    private Unbinder unbinder;
    private OrderDoorBell orderDoorBell;

    /**
     * The values go into the arguments Bundle rather than fields so they survive the framework
     * recreating the fragment; onViewCreated reads them under the same DATA1, DATA2 and DATA3
     * keys, so the keys on both sides must stay in step.
     */
    public static OrderSuccessDialogFgt newInstance(String courseName, String coursePrice, OrderDoorBell orderDoorBell) {
        Bundle args = new Bundle();
        args.putString("DATA1", courseName);
        args.putString("DATA2", coursePrice);
        args.putSerializable("DATA3", orderDoorBell);
        OrderSuccessDialogFgt fragment = new OrderSuccessDialogFgt();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Shared exit path for both button modes: dismiss first, then close the host screen.
        dismiss();
        // 关闭当前页面
        FragmentActivity activity = getActivity();
        // getActivity() is null once the fragment is detached, so finish is skipped then.
        if (null != activity) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the full-screen
        // no-title theme to apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_success, null);
        unbinder = ButterKnife.bind(this, view);
        // The features are requested here, before the DialogFragment installs the returned view as
        // the dialog content; requestWindowFeature must come before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 设置背景
        getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the destroyed views are not kept alive; a second unbind
        // would throw.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle extras = getArguments();
        String courseName = extras.getString("DATA1");
        String coursePrice = extras.getString("DATA2");
        // orderDoorBell is dereferenced below without a null check, so callers must pass a
        // non-null order.
        orderDoorBell = (OrderDoorBell) extras.getSerializable("DATA3");
        mTvCoursename.setText(courseName);
        mTvPrice.setText(coursePrice);

        mBtnSubmit.setOnClickListener(this);
        // With cancelling off, back presses and outside taps do nothing, leaving mBtnSubmit as the
        // only exit.
        setCancelable(false);

        if (orderDoorBell.getOrderType() == OrderType.Book) {
            // 若是预约订单，则按钮文字应该变为：查看订单，跳转至OrderListActivity
            mBtnSubmit.setText("查看订单");
            // This replaces the listener set above, so a Book order runs the shared
            // dismiss-and-finish first and then starts the order list.
            mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderSuccessDialogFgt.this.onClick(v);
                    OrderListActivity.start(getActivity());
                }
            });
        }
    }
}
