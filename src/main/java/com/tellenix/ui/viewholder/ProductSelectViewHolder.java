/*
 * Shows one product category as a title and a table of product names, three per row, with the
 * current product's name marked selected. bindData clears the table and adds one inflated row per
 * group of three. Each name view passes taps to the listener from setOnProductClickListener. The
 * listener is read at tap time, and taps are ignored while it is null.
 */
package com.tellenix.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.TkApkDetail;
import com.tellenix.global.AppProductManager;
import com.tellenix.ui.callback.OnItemFilter;
import com.tellenix.ui.viewholder.base.BaseDataViewHolder;
import com.sytatia.escode.R;

import java.util.List;
import java.util.Stack;

public class ProductSelectViewHolder extends BaseDataViewHolder<TkApkDetail.CategoryProduct> {

    @BindView(R.id.tv_category_title)
    TextView mTvCategoryTitle;
    @BindView(R.id.table_layout)
    TableLayout mTableLayout;
    private Stack<TableRow> rowPool = new Stack<>();
    OnItemFilter<TkApkDetail.DataBean.ProductDetail> productClickListener;

    /**
     * Inflates against the parent without attaching it, so the parent's layout params apply and
     * the caller attaches the view itself.
     */
    public static ProductSelectViewHolder create(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_select, viewGroup, false);

        return new ProductSelectViewHolder(view);
    }

    public ProductSelectViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 填充题库名称
     */
    private void bindProductView(final TkApkDetail.DataBean.ProductDetail product, TextView view) {
        view.setText(product.getName());
        // Selection compares this product's type string with the current product's;
        // TextUtils.equals treats two nulls as equal.
        view.setSelected((TextUtils.equals(product.getProductType(), AppProductManager.getCurrentProduct().getProductType())));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productClickListener != null) {
                    // The position passed is the holder's adapter position at tap time, not the
                    // product's index within the table.
                    productClickListener.onItemAction(product, getAdapterPosition(), 0);
                }
            }
        });
    }

    private void addProductRow(List<TkApkDetail.DataBean.ProductDetail> list, int row) {
        TableRow view = (TableRow) View.inflate(itemView.getContext(), R.layout.table_row_product_select, null);
        TextView tv1 = view.findViewById(R.id.tv_1);
        TextView tv2 = view.findViewById(R.id.tv_2);
        TextView tv3 = view.findViewById(R.id.tv_3);
        // Row r covers indexes 3r, 3r+1 and 3r+2. For 7 products, row 2 binds index 6 and hides
        // the second and third cells, since 7 and 8 are past the end.
        int index1 = row * 3;
        int index2 = index1 + 1;
        int index3 = index2 + 1;
        //避免越界
        bindProductView(list.get(index1), tv1);
        if (list.size() - 1 >= index2) {
            bindProductView(list.get(index2), tv2);
            tv2.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the empty cell's width, so a short last row lines up with full rows.
            tv2.setVisibility(View.INVISIBLE);
        }
        if (list.size() - 1 >= index3) {
            bindProductView(list.get(index3), tv3);
            tv3.setVisibility(View.VISIBLE);
        } else {
            tv3.setVisibility(View.INVISIBLE);
        }
        mTableLayout.addView(view);
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public ProductSelectViewHolder setOnProductClickListener(final OnItemFilter productClickListener) {
        this.productClickListener = productClickListener;
        return this;
    }

    @Override
    protected void bindData(TkApkDetail.CategoryProduct Product) {
        TkApkDetail.DataBean.ProductDetail mainProduct = Product.getProductDetail();
        if (mainProduct != null) {
            mTvCategoryTitle.setText(mainProduct.getName());
        }
        List<TkApkDetail.DataBean.ProductDetail> detailList = Product.getProductDetailList();
        // Rounds up so a partial last row is kept: 7 products give ceil(7/3) = 3 rows, and an
        // empty list gives no rows.
        int pageCount = (int) Math.ceil(1f * detailList.size() / 3);
        // Clearing first matters because a recycled holder still holds the rows of its previous
        // category.
        mTableLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            addProductRow(detailList, i);
        }
    }

}
