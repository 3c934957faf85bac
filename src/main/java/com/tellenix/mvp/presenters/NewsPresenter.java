/*
 * Pages the news list for the current product. fetch builds the request from the product type, the
 * phone number and a page number, then parses the reply with Gson. loadFirstPage stores the first
 * page as news and sets page to 1. While news is null, loadNextPage and refreshList fall back to
 * loadFirstPage; otherwise they write the fetched items into news's existing list on the main
 * thread. page only moves after a non-empty page arrives, so a failed or empty fetch leaves the
 * next call asking for the same page.
 */
package com.tellenix.mvp.presenters;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sytatia.escode.R;
import com.tellenix.api.ApiUrls;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.fragment.NewsFragment;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.ToastUtil;

import java.util.List;

/**
 * 资讯页的数据：按页从服务器取当前题库的资讯。
 * <p>
 * 加载方法在 PagePresenter 的工作线程里调用，同步返回这一页的数据（失败或没有内容时为 null）。
 * 首页之后的刷新和下一页都改写同一个 {@link NewsFgtBean} 的列表，列表适配器一直拿着它，
 * 所以列表在主线程里改写（排在 PagePresenter 通知界面之前）。
 */
public class NewsPresenter<F extends NewsFragment> {

    public static final String TAG = "NewsPresenter";

    /**
     * Only used to read the no-more-items string for the toast.
     */
    private final F fragment;
    private NewsFgtBean news;
    /**
     * 已经加载到的页码
     */
    private int page;

    public NewsPresenter(F fragment) {
        this.fragment = fragment;
    }

    /**
     * Forgets any loaded page, so the next load of either kind goes through loadFirstPage.
     */
    public void init(Bundle savedInstanceState) {
        news = null;
        page = 0;
    }

    public NewsFgtBean getNews() {
        return news;
    }

    /**
     * 第一页
     */
    public Object loadFirstPage() {
        NewsFgtBean bean = fetch(1);
        // On failure news and page keep their old values and the caller gets null; called from the
        // other two methods while news is null, news simply stays null.
        if (bean == null || CollectionUtil.isEmpty(bean.getList())) {
            return null;
        }
        news = bean;
        page = 1;
        return news.getList();
    }

    /**
     * 下一页，接在已有条目后面
     */
    public Object loadNextPage() {
        if (news == null) {
            return loadFirstPage();
        }
        // Asks for the page after the last one loaded: with page at 2 this fetches page 3.
        final NewsFgtBean bean = fetch(page + 1);
        if (bean == null) {
            return null;
        }
        if (CollectionUtil.isEmpty(bean.getList())) {
            ToastUtil.showToastOnUiThread(fragment.getString(R.string.noMoreItem));
            return null;
        }
        // page moves before the append runs, and the list is returned at once, so it still shows
        // the old items until the posted runnable has run.
        page++;
        final List<NewsFgtBean.NewsItemBean> list = news.getList();
        ThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                list.addAll(bean.getList());
            }
        });
        return list;
    }

    /**
     * 重新加载第一页，替换已有条目
     */
    public Object refreshList() {
        if (news == null) {
            return loadFirstPage();
        }
        final NewsFgtBean bean = fetch(1);
        if (bean == null || CollectionUtil.isEmpty(bean.getList())) {
            return null;
        }
        // Only the list's contents are replaced; the other fields of news keep the values from the
        // first load. A failed fetch above leaves the old items and page untouched.
        page = 1;
        final List<NewsFgtBean.NewsItemBean> list = news.getList();
        ThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                list.clear();
                list.addAll(bean.getList());
            }
        });
        return list;
    }

    /**
     * 取一页；网络错误或解析失败时返回 null
     */
    private NewsFgtBean fetch(int pageNo) {
        String url = ApiUrls.getQinfomationUrl(EverStarApplication.getCurrentProduct().getProductType(),
                UserInfo.getInstance().getPhoneNum(), pageNo);
        String data = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst, url);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new Gson().fromJson(data, NewsFgtBean.class);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return null;
        }
    }
}
