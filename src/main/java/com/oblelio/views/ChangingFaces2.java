/*
 * Swaps which full-screen placeholder this FrameLayout shows: loading, empty, error, network
 * error, success content or five custom slots, each keyed by a status name string. setViewStatus
 * looks for a view in three places, in order. It checks the mViewMaps cache, then layouts named in
 * XML attributes (inflated on first use), then built-in sample views that take a message and
 * drawable from mSampleViewStatusBeanMap. From XML, init reads the attributes, and onFinishInflate
 * stores the first child as the success view and shows the initial status. The Builder path fills
 * the maps and shows the initial status inside its constructor. Showing a view either hides the
 * other children or, when needRemoveFromParent is set, swaps the view into the parent in place of
 * this layout.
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
import android.view.animation.Animation;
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
 * 该view继承于FrameLayout，主要用于真正数据显示之前显示的占位view,如进度条/错误等，这里的占位view一般指的是占用完整界面的view,
 * 它可以显示简单的文字信息，也可以显示自己的view。
 *
 * @see com.oblelio.views.interfaces.OnErrorReloadListener
 * @see com.oblelio.views.bean.CustomViewStatusBean
 * @see com.oblelio.views.bean.SampleViewStatusBean
 */
public class ChangingFaces2 extends FrameLayout {
    /**
     * 只是一个TAG，可以忽略它
     */
    public final static String TAG = "ChangingFaces2";
    /**
     * 主线程handler
     */
    final Handler mHandler = new Handler();
    /**
     * The view last shown by setViewStatus; removeThisFromParent removes it from the remembered
     * parent before adding the next one.
     */
    private View mCurrentView;
    /**
     * 默认的占位内容区域view的上边距大小
     */
    private int mDefaultTopMargin = -1;
    /**
     * 是不是由builder创建的ChangingFaces2
     */
    protected boolean mIsCreatByBuilder = false;
    /**
     * 默认初始化状态
     */
    protected String mInitViewStatus = ViewStatus.LoadingView.name();
    /**
     * 当前的界面状态
     */
    protected String mCurrentViewStatus = null;
    /**
     * 占位view集合
     */
    protected final ConcurrentHashMap<String, View> mViewMaps = new ConcurrentHashMap<String, View>();
    /**
     * 默认占位view的文字和图片属性
     */
    protected final Map<String, SampleViewStatusBean> mSampleViewStatusBeanMap = new HashMap<String, SampleViewStatusBean>();
    /**
     * Status name to the layout id read from the XML attributes; getCustomView inflates an entry
     * only the first time its status is requested.
     */
    protected final Map<String, CustomViewStatusBean> mCustomViewStatusBeanMap = new HashMap<String, CustomViewStatusBean>();
    /**
     * Maps an alias string from the customViewNAlias attributes to one of the status names
     * CustomView1 to CustomView5, which setViewStatusByAlias then shows.
     */
    protected final Map<String, String> mCustomViewAliasMap = new HashMap<String, String>();
    /**
     * One shared match_parent-by-match_parent params object, passed to every addView call in this
     * class.
     */
    protected final ViewGroup.LayoutParams mLayoutParamsMatchBoth = new ViewGroup.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private OnViewStateChangeListener mOnViewStateChangeListener;
    private OnErrorReloadListener mOnErrorReloadListener;
    /**
     * 是否需要在数据呈现之后把占位界面从父view中移除
     */
    protected boolean mNeedRemoveFromParent;
    /**
     * Captured on the first swap when needRemoveFromParent is set and kept afterwards, because
     * this layout is then detached and getParent() returns null on later switches.
     */
    private ViewGroup mParentView;

