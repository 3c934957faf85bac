/*
 * Shows a list of lucky-buy records (AllPayListBean) in a RecyclerView held inside a
 * ChangingFaces2, which switches between an empty view and the content. newInstance, or
 * newPairWithTitle, which pairs it with a tab label, stores the list in the fragment arguments.
 * onCreateView binds the views with ButterKnife, reads the list back, and then either shows the
 * empty view or builds a JoinedAdapter whose rows are LuckBuyBondIJoinedVH holders. Tapping a row
 * opens LuckBuyDetailActivity for that record; onDestroyView releases the bindings.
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

/**
 * 我参与的-fragment
 */
public class LuckBuyBondIJoinedFragment extends BaseMvpFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangeFaces;
    /**
     * Holds the bindings made in onCreateView; onDestroyView unbinds through it.
     */
    private Unbinder unbinder;
    /**
     * Read from the arguments in onCreateView. The item click handler also indexes this list, so
     * it must stay the same list the adapter displays.
     */
    ArrayList<LuckBuyMyBond.AllPayListBean> bondList;


    public static Pair<String, Fragment> newPairWithTitle(ArrayList<LuckBuyMyBond.AllPayListBean> data) {
        return new Pair<String, Fragment>("我参与的", LuckBuyBondIJoinedFragment.newInstance(data));
    }

    public static LuckBuyBondIJoinedFragment newInstance(ArrayList<LuckBuyMyBond.AllPayListBean> data) {

        Bundle args = new Bundle();
        // Stored as Serializable under DATA1, which is the key onCreateView reads back, so the two
        // keys must match. The parameter is an ArrayList rather than a List because ArrayList is
        // Serializable.
        args.putSerializable("DATA1", data);
        LuckBuyBondIJoinedFragment fragment = new LuckBuyBondIJoinedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final String FRAGMENT_TAG = "LuckBuyBondIJoinedFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luck_buy_bond_joined, container, false);
        unbinder = ButterKnife.bind(this, view);
        //noinspection ConstantConditions
        mChangeFaces.getView(ViewStatus.EmptyView).findViewById(R.id.btn_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        Bundle arguments = getArguments();
        // Without arguments, bondList stays null and CollectionUtil.isEmpty alone decides which
        // view is shown.
        if (arguments != null) {
            //noinspection unchecked
            bondList = (ArrayList<LuckBuyMyBond.AllPayListBean>) arguments.getSerializable("DATA1");
        }
        if (CollectionUtil.isEmpty(bondList)) {
            mChangeFaces.showEmptyView();
        } else {
            mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            final JoinedAdapter joinedAdapter = new JoinedAdapter(bondList);
            joinedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes bondList directly. This is correct because the adapter was
                    // built from this same list.
                    LuckBuyMyBond.AllPayListBean allPayListBean = bondList.get(position);
                    // The detail screen is keyed by the record's event id and stage number.
                    LuckyBuyDoorBell doorBell = new LuckyBuyDoorBell(allPayListBean.getEvent_id(),allPayListBean.getStage_no());
                    LuckBuyDetailActivity.start(getContext(), doorBell);
                }
            });
            mRecyclerview.setAdapter(joinedAdapter);
            mRecyclerview.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            mChangeFaces.showContentView();
        }


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound view fields and throws if called twice, so this depends on
        // onDestroyView running once for each onCreateView.
        unbinder.unbind();
    }


    /**
     * An adapter with raw types. convert casts each holder to LuckBuyBondIJoinedVH, which holds
     * because createBaseViewHolder always builds that class, and casts each item to
     * AllPayListBean, which holds because the fragment passes its AllPayListBean list.
     */
    public static class JoinedAdapter extends BaseQuickAdapter {

        protected void bindItem(LuckBuyBondIJoinedVH holder, LuckBuyMyBond.AllPayListBean item) {
            holder.bind(item);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindItem((LuckBuyBondIJoinedVH) holder, (LuckBuyMyBond.AllPayListBean) item);
        }

        public JoinedAdapter(List data) {
            super(R.layout.item_luck_buy_bond, data);

        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            return new LuckBuyBondIJoinedVH(view);
        }

    }


    /**
     * Row holder for item_luck_buy_bond. Its constructor binds the three text views, so rows are
     * ready to be filled through bind.
     */
    public static class LuckBuyBondIJoinedVH extends BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.tv_state)
        TextView mTvState;
        LuckBuyMyBond.AllPayListBean bean;

        public LuckBuyBondIJoinedVH(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        /**
         * A null bean returns early, which leaves whatever text a recycled row showed before. The
         * description formats luck_buy_stage_and_count with the stage number as its first argument
         * and the count as its second.
         */
        public void bind(LuckBuyMyBond.AllPayListBean bean) {
            this.bean = bean;

            if (this.bean == null) {
                return;
            }
            mTvTitle.setText(bean.getMemo());
            mTvDesc.setText(mTvDesc.getResources().getString(R.string.luck_buy_stage_and_count, bean.getStage_no(), bean.getCount()));
            // State 0 shows 进行中 (in progress) in black, 1 shows 已中奖 (won) in red, and 2 shows 未中奖
            // (not won) in gray. Any other value leaves the state view's text and color as they
            // were.
            switch (bean.getState()) {
                case 0:
                    mTvState.setTextColor(mTvState.getResources().getColor(R.color.textColorBlack));
                    mTvState.setText("进行中");
                    break;
                case 1:
                    mTvState.setTextColor(mTvState.getResources().getColor(R.color.textColorRed));
                    mTvState.setText("已中奖");
                    break;
                case 2:
                    mTvState.setTextColor(mTvState.getResources().getColor(R.color.textColorGray));
                    mTvState.setText("未中奖");
                    break;
            }

        }
    }
}
