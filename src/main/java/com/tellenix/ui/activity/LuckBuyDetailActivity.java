/*
 * Shows the participation details of one lucky-buy stage. onCreate binds the views, reads a
 * LuckyBuyDoorBell from the launch intent, sets up a toolbar with back and help actions, and hosts
 * a LuckyBuyDetailBottomFragment built from the door bell's event and stage ids. updateJoinState
 * is public and nothing in this class calls it; it fills the bottom join bar and stores the
 * LuckyBean that a later join click turns into an order. A join click opens login, shows a loading
 * toast, or starts OrderActivity, depending on login state and whether a bean has arrived.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellenix.bean.LuckyBean;
import com.tellenix.bean.LuckyBuyUserCountBean;
import com.tellenix.bean.doorbell.LuckyBuyDoorBell;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.fragment.LuckyBuyDetailBottomFragment;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import io.vov.vitamio.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class LuckBuyDetailActivity extends UsageTrackingActivity implements View.OnClickListener {
    private Toolbar toolbar;
    /**
     * Read once in onCreate from the "DoorBell" extra; addBottomFragment reads its event and stage
     * ids, so the extra must be present.
     */
    private LuckyBuyDoorBell doorBell;

    private TextView joinDescView;
    private TextView joinTextView;
    /**
     * Last bean passed to updateJoinState; onClick treats null as data still loading.
     */
    public LuckyBean luckyBean;
    private LinearLayout joinLayout;
    private LuckyBuyUserCountBean userCountBean;


    /**
     * The navigation icon closes the screen, and the help menu opens the lucky-buy rules for any
     * item tapped, since the listener never checks which item it was.
     */
    private void getPlayerView(){
        toolbar.setNavigationIcon(R.drawable.fanhui);
        toolbar.setTitle("参与详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.menu_help);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // activity is inherited from the base class and serves as the context for the
                // rules screen.
                LuckyBuyActivity.openRules(activity);
                return true;
            }
        });
    }


    /**
     * The door bell travels as a Serializable extra under the "DoorBell" key, the same key
     * onCreate reads back.
     */
    public static void start(Context context, LuckyBuyDoorBell doorBell) {
        Intent intent = new Intent(context, LuckBuyDetailActivity.class);
        intent.putExtra("DoorBell", doorBell);
        context.startActivity(intent);
    }

    private void addBottomFragment() {
        // A fragment restored after recreation is kept; a second one is not added over it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        LuckyBuyDetailBottomFragment fragment = LuckyBuyDetailBottomFragment.newInstance(doorBell.getEventId(), doorBell.getStageId());
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows the tip layout in a popup anchored below the given view, with a transparent background
     * and dismissal on outside touches.
     */
    public void showTipPopup(Context context, View view){
        View contentView  = LayoutInflater.from(context).inflate(R.layout.popup_luck_buy_tip, null, false);
        PopupWindow window = new PopupWindow(context);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(contentView);
        window.setOutsideTouchable(true);
        Log.d(pageName, view.getWidth(), view.getHeight());
        // The offsets add the view's position inside its parent to the drop-down anchor and shift
        // it up by the popup's reported height.
        window.showAsDropDown(view, (int) view.getX() ,(int) view.getY() - window.getHeight());
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    /**
     * Example: count 2 with isJoin true and isJoinEnable true hides the bar. Count 2 with isJoin
     * false shows the join-again prompt. Count 0 ignores both flags and shows the new-stage prompt
     * with its go-to-join label.
     */
    public void updateJoinState(LuckyBean luckyBean, int count, boolean isJoin, boolean isJoinEnable){
        // Made visible first, so every branch leaves the bar shown except the one for count > 0,
        // joined and enabled.
        joinLayout.setVisibility(View.VISIBLE);
        this.luckyBean = luckyBean;
        if(count > 0){
            if(isJoin){
                joinDescView.setText(R.string.new_lucky_buying);
                if(isJoinEnable){
                    joinLayout.setVisibility(View.GONE);
                }else {
                    joinTextView.setText("立即参与");
                }

            }else {
                joinDescView.setText("再次参与,中奖几率翻倍哦~");
                joinTextView.setText("立即参与");
            }
        }else {
            joinDescView.setText("新的一期火热进行中..");
            joinTextView.setText("前去参与");
        }
    }

    /**
     * Only the join button has a case; clicks on the description view also land here but match
     * nothing, so they do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_lucky_join_text:
                // A logged-out user is sent to login and nothing is kept pending, so the user must
                // tap again after signing in.
                if (UserInfo.getInstance().hasLogin()) {
                    if(luckyBean == null || luckyBean.getEvent() == null){
                        ToastUtil.show("数据加载中..", 0);
                    }else {
                        LuckyBean.EventBean event = luckyBean.getEvent();
                        // Builds a LuckBuy order keyed by the event id, carrying the event's memo
                        // and price.
                        OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.LuckBuy, String.valueOf(event.getId()), event.getMemo(), event.getPrice(), false, false);
                        Map<String, Object> map = new HashMap<>();
                        // Extra order data: the event id, its current stage, and the recharge
                        // count stored under luck_buy_double_times.
                        map.put("eventId", event.getId());
                        map.put("stageId",event.getNowStage());
                        map.put("luck_buy_double_times", event.getRechargeNum());
                        // Caps the quantity the order may buy at the event's maximum recharge
                        // number.
                        orderDoorBell.setBuyCountLimit(event.getMaxRechargeNum());
                        orderDoorBell.setData(map);
                        OrderActivity.start(this, orderDoorBell);
                    }
                } else {
                    Login2Activity.launch(this);
                }
                break;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        joinDescView = (TextView) findViewById(R.id.tv_lucky_join_desc);
        joinTextView = (TextView) findViewById(R.id.tv_lucky_join_text);
        joinLayout = (LinearLayout) findViewById(R.id.lucky_buy_join_layout);
        joinDescView.setOnClickListener(this);
        joinTextView.setOnClickListener(this);
        // Read after the views are found and before addBottomFragment, which needs its ids.
        doorBell = (LuckyBuyDoorBell) getIntent().getSerializableExtra("DoorBell");
        getPlayerView();
        addBottomFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }



}
