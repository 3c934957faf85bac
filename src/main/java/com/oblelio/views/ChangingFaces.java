/*
 * Switches a FrameLayout among per-status child views: loading, error, net error, empty, success
 * and five custom slots, keyed by ViewStatus names or custom strings. Views come from XML
 * attributes read at construction, from a Builder, or from the layout's first inflated child,
 * which becomes the success view. setViewStatus resolves a view through the mViewMaps cache, then
 * a custom layout id, then a built-in sample view. It then shows that view either as this layout's
 * only child or, when needRemoveFromParent is set, in this layout's place inside its former
 * parent. The Handler-based post methods queue a switch onto the constructing thread.
 */
package com.oblelio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblelio.changingfaces.R;
import com.oblelio.views.bean.CustomViewStatusBean;
import com.oblelio.views.bean.SampleViewStatusBean;
import com.oblelio.views.interfaces.DrawableChangeable;
import com.oblelio.views.interfaces.MessageChangeable;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.oblelio.views.interfaces.RetryClickable;
import com.oblelio.views.sampleviews.EmptyView;
import com.oblelio.views.sampleviews.ErrorView;
import com.oblelio.views.sampleviews.FacesView;
import com.oblelio.views.sampleviews.LoadingView;
import com.oblelio.views.sampleviews.NetErrorView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 转换视图，同时自动将success视图添加进去
 */
public class ChangingFaces extends FrameLayout {
    public static final String TAG = "ChangingFaces";
    /**
     * Text and drawable per built-in status name, applied only when getDefaultView first creates
     * that view. Filled from XML attributes, the Builder or setMessage.
     */
    protected final Map<String, SampleViewStatusBean> mSampleViewStatusBeanMap;
    /**
     * Layout resource ids per status name, taken from XML attributes. getCustomView inflates one
     * on its first request.
     */
    protected final Map<String, CustomViewStatusBean> mCustomViewStatusBeanMap;
    /**
     * Reused for every addView, so each status view fills this layout or the former parent.
     */
    protected final ViewGroup.LayoutParams mLayoutParamsMatchBoth;
    /**
     * Read from the needRemoveFromParent attribute. When true, status views replace this layout
     * inside its parent instead of becoming its child.
     */
    protected boolean mNeedRemoveFromParent;
    protected boolean mIsCreatByBuilder = false;
    /**
     * setViewStatus never skips this status even when it is already current. That lets the first
     * switch attach a view although mCurrentViewStatus starts with the same LoadingView value.
     */
    protected String mInitViewStatus = ViewStatus.LoadingView.name();
    protected String mCurrentViewStatus = ViewStatus.LoadingView.name();
    /**
     * Every view created, inflated or supplied so far, keyed by status name. Once stored, a view
     * is reused on every later switch to that status.
     */
    protected final ConcurrentHashMap<String, View> mViewMaps;
    /**
     * Created without a Looper argument, so it is bound to the constructing thread's looper and
     * posted switches run on that thread.
     */
    final Handler mHandler = new Handler();
    /**
     * Maps an alias string from XML to a CustomView1 to CustomView5 name for setViewStatusByAlias.
     */
    protected final Map<String, String> mCustomViewAliasMap;
    /**
     * 一些view的默认边距(在有些时候需要外界进行指定)
     *
     * @see #setDefaultViewMargin(int marginTop)
     */
    private int mDefaultTopMargin = -1;
    /**
     * Parent this layout was detached from in removeThisFromParent. It is kept so later switches
     * still reach that parent after getParent() has become null.
     */
    private ViewGroup mParentView;
    /**
     * View shown by the last switch. removeThisFromParent takes it out of mParentView before
     * adding the next one.
     */
    private View mCurrentView;
    private OnErrorReloadListener mOnErrorReloadListener;

    /**
     * Constructor used by XML inflation: it only reads the styled attributes. The first status
     * view is attached later in onFinishInflate.
     */
    public ChangingFaces(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewMaps = new ConcurrentHashMap<>();
        mSampleViewStatusBeanMap = new HashMap<>();
        mCustomViewStatusBeanMap = new HashMap<>();
        mCustomViewAliasMap = new HashMap<>();
        mLayoutParamsMatchBoth = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        init(attrs, 0);
    }

