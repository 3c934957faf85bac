/*
 * Dialog inviting the user to join a study group whose label is passed to newInstance.
 * onCreateView sets up the window, binds the views, stores today's date under LastLauncherData,
 * reads the argument and builds the highlighted message, in that order. Each of the three buttons
 * dismisses the dialog and updates a share counter kept through TopicRoleType under
 * SHARE_COUNT_KEY. Close and share reset the counter to 0 and joined increments it. Share also
 * records the user's key when it is not empty.
 */
package com.tellenix.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.counselling.record.CounsellingRecorder;
import com.tellenix.util.SpUtil;
import com.tellenix.util.TextFormatUtils;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QQJoinDialog extends BaseDialogFragment {
    /**
     * Counter slot passed to every TopicRoleType share-count call in onClick.
     */
    public static final int SHARE_COUNT_KEY = 99;
    public static final int QQ_GROUP_TYPE = 2;
    @BindView(R.id.tv_congratulate)
    TextView tvCongratulate;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_joined)
    TextView tvJoined;
    @BindView(R.id.ib_close_dialog)
    ImageButton ibCloseDialog;
    /**
     * Date only, so every launch on the same day stores the same string.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private Unbinder unbinder;
    private String qqGroup;

    public static QQJoinDialog newInstance(String groupInfo) {
        Bundle args = new Bundle();
        args.putString("qq_group", groupInfo);
        QQJoinDialog dialog = new QQJoinDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        qqGroup = arguments.getString("qq_group");
    }

    /**
     * Builds the message from fixed text with the current product's Chinese name, then qqGroup
     * coloured textColorYellow, then the closing invitation. It needs qqGroup loaded,
     * tvCongratulate bound and the fragment attached to an activity.
     */
    private void setCongratulateText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("你的学习表现不错哦！小星为您提供了"
                + AppProductManager.getInstance().getProduct().getProductCnName() + "学习群:");
        spannableStringBuilder.append(TextFormatUtils.colorText(qqGroup, ContextCompat.getColor(getActivity(), R.color.textColorYellow))).append(",快来加入和专业老师们一起学习吧。");

        tvCongratulate.setText(spannableStringBuilder);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_join_qq, null);
        // FEATURE_SWIPE_TO_DISMISS exists only from API 20 (KITKAT_WATCH), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getDialog().requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binding must happen before setCongratulateText, which writes to tvCongratulate.
        unbinder = ButterKnife.bind(this, view);
        // The date is stored each time the view is created, not when the user acts on the dialog.
        SpUtil.putString2("LastLauncherData", dateFormat.format(new Date(System.currentTimeMillis())));
        // Must run before setCongratulateText, or qqGroup is still null when the message is built.
        loadArguments();
        setCongratulateText();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ib_close_dialog, R.id.tv_joined, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close_dialog:
                // Closing resets the share count to 0.
                TopicRoleType.clearShareCountInSp(getContext(), SHARE_COUNT_KEY, 0);
                dismiss();
                break;
            case R.id.tv_joined:
                // Read, increment and write back: a stored 2 becomes 3.
                int count = TopicRoleType.getShareCountInsp(getContext(), SHARE_COUNT_KEY);
                ++count;
                TopicRoleType.addShareCountInSp(getContext(), SHARE_COUNT_KEY, count);
                dismiss();
                break;
            case R.id.tv_share:
                // The key is recorded only when it is non-empty; the dialog is dismissed and the
                // counter reset either way.
                String uid = EverStarApplication.userInfo.getKey();
                if (!TextUtils.isEmpty(uid)) {
                    CounsellingRecorder.record(getActivity(), uid);
                }
                dismiss();
                TopicRoleType.clearShareCountInSp(getContext(), SHARE_COUNT_KEY, 0);
        }

    }
}
