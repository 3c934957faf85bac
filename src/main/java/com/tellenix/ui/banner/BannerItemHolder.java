/*
 * One banner page: an ImageView that shows an item's picture and, when clicked, opens whatever the
 * item's link points to. bind stores the item and the base path, refresh loads the picture with
 * Picasso, and the click listener routes through openLink to handleLink. handleLink treats HTTP
 * links as web pages. Other links are split at the first colon into a BannerType name and a
 * parameter, then dispatched to an activity, a BannerDataTask or a clipboard action. Any exception
 * thrown along that path is caught in openLink and reported with a failure toast.
 */
package com.tellenix.ui.banner;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.BannerItemBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.bean.doorbell.LuckyBuyDoorBell;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.enumerate.BannerType;
import com.tellenix.global.UserInfo;
import com.tellenix.counselling.record.CounsellingRecorder;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.LuckBuyDetailActivity;
import com.tellenix.ui.activity.LuckyBuyActivity;
import com.tellenix.ui.activity.TopicPayActivity;
import com.tellenix.ui.viewholder.RefreshableViewHolder;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

public class BannerItemHolder extends RefreshableViewHolder {
	public final static String TAG = "BannerItemHolder";
	ImageView imageView;
	Context context;

	String basePath;
	BannerItemBean item;

	public BannerItemHolder(Context context) {
		this.context = context;
		imageView = new ImageView(context);
		// The listener does nothing until bind has supplied an item.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null) {
					openLink();
				}
			}
		});
	}

	private void openBookLink(String link) {
		if (!TextUtils.isEmpty(link)) {
			new BannerDataTask(link, BannerType.BOOK, context).startWork();
		}
	}

	private void openInfoLink(String link) {
		if (!TextUtils.isEmpty(link)) {

			new BannerDataTask(link, BannerType.INFO, context).startWork();
		}
	}

	private void openCourseLink(String link) {
		if (!TextUtils.isEmpty(link)) {
			MediaPlayDoorBell mediaPlayDoorBell = new MediaPlayDoorBell();
			mediaPlayDoorBell.setPriceId(link);
			// The context must be an Activity here and in openWebLink and openTopicPay; otherwise
			// the cast throws and openLink reports the failure.
			MediaPlayActivity.start((Activity) context, mediaPlayDoorBell);

		}
	}

	private void handleLink() {

		final String link = item.getLink();
		// An empty link ends with a toast before any parsing.
		if (TextUtils.isEmpty(link)) {
			ToastUtil.show("链接不存在", true);
			return;
		}
		BannerType bannerType;
		String param = "";
		if (SpanUtil.isHttpUrl(link)) {
			bannerType = BannerType.WEB;
		} else if (!TextUtils.isEmpty(link)) {
			// Splits at the first colon, so 'course:42' gives the type 'course' and the parameter
			// '42', and uppercasing lets it match COURSE. A link with no colon makes substring
			// throw, and a name that is not a BannerType makes valueOf throw; both are caught in
			// openLink.
			final int indexOfSpiliter = link.indexOf(":");
			final String type = link.substring(0, indexOfSpiliter);
			param = link.substring(indexOfSpiliter + 1, link.length());
			bannerType = BannerType.valueOf(type.toUpperCase());
		} else {
			return;
		}

		switch (bannerType) {

			case QQGROUP:
				copyQqGroup();
				break;
			case WEB:
				openWebLink(link);
				break;
			case COURSE:
				openCourseLink(param);
				break;
			case INFO:
				openInfoLink(param);
				break;
			case PAYMENT:
				openTopicPay();
				break;
			case BOOK:
				openBookLink(param);
				break;
			case LUCKBUY:
				LuckyBuyActivity.start(context);
				break;
			case LUCKBUY_DETAIL:
				try {
					// Expects 'eventId,stageId', so '12,3' gives event 12 and stage 3; a missing
					// part or a non-number falls into the catch below.
					String[] split = param.split(",");
					LuckyBuyDoorBell doorBell = new LuckyBuyDoorBell(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
					LuckBuyDetailActivity.start(context, doorBell);
				} catch (Exception e) {
					LogUtil.error(TAG, e);
					ToastUtil.showCenter("参数错误,打开失败,格式'LUCKBUY_DETAIL:{eventId},{stageId}'", Toast.LENGTH_SHORT);
				}
				break;
			default:

				break;

		}
	}

	private void openWebLink(String link) {
		Browser2Activity.start((Activity) context, new Browser2DoorBell(item.getTitle(), link));
	}

	private void copyQqGroup() {
		UserInfo userInfo = UserInfo.getInstance();
		String key = userInfo.getKey();
		String qq = userInfo.getQq();

		// A non-empty key takes priority; the QQ number is copied only when the key is empty.
		if (!TextUtils.isEmpty(key)) {

			CounsellingRecorder.record(context, key);
		} else if (!TextUtils.isEmpty(qq)) {
			ToastUtil.show("QQ群已经复制到剪贴板", false);
			ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setPrimaryClip(ClipData.newPlainText(null, qq));
		} else {
			ToastUtil.show("QQ & key both null", true);
		}
	}

	private void openTopicPay() {
		ActivityUtils.startActivity((Activity) context, TopicPayActivity.class);
	}

	@Override
	public void refresh() {

		if (item != null) {
			// FIT_XY stretches the picture to fill the view without keeping its proportions.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The URL is the base path joined directly to the picture name, and the same drawable
			// stands in while loading and after a failure.
			Picasso.with(context)
					.load(basePath + item.getAdpic())
					.placeholder(R.drawable.errloading_ad_large)
					.error(R.drawable.errloading_ad_large)
					.fit()
					.into(imageView);
		}
	}

	public void bind(BannerItemBean item, final String basePath) {
		// Only stores the values; refresh has to run afterwards to load the picture.
		this.item = item;
		this.basePath = basePath;
	}


	public void openLink() {
		// Catches every exception from handleLink, including bad link formats and failed casts,
		// and shows one generic toast.
		try {
			handleLink();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show("打开链接失败", true);
		}
	}

	public View getView() {
		return imageView;
	}

}
