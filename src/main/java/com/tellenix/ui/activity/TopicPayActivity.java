/*
 * Loads the question-bank price for the current product and, once it arrives, lets the user go on
 * to place an order. onCreate wires the views, keeps the buy button disabled and starts loadPrice.
 * The background step fetches and parses the price, and onResult fills name, price and
 * description. Only a successful load stores price and enables the button, so the click handler
 * can rely on price being set.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tellenix.api.ApiUrls;
import com.tellenix.bean.TopicPriceBean;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.network.task.DialogTask;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.util.NetUtil;
import com.sytatia.escode.R;

/**
 * 购买题库VIP：读取本科目题库的价格与说明，确认后去下单（OrderType.TopicLib）。
 */
public class TopicPayActivity extends UsageTrackingActivity {

    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvDesc;
    private TextView mBtnBuy;
    /**
     * Set only in onResult on success; stays null after a failed load, while the buy button stays
     * disabled.
     */
    private TopicPriceBean.PriceBean price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_pay);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvName = (TextView) findViewById(R.id.tv_pay_name);
        mTvPrice = (TextView) findViewById(R.id.tv_pay_price);
        mTvDesc = (TextView) findViewById(R.id.tv_pay_desc);
        mBtnBuy = (TextView) findViewById(R.id.btn_pay_buy);
        // Disabled until a price arrives, so a tap can never reach the click handler with price
        // still null.
        mBtnBuy.setEnabled(false);
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order carries the price id as text, e.g. id 12 becomes "12", plus the
                // display name and amount from the loaded price.
                OrderActivity.start(TopicPayActivity.this, new OrderDoorBell(OrderType.TopicLib,
                        String.valueOf(price.getId()), price.getName(), price.getPrice(), true, false));
            }
        });
        loadPrice();
    }

    private void loadPrice() {
        DialogTask<Void, Void, TopicPriceBean> task = new DialogTask<Void, Void, TopicPriceBean>(this, getString(R.string.topic_pay_loading)) {
            @Override
            protected TopicPriceBean runInBackground(Void... params) {
                // The price URL is chosen by the current product type, so each product loads its
                // own price.
                String result = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst,
                        ApiUrls.getPriceUrl(AppProductManager.getCurrentProduct().getProductType()));
                // An empty or null response maps to null, which onResult treats the same as a
                // failed request.
                return TextUtils.isEmpty(result) ? null : TopicPriceBean.objectFromData(result);
            }

            @Override
            protected void onResult(TopicPriceBean result) {
                // On failure the name field shows the failure text and the button stays disabled;
                // nothing retries automatically.
                if (result == null || result.getPrice() == null) {
                    mTvName.setText(R.string.topic_pay_failed);
                    return;
                }
                price = result.getPrice();
                mTvName.setText(price.getName());
                mTvPrice.setText(getString(R.string.topic_pay_price, price.getPrice()));
                // Each describe entry becomes one line "name：desc"; two entries give two lines
                // with a trailing newline, and null describes give empty text.
                StringBuilder desc = new StringBuilder();
                if (price.getDescribes() != null) {
                    for (TopicPriceBean.Describe describe : price.getDescribes()) {
                        desc.append(describe.getName()).append("：").append(describe.getDesc()).append('\n');
                    }
                }
                mTvDesc.setText(desc);
                // Enabled last, after price and the views have been filled.
                mBtnBuy.setEnabled(true);
            }
        };
        task.startWork();
        getDestroyTasks().add(task);
    }
}
