/*
 * Shows a dialog with a rounded image and two optional horizontal price lists, and can animate the
 * image back to its first measured size. newInstance puts the base URL and both lists into the
 * arguments, and onCreateView binds the views and reads them back. onViewCreated then measures the
 * image after layout and either fills or hides each list section. Item taps from both adapters
 * reach onItemAction, which closes the dialog without firing its dismiss listener; the close
 * button dismisses normally.
 */
package com.tellenix.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.ui.adapter.ClassUpgradePriceAdapter;
import com.tellenix.ui.callback.OnItemEvent;
import com.tellenix.ui.view.ComputeLimitScrollView;
import com.tellenix.ui.view.CornerImageView;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

public class ClassUpgradeDialog extends BaseDialogFragment implements OnItemEvent {
    /**
     * Argument keys shared by newInstance and onCreateView; if a key changes on one side only, the
     * value read back is null.
     */
    public static final String UPGRADE_INFO_KEY = "class_upgrade_info";
    public static final String RELATION_KEY = "class_relation";
    public static final String BASE_URL_KEY = "class_base_url";
    @BindView(R.id.roundCornerImage)
    CornerImageView roundCornerImage;
    @BindView(R.id.item_class_upgrade_title)
    TextView itemClassUpgradeTitle;
    @BindView(R.id.upgradeRecyclerView)
    RecyclerView upgradeRecyclerView;
    @BindView(R.id.container_class_relative)
    LinearLayout containerClassRelative;
    @BindView(R.id.item_class_relative_title)
    TextView itemClassRelativeTitle;
    @BindView(R.id.relativeRecyclerView)
    RecyclerView relativeRecyclerView;
    @BindView(R.id.container_class_upgrade)
    LinearLayout containerClassUpgrade;
    @BindView(com.oblelio.ccvideo.R.id.scrollView)
    ComputeLimitScrollView mScrollView;
    @BindView(R.id.ib_close_dialog)
    ImageView imageButton;
    Unbinder unbinder;
    /**
     * Image size captured by the runnable posted in onViewCreated. It stays 0 until that runnable
     * runs, so an earlier animateImageResize call shrinks the image toward 0 by 0.
     */
    private int imageWidth;
    private int imageHeight;
    private float ratio;
    private String baseUrl;
    private ArrayList<VideoHomePageBean.PricesBean> relationPrices;
    private ArrayList<VideoHomePageBean.PricesBean> upgradePrices;
    private String tag = getClass().getSimpleName();
    private boolean showFlag;

    public ClassUpgradeDialog() {
        super();
    }

    /**
     * The lists are stored as Serializable, so every PricesBean must be serializable for the
     * arguments to be saved with the fragment state.
     */
    public static ClassUpgradeDialog newInstance(String baseUrl,
                                                 ArrayList<VideoHomePageBean.PricesBean> upgradePrices,
                                                 ArrayList<VideoHomePageBean.PricesBean> relationPrices) {

        Bundle args = new Bundle();
        args.putString(BASE_URL_KEY, baseUrl);
        args.putSerializable(UPGRADE_INFO_KEY, upgradePrices);
        args.putSerializable(RELATION_KEY, relationPrices);
        ClassUpgradeDialog fragment = new ClassUpgradeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Moves the image's layout params from their current width and height to the saved measured
     * size over 200 ms. For example, with oldW 600 and newW 400, a fraction of 0.5 gives 600 - 200
     * * 0.5 = 500. The cast requires the image's parent to be a LinearLayout.
     */
    public void animateImageResize() {
        ViewGroup.LayoutParams layoutParams = roundCornerImage.getLayoutParams();
        final LinearLayout.LayoutParams notSureLayoutParams = (LinearLayout.LayoutParams) layoutParams;
        final float oldW = notSureLayoutParams.width;
        final float oldH = notSureLayoutParams.height;
        final float newW = imageWidth;
        final float newH = imageHeight;
        Log.d(tag, "newW -- " + newH);
        ValueAnimator anim = ObjectAnimator.ofFloat(0, 1).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                float fraction = (Float) valueAnimator.getAnimatedValue();
                // Each frame is truncated to int; at fraction 1 the result is exactly newW,
                // because (oldW - newW) * 1 cancels oldW.
                notSureLayoutParams.width = (int) (oldW - (oldW - newW) * fraction);
                notSureLayoutParams.height = (int) (oldH - (oldH - newH) * fraction);
                roundCornerImage.setLayoutParams(notSureLayoutParams);
            }
        });
        anim.start();
    }

    @Override
    public void onItemAction(Object data, int position, int type) {
        // The dismiss listener is cleared first, so picking an item from either list closes the
        // dialog without running whatever that listener would do on a normal close.
        getDialog().setOnDismissListener(null);
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs at
        // the start of view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_class_upgrade, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        // The arguments are read on every view creation, so after the fragment is recreated the
        // fields are filled again from the saved bundle.
        baseUrl = (String) arguments.get(BASE_URL_KEY);
        relationPrices = (ArrayList<VideoHomePageBean.PricesBean>) arguments.getSerializable(RELATION_KEY);
        upgradePrices = (ArrayList<VideoHomePageBean.PricesBean>) arguments.getSerializable(UPGRADE_INFO_KEY);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references so the detached view hierarchy is not held after the view
        // is destroyed.
        unbinder.unbind();
    }

    @OnClick(R.id.ib_close_dialog)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MATCH_PARENT values are replaced in the runnable before these params are applied;
        // the object only provides the LinearLayout params type that animateImageResize casts to.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view has no size until layout, so measuring is posted to run afterwards. Pinning the
        // measured size as explicit params gives animateImageResize a fixed target to return to.
        roundCornerImage.post(new Runnable() {
            @Override
            public void run() {
                imageWidth = roundCornerImage.getWidth();
                imageHeight = roundCornerImage.getHeight();
                layoutParams.height = imageHeight;
                layoutParams.width = imageWidth;
                roundCornerImage.setLayoutParams(layoutParams);

            }
        });

        // An empty relation list hides its whole section, title included, rather than showing an
        // empty row.
        if (CollectionUtil.isEmpty(relationPrices)) {
            containerClassRelative.setVisibility(View.GONE);
        } else {
            // The adapter gets 2 for the relation list and 1 for the upgrade list. Both adapters
            // report to this dialog through setListener.
            ClassUpgradePriceAdapter adapter = new ClassUpgradePriceAdapter(baseUrl, 2, relationPrices);

            relativeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            adapter.setListener(this);
            relativeRecyclerView.setAdapter(adapter);
        }
        if (CollectionUtil.isEmpty(upgradePrices)) {
            containerClassUpgrade.setVisibility(View.GONE);
        } else {

            ClassUpgradePriceAdapter adapter = new ClassUpgradePriceAdapter(baseUrl, 1, upgradePrices);
            adapter.setListener(this);
            upgradeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            upgradeRecyclerView.setAdapter(adapter);

        }
    }
}
