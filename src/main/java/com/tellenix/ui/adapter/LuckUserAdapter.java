/*
 * Lists users in a RecyclerView as history rows, with one LuckBuyHistoryVH per user built through
 * that holder's create method. The RecyclerView callbacks pass creation and binding on to public
 * helper methods, and setUsers returns the adapter so calls can be chained.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellenix.bean.LuckUserList;
import com.tellenix.ui.viewholder.LuckBuyHistoryVH;
import com.tellenix.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class LuckUserAdapter extends BaseRecyclerAdapter {

    private List<LuckUserList.LuckUserBean> users = new ArrayList<>();

    /**
     * Null or empty input keeps the current users and skips the redraw. Otherwise the users are
     * replaced and the list is redrawn.
     */
    public LuckUserAdapter setUsers(List<LuckUserList.LuckUserBean> allJoinedUsers) {
        if (!CollectionUtil.isEmpty(allJoinedUsers)) {
            users.clear();
            users.addAll(allJoinedUsers);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * viewType is ignored because this adapter has only one kind of row.
     */
    public LuckBuyHistoryVH createHistoryViewHolder(final ViewGroup parent, int viewType) {
        return LuckBuyHistoryVH.create(parent);
    }

    public void bindHistoryViewHolder(LuckBuyHistoryVH holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(users);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates LuckBuyHistoryVH.
        bindHistoryViewHolder((LuckBuyHistoryVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }
}
