package com.tellenix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.api.ApiUrls;
import com.tellenix.api.ServiceFactory;
import com.tellenix.bean.VersionBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.callback.base.UserInfoAdapter;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.task.AppUpdater;
import com.tellenix.ui.activity.AppMessageActivity;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.MyBondActivity;
import com.tellenix.ui.activity.OrderListActivity;
import com.tellenix.ui.activity.SettingActivity3;
import com.tellenix.ui.activity.UmengCircleActivity;
import com.tellenix.ui.activity.UserInfoActivity;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.dialog.RemindCircelDialog;
import com.tellenix.ui.fragment.base.LazyLoadFragment;
import com.tellenix.ui.view.MultiScrollView;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.ui.widget.UserIcon;
import com.tellenix.util.AppUtils;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Mine" tab fragment: shows the current user's name, VIP badge, phone and product, the
 * unread-message icon and an update hint, and routes each row tap to its screen. Views are bound
 * in onCreateView and set up in onViewCreated.
 */
public class MineFragment extends LazyLoadFragment {
    public static final String TAG = "MineFragment";
    @BindView(R.id.toolbar_mime)
    Toolbar mToolbar;
    @BindView(R.id.multiScrollView)
    MultiScrollView multiScrollView;
    @BindView(R.id.user_icon)
    UserIcon userIcon;
    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_coins_count)
    TextView tvCoinsCount;
    @BindView(R.id.rl_circel)
    View mRlcircel;
    @BindView(R.id.rl_coins)
    RelativeLayout rlCoins;
    @BindView(R.id.rl_report)
    RelativeLayout rlReport;
    @BindView(R.id.rl_order_list)
    RelativeLayout rlOrderList;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.home_update_product)
    TextView homeUpdateProduct;
    @BindView(R.id.iv_update_tips)
    ImageView ivUpdateTips;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_product_update)
    RelativeLayout rlProductUpdate;
    @BindView(R.id.rl_more_product)
    RelativeLayout rlMoreProduct;
    @BindView(R.id.rl_agent)
    RelativeLayout rlAgent;

    /**
     * 用户信息保存后刷新显示
     */
    UserInfoAdapter userInfoListener = new UserInfoAdapter() {
        // Listeners are registered on the UserInfo singleton in initView, so this can fire after
        // the view is gone; refreshUserInfo returns early once the bound views are null.
        @Override
        public void onUserSaved(UserInfo userInfo) {
            super.onUserSaved(userInfo);
            refreshUserInfo();
        }
    };
    /**
     * 消息的数量变化监听器
     */
    AppMessageManager.UnreadCountListener msgCountListener
            = new AppMessageManager.UnreadCountListener() {
        @Override
        public void onUnreadCountChanged(int unreadCount) {
            // Unread counts can arrive after unbind() has nulled the toolbar, so the icon is only
            // swapped while it is bound.
            if (mToolbar != null) {
                mToolbar.setNavigationIcon(unreadCount == 0 ? R.drawable.ic_msg_center_readed : R.drawable.ic_msg_center_no_read);
            }
        }
    };
    private Unbinder unbinder;

    /**
     * Passes an empty Bundle so that the fragment always has arguments when the system recreates
     * it.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openBrowser(Context context, String title, String url) {
        Browser2Activity.start(getContext(), new Browser2DoorBell(title, url));
    }

    /**
     * 初始化
     */
    private void initView() {
        // Runs from onViewCreated, after ButterKnife has bound every field, so the views here are
        // non-null.
        mToolbar.inflateMenu(R.menu.main_menu_setting);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMessageActivity.start(getContext());
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                SettingActivity3.start(getActivity());
                // Returning false reports the click as not consumed. Every menu item opens
                // settings.
                return false;
            }
        });
        // The circle row is hidden for products that don't enable the circle module. The reminder
        // dialog below anchors on this row.
        mRlcircel.setVisibility(AppProductManager.getCurrentProduct().isCircleModuelEnable() ? View.VISIBLE : View.GONE);
        refreshUserInfo();
        // 应用版本
        tvVersion.setText(AppUtils.getVersionName());
        // 检查是否有新版本
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The update check is skipped when offline. A failed or empty response leaves the hint
            // hidden, and the hint is only ever set visible here, never hidden.
            ServiceFactory.createMobileService().getVersion(AppProductManager.getCurrentProduct().getProductType()).enqueue(new Callback<VersionBean>() {
                @Override
                public void onResponse(Call<VersionBean> call, Response<VersionBean> response) {
                    VersionBean versionBean = response.body();
                    if (versionBean != null) {
                        if (versionBean.hasNewVersion()) {
                            ivUpdateTips.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VersionBean> call, Throwable t) {

                }
            });
        }
        UserInfo.getInstance().addListener(userInfoListener);

        // The 200 ms delay lets the row be laid out before the dialog is anchored to it. The
        // dialog is created with mRlcircel, so this requires that view to be bound.
        if (RemindCircelDialog.shouldShowDialog() && mRlcircel != null) {
            mRlcircel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RemindCircelDialog.newInstance(mRlcircel)
                            .showDialog(getFragmentManager());
                }
            }, 200);

        }
        // The listener covers later changes, and the line after it sets the icon from the current
        // count, so the icon is correct before any change arrives.
        AppMessageManager.getInstance().addUnreadCountListener(msgCountListener);
        mToolbar.setNavigationIcon(AppMessageManager.getInstance().getUnreadCount() == 0 ? R.drawable.ic_msg_center_readed : R.drawable.ic_msg_center_no_read);
    }

    /**
     * 将当前用户信息显示在页面上
     */
    private void refreshUserInfo() {
        // Called from listeners and onVisible, which can run while no view is bound. Returning
        // early avoids touching null fields.
        if (tvAccount == null) return;
        if (ivVipIcon == null) return;
        UserInfo userInfo = UserInfo.getInstance();
        tvAccount.setText(userInfo.hasLogin() ? userInfo.getNickName()
                : getString(R.string.loginstr));
        // A logged-in user with an empty nickname gets the "add nickname" prompt instead of a
        // blank name.
        if (TextUtils.isEmpty(tvAccount.getText())) {
            tvAccount.setText(R.string.addNickname);
        }
        if (userInfo.hasLogin()) {
            // The gender icon goes in the right compound drawable. Any gender other than Male
            // shows the female icon. Logged-out users have all drawables cleared.
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    userInfo.getGender() == UserInfo.Gender.Male ? R.drawable.ic_male : R.drawable.ic_female,
                    0);
        } else {
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        ivVipIcon.setVisibility(userInfo.isVip() ? View.VISIBLE : View.GONE);
        // Shown as "<phone>|<product name>" when logged in, for example "13800000000|name". Logged
        // out, only the product name is shown.
        String loginString = userInfo.hasLogin() ? userInfo.getPhoneNum() + "|" : "";
        tvProfession.setText(loginString
                + AppProductManager.getCurrentProduct().getProductCnName());
    }

    @Override
    protected void onVisible() {
        refreshUserInfo();
    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void onFirstShow() {

    }

    @OnClick({
            R.id.user_icon,
            R.id.tv_account,
            R.id.rl_circel,
            R.id.rl_coins,
            R.id.rl_report,
            R.id.rl_order_list,
            R.id.rl_answer_board,
            R.id.rl_share,
            R.id.rl_product_update,
            R.id.rl_more_product,
            R.id.rl_agent})
    public void onClick(View view) {
        // All listed ids arrive here through the generated binding's debounced listeners.
        switch (view.getId()) {
            case R.id.user_icon:
            case R.id.tv_account:
                String username = UserInfo.getInstance().getUsername();
                // The audition account check comes before the login check, so an audition user
                // only sees a toast and never opens the login or profile screen.
                if (UserInfo.isAuditionAccount(username)) {
                    ToastUtil.show("试听账号,三天有效", false);
                } else {
                    if (!UserInfo.getInstance().hasLogin()) {
                        ActivityUtils.startActivity(getActivity(), Login2Activity.class);
                        // Returning means that logged-out users are sent to login instead of the
                        // profile.
                        return;
                    }
                    UserInfoActivity.start(getContext());
                }
                break;
            case R.id.rl_circel:
                UmengCircleActivity.start(getContext());
                break;
            case R.id.rl_coins:
                MyBondActivity.start(getContext());
                break;
            case R.id.rl_report:
                Browser2Activity.start(getActivity(), new Browser2DoorBell("帮助中心", "http://www.school.example/product/answer_android.html"));
                break;
            case R.id.rl_order_list:
                // The cast requires the hosting activity to be a UsageTrackingActivity; any other
                // host throws ClassCastException.
                OrderListActivity.start((UsageTrackingActivity) getActivity());
                break;
            case R.id.rl_answer_board:
                UserInfo userInfo = UserInfo.getInstance();
                // Logged in, the answer board URL is wrapped in a login URL built from the phone,
                // device and product type. Logged out, the plain index path is appended to the
                // site root.
                String url = userInfo.hasLogin() ? ApiUrls.getXtkLoginUrl(userInfo.getPhoneNum(), userInfo.getTmDevice(), AppProductManager.getCurrentProduct().getProductType(), ApiUrls.getAnswerIndexUrl(AppProductManager.getCurrentProduct().getProductType())) : "http://www.school.example" + ApiUrls.getAnswerIndexUrl(AppProductManager.getCurrentProduct().getProductType());
                Browser2Activity.start(mContext, new Browser2DoorBell("答疑板", url));
                break;
            case R.id.rl_share:
                AppDialogs.showShareDialog(getActivity());
                break;
            case R.id.rl_product_update:
                // Extra taps that come in quick succession are ignored, so that only one update
                // check starts.
                if (CollectionUtil.isFastDoubleClick()) {
                    return;
                }
                // The update hint is hidden as soon as the user asks to check, whether or not the
                // network is available.
                ivUpdateTips.setVisibility(View.INVISIBLE);
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    AppUpdater.checkUpdate(getActivity(), false);
                } else {
                    ToastUtil.showWithDuration(getResources().getString(R.string.netErrorPleaseTryAgainlatter), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.rl_more_product:
                openBrowser(getActivity(), getString(R.string.more_product), "http://www.school.example/product/mDownload.html");
                break;
            case R.id.rl_agent:
                openBrowser(getActivity(), getString(R.string.proxy_agent), "http://m.school.example/join.html");
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root's layout params from XML are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_my_home, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // After unbind() every bound field is null. Callbacks that run later must check for null.
        super.onDestroyView();
        unbinder.unbind();
        UserInfo.getInstance().removeListener(userInfoListener);
        AppMessageManager.getInstance().removeUnreadCountListener(msgCountListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
}
