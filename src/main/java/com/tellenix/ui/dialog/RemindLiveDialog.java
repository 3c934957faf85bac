/*
 * Shows a one-time guide over a dimmed full-screen dialog that highlights one on-screen view.
 * newInstance records the anchor's window position, size and a bitmap of its drawing cache in the
 * arguments. onViewCreated places a container at that position and size and shows the bitmap in
 * it, so the anchor appears to show through the dim layer. The view can only be closed by its
 * close button, and the shown flag is written each time the view is created.
 */
package com.tellenix.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellenix.util.SpUtil;
import com.sytatia.escode.R;

/**
 * <dl>
 * <dt><b>Description:</b></dt>
 * <dd>【直播参课】提醒的指引对话框，挂在主界面底部的 tab 上，只显示一次</dd>
 * </dl>
 */
public class RemindLiveDialog extends BaseDialogFragment {
    public static final String TAG = "RemindLiveDialog";

    private ImageView mHoleView;
    private FrameLayout mLlHoleViewContainer;
    private ImageView mTvClose;

    /**
     * Position, size and a snapshot of the anchor are taken now, like the other guide dialogs; the
     * anchor must already be laid out and drawn.
     */
    public static RemindLiveDialog newInstance(View anchor) {
        Bundle args = new Bundle();
        int[] location = new int[2];
        // Coordinates are relative to the window, and the anchor must already be laid out or
        // width, height and position read as zero.
        anchor.getLocationInWindow(location);
        int[] size = new int[]{anchor.getWidth(), anchor.getHeight()};

        args.putIntArray("DATA1", location);
        args.putIntArray("DATA2", size);
        // Enabling the cache first makes getDrawingCache build the image; the bitmap is made
        // before the cache is turned off.
        anchor.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(anchor.getDrawingCache());
        args.putParcelable("DATA3", bitmap);
        anchor.setDrawingCacheEnabled(false);

        RemindLiveDialog fragment = new RemindLiveDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the full-screen no-title theme to
        // apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_remind_live, null);
        // 只能点关闭按钮关掉
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (null != window) {
            // Alpha 0xb2 is 178 of 255, so the window background is black at about 70% opacity.
            window.setBackgroundDrawable(new ColorDrawable(0xb2000000));
        }
        mHoleView = (ImageView) view.findViewById(R.id.holeview);
        mLlHoleViewContainer = (FrameLayout) view.findViewById(R.id.ll_hole_view_container);
        mTvClose = (ImageView) view.findViewById(R.id.tv_close);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Main2Activity shows the reminder only while this flag is unset.
        SpUtil.putBoolean2("remind_live_dialog_has_show", true);
        int[] location = getArguments().getIntArray("DATA1");
        int[] size = getArguments().getIntArray("DATA2");
        Bitmap bitmap = getArguments().getParcelable("DATA3");

        // The cast requires the container's parent in dialog_remind_live to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlHoleViewContainer.getLayoutParams();
        // The window values are copied unchanged: an anchor at (0, 1700) of 216×144 gives a
        // 216×144 container with left margin 0 and top margin 1700.
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        layoutParams.leftMargin = location[0];
        layoutParams.topMargin = location[1];
        mLlHoleViewContainer.setLayoutParams(layoutParams);
        mHoleView.setImageBitmap(bitmap);
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
