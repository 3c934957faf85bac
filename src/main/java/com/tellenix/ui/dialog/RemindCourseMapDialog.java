/*
 * Full-screen guide overlay for the course catalogue, built like the circle guide. newInstance
 * snapshots a target view's window location, size and pixels into the arguments. onViewCreated
 * sets the remind_coursemap_dialog_has_show1 flag, then places a container over the target with
 * 5px of padding on every side and shows the snapshot inside it. The dialog is not cancellable and
 * closes only from the close image.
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

import com.tellenix.util.SpUtil;
import com.sytatia.escode.R;

/**
 * <dl>
 * <dt><b>Description:</b></dt>
 * <dd>课程目录的功能指引对话框</dd>
 * </dl>
 */

public class RemindCourseMapDialog extends BaseDialogFragment {
    public static final String TAG = "RemindCourseMapDialog";
    @BindView(R.id.holeview)
    ImageView mHoleView;
    @BindView(R.id.ll_hole_view_container)
    FrameLayout mLlHoleViewContainer;
    @BindView(R.id.tv_close)
    ImageView mTvClose;
    private Unbinder unbinder;

    /**
     * targetView must already be laid out and attached; its window location, width, height and
     * drawn pixels are captured now.
     */
    public static RemindCourseMapDialog newInstance(View targetView) {
        Bundle args = new Bundle();
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        int[] size = new int[]{targetView.getWidth(), targetView.getHeight()};

        args.putIntArray("DATA1", location);
        args.putIntArray("DATA2", size);
        // The drawing cache is on only while the snapshot is copied out with createBitmap.
        targetView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(targetView.getDrawingCache());
        args.putParcelable("DATA3", bitmap);
        targetView.setDrawingCacheEnabled(false);

        RemindCourseMapDialog fragment = new RemindCourseMapDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows under TAG so the manager can find the fragment by that tag.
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
        View view = inflater.inflate(R.layout.dialog_remind_course_map, null);
        // Back and outside taps are ignored; mTvClose is the only way out.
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

        // Written on every view creation; this class never reads the flag, so deciding whether to
        // show the guide is left to callers.
        SpUtil.putBoolean2("remind_coursemap_dialog_has_show1", true);
        int[] location = getArguments().getIntArray("DATA1");
        int[] size = getArguments().getIntArray("DATA2");
        Bitmap bitmap = getArguments().getParcelable("DATA3");
        // Grows the box 10px in each dimension and shifts it 5px up and left, leaving 5px around
        // the target. A 200x80 target at (40,300) becomes a 210x90 box at (35,295).
        size[0] += 10;
        size[1] += 10;
        location[0] -= 5;
        location[1] -= 5;

        // The cast requires the container's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlHoleViewContainer.getLayoutParams();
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
