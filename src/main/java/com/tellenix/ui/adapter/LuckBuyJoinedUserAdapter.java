/*
 * Lists joined users in a RecyclerView, with one LuckBuyJoinedUserVH per user built through that
 * holder's create method. The RecyclerView callbacks pass creation and binding on to public helper
 * methods. setUsers returns the adapter so calls can be chained.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellenix.bean.LuckUserList;
import com.tellenix.ui.viewholder.LuckBuyJoinedUserVH;
import com.tellenix.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LuckBuyJoinedUserAdapter extends BaseRecyclerAdapter {

    private List<LuckUserList.LuckUserBean> users = new ArrayList<>();

    /**
     * Null or empty input keeps the current users and skips the redraw. Otherwise the users are
     * replaced and the list is redrawn.
     */
    public LuckBuyJoinedUserAdapter setUsers(List<LuckUserList.LuckUserBean> allJoinedUsers) {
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
    public LuckBuyJoinedUserVH createJoinedUserViewHolder(final ViewGroup parent, int viewType) {
        return LuckBuyJoinedUserVH.create(parent);
    }

    /**
     * position must lie within the current users list.
     */
    public void bindJoinedUserViewHolder(LuckBuyJoinedUserVH holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(users);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates LuckBuyJoinedUserVH.
        bindJoinedUserViewHolder((LuckBuyJoinedUserVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createJoinedUserViewHolder(parent, viewType);
    }

}
