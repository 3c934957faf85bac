/*
 * Browses an ordered list of Browser2DoorBell.PageNode pages, or a single url, in the inherited
 * WebView. A bottom bar offers back, forward, refresh and opening the page in the system browser.
 * newInstance takes its starting url from the node at currentIndex and stores the list and index;
 * newInstanceWithUrl stores only the url, leaving pageNodes null. Back and forward move
 * currentIndex through the list, loading each node's url and setting the host Browser2Activity
 * toolbar title. At the ends of the list, or when there is no list, they fall back to WebView
 * history.
 */
package com.tellenix.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;

public class WebFragment extends BaseBrowserFragment {

    private LinearLayout bottomView;
    private ArrayList<Browser2DoorBell.PageNode> pageNodes;
    /**
     * Position in pageNodes, kept between 0 and size - 1 by the back and forward handlers. It
     * starts from the "index" argument.
     */
    private int currentIndex;

    public WebFragment() {
    }

    public static WebFragment newInstance(ArrayList<Browser2DoorBell.PageNode> pageNodeArrayList, int currentIndex, boolean showBottomBar) {
        Bundle bundle = new Bundle();
        WebFragment bellFragment = new WebFragment();
        // currentIndex must be a valid position in the list, because the starting url is read from
        // that node.
        bundle.putString("url", pageNodeArrayList.get(currentIndex).getUrl());
        bundle.putSerializable("pageNodes", pageNodeArrayList);
        bundle.putBoolean("showBottom", showBottomBar);
        bundle.putInt("index", currentIndex);
        bellFragment.setArguments(bundle);
        return bellFragment;
    }

    public static WebFragment newInstanceWithUrl(String url, boolean showBottomBar) {
        Bundle bundle = new Bundle();
        WebFragment bellFragment = new WebFragment();
        bundle.putString("url", url);
        bundle.putBoolean("showBottom", showBottomBar);
        bellFragment.setArguments(bundle);
        return bellFragment;
    }


    @Override
    protected void initBottomBar() {
        bottomView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomView.findViewById(R.id.browser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // step back through the page list first, otherwise use the WebView history
                if (pageNodes != null && !pageNodes.isEmpty()) {
                    // With three nodes at index 2, back moves to index 1 and loads node 1's url.
                    // At index 0, it falls through to WebView history instead.
                    if (currentIndex >= 1) {
                        currentIndex = currentIndex - 1;
                        String url = pageNodes.get(currentIndex).getUrl();
                        String title = pageNodes.get(currentIndex).getTitle();
                        // A node with an empty url still moves the index and can change the title,
                        // but leaves the current page loaded.
                        if (!TextUtils.isEmpty(url)) {
                            mWebView.loadUrl(url);
                        }
                        if (!TextUtils.isEmpty(title)) {
                            ((Browser2Activity) getActivity()).mToolbar.setTitle(title);
                        }
                        return;
                    }
                }
                mWebView.goBack();
            }
        });
        bottomView.findViewById(R.id.browser_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // step forward through the page list first, otherwise use the WebView history
                if (pageNodes != null && !pageNodes.isEmpty()) {
                    // With three nodes, forward stops using the list at index 2 (size - 1) and
                    // falls through to WebView history.
                    if (currentIndex < pageNodes.size() - 1) {
                        currentIndex = currentIndex + 1;
                        String url = pageNodes.get(currentIndex).getUrl();
                        String title = pageNodes.get(currentIndex).getTitle();
                        if (!TextUtils.isEmpty(url)) {
                            mWebView.loadUrl(url);
                        }
                        if (!TextUtils.isEmpty(title)) {
                            ((Browser2Activity) getActivity()).mToolbar.setTitle(title);
                        }
                        return;
                    }
                }

                mWebView.goForward();
            }
        });
        bottomView.findViewById(R.id.browser_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads by loading the WebView's current address again.
                mWebView.loadUrl(mWebView.getUrl());
            }
        });
        bottomView.findViewById(R.id.browser_system_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens mWebView's current address, or the url field when nothing has
                    // loaded yet. The list navigation above never changes that field.
                    String currentUrl = mWebView.getUrl();
                    // An empty current address falls back to the url field.
                    Uri uri = Uri.parse(TextUtils.isEmpty(currentUrl) ? url : currentUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showShortToast("网页地址错误", 0);
                }
            }
        });
        mBrowserBottom.addView(bottomView);
        super.initBottomBar();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // Sets the toolbar title from the node at the restored index. The host must be a
        // Browser2Activity because of the cast.
        if (pageNodes != null && !pageNodes.isEmpty()) {
            if (pageNodes.size() > 0) {
                ((Browser2Activity) getActivity()).mToolbar.setTitle(pageNodes.get(currentIndex).getTitle());
            }
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Pages opened through newInstanceWithUrl have no "index" key, so the index is 0 and
        // pageNodes is null.
        currentIndex = getArguments().getInt("index", 0);
        pageNodes = (ArrayList<Browser2DoorBell.PageNode>) getArguments().getSerializable("pageNodes");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated unattached; initBottomBar adds it to the footer container after wiring its
        // buttons.
        bottomView = (LinearLayout) inflater.inflate(R.layout.browser_bottom_navigation, mBrowserBottom, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
