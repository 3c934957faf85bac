/*
 * Shows one book card: cover image, title with an optional memo, purchase count, current price and
 * a struck-through original price. setBook stores the book and the image prefix, and bindData must
 * run afterwards to render them. When no book is set, bindData leaves the views unchanged. Tapping
 * the card builds the book's page URL for the current product and opens it in the in-app browser,
 * together with an order description of the book.
 */
package com.tellenix.ui.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.api.ApiUrls;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

public class BookVideoFgtViewHolder extends BaseViewHolder2 {
    @BindView(R.id.rl_item_video_fgt)
    RelativeLayout rlItemVideoFgt;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_howmuchpeople_learn)
    TextView tvHowmuchpeopleLearn;
    @BindView(R.id.tv_current_price)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_origin_price)
    TextView tvOriginPrice;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    /**
     * Read by both bindData and the click handler, so a tap uses whichever book was set last. It
     * must be set before the card can be tapped.
     */
    private VideoHomePageBean.BooksBean book;
    /**
     * Joined to the book's picture path with no separator added.
     */
    private String imageUrlPrefix;

    public BookVideoFgtViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static BookVideoFgtViewHolder create(ViewGroup parent) {
        // Inflated without a parent, so the row is not attached to the list here.
        View view = View.inflate(parent.getContext(), R.layout.item_video_fgt_book, null);
        return new BookVideoFgtViewHolder(view);
    }

    @Override
    public void bindData() {
        if (book != null) {
            String url = imageUrlPrefix + book.getAdpic();
            // fit() scales the image to the view's size. The same drawable is used while loading
            // and on failure.
            Picasso.with(ivImage.getContext()).load(url).placeholder(R.drawable.errloading_class)
                    .error(R.drawable.errloading_class).fit().into(ivImage);
            final SpannableStringBuilder textBuilder = new SpannableStringBuilder().append(book.getName());
            String productMemo = book.getMemo();
            if (!TextUtils.isEmpty(productMemo)) {
                // The memo follows the plain name in full-width brackets, gray and at 13dp.
                SpannableString s2 = SpanUtil.colorText("（" + productMemo + "）", tvTitle.getResources().getColor(R.color.textColorGray));
                s2.setSpan(new AbsoluteSizeSpan(13, true), 0, s2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                textBuilder.append(s2);
            }
            tvTitle.setText(textBuilder);
            tvHowmuchpeopleLearn.setText(book.getClickNum() + "人已购买");
            // A price of 0 hides the current price but keeps its space (INVISIBLE). A nonzero
            // price makes it visible again.
            if (book.getPrice() != 0) {
                tvCurrentPrice.setText("￥" + book.getPrice());
                tvCurrentPrice.setVisibility(View.VISIBLE);
            } else {
                tvCurrentPrice.setVisibility(View.INVISIBLE);
            }
            // A discount of 100 hides the original price with GONE, so no space is kept. Any other
            // discount shows it.
            tvOriginPrice.setVisibility(book.getDiscount() == 100 ? View.GONE : View.VISIBLE);
            // 由现价和折扣反推原价，保留一位小数
            double originPrice = book.getPrice() / (book.getDiscount() * 1.0f / 100);
            // Example: price 36 at discount 90 gives 36 / 0.9 = 40.0. Times 10 rounds to 400, and
            // 400 / 10.0 gives the text ￥40.0.
            Spannable spannable = new SpannableString("￥" + Math.round(originPrice * 10) / 10.0);
            // The strikethrough runs over the whole text, including the currency sign.
            spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvOriginPrice.setText(spannable);

        }
    }


    public void setBook(VideoHomePageBean.BooksBean book, String imageUrlPrefix) {
        this.book = book;
        this.imageUrlPrefix = imageUrlPrefix;
    }


    @OnClick({R.id.rl_item_video_fgt})
    public void onClick(View view) {
        // The book id goes into the URL as a string. The order object carries the book type, id,
        // name and price plus two fixed flags. The browser screen receives the book name, the URL
        // and that order object.
        switch (view.getId()) {
            case R.id.rl_item_video_fgt:
                String url = ApiUrls.getBooksIndexUrl(AppProductManager.getCurrentProduct().getProductType(), book.getId() + "");
                OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.Book, String.valueOf(book.getId()), book.getName(), book.getPrice(), false, true);
                Browser2DoorBell doorBell = new Browser2DoorBell(book.getName(), url, orderDoorBell);
                Browser2Activity.start(context, doorBell);
                break;
        }
    }
}
