/*
 * Renders the order confirmation screen (product, order id, mailing details, unit price, buy count
 * and the option to pay part of the price with the user's coins) and keeps those views in step
 * with OrderPresenter. render must run first, because it sets the content view and binds every
 * field; until then all view fields are null. Most clicks and the coin checkbox are passed to the
 * activity. Count changes update the presenter directly and then call refreshCount, which redraws
 * the count and, through updateBondState, the coin section and the payable total.
 */
package com.tellenix.mvp.viewcontroler.aty;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.bean.doorbell.OrderMailFgtDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.mvp.presenters.OrderPresenter;
import com.tellenix.mvp.viewcontroler.base.BaseActivityViewController;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.lang.reflect.Field;

public class OrderViewControler extends BaseActivityViewController<OrderActivity ,OrderPresenter>  {
    @BindView(R.id.toolbar_order)
    Toolbar mToolbar;
    @BindView(R.id.iv_line_colorful)
    ImageView mIvLineColorful;
    @BindView(R.id.cb_reduce_price_by_bond)
    AppCompatCheckBox mCheckBoxRecucePrice;
    @BindView(R.id.ll_reduce_price)
    View mLlReductPrice;
    @BindView(R.id.tv_user_bond)
    TextView mTvMyBondReducePrice;
    @BindView(R.id.rb_alipay)
    RadioButton mRbAlipay;
    @BindView(R.id.btn_pay)
    Button mBtnPay;
    @BindView(R.id.tv_discount_info)
    TextView mTvDiscountInfo;
    @BindView(R.id.tv_pay_count)
    TextView mTvPayCount;
    @BindView(R.id.tv_mail_address)
    TextView mTvMailAddress;
    @BindView(R.id.ll_root)
    View mLlRoot;
    @BindView(R.id.rl_remind_obtain_my_bond_error)
    RelativeLayout mRlRemindObtainMyBondError;
    @BindView(R.id.tv_remind_obtain_my_bond_error)
    TextView mTvRemindObtainMyBondError;
    @BindView(R.id.order_id)
    TextView mOrderId;
    @BindView(R.id.iv_goods)
    ImageView mIvGoods;
    @BindView(R.id.tv_classname)
    TextView mTvClassname;
    @BindView(R.id.tv_prefix)
    TextView mTvPrefix;
    @BindView(R.id.tv_mail_username)
    TextView mTvMailUsername;
    @BindView(R.id.tv_mail_phonenum)
    TextView mTvMailPhonenum;
    @BindView(R.id.ll_userinfo_top)
    LinearLayout mLlUserInfoTop;
    @BindView(R.id.rl_mail_info)
    LinearLayout mLlMainInfo;
    @BindView(R.id.tv_back_desc)
    TextView mTvBackDesc;
    @BindView(R.id.tv_unit_price)
    TextView mTvUnitPrice;
    @BindView(R.id.tv_show_count)
    TextView mTvShowCount;
    @BindView(R.id.tv_reduce_count)
    View mTvReduceCount;
    @BindView(R.id.tv_add_count)
    View mTvAddCount;
    @BindView(R.id.rl_multi_buy)
    RelativeLayout mRlMultiBuy;
    @BindView(R.id.btn_obtain_my_bond_retry)
    Button mBtnObtainMyBondRetry;
    @BindView(R.id.rl_reduce_price)
    RelativeLayout mRlReducePrice;
    @BindView(R.id.alipay_icon)
    ImageView mAlipayIcon;
    @BindView(R.id.tv_alipay)
    TextView mTvAlipay;

    public OrderViewControler(@NonNull OrderActivity activity, @LayoutRes int layoutId) {
        super(activity, layoutId);
    }

    private void initBackground() {
        // Decodes the strip image and tiles it in both directions, so the background repeats the
        // pattern across the view's full size instead of stretching one copy.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.line_colorful_order_aty);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mIvLineColorful.setBackgroundDrawable(bitmapDrawable);
    }

