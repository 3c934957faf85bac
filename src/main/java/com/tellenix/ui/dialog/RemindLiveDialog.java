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

import com.sytatia.escode.R;
import com.tellenix.util.SpUtil;

/**
 * 【直播】参课提醒：把直播页签截图放在原来的位置上，其余部分压暗，只显示一次
 * （SP "remind_live_dialog_has_show"）。
 */
public class RemindLiveDialog extends BaseDialogFragment {
    public static final String TAG = "RemindLiveDialog";

    /**
     * 页签要已经布局、绘制过：位置、大小和截图在这里取一次。
     */
    public static RemindLiveDialog newInstance(View anchor) {
        Bundle args = new Bundle();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        args.putIntArray("DATA1", location);
        args.putIntArray("DATA2", new int[]{anchor.getWidth(), anchor.getHeight()});
        anchor.setDrawingCacheEnabled(true);
        Bitmap cache = anchor.getDrawingCache();
        if (cache != null) {
            args.putParcelable("DATA3", Bitmap.createBitmap(cache));
        }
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
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_remind_live, container, false);
        // 只能点“知道了”关闭
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0xb2000000));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SpUtil.putBoolean2("remind_live_dialog_has_show", true);
        int[] location = getArguments().getIntArray("DATA1");
        int[] size = getArguments().getIntArray("DATA2");
        Bitmap bitmap = getArguments().getParcelable("DATA3");

        FrameLayout holeContainer = (FrameLayout) view.findViewById(R.id.ll_hole_view_container);
        ImageView holeView = (ImageView) view.findViewById(R.id.holeview);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holeContainer.getLayoutParams();
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        layoutParams.leftMargin = location[0];
        layoutParams.topMargin = location[1];
        holeContainer.setLayoutParams(layoutParams);
        holeView.setImageBitmap(bitmap);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