    //======================================构造方法===============================================
    public ChangingFaces2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public ChangingFaces2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * 通过builder创建对象
     *
     * @param builder
     */
    public ChangingFaces2(Builder builder) {
        super(builder.mContext);
        // The builder maps are copied before setViewStatus so that the first status can be found
        // among the supplied views; init(null, 0) then returns at once, so no XML attributes apply
        // and mNeedRemoveFromParent stays false.
        mSampleViewStatusBeanMap.putAll(builder.mViewStatusBeanMap);
        mViewMaps.putAll(builder.mViewConcurrentHashMap);
        mInitViewStatus = builder.mInitViewStatus;
        // No onFinishInflate runs on this path, so the initial status is shown here; a status with
        // no supplied view and no sample view, such as SuccessView, throws IllegalStateException.
        setViewStatus(mInitViewStatus);
        mIsCreatByBuilder = true;
        init(null, 0);
    }
    //======================================构造方法===============================================

    /**
     * 显示view，隐藏其它view
     *
     * @param currentView
     */
    private void changeCurrentView(final View currentView) {
        // Every child except the target is set to GONE and has any running animation cancelled, so
        // only one placeholder takes space and draws.
        final int childCount = getChildCount();
        boolean isCurrentExsit = false;// 判断当前的view是不是存在
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child == currentView) {
                child.setVisibility(View.VISIBLE);
            } else {
                final Animation animation = child.getAnimation();
                if (animation != null) {
                    animation.cancel();
                }
                child.setVisibility(View.GONE);
            }
            if (!isCurrentExsit && child == currentView) {
                isCurrentExsit = true;
            }
        }
        // On the first use of a status its view is not yet a child, so it is added here at full
        // size.
        if (!isCurrentExsit) {
            // 当前的view不存在的情况,那么就add它吧
            addView(currentView, mLayoutParamsMatchBoth);
        }
    }

    /**
     * 返回自定义占位界面
     *
     * @param viewStatus
     * @return
     */
    private View getCustomView(final String viewStatus) {
        // Null or empty gives null, so callers fall back to the sample view or fail.
        if (TextUtils.isEmpty(viewStatus)) {
            return null;
        }
        // A cached view wins; otherwise only a status with a layout registered from XML is
        // inflated. Example: with errorView set, the first call inflates that layout and caches
        // it, and later calls return the same instance.
        View result = mViewMaps.get(viewStatus);
        if (result == null) {
            final CustomViewStatusBean customSampleViewStatusBean = mCustomViewStatusBeanMap.get(viewStatus);
            if (customSampleViewStatusBean == null) {
                return null;
            }
            // 1、如果是未初始化那么就从布局文件中fit出来并保存到view集合中去，传统的 inflate 模式
            final int layoutId;
            layoutId = customSampleViewStatusBean.getLayoutId();
            // -1 marks an unset layout, matching isNoId; nothing is inflated, result stays null
            // and nothing is cached.
            if (layoutId != -1) {
                result = View.inflate(getContext(), layoutId, null);// fit出来了一个view
            }
            if (result != null) {
                mViewMaps.put(viewStatus, result);
            }

        }
        return result;
    }

    /**
     * Builds one of the four built-in sample views for the status, caches it, and applies the
     * message and drawable from mSampleViewStatusBeanMap when the view supports them. The name
     * must be a ViewStatus constant or valueOf throws IllegalArgumentException; SuccessView and
     * CustomView1 to CustomView5 reach the default branch and return null.
     */
    private View getDefaultView(final String viewStatus) {
        View result = mViewMaps.get(viewStatus);
        if (result == null) {
            // 1.如果没有,先在mViewMap查找，如果还是没有，就生成对应的默认view
            ViewStatus cc_cf_state_status = ViewStatus.valueOf(viewStatus);
            switch (cc_cf_state_status) {
                case LoadingView:
                    result = new LoadingView(getContext());
                    break;
                case ErrorView:
                    result = new ErrorView(getContext());
                    break;
                case NetErrorView:
                    result = new NetErrorView(getContext());
                    break;
                case EmptyView:
                    result = new EmptyView(getContext());
                    break;
                default:
                    break;

            }
            if (result != null) {
                // 1.2、应用已定义的资源属性，如err_message等
                mViewMaps.put(viewStatus, result);
                // The bean is applied only here, at creation; later edits to the map do not reach
                // the cached view, which setMessage updates directly instead.
                final SampleViewStatusBean sampleViewStatusBean = mSampleViewStatusBeanMap.get(cc_cf_state_status.name());
                if (sampleViewStatusBean != null) {
                    final String message = sampleViewStatusBean.getMessage();
                    if (!TextUtils.isEmpty(message) && result instanceof MessageChangeable) {
                        ((MessageChangeable) result).setText(message);
                    }
                    final Drawable drawable = sampleViewStatusBean.getDrawable();
                    if (drawable != null && result instanceof DrawableChangeable) {
                        ((DrawableChangeable) result).setDrawable(drawable);
                    }
                }
            }

        }
        return result;
    }

    //======================================初始化方法===============================================
    private void init(final AttributeSet attrs, final int defStyle) {
        // Load attributes
        if (attrs == null) {
            // Builder-created instances pass null attributes and keep the field defaults.
            return;
        }
        try {
            // If reading throws, the exception is logged, settings stored before the failure stay,
            // and the rest keep their defaults.
            obtainAttributes(attrs, defStyle);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * 获取相关属性
     */
    private void obtainAttributes(final AttributeSet attrs, final int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChangingFaces, defStyle, 0);
        // Read before any status is shown, since setViewStatus uses it to choose between swapping
        // into the parent and toggling children.
        mNeedRemoveFromParent = a.getBoolean(R.styleable.ChangingFaces_needRemoveFromParent, false);
        // 1、先进行默认drawable和message的属性获取
        final String errorMessage = a.getString(R.styleable.ChangingFaces_errorMessage);
        final String emptyMessage = a.getString(R.styleable.ChangingFaces_emptyMessage);
        final String loadingMessage = a.getString(R.styleable.ChangingFaces_loadingMessage);
        final String netErrorMessage = a.getString(R.styleable.ChangingFaces_netErrorMessage);

        final Drawable errorDrawable = a.getDrawable(R.styleable.ChangingFaces_errorDrawable);
        final Drawable emptyDrawable = a.getDrawable(R.styleable.ChangingFaces_emptyDrawable);
        final Drawable loadingDrawable = a.getDrawable(R.styleable.ChangingFaces_loadingDrawable);
        final Drawable netErrorDrawable = a.getDrawable(R.styleable.ChangingFaces_netErrorDrawable);
        // A bean is stored for each of the four states even when message and drawable are both
        // absent; getDefaultView skips an empty message and a null drawable, so such a bean
        // changes nothing.
        final SampleViewStatusBean errViewStatusBean =
                new SampleViewStatusBean(ViewStatus.ErrorView).setDrawable(errorDrawable).setMessage(errorMessage);
        final SampleViewStatusBean emptyViewStatusBean =
                new SampleViewStatusBean(ViewStatus.EmptyView).setDrawable(emptyDrawable).setMessage(emptyMessage);
        final SampleViewStatusBean loadingViewStatusBean =
                new SampleViewStatusBean(ViewStatus.LoadingView).setDrawable(loadingDrawable).setMessage(loadingMessage);
        final SampleViewStatusBean netErrorViewStatusBean =
                new SampleViewStatusBean(ViewStatus.NetErrorView).setDrawable(netErrorDrawable).setMessage(netErrorMessage);
        mSampleViewStatusBeanMap.put(errViewStatusBean.getState(), errViewStatusBean);
        mSampleViewStatusBeanMap.put(emptyViewStatusBean.getState(), emptyViewStatusBean);
        mSampleViewStatusBeanMap.put(loadingViewStatusBean.getState(), loadingViewStatusBean);
        mSampleViewStatusBeanMap.put(netErrorViewStatusBean.getState(), netErrorViewStatusBean);
        // 2、定义新的view
        final int errViewID = a.getResourceId(R.styleable.ChangingFaces_errorView, -1);
        final int emptyViewID = a.getResourceId(R.styleable.ChangingFaces_emptyView, -1);
        final int loadingViewID = a.getResourceId(R.styleable.ChangingFaces_loadingView, -1);
        final int netErrorViewID = a.getResourceId(R.styleable.ChangingFaces_netErrorView, -1);
        final int contentID = a.getResourceId(R.styleable.ChangingFaces_successView, -1);

        //自定义数据
        final int customView1ID = a.getResourceId(R.styleable.ChangingFaces_customView1, -1);
        final int customView2ID = a.getResourceId(R.styleable.ChangingFaces_customView2, -1);
        final int customView3ID = a.getResourceId(R.styleable.ChangingFaces_customView3, -1);
        final int customView4ID = a.getResourceId(R.styleable.ChangingFaces_customView4, -1);
        final int customView5ID = a.getResourceId(R.styleable.ChangingFaces_customView5, -1);
        // Each set layout is keyed by status name, so for example a custom errorView layout takes
        // precedence over the built-in ErrorView in getCustomView.
        if (!isNoId(errViewID)) {
            mCustomViewStatusBeanMap.put(ViewStatus.ErrorView.name(),
                                         new CustomViewStatusBean(ViewStatus.ErrorView).setLayoutId(errViewID));
        }
        if (!isNoId(emptyViewID)) {
            mCustomViewStatusBeanMap.put(ViewStatus.EmptyView.name(),
                                         new CustomViewStatusBean(ViewStatus.EmptyView).setLayoutId(emptyViewID));
        }
        if (!isNoId(loadingViewID)) {
            mCustomViewStatusBeanMap.put(ViewStatus.LoadingView.name(),
                                         new CustomViewStatusBean(ViewStatus.LoadingView).setLayoutId(loadingViewID));
        }
        if (!isNoId(netErrorViewID)) {
            mCustomViewStatusBeanMap.put(ViewStatus.NetErrorView.name(),
                                         new CustomViewStatusBean(ViewStatus.NetErrorView).setLayoutId(netErrorViewID));
        }
        // onFinishInflate caches the first XML child as SuccessView, and setViewStatus checks that
        // cache first, so when a child exists it is shown instead of this layout.
        if (!isNoId(contentID)) {
            mCustomViewStatusBeanMap.put(ViewStatus.SuccessView.name(),
                                         new CustomViewStatusBean(ViewStatus.SuccessView).setLayoutId(contentID));
        }
        if (!isNoId(customView1ID)) {
            final CustomViewStatusBean customViewBean = new CustomViewStatusBean(ViewStatus.CustomView1).setLayoutId(customView1ID);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView1.name(), customViewBean);
        }
        if (!isNoId(customView2ID)) {
            final CustomViewStatusBean customViewBean = new CustomViewStatusBean(ViewStatus.CustomView2).setLayoutId(customView2ID);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView2.name(), customViewBean);
        }
        if (!isNoId(customView3ID)) {
            final CustomViewStatusBean customViewBean = new CustomViewStatusBean(ViewStatus.CustomView3).setLayoutId(customView3ID);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView3.name(), customViewBean);
        }
        if (!isNoId(customView4ID)) {
            final CustomViewStatusBean customViewBean = new CustomViewStatusBean(ViewStatus.CustomView4).setLayoutId(customView4ID);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView4.name(), customViewBean);
        }
        if (!isNoId(customView5ID)) {
            final CustomViewStatusBean customViewBean = new CustomViewStatusBean(ViewStatus.CustomView5).setLayoutId(customView5ID);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView5.name(), customViewBean);
        }
        // 2.3、定义自定义view的别名
        final String customView1Alias = a.getString(R.styleable.ChangingFaces_customView1Alias);
        final String customView2Alias = a.getString(R.styleable.ChangingFaces_customView2Alias);
        final String customView3Alias = a.getString(R.styleable.ChangingFaces_customView3Alias);
        final String customView4Alias = a.getString(R.styleable.ChangingFaces_customView4Alias);
        final String customView5Alias = a.getString(R.styleable.ChangingFaces_customView5Alias);
        // Empty aliases are skipped; if two slots share an alias the later put wins, e.g. slots 1
        // and 2 both named x map x to CustomView2.
        if (!TextUtils.isEmpty(customView1Alias)) {
            mCustomViewAliasMap.put(customView1Alias, ViewStatus.CustomView1.name());
        }
        if (!TextUtils.isEmpty(customView2Alias)) {
            mCustomViewAliasMap.put(customView2Alias, ViewStatus.CustomView2.name());
        }
        if (!TextUtils.isEmpty(customView3Alias)) {
            mCustomViewAliasMap.put(customView3Alias, ViewStatus.CustomView3.name());
        }
        if (!TextUtils.isEmpty(customView4Alias)) {
            mCustomViewAliasMap.put(customView4Alias, ViewStatus.CustomView4.name());
        }
        if (!TextUtils.isEmpty(customView5Alias)) {
            mCustomViewAliasMap.put(customView5Alias, ViewStatus.CustomView5.name());
        }
        // 3、获取初始化状态
        final int initStatus = a.getInt(R.styleable.ChangingFaces_initStatus, ViewStatus.LoadingView.ordinal());
        mInitViewStatus = ViewStatus.values()[initStatus].name();
        // All values were copied out above, so the TypedArray can be released.
        a.recycle();
    }

    /**
     * Null until the first status has been shown.
     */
    public String getCurrentViewStatus() {
        return mCurrentViewStatus;
    }

    public View getView(final ViewStatus viewStatus) {
        return getView(viewStatus.name());
    }

    /**
     * 返回状态对应的view，优先使用自定义view，否则使用默认view
     */
    public View getView(final String viewStatus) {
        // Unlike setViewStatus, a null or empty status is rejected here instead of falling back to
        // ErrorView.
        if (TextUtils.isEmpty(viewStatus)) {
            throw new IllegalStateException(" status cannot be empty or null");
        }
        // Custom layouts win over sample views, and both paths cache what they create, so this
        // builds the view ahead of showing it without adding it as a child.
        final View customView = getCustomView(viewStatus);
        return customView == null ? getDefaultView(viewStatus) : customView;
    }

    protected boolean isNoId(final int resourceId) {
        return resourceId == -1;// -1代表未定义该资源id
    }

    @Override
    public boolean isInEditMode() {
        return true;//在预览状态下也进行相应的操作
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 恢复主布局的view到hashMap中去
        final View content = getChildAt(0);
        if (content != null) {
            mViewMaps.put(ViewStatus.SuccessView.name(), content);
        }
        // With needRemoveFromParent set, this first call already swaps this layout out of its
        // parent.
        setViewStatus(mInitViewStatus);// 默认加载状态
    }

    public void postSetViewStatus(final ViewStatus viewStatus) {
        postSetViewStatus(viewStatus.name());
    }

    /**
     * Queued behind messages already posted, so status changes apply in the order requested.
     */
    public void postSetViewStatus(final String viewStatus) {
        // mHandler was created with the constructing thread's looper, so the change runs on the
        // thread that created this view.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setViewStatus(viewStatus);
            }
        });
    }

    /**
     * 设置默认的布局view上边框的大小
     */
    public void setDefaultViewMargin(final int topMargin) {
        // Only stored; setViewStatus applies it to a FacesView when that view is shown, so the
        // view already on screen keeps its margin until the status changes.
        mDefaultTopMargin = topMargin;
    }

    /**
     * 设置自定义的state
     *
     * @param viewStatus @param message @param drawable
     */
    public void setMessage(ViewStatus viewStatus, CharSequence message, Drawable drawable) {
        // getView creates and caches the view if needed; a view that is not MessageChangeable is
        // left unchanged and no bean is stored.
        View viewStatusView = getView(viewStatus);
        if (viewStatusView != null && viewStatusView instanceof MessageChangeable) {
            // "" + message turns a null message into the text "null" in the stored bean, while the
            // view itself receives the original value.
            SampleViewStatusBean sampleViewStatusBean = new SampleViewStatusBean(viewStatus)
                    .setDrawable(drawable).setMessage("" + message);
            mSampleViewStatusBeanMap.put(viewStatus.name(), sampleViewStatusBean);
            ((MessageChangeable) viewStatusView).setText(message);
            // A null drawable leaves the view's current image in place.
            if (drawable != null && viewStatusView instanceof DrawableChangeable) {
                ((DrawableChangeable) viewStatusView).setDrawable(drawable);
            }
        }
    }

    /**
     * 添加错误界面重新加载监听
     *
     * @param onErrorReloadListener
     */
    public void setOnErrorReloadListener(OnErrorReloadListener onErrorReloadListener) {
        mOnErrorReloadListener = onErrorReloadListener;
    }

    public void setOnViewstateChangeListener(OnViewStateChangeListener onViewStateChangeListener) {
        mOnViewStateChangeListener = onViewStateChangeListener;
    }

    /**
     * 设置State
     */
    public void setViewStatus(final ViewStatus viewStatus) {
        setViewStatus(viewStatus.name());
    }

    /**
     * Resolves the view for a status from the cache, then a custom layout, then a sample view,
     * shows it and records it. A null status becomes ErrorView; repeating the current status
     * returns early without any listener call.
     */
    protected void setViewStatus(String status) {
        View currentView;
        String currentStatus = status;
        if (currentStatus == null) {
            currentStatus = ViewStatus.ErrorView.name();
        }
        if (TextUtils.equals(currentStatus, mCurrentViewStatus)) {
            // 新设置的状态和当前状态一致，不做处理
            Log.d(TAG, "status == currentStatus:" + currentStatus);
            return;
        }
        currentView = mViewMaps.get(currentStatus);
        if (currentView == null) {
            currentView = getCustomView(currentStatus);
        }
        if (currentView == null) {
            currentView = getDefaultView(currentStatus);
        }
        // Example: "CustomView3" with no customView3 attribute misses the cache and the custom
        // map, and getDefaultView returns null, so this throws.
        if (currentView == null) {
            throw new IllegalStateException("no such view named:" + currentStatus + " are you define this view ?");
        }
        if (mNeedRemoveFromParent) {
            removeThisFromParent(currentView);
        } else {
            changeCurrentView(currentView);
        }
        // Recorded only after the view is on screen, so the listener below sees the new status
        // through getCurrentViewStatus as well.
        mCurrentView = currentView;
        Log.d(TAG, "set view status:" + currentStatus);
        mCurrentViewStatus = currentStatus;
        if (mOnViewStateChangeListener != null) {
            mOnViewStateChangeListener.onChange(mCurrentViewStatus);
        }
        // The reload listener is handed over each time such a view is shown, so a listener set
        // later still reaches the view the next time it is displayed.
        if (currentView instanceof RetryClickable && mOnErrorReloadListener != null) {
            ((RetryClickable) currentView).setOnErrorReloadListener(mOnErrorReloadListener);
        }
        if (mDefaultTopMargin != -1 && currentView instanceof FacesView) {
            ((FacesView) currentView).setContentMargin(mDefaultTopMargin);

        }
    }

    /**
     * 别名初始化模式
     *
     * @param status
     */
    public void setViewStatusByAlias(String status) {
        // An unknown alias yields null, which setViewStatus turns into ErrorView.
        setViewStatus(mCustomViewAliasMap.get(status));
    }

    private void removeThisFromParent(View currentView) {
        // 把自身从父view中移除，并用新的view替换父view中当前的占位view
        if (getParent() != null) {
            // Runs only while still attached; later swaps reuse the parent stored here.
            mParentView = (ViewGroup) getParent();
            mParentView.removeView(this);
        }
        // A view can have only one parent, so it is detached first, for example the success child
        // still inside this layout.
        if (currentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        // With no parent ever found, the view is added to this layout without hiding the children
        // already there.
        if (mParentView == null) {
            // 没有父view，直接添加到自身中
            addView(currentView, mLayoutParamsMatchBoth);
        } else {
            // Replaces the previously shown placeholder in the parent with the new view.
            mParentView.removeView(mCurrentView);
            mParentView.addView(currentView, mLayoutParamsMatchBoth);
        }

    }

    /**
     * 显示contentView
     */
    public void showContentView() {

        // Each show method is setViewStatus with one fixed status; SuccessView needs a first XML
        // child, a successView layout or a Builder view, otherwise it throws.
        setViewStatus(ViewStatus.SuccessView);
    }

    /**
     * 显示空的界面
     */
    public void showEmptyView() {
        setViewStatus(ViewStatus.EmptyView);
    }

    /**
     * 显示错误界面
     */
    public void showErrorView() {
        setViewStatus(ViewStatus.ErrorView);
    }

    /**
     * 显示loading view
     */
    public void showLoadingView() {
        setViewStatus(ViewStatus.LoadingView);
    }

    /**
     * 显示网络错误界面
     */
    public void showNetErrorView() {
        setViewStatus(ViewStatus.NetErrorView);
    }


    /**
     * 创建ChangingFaces 的辅助类，如果没有通过xml进行实例化，那么使用此方法注入一些view和默认属性
     */
    public static class Builder {
        /**
         * Views keyed by status name, copied into mViewMaps by the constructor, so they are found
         * before any custom or sample view.
         */
        private final ConcurrentHashMap<String, View> mViewConcurrentHashMap = new ConcurrentHashMap<String, View>();
        private String mInitViewStatus = ViewStatus.LoadingView.name();
        private Context mContext;
        /**
         * Copied into mSampleViewStatusBeanMap and applied when the matching sample view is first
         * created.
         */
        private Map<String, SampleViewStatusBean> mViewStatusBeanMap = new HashMap<String, SampleViewStatusBean>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addView(final ViewStatus viewStatus, final View view) {
            mViewConcurrentHashMap.put(viewStatus.name(), view);
            return this;
        }

        @Deprecated
        public Builder addView(final String tag, final View view) {
            // The view is stored under an arbitrary tag; getView(String) or the protected
            // setViewStatus(String) can reach it through the cache.
            mViewConcurrentHashMap.put(tag, view);
            return this;
        }

        /**
         * 设置默认占位view的文字和图片属性
         */
        public Builder addViewStatus(final ViewStatus viewStatus, final SampleViewStatusBean viewStatusBean) {
            mViewStatusBeanMap.put(viewStatus.name(), viewStatusBean);
            return this;
        }


        public ChangingFaces2 build() {
            // The new instance already shows the initial status, so every view it needs must be
            // added before this call.
            return new ChangingFaces2(this);
        }

        public Builder initStatus(final ViewStatus viewStatus) {
            initStatus(viewStatus.name());
            return this;
        }

        public Builder initStatus(final String initStatus) {
            // Not validated here; a name with no matching view fails in build.
            mInitViewStatus = initStatus;
            return this;
        }

    }

    /**
     * Receives the status name string, which for custom slots is CustomView1 to CustomView5 rather
     * than an alias.
     */
    public interface OnViewStateChangeListener {
        /**
         * 当界面状态改变时，回调此方法
         *
         * @param newViewStatus
         */
        void onChange(String newViewStatus);
    }




}