    public ChangingFaces(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewMaps = new ConcurrentHashMap<>();
        mSampleViewStatusBeanMap = new HashMap<>();
        mCustomViewStatusBeanMap = new HashMap<>();
        mCustomViewAliasMap = new HashMap<>();
        mLayoutParamsMatchBoth = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        init(attrs, defStyle);
    }


    /**
     * Copies the Builder's views and message beans, then switches to the initial status at once,
     * since no onFinishInflate follows. mNeedRemoveFromParent stays false, so the view becomes
     * this layout's child, and init(null, 0) reads nothing.
     */
    public ChangingFaces(Builder builder) {
        super(builder.mContext);
        mViewMaps = new ConcurrentHashMap<>();
        mSampleViewStatusBeanMap = new HashMap<>();
        mCustomViewStatusBeanMap = new HashMap<>();
        mCustomViewAliasMap = new HashMap<>();
        mLayoutParamsMatchBoth = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSampleViewStatusBeanMap.putAll(builder.mViewStatusBeanMap);
        mViewMaps.putAll(builder.mViewConcurrentHashMap);
        mInitViewStatus = builder.mInitViewStatus;
        setViewStatus(mInitViewStatus);
        mIsCreatByBuilder = true;
        init(null, 0);
    }

    /**
     * The view is added as a direct child of this layout. If it already sits inside a container,
     * it is first removed from that container.
     */
    private void changeCurrentView(View currentView) {

        //当前view有parent时，先把它从所在容器中移除
        if (currentView.getParent() != null) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        // Android refuses to add a child that still has a parent, which is why the removal above
        // has to come first.
        addView(currentView, mLayoutParamsMatchBoth);
    }

    /**
     * Returns the cached view for the status, or inflates the layout id registered for it and
     * caches the result. Returns null when the status is empty, has no bean, or its id is -1.
     */
    private View getCustomView(String status) {
        View view = null;
        if (TextUtils.isEmpty(status))
            return null;

        view = mViewMaps.get(status);
        if (view == null) {
            CustomViewStatusBean bean = mCustomViewStatusBeanMap.get(status);
            if (bean == null)
                return null;
            int layoutId = bean.getLayoutId();
            if (layoutId != -1) {
                // Inflated with no root, so the layout's own root view comes back and gets the
                // shared match_parent params when it is added.
                view = inflate(getContext(), layoutId, null);
            }
            if (view != null) {
                mViewMaps.put(status, view);
            }
        }

        return view;
    }

    /**
     * Builds one of the four sample views for an uncached built-in status name. ViewStatus.valueOf
     * throws IllegalArgumentException for names outside ViewStatus. SuccessView and the custom
     * slots return null without caching.
     */
    private View getDefaultView(String status) {
        View view = null;
        view = mViewMaps.get(status);
        if (view == null) {
            ViewStatus state = ViewStatus.valueOf(status);
            switch (state) {
                case LoadingView:
                    view = new LoadingView(getContext());
                    break;
                case ErrorView:
                    view = new ErrorView(getContext());
                    break;
                case NetErrorView:
                    view = new NetErrorView(getContext());
                    break;
                case EmptyView:
                    view = new EmptyView(getContext());
                    break;
            }

            if (view == null) {
                return view;
            }
            // Cached before the bean is applied. The bean's message and drawable are applied only
            // on this first creation, so setMessage updates existing views directly.
            mViewMaps.put(status, view);
            SampleViewStatusBean bean = mSampleViewStatusBeanMap.get(state.name());
            if (bean != null) {
                String msg = bean.getMessage();
                if (!TextUtils.isEmpty(msg) && view instanceof MessageChangeable) {
                    ((MessageChangeable) view).setText(msg);
                }
                Drawable drawable = bean.getDrawable();
                if (drawable != null && view instanceof DrawableChangeable) {
                    ((DrawableChangeable) view).setDrawable(drawable);
                }
            }
        }
        return view;
    }

