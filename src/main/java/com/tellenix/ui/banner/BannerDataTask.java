/*
 * Loads the details behind a tapped banner on a background thread, then opens the matching screen:
 * a news detail page for INFO banners or an in-app browser with order data for BOOK banners.
 * runInBackground picks the loader by bannerType, and onResult switches on the same type to read
 * the result. Any failure to load or parse reaches onResult as null and ends with a network-error
 * toast.
 */
package com.tellenix.ui.banner;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.bean.God;
import com.tellenix.bean.NewsDetailBean;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.VideoDetail;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.bean.doorbell.NewsDetailDoorBell;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.BannerType;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.api.ApiUrls;
import com.tellenix.network.task.DialogTask;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.NewsDetailActivity;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

/**
 * 点击Banner后打开相应的页面
 **/

public class BannerDataTask extends DialogTask<Void, Integer, God> {
    public static final String TAG = "BannerObatinDataTask";
    /**
     * Held for the toast and the page start in onResult; it is cleared only after a page was
     * started or the default branch ran, so every early return keeps it.
     */
    private Context context2;
    private final String dataId;
    private final BannerType bannerType;


    public BannerDataTask(String dataId, BannerType bannerType, Context context) {
        super(context, null);
        this.dataId = dataId;
        this.bannerType = bannerType;
        this.context2 = context;
    }


    @Override
    protected God runInBackground(Void... params) {
        God baseBean = null;
        // Banner types other than INFO and BOOK load nothing, so they return null and end in the
        // error toast.
        switch (bannerType) {
            case INFO: {
                baseBean = loadNewsDetail(dataId);
                break;
            }
            case BOOK: {
                baseBean = loadVideoDetail(dataId);
                break;
            }
        }
        return baseBean;
    }

    /**
     * 来自资讯
     */
    public NewsDetailBean loadNewsDetail(String id) {
        String url = ApiUrls.getContentUrl(AppProductManager.getInstance().getProduct().getProductType(), id);
        NewsDetailBean bean = null;
        // NetFirst is the cache policy passed to the loader; an empty response, or a parse
        // exception, which is only logged, leaves the result null.
        String json = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst, url);
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = NewsDetailBean.objectFromData(json);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
        return bean;
    }


    public VideoDetail loadVideoDetail(String productId) {
        String url = ApiUrls.getPricesUrl(productId, null);
        VideoDetail bean = null;
        String json = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst, url);
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = VideoDetail.objectFromData(json);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
        return bean;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected void onResult(God data) {
        if (data == null) {
            ToastUtil.show(context2.getString(R.string.netErrorPleaseTryAgainlatter), true);
            return;
        }
        switch (bannerType) {
            case INFO: {
                if (data instanceof NewsDetailBean) {
                    NewsDetailBean bean = (NewsDetailBean) data;
                    NewsFgtBean.NewsItemBean item = new NewsFgtBean.NewsItemBean();
                    // dataId must be a decimal integer string here, otherwise parseInt throws a
                    // NumberFormatException.
                    item.setId(Integer.parseInt(dataId));
                    // The page address is the response's base path joined directly to the
                    // content's relative url, with no separator added.
                    item.setUrl(bean.getBasepath() + bean.getContent().getUrl());
                    NewsDetailDoorBell doorBell = new NewsDetailDoorBell(bean.getBasepath(), item);
                    NewsDetailActivity.start(context2, doorBell);
                    break;
                }
                // Reached when the loaded object's type differs from what the banner expects;
                // nothing opens and no toast shows.
                return;
            }
            case BOOK: {
                if (data instanceof VideoDetail) {
                    VideoDetail bean = (VideoDetail) data;
                    VideoHomePageBean.PricesBean prices = bean.getDetail();
                    // A response without price details opens nothing and shows no toast.
                    if (prices == null) {
                        return;
                    }
                    String url = ApiUrls.getBooksIndexUrl(AppProductManager.getInstance().getProduct().getProductType(), dataId);
                    // The price entry's name serves both as the order title and as the browser
                    // page title.
                    OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.Book, dataId, prices
                            .getName(), prices.getPrice(), false, true);
                    Browser2DoorBell doorbell = new Browser2DoorBell(prices.getName(), url, orderDoorBell);
                    Browser2Activity.start(context2, doorbell);
                    break;
                }
                return;
            }
            default: {
                break;

            }
        }

        context2 = null;
    }
}