    private void refreshCount(OrderPresenter presenter) {
        // Redraws the count, then the whole coin and payment section, passing the presenter's
        // current use-coins flag so the checkbox matches presenter state.
        mTvShowCount.setText(String.valueOf(presenter.getBuyCount()));
        updateBondState(presenter.isUseIntegral(),presenter);
    }

    public TextView getBackDescView() {
        return mTvBackDesc;
    }

    @Override
    public void render(OrderPresenter presenter) {
        // The content view and bindings are set here rather than in the constructor, so getters
        // such as getRootView and getBackDescView return null before render.
        activity.setContentView(layoutId);
        ButterKnife.bind(this,activity);
        mLlMainInfo.setOnClickListener(activity);
        OrderDoorBell orderDoorBell = presenter.getOrderDoorBell();
        mTvClassname.setText(orderDoorBell.getProductName());
        mOrderId.setText(presenter.getOrderId());
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.finish();
            }
        });

        initBackground();

        mCheckBoxRecucePrice.setOnCheckedChangeListener(activity);
        // Tapping anywhere on the row toggles the checkbox, which then notifies the activity
        // through the listener set just above.
        mRlReducePrice.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mCheckBoxRecucePrice.setChecked(!mCheckBoxRecucePrice.isChecked());
            }
        });

        bindMailInfo(presenter);

        mRlMultiBuy.setVisibility(presenter.getOrderDoorBell().isEnableMultiBuy()?View.VISIBLE:View.GONE);
        mTvUnitPrice.setText(new SpannableStringBuilder("单价：")
                .append(SpanUtil.colorText("￥"+presenter.getPrice(),0xFFFF0000)));

        mTvAddCount.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // increaseBuyCount returns false when the limit is reached; the count is redrawn
                // either way, so the shown value always matches the presenter.
                if(!presenter.increaseBuyCount()){
                    ToastUtil.showWithDuration("数量超过限制",Toast.LENGTH_LONG);
                }
                refreshCount(presenter);
            }
        });
        mTvReduceCount.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                presenter.decreaseBuyCount();
                refreshCount(presenter);
            }
        });
        mTvShowCount.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NumberPicker numberPicker = new NumberPicker(activity);
                final int buyCountLimit = presenter.getOrderDoorBell().getBuyCountLimit();
                // The picker offers 1 up to the product's buy limit and starts at the current
                // count; with a limit of 5 and a count of 2, it opens at 2 with choices 1 to 5.
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(buyCountLimit);
                numberPicker.setValue(presenter.getBuyCount());
                numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // If the presenter rejects the chosen value, the count is clamped to the
                        // limit and the user is told the number was too high.
                        if(!presenter.setBuyCount(newVal)){
                            presenter.setBuyCount(buyCountLimit);
                            ToastUtil.showWithDuration("数量超过限制",Toast.LENGTH_LONG);
                        }
                        refreshCount(presenter);
                    }
                });
                new AlertDialog.Builder(activity)
                        .setView(numberPicker)
                        .show();

                // 通过反射修改分割线颜色
                try {
                    // mSelectionDivider is a private field of the platform NumberPicker; if it is
                    // absent or inaccessible, the exception is only printed and the picker keeps
                    // its default divider.
                    Field pf = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                    pf.setAccessible(true);
                    pf.set(numberPicker, new ColorDrawable(activity.getResources().getColor(R.color.textColorBlue)));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
        String desc = presenter.getOrderDoorBell().getPrivilegeDesc();
        // An empty or null description hides the view rather than leaving blank space.
        if (TextUtils.isEmpty(desc)) {
            mTvBackDesc.setVisibility(View.GONE);
        } else {
            mTvBackDesc.setVisibility(View.VISIBLE);
            mTvBackDesc.setText(desc);
        }
    }

    /**
     * Sets the checkbox first, then redraws the coin text, the price breakdown, the payable total
     * and the coin row from the presenter; getMaxIntegral() selects one of the three row states at
     * the end.
     */
    public void updateBondState(boolean checked,OrderPresenter presenter){

        mCheckBoxRecucePrice.setChecked(checked); //设置选框
        // Fills the format string with the coins used and the maximum the user may apply.
        mTvMyBondReducePrice.setText(String.format(activity.getString(R.string.order_aty_use_bond),presenter.getPointsUsed(),presenter.getMaxIntegral())); //设置可抵扣金额
        mTvDiscountInfo.setText(new SpannableStringBuilder()
                .append(SpanUtil.colorText("原价:",mTvDiscountInfo.getResources().getColor(R.color.textColorBlack)))
                .append(SpanUtil.colorText("￥"+presenter.getUnitPrice(),mTvDiscountInfo.getResources().getColor(R.color.textColorRed)))
                .append("\n")
                .append(SpanUtil.colorText("优惠:",mTvDiscountInfo.getResources().getColor(R.color.textColorBlack)))
                .append(SpanUtil.colorText("￥"+Float.valueOf(presenter.getPointsUsed()), mTvDiscountInfo.getResources().getColor(R.color.textColorRed))));
        // The row is shown for any non-zero maximum, including the -1 error value; the LuckBuy
        // check below then hides it for that order type regardless.
        mLlReductPrice.setVisibility(presenter.getMaxIntegral() !=0?View.VISIBLE:View.GONE);
        //团购不能使用我的金币
        if(presenter.getOrderDoorBell().getOrderType() == OrderType.LuckBuy){
            mLlReductPrice.setVisibility(View.GONE);
        }

        // The original price and discount lines appear only once some coins are actually applied.
        mTvDiscountInfo.setVisibility(presenter.getPointsUsed()>0?View.VISIBLE:View.GONE);
        mTvPayCount.setText("￥"+ presenter.getPayable());

        if(presenter.getMaxIntegral() == -1){ //请求异常
            // In the error state the reduce-price row is hidden and the retry reminder is shown;
            // clicks on its retry button reach the activity through onClick.
            mRlRemindObtainMyBondError.setVisibility(View.VISIBLE);
            mRlReducePrice.setVisibility(View.GONE);
        }else if(presenter.getMaxIntegral() == 0){//无可用金币
            // With no coins, the row stays visible but is dimmed to 40% opacity and disabled. The
            // checkbox is forced off, which also fires the activity's listener if it was checked.
            mRlReducePrice.setAlpha(0.4f );
            mRlReducePrice.setEnabled(false);
            mCheckBoxRecucePrice.setChecked(false);
            mRlRemindObtainMyBondError.setVisibility(View.GONE);
            mRlReducePrice.setVisibility(View.VISIBLE);
        }else{
            mRlReducePrice.setAlpha(1.0f);
            mRlReducePrice.setEnabled(true);
            mRlRemindObtainMyBondError.setVisibility(View.GONE);
            mRlReducePrice.setVisibility(View.VISIBLE);
        }
    }

    public View getRootView() {
        return mLlRoot;
    }

    public void bindMailInfo(OrderPresenter presenter) {
        // Mail details appear only for products that need a mailing address.
        if(presenter.getOrderDoorBell().isNeedUserMailAddress()){
            mLlMainInfo.setVisibility(View.VISIBLE);
            OrderMailFgtDoorBell mailUserInfo = presenter.getMailDoorBell();
            // An empty phone number is taken to mean no address is on file: the name and phone row
            // is hidden, and the address line shows a fill-in hint instead.
            if(TextUtils.isEmpty(mailUserInfo.getMailPhoneNum())){
                mLlUserInfoTop.setVisibility(View.GONE);
                mTvMailAddress.setText(R.string.hintFullInAddress);
            }else{
                mLlUserInfoTop.setVisibility(View.VISIBLE);
                mTvMailUsername.setText(mailUserInfo.getMailUserName());
                mTvMailPhonenum.setText(mailUserInfo.getMailPhoneNum());
                // Country and street are joined by a single space.
                mTvMailAddress.setText(mailUserInfo.getMailAddressCountry()+" "+mailUserInfo.getMailAddressStreet());
            }
        }else{
            mLlMainInfo.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_obtain_my_bond_retry, R.id.btn_pay, R.id.rl_mail_info, R.id.tv_mail_address})
    public void onClick(View view) {
        activity.onClick(view);
    }
}
