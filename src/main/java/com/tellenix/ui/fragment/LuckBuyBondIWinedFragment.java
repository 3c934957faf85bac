/*
 * Shows a list of lucky-buy records (MyLuckyListBean), reusing the joined page's fragment layout
 * and row layout. newInstance stores the records in the arguments under DATA1. onCreateView only
 * inflates, binds and reads them back. onViewCreated, which runs after onCreateView returns, wires
 * the empty view's button and then either shows the empty view or fills the RecyclerView through a
 * WinedAdapter. Each non-null record is labelled as won, and tapping a row opens
 * LuckBuyDetailActivity for its event and stage.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.tellenix.bean.LuckBuyMyBond;
import com.tellenix.bean.doorbell.LuckyBuyDoorBell;
import com.tellenix.ui.activity.LuckBuyDetailActivity;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class LuckBuyBondIWinedFragment extends BaseMvpFragment {


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangeFaces;
    /**
     * Created in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Set from the arguments in onCreateView. The click handler indexes it, so it has to be the
     * list the adapter received.
     */
    ArrayList<LuckBuyMyBond.MyLuckyListBean> bondList;



    /**
     * Pairs a new instance with the label 中奖记录 ("winning record") for callers that need a title
     * with the page.
     */
    public static Pair<String ,Fragment> newPairWithTitle(ArrayList<LuckBuyMyBond.MyLuckyListBean> data) {
        return new Pair<String ,Fragment>("中奖记录",  LuckBuyBondIWinedFragment.newInstance(data));
    }


    public static LuckBuyBondIWinedFragment newInstance(ArrayList<LuckBuyMyBond.MyLuckyListBean> data) {

        Bundle args = new Bundle();
        // The DATA1 key must match the one onCreateView reads. The list travels as Serializable,
        // hence the ArrayList parameter.
        args.putSerializable("DATA1", data);
        LuckBuyBondIWinedFragment fragment = new LuckBuyBondIWinedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final String FRAGMENT_TAG = "LuckBuyBondIWinedFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This inflates the same fragment_luck_buy_bond_joined layout as the joined page, so that
        // layout must keep the recyclerview and changeFaces ids bound here.
        View view = inflater.inflate(R.layout.fragment_luck_buy_bond_joined, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            //noinspection unchecked
            bondList = (ArrayList<LuckBuyMyBond.MyLuckyListBean>) arguments.getSerializable("DATA1");
        }

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * This runs after onCreateView, so bondList and the bound views are already in place. The view
     * setup lives here instead of in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //noinspection ConstantConditions
        mChangeFaces.getView(ViewStatus.EmptyView).findViewById(R.id.btn_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view's btn_try button closes the host activity.
                getActivity().finish();
            }
        });

        // When CollectionUtil.isEmpty reports no records, only the empty view shows, and no
        // adapter or layout manager is attached.
        if (CollectionUtil.isEmpty(bondList)) {
            mChangeFaces.showEmptyView();
        } else {

            final WinedAdapter winedAdapter = new WinedAdapter(bondList);
            winedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The row position maps straight into bondList, which is the list the adapter
                    // holds. The record's event id and stage number key the detail screen.
                    LuckBuyMyBond.MyLuckyListBean allPayListBean = bondList.get(position);
                    LuckyBuyDoorBell doorBell = new LuckyBuyDoorBell(allPayListBean.getEvent_id(),allPayListBean.getStage_no());
                    LuckBuyDetailActivity.start(getContext(), doorBell);
                }
            });
            mRecyclerview.setAdapter(winedAdapter);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerview.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            mChangeFaces.showContentView();
        }
        // The base class's onViewCreated runs last, after the views are configured.
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * An inner, non-static class, so each adapter keeps a reference to this fragment. convert's
     * casts hold because createBaseViewHolder always returns a LuckBuyBondIWinedVH and the
     * fragment passes a list of MyLuckyListBean records.
     */
    public class WinedAdapter extends BaseQuickAdapter {
        protected void bindItem(LuckBuyBondIWinedVH holder, LuckBuyMyBond.MyLuckyListBean item) {
            holder.bind(item);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindItem((LuckBuyBondIWinedVH) holder, (LuckBuyMyBond.MyLuckyListBean) item);
        }

        public WinedAdapter(List<LuckBuyMyBond.MyLuckyListBean> data) {
            super(R.layout.item_luck_buy_bond, data);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            return new LuckBuyBondIWinedVH(view);
        }
    }

    /**
     * Row holder for item_luck_buy_bond; the constructor binds the three text views before any
     * bind call.
     */
    public static class LuckBuyBondIWinedVH extends BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.tv_state)
        TextView mTvState;
        LuckBuyMyBond.MyLuckyListBean bean;

        public LuckBuyBondIWinedVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        /**
         * Unlike the joined holder, this one reads no state: every non-null record is shown as 已中奖
         * (won) in red. A null item returns early and leaves the row's earlier content.
         */
        public void bind(LuckBuyMyBond.MyLuckyListBean item) {
            this.bean = item;
            if (bean == null) {
                return;
            }
            mTvTitle.setText(item.getMemo());
            // Formats luck_buy_stage_and_count with the stage number as the first argument and the
            // count as the second.
            mTvDesc.setText(mTvDesc.getResources().getString(R.string.luck_buy_stage_and_count, item.getStage_no(), item.getCount()));

            mTvState.setText("已中奖");
            mTvState.setTextColor(mTvState.getResources().getColor(R.color.textColorRed));
        }
    }
}
