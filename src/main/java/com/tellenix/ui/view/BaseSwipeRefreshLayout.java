/*
 * Swipe-to-refresh container with a fixed four-colour progress spinner and an optional veto on
 * touch interception. Both constructors call initView once the superclass is set up, and
 * onInterceptTouchEvent asks the OnInterceptListener, when one is set, before falling back to the
 * default SwipeRefreshLayout handling.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oblelio.ccvideo.R;

/**
 * 在 SwipeRefreshLayout 的基础上添加了颜色定制和 监听器拦截功能
 */

public class BaseSwipeRefreshLayout extends SwipeRefreshLayout
{
	public BaseSwipeRefreshLayout(Context context)
	{
		super(context);
		initView();
	}

	public BaseSwipeRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();

	}

	private void initView()
	{
		setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
									getResources().getColor(R.color.yellow),
									getResources().getColor(com.sytatia.escode.R.color.purple),
									getResources().getColor(com.sytatia.escode.R.color.wechatGreen));
		// Pull distance handed to SwipeRefreshLayout; shorter pulls do not start a refresh.
		setDistanceToTriggerSync(100);
	}

    public BaseSwipeRefreshLayout setInterceptListener(OnInterceptListener listener)
    {
        this.interceptListener = listener;
        return this;
    }

    private OnInterceptListener interceptListener;

    public interface OnInterceptListener
	{
		boolean shouldIntercept(MotionEvent ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// A true answer makes this layout decline the gesture so the child keeps it. A null
		// listener or a false answer leaves normal refresh detection in charge.
		if (interceptListener!=null && interceptListener.shouldIntercept(ev) )
			return false;
		return super.onInterceptTouchEvent(ev);
	}
}
