/*
 * Hosts a WebView between a header and a bottom container, with the lifecycle fixing the order of
 * steps. onAttach keeps the host context and onCreate reads the arguments. onCreateView finds the
 * three views and runs the bar hooks. onViewCreated applies the page settings and only then loads
 * url. A host that implements PageListener receives onNext when the first page finishes.
 */
package com.tellenix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytatia.escode.R;
import com.tellenix.callback.PageListener;

/**
 * 网页页面：上方标题栏区域、网页、下方操作栏区域。
 * <p>
 * Arguments: "url" (the page to open) and "showBottom" (whether the bottom bar area is shown).
 * Subclasses inflate their bars before calling super.onCreateView, add them to mBrowserHeader /
 * mBrowserBottom in initTopBar / initBottomBar and then call super. The page is loaded after
 * onViewCreated(View) has run, so settings changed there apply to it.
 */
public class BaseBrowserFragment extends Fragment {

    /**
     * Host context from onAttach; it is checked for PageListener when a page finishes.
     */
    protected Context mContext;
    protected WebView mWebView;
    protected ViewGroup mBrowserHeader;
    protected ViewGroup mBrowserBottom;
    protected String url;
    protected boolean showBottom;

    public static BaseBrowserFragment newInstance(String url, boolean showBottom) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("showBottom", showBottom);
        BaseBrowserFragment fragment = new BaseBrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreate, before onCreateView, so showBottom is already set when initBottomBar
     * reads it. Both keys must match the ones newInstance writes.
     */
    protected void initArguments() {
        url = getArguments().getString("url");
        showBottom = getArguments().getBoolean("showBottom");
    }

    protected void initTopBar() {
    }

    protected void initBottomBar() {
        mBrowserBottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);
    }

    /**
     * 网页设置：页内打开链接，启用JavaScript；网页第一次加载完时告诉宿主页（PageListener.onNext，
     * 如资讯详情在正文下面加载广告）
     */
    public void onViewCreated(View view) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // onPageFinished can fire again for later pages and redirects, but this flag lets
            // onNext go out only the first time for this client.
            private boolean loaded;

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loaded && mContext instanceof PageListener) {
                    loaded = true;
                    ((PageListener) mContext).onNext();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_browser, container, false);
        mWebView = (WebView) view.findViewById(R.id.browser_web_view);
        mBrowserHeader = (ViewGroup) view.findViewById(R.id.browser_header);
        mBrowserBottom = (ViewGroup) view.findViewById(R.id.browser_bottom);
        // The hooks run after the three views are found, so overrides may use mBrowserHeader and
        // mBrowserBottom.
        initTopBar();
        initBottomBar();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        mWebView.loadUrl(url);
    }
}
