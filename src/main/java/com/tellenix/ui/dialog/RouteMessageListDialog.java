package com.tellenix.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.bean.EbusinessOrderHandleBean.RouteMessage;
import com.tellenix.ui.viewholder.BookOrderChildrenViewholder;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个运单的全部物流轨迹，最新的在最上面
 */
public class RouteMessageListDialog extends BaseDialogFragment {

    /**
     * The bean travels as a Serializable argument, so the dialog can rebuild its list when it is
     * recreated.
     */
    public static RouteMessageListDialog newInstance(EbusinessOrderHandleBean handleBean) {
        Bundle args = new Bundle();
        args.putSerializable("DATA1", handleBean);
        RouteMessageListDialog dialog = new RouteMessageListDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments is expected to be set by newInstance; a null bean or null traces still give
        // an empty list below.
        EbusinessOrderHandleBean handleBean = (EbusinessOrderHandleBean) getArguments().getSerializable("DATA1");
        final List<RouteMessage> traces = new ArrayList<>();
        if (handleBean != null && handleBean.getTraces() != null) {
            // Rows keep the order that getTraces returns; nothing here re-sorts them.
            traces.addAll(handleBean.getTraces());
        }
        // The title has the state description appended only when a bean is present; without one it
        // is just "物流信息".
        return new AlertDialog.Builder(getActivity())
                .setTitle(handleBean == null ? "物流信息" : "物流信息：" + handleBean.getStateDesc())
                .setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return traces.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return traces.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        BookOrderChildrenViewholder holder;
                        // A row view is reused only when its tag is a BookOrderChildrenViewholder;
                        // otherwise a new holder is built and tagged.
                        if (convertView != null && convertView.getTag() instanceof BookOrderChildrenViewholder) {
                            holder = (BookOrderChildrenViewholder) convertView.getTag();
                        } else {
                            holder = new BookOrderChildrenViewholder(parent);
                            holder.getView().setTag(holder);
                        }
                        holder.setData(traces.get(position));
                        // The last row is flagged, e.g. with 3 traces, position 2 gets true, so
                        // the holder can draw the end of the line differently.
                        holder.updateLinePosition(position, position == traces.size() - 1);
                        return holder.getView();
                    }
                }, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
