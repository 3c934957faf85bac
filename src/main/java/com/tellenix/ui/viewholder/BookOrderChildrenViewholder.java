/*
 * Shows one step of a shipment's route as a row in a vertical timeline. `onBindData` fills the
 * description and timestamp, and `updateLinePosition` hides the connector above the first row and
 * below the last one, and marks the first row as selected. `getLayoutId` supplies the row layout.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

/**
 * 物流发货信息的展示children_item
 */
public class BookOrderChildrenViewholder extends SimpleViewHolder<EbusinessOrderHandleBean.RouteMessage> {
    private int position;
    private boolean isLast;
    @Override
    public int getLayoutId() {
        return R.layout.item_routemessage;
    }


    public BookOrderChildrenViewholder(ViewGroup itemView) {
        super(itemView);
        ButterKnife.bind(this,view);
    }

    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_timestamp)
    TextView mTvTimestamp;

    @BindView(R.id.tb_left_top)
    View mTbLeftTop;
    @BindView(R.id.tb_left_center)
    View mTbLeftCenter;
    @BindView(R.id.tb_left_bottom)
    View mTbLeftBottom;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;
    @BindView(R.id.view_line3)
    View mViewLine3;


    /**
     * With three rows, row 0 hides its top connector and is selected, row 1 shows both connectors,
     * and row 2 hides its bottom connector. A single row that is also last hides both connectors.
     */
    public void updateLinePosition(int position,boolean isLast){
        this.position=position;
        this.isLast=isLast;
        boolean isFirst = position == 0;
        if (isFirst){
            //第一个点和最后一个点不显示虚线
            mTbLeftTop.setVisibility(View.INVISIBLE);
        }else {
            mTbLeftTop.setVisibility(View.VISIBLE);
        }
        if (isLast){
            mTbLeftBottom.setVisibility(View.INVISIBLE);
        }else {
            mTbLeftBottom.setVisibility(View.VISIBLE);
        }
        // Selected state goes only to the first row's centre dot and texts, so the drawables'
        // selected states can set them apart.
        mTbLeftCenter.setSelected(isFirst);
        mTvDesc.setSelected(isFirst);
        mTvTimestamp.setSelected(isFirst);

    }

    @Override
    public void onBindData(EbusinessOrderHandleBean.RouteMessage data) {
        // Shows the station and time text, then logs the whole record under the class's simple
        // name.
        mTvDesc.setText(data.getAcceptStation());
        mTvTimestamp.setText(data.getAcceptTime());
        LogUtil.log(this.getClass().getSimpleName(),data.toString());
    }

}
