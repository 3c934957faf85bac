/*
 * Full-screen guide overlay for the circle feature that highlights one on-screen view. newInstance
 * captures the target view's window location, size and a bitmap snapshot into the arguments.
 * onViewCreated marks the guide as shown, places a container at the target's vertical position and
 * shows the snapshot in it, so the target appears through the background. Callers can check
 * shouldShowDialog first; the dialog is not cancellable and only the close image dismisses it.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellenix.global.AppProductManager;
import com.tellenix.util.SpUtil;
import com.sytatia.escode.R;

/**
 * <dl>
 * <dt><b>Description:</b></dt>
 * <dd>【小圈子】功能的指引对话框</dd>
 * </dl>
 */

public class RemindCircelDialog extends BaseDialogFragment {
    public static final String TAG = "RemindCircelDialog";
    @BindView(R.id.holeview)
    ImageView mHoleView;
    @BindView(R.id.ll_hole_view_container)
    FrameLayout mLlHoleViewContainer;
    @BindView(R.id.tv_close)
    ImageView mTvClose;
    private Unbinder unbinder;

    /**
     * targetView must already be laid out and attached, since its window location, width, height
     * and drawn pixels are captured here.
     */
    public static RemindCircelDialog newInstance(View targetView) {
        Bundle args = new Bundle();
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        int[] size = new int[]{targetView.getWidth(), targetView.getHeight()};

        args.putIntArray("DATA1", location);
        args.putIntArray("DATA2", size);
        // The drawing cache is on only around the copy; createBitmap makes a separate bitmap from
        // it before caching is switched off again.
        targetView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(targetView.getDrawingCache());
        args.putParcelable("DATA3", bitmap);
        targetView.setDrawingCacheEnabled(false);

        RemindCircelDialog fragment = new RemindCircelDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @return true: 可以显示小圈子的功能指引
     */
    public static boolean shouldShowDialog() {
        // True only when the current product enables the circle module and the flag written in
        // onViewCreated is still false.
        return AppProductManager.getCurrentProduct().isCircleModuelEnable()
                && !SpUtil.getBoolean("remind_circle_dialog_has_show", false);
    }

    /**
     * Shows under TAG so the fragment can be looked up by that tag in the manager.
     */
    public void showDialog(FragmentManager fragmentManager) {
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
        View view = inflater.inflate(R.layout.dialog_remind_circle, null);
        // Not cancellable: back and outside taps are ignored, so mTvClose is the only way out.
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0xb2000000));
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is set as soon as the view is created, so the guide counts as shown even if the
        // user leaves without tapping close.
        SpUtil.putBoolean2("remind_circle_dialog_has_show", true);
        int[] location = getArguments().getIntArray("DATA1");
        int[] size = getArguments().getIntArray("DATA2");
        Bitmap bitmap = getArguments().getParcelable("DATA3");

        // The cast requires the container's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlHoleViewContainer.getLayoutParams();
        // Only the vertical axis is adjusted: the box is 10px taller than the target and starts
        // 5px above it. A target at y=300 with height 80 gets topMargin 295 and height 90. Width
        // and horizontal position come from the layout.
        layoutParams.height = size[1] + 10;
        layoutParams.topMargin = location[1] - 5;
        mHoleView.setImageBitmap(bitmap);
        mLlHoleViewContainer.setLayoutParams(layoutParams);
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