    /**
     * Any exception from attribute reading is logged instead of thrown, so construction finishes
     * with whatever fields were set before the failure.
     */
    private void init(AttributeSet attrs, int defStyle) {
        try {
            if (attrs != null) {
                obtainAttributes(attrs, defStyle);
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void obtainAttributes(AttributeSet attrs, int defStyle) {
        // Turns the ChangingFaces attributes into three tables: message and drawable beans for the
        // four sample statuses, layout ids for statuses declared as layouts, and alias names for
        // the custom slots.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChangingFaces, defStyle, 0);
        mNeedRemoveFromParent = a.getBoolean(R.styleable.ChangingFaces_needRemoveFromParent, false);
        //自定义情形的默认元素数据
        String errorMessage = a.getString(R.styleable.ChangingFaces_errorMessage);
        String emptyMessage = a.getString(R.styleable.ChangingFaces_emptyMessage);
        String loadingMessage = a.getString(R.styleable.ChangingFaces_loadingMessage);
        String neErrorMessage = a.getString(R.styleable.ChangingFaces_netErrorMessage);

        Drawable errorDrawable = a.getDrawable(R.styleable.ChangingFaces_errorDrawable);
        Drawable emptyDrawable = a.getDrawable(R.styleable.ChangingFaces_emptyDrawable);
        Drawable loadingDrawable = a.getDrawable(R.styleable.ChangingFaces_loadingDrawable);
        Drawable netErrorDrawable = a.getDrawable(R.styleable.ChangingFaces_netErrorDrawable);

        // Beans are stored even when message and drawable are both null. getDefaultView then
        // applies neither, because it checks each field separately.
        SampleViewStatusBean errorStatusBean = new SampleViewStatusBean(ViewStatus.ErrorView).setDrawable(errorDrawable).setMessage(errorMessage);
        SampleViewStatusBean emptyStatusBean = new SampleViewStatusBean(ViewStatus.EmptyView).setDrawable(emptyDrawable).setMessage(emptyMessage);
        SampleViewStatusBean loadingStatusBean = new SampleViewStatusBean(ViewStatus.LoadingView).setDrawable(loadingDrawable).setMessage(loadingMessage);
        SampleViewStatusBean netErrorStatusBean = new SampleViewStatusBean(ViewStatus.NetErrorView).setDrawable(netErrorDrawable).setMessage(neErrorMessage);

        mSampleViewStatusBeanMap.put(errorStatusBean.getState(), errorStatusBean);
        mSampleViewStatusBeanMap.put(emptyStatusBean.getState(), emptyStatusBean);
        mSampleViewStatusBeanMap.put(loadingStatusBean.getState(), loadingStatusBean);
        mSampleViewStatusBeanMap.put(netErrorStatusBean.getState(), netErrorStatusBean);

        //start of 自定义view
        int errorStatusViewId = a.getResourceId(R.styleable.ChangingFaces_errorView, -1);
        int emptyStatusViewId = a.getResourceId(R.styleable.ChangingFaces_emptyView, -1);
        int loadingStatusViewId = a.getResourceId(R.styleable.ChangingFaces_loadingView, -1);
        int netErrorStatusViewId = a.getResourceId(R.styleable.ChangingFaces_netErrorView, -1);
        int successStatusViewId = a.getResourceId(R.styleable.ChangingFaces_successView, -1);
        int customStatusViewId1 = a.getResourceId(R.styleable.ChangingFaces_customView1, -1);
        int customStatusViewId2 = a.getResourceId(R.styleable.ChangingFaces_customView2, -1);
        int customStatusViewId3 = a.getResourceId(R.styleable.ChangingFaces_customView3, -1);
        int customStatusViewId4 = a.getResourceId(R.styleable.ChangingFaces_customView4, -1);
        int customStatusViewId5 = a.getResourceId(R.styleable.ChangingFaces_customView5, -1);


        if (!isNoId(errorStatusViewId)) {
            CustomViewStatusBean customViewStatusBean = new CustomViewStatusBean(ViewStatus.ErrorView).setLayoutId(errorStatusViewId);
            mCustomViewStatusBeanMap.put(ViewStatus.ErrorView.name(), customViewStatusBean);
        }
        if (!isNoId(emptyStatusViewId)) {
            CustomViewStatusBean customViewStatusBean = new CustomViewStatusBean(ViewStatus.EmptyView).setLayoutId(emptyStatusViewId);
            mCustomViewStatusBeanMap.put(ViewStatus.EmptyView.name(), customViewStatusBean);
        }
        if (!isNoId(loadingStatusViewId)) {
            CustomViewStatusBean customViewStatusBean = new CustomViewStatusBean(ViewStatus.LoadingView).setLayoutId(loadingStatusViewId);
            mCustomViewStatusBeanMap.put(ViewStatus.LoadingView.name(), customViewStatusBean);
        }
        if (!isNoId(netErrorStatusViewId)) {
            CustomViewStatusBean customViewStatusBean = new CustomViewStatusBean(ViewStatus.NetErrorView).setLayoutId(netErrorStatusViewId);
            mCustomViewStatusBeanMap.put(ViewStatus.NetErrorView.name(), customViewStatusBean);
        }
        if (!isNoId(successStatusViewId)) {
            CustomViewStatusBean customViewStatusBean = new CustomViewStatusBean(ViewStatus.SuccessView).setLayoutId(successStatusViewId);
            mCustomViewStatusBeanMap.put(ViewStatus.SuccessView.name(), customViewStatusBean);
        }
        if (!isNoId(customStatusViewId1)) {
            CustomViewStatusBean customViewStatusBean = new CustomViewStatusBean(ViewStatus.CustomView1).setLayoutId(customStatusViewId1);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView1.name(), customViewStatusBean);
        }

        if (!isNoId(customStatusViewId2)) {
            CustomViewStatusBean customViewStatusBean = new CustomViewStatusBean(ViewStatus.CustomView2).setLayoutId(customStatusViewId2);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView2.name(), customViewStatusBean);
        }
        if (!isNoId(customStatusViewId3)) {
            CustomViewStatusBean customViewStatusBean = new CustomViewStatusBean(ViewStatus.CustomView3).setLayoutId(customStatusViewId3);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView3.name(), customViewStatusBean);
        }
        if (!isNoId(customStatusViewId4)) {
            CustomViewStatusBean customViewStatusBean = new CustomViewStatusBean(ViewStatus.CustomView4).setLayoutId(customStatusViewId4);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView4.name(), customViewStatusBean);
        }
        if (!isNoId(customStatusViewId5)) {
            CustomViewStatusBean customViewStatusBean = new CustomViewStatusBean(ViewStatus.CustomView5).setLayoutId(customStatusViewId5);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView5.name(), customViewStatusBean);
        }

        String customAlias1 = a.getString(R.styleable.ChangingFaces_customView1Alias);
        String customAlias2 = a.getString(R.styleable.ChangingFaces_customView2Alias);
        String customAlias3 = a.getString(R.styleable.ChangingFaces_customView3Alias);
        String customAlias4 = a.getString(R.styleable.ChangingFaces_customView4Alias);
        String customAlias5 = a.getString(R.styleable.ChangingFaces_customView5Alias);
        // If two slots share an alias, the later slot wins because put overwrites.
        if (!TextUtils.isEmpty(customAlias1)) {
            mCustomViewAliasMap.put(customAlias1, ViewStatus.CustomView1.name());
        }
        if (!TextUtils.isEmpty(customAlias2)) {
            mCustomViewAliasMap.put(customAlias2, ViewStatus.CustomView2.name());
        }
        if (!TextUtils.isEmpty(customAlias3)) {
            mCustomViewAliasMap.put(customAlias3, ViewStatus.CustomView3.name());
        }
        if (!TextUtils.isEmpty(customAlias4)) {
            mCustomViewAliasMap.put(customAlias4, ViewStatus.CustomView4.name());
        }
        if (!TextUtils.isEmpty(customAlias5)) {
            mCustomViewAliasMap.put(customAlias5, ViewStatus.CustomView5.name());
        }
//        end of 自定义view

        //初始状态
        int initStatus = a.getInt(R.styleable.ChangingFaces_initStatus, ViewStatus.LoadingView.ordinal());
        ViewStatus initStatusEnum = ViewStatus.values()[initStatus];
        mInitViewStatus = initStatusEnum.name();

        a.recycle();
    }

    /**
     * 资源id是否未设置
     */
    protected boolean isNoId(int id) {
        return id == -1;
    }

    /**
     * Example: on the first switch to LoadingView, this layout is detached and the loading view is
     * added to the parent. A later switch to SuccessView removes the loading view (mCurrentView)
     * and adds the success view there. If this layout never had a parent, the view is simply added
     * to it.
     */
    private void removeThisFromParent(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            mParentView = parent;
            parent.removeView(this);
        }
        if (mParentView == null) {
            addView(view, mLayoutParamsMatchBoth);
        } else {
            mParentView.removeView(mCurrentView);//必须移除上一次添加的
            mParentView.addView(view, mLayoutParamsMatchBoth);
        }
    }

    public String getCurrentViewStatus() {
        return mCurrentViewStatus;
    }

    public View getView(ViewStatus status) {
        return getView(status.name());
    }

    /**
     * Resolves a view without switching to it: custom layouts first, then built-in sample views.
     * Both paths cache what they create, so a later setViewStatus reuses the same instance.
     */
    public View getView(String status) {

        if (TextUtils.isEmpty(status)) {
            throw new IllegalStateException(" status cannot be empty or null");
        }
        //首先在自定义的状态中找
        View view = getCustomView(status);
        if (view == null) {
            //如果是ViewStatus中的视图，可以这样获得
            view = getDefaultView(status);
        }
        return view;
    }

    /**
     * Always reports edit mode, whatever the runtime context.
     */
    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * Takes the first child declared in XML out of this layout and caches it as SuccessView, then
     * shows the initial status. Any other XML children are removed by that switch's removeAllViews
     * and are not cached.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = getChildAt(0);
        if (view != null) {
            removeView(view);
            mViewMaps.put(ViewStatus.SuccessView.name(), view);
        }
        setViewStatus(mInitViewStatus);
    }

    public void postSetViewStatus(ViewStatus status) {
        postSetViewStatus(status.name());
    }

    public void postSetViewStatus(final String status) {
        // Queued behind messages already posted, so status changes apply in the order requested.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setViewStatus(status);
            }
        });
    }

    /**
     * 设置一些默认view 的默认 top Margin
     */
    public void setDefaultViewMargin(int marginTop) {
        // Like the reload listener, the margin is applied on the next switch only, and only to
        // FacesView instances. -1 means no margin is set.
        this.mDefaultTopMargin = marginTop;
    }

    /**
     * Stores a new bean so a sample view created later gets the text and drawable, then resolves
     * (creating if needed) the view for the status and updates it now. A null message is still
     * passed to setText, while a null drawable leaves the old one.
     */
    public void setMessage(ViewStatus status, CharSequence message, Drawable drawable) {
        SampleViewStatusBean bean = new SampleViewStatusBean(status).setDrawable(drawable).setMessage(message == null ? null : message.toString());
        mSampleViewStatusBeanMap.put(status.name(), bean);
        View view = getView(status);
        if (view != null && view instanceof MessageChangeable) {
            ((MessageChangeable) view).setText(message);
        }
        if (drawable != null && view instanceof DrawableChangeable) {
            ((DrawableChangeable) view).setDrawable(drawable);
        }
    }

    /**
     * Only stored here. setViewStatus hands it to a RetryClickable view on the next switch, so the
     * view already showing does not receive it.
     */
    public void setOnErrorReloadListener(OnErrorReloadListener listener) {
        this.mOnErrorReloadListener = listener;
    }

    public void setViewStatus(ViewStatus status) {
        setViewStatus(status.name());
    }

    /**
     * @param status 该状态一定要存在，不存在将会抛出异常哦~
     */
    protected void setViewStatus(String status) {
        // A null status, for example from an unknown alias, falls back to ErrorView.
        if (status == null) {
            status = ViewStatus.ErrorView.name();
        }
        // Repeating the current status is ignored unless it is the initial status, which is always
        // re-applied. Example: with initial status LoadingView, calling showLoadingView twice
        // attaches it twice, while showEmptyView twice switches once.
        if (TextUtils.equals(status, mCurrentViewStatus) && !TextUtils.equals(status, mInitViewStatus)) {
            Log.d(TAG, "status == currentStatus:" + status);
        } else {
            // Resolution order is cache, custom layout, then sample view. A status with none of
            // these throws below, for example SuccessView when the XML had no child and no
            // successView layout.
            View currentView = mViewMaps.get(status);

            if (currentView == null) {
                currentView = getCustomView(status);
            }

            if (currentView == null) {
                currentView = getDefaultView(status);
            }

            if (currentView == null) {
                throw new IllegalStateException("no such view named:" + status + " are you define this view ?");
            }

            // Both branches clear this layout's children first. The flag only decides whether the
            // new view goes into this layout or into the former parent.
            if (mNeedRemoveFromParent) {
                removeAllViews();
                removeThisFromParent(currentView);
            } else {
                removeAllViews();
                changeCurrentView(currentView);
            }
            // Recorded only after the view is attached, because removeThisFromParent still needs
            // the previous view in mCurrentView.
            mCurrentView = currentView;
            Log.d(TAG, "set view status:" + status);
            mCurrentViewStatus = status;
            // Listener and margin are applied on every switch that reaches this point, including
            // to cached views that already have them.
            if (currentView instanceof RetryClickable && mOnErrorReloadListener != null) {
                ((RetryClickable) currentView).setOnErrorReloadListener(mOnErrorReloadListener);
            }
            if (mDefaultTopMargin != -1 && currentView instanceof FacesView) {
                ((FacesView) currentView).setContentMargin(mDefaultTopMargin);
            }
        }
    }

    /**
     * 根据别名设置视图状态
     */
    public void setViewStatusByAlias(String alias) {
        // An alias missing from the map gives null, which setViewStatus turns into ErrorView.
        setViewStatus(mCustomViewAliasMap.get(alias));
    }

    /**
     * Needs a SuccessView from the first XML child, a successView layout or the Builder; otherwise
     * setViewStatus throws IllegalStateException.
     */
    public void showContentView() {
        setViewStatus(ViewStatus.SuccessView);
    }

    public void showEmptyView() {
        setViewStatus(ViewStatus.EmptyView);
    }

    public void showErrorView() {
        setViewStatus(ViewStatus.ErrorView);
    }

    public void showLoadingView() {
        setViewStatus(ViewStatus.LoadingView);
    }

    public void showNetErrorView() {
        setViewStatus(ViewStatus.NetErrorView);
    }

    /**
     * Collects views and sample beans by status name for instances created in code. build copies
     * both maps into a new ChangingFaces and switches it to the initial status at once.
     */
    public static class Builder {
        private final ConcurrentHashMap<String, View> mViewConcurrentHashMap;
        private Context mContext;
        private Map<String, SampleViewStatusBean> mViewStatusBeanMap;
        private String mInitViewStatus = ViewStatus.LoadingView.name();

        public Builder(Context context) {
            mViewConcurrentHashMap = new ConcurrentHashMap<>();
            mViewStatusBeanMap = new HashMap<>();
            mContext = context;
        }

        /**
         * A later call with the same status replaces the earlier view.
         */
        public Builder addView(ViewStatus state, View customView) {
            mViewConcurrentHashMap.put(state.name(), customView);
            return this;

        }

        /**
         * 可以添加自定义状态，但该方法已经过时，不建议
         *
         * @param state      状态名
         * @param customView 自定义视图
         * @see #addView(ViewStatus, View)
         */
        @Deprecated
        public Builder addView(String state, View customView) {
            mViewConcurrentHashMap.put(state, customView);
            return this;

        }

        /**
         * The bean's text and drawable reach only sample views created lazily by getDefaultView. A
         * view supplied with addView for the same status is used as it is.
         */
        public Builder addViewStatus(ViewStatus viewStatus, SampleViewStatusBean bean) {
            mViewStatusBeanMap.put(viewStatus.name(), bean);
            return this;
        }

        public ChangingFaces build() {
            return new ChangingFaces(this);
        }

        /**
         * The status must resolve to a view when build runs, or the constructor throws.
         */
        public Builder initStatus(ViewStatus state) {
            initStatus(state.name());
            return this;
        }

        public Builder initStatus(String state) {
            mInitViewStatus = state;
            return this;
        }
    }
}
