/*
 * Lists the free question bank as expandable units holding question sets, and opens or unlocks a
 * set when a child row is tapped. fetchFirstData counts the free questions for the title and
 * refills topics from FreeTopicLoader. onFirstLoadSuccess passes that list to the adapter, sets
 * the title and, if an expand position was given, expands that group and selects that child. A tap
 * reads the row's TopicRole tag: five role types open TopicModeActivity, while Share shows a
 * dialog that leads to shareTopic. Flags set on tap make onResume redraw or reload the list when
 * the user comes back.
 */
package com.tellenix.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.tellenix.bean.TopicRole;
import com.tellenix.bean.doorbell.TopicModeDoorBell;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.topic.FreeTopicLoader;
import com.tellenix.database.DBAdapter;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.activity.TopicModeActivity;
import com.tellenix.ui.adapter.TopicExpandableAdapter;
import com.tellenix.ui.fragment.base.ExpandableListFragment;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.PasswordEncryptor;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 免费题库
 */
public class FreeTopicFragment extends ExpandableListFragment implements ExpandableListView.OnChildClickListener {

	public static final String TAG = "FreeTopicFragment";
	/**
	 * Refilled in place by fetchFirstData; the adapter is given this same list.
	 */
	private List<UnitTopicBean> topics = new ArrayList<>();
	private String title;
	private PageSet pageSet;
	/**
	 * Group index in x and child index in y to expand once loading is done; null means nothing is
	 * expanded.
	 */
	private Point expandPosition;

	/**
	 * 是否需要刷新
	 */
	private boolean needsRefresh;

	/**
	 * The keys "PageSet" and "DATA2" must match the ones onCreateView reads.
	 */
	public static FreeTopicFragment newInstance(PageSet pageSet, Point expandPosition) {
		Bundle args = new Bundle();
		FreeTopicFragment fragment = new FreeTopicFragment();
		args.putSerializable("PageSet", pageSet);
		args.putParcelable("DATA2", expandPosition);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Set when a set is opened; onResume then reloads the first page and clears it.
	 */
	private boolean needsOpenTopic = false;

	@Override
	public BaseExpandableListAdapter createAdapter() {
		return new TopicExpandableAdapter(topics);
	}


	@Override
	protected void onFirstLoadSuccess() {
		if (adapter instanceof TopicExpandableAdapter) {
			((TopicExpandableAdapter) adapter).setUnits(topics);
		}
		super.onFirstLoadSuccess();

		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.setTitle(title);
		}

		if (expandPosition != null) {
			// 延迟展开并选中指定的子项
			expandableListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						expandableListView.expandGroup(expandPosition.x);
						expandableListView.setSelectedChild(expandPosition.x, expandPosition.y, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 600);
		}

	}


	@Override
	public Object fetchFirstData() {

		// The count of questions under the free-topic main item goes into the title text.
		int count = (int) DBAdapter.countQuestionsByMainItem(
				getActivity().getApplicationContext(), PageSet.FreeTopic.getValue());
		title = "（共" + count + "题）";

		// If loading fails, topics stays empty after the clear and a message is shown.
		try {
			topics.clear();
			topics.addAll(FreeTopicLoader.getFreeTopicSections(getActivity()));
		} catch (Exception e) {
			LogUtil.logException(getClass(), e);
			ToastUtil.showMessage("ChapterInfo解析错误");
		}

		return topics;
	}

	@Override
	public CharSequence getEmptyText() {
		return "题目正在更新中";
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires arguments, so the fragment has to be made through newInstance.
		pageSet = (PageSet) getArguments().getSerializable("PageSet");
		expandPosition = (Point) getArguments().getParcelable("DATA2");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
		expandableListView.setDividerHeight(0);
		expandableListView.setBackgroundResource(R.color.GrayBackground);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list view expand and collapse groups itself.
                return false;
			}
		});
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {
		// The child item supplies the set id and name passed to the practice screen.
		final TKItem topicSet = (TKItem) adapter.getChild(groupPosition, childPosition);
		View lockView = v.findViewById(R.id.tb_right);
		// 返回第三级视图Tag,存储了权限信息
		final TopicRole topicRole = (TopicRole) lockView.getTag();
		// Rows without a role tag return false, so the list view applies its default child-click
		// handling.
		if (topicRole == null) {
			return false;
		}
			switch (topicRole.getTopicRoleType()) {
				// These five role types all open the set directly, with no further lock check
				// here.
				case Free:
                case Taste:
                case VIP:
                case Default:
                case Pay:
					needsOpenTopic = true;

					UnitTopicBean group = (UnitTopicBean) adapter.getGroup(groupPosition);

					// Launch data: the current year with a suffix, fixed labels and numbers, then
					// the set id, set name and the unit's name.
					TopicModeDoorBell bean = new TopicModeDoorBell(Calendar.getInstance().get(Calendar.YEAR) + "年", "免费题库"
							, 600, "示例学院"
							, 400L, 400L,
							topicSet.getId(), topicSet.getName(), group.getName());
					TopicModeActivity.start(getActivity(), bean);

					break;
				// needsRefresh makes onResume redraw the rows after the share flow, so a changed
				// lock state can show.
				case Share:
					needsRefresh = true;
					final String message = topicRole.getMessage();
					final int topicSetId = topicRole.getTopicSetId();
					int requireShareCount = topicRole.getRequireShareCount();
					// The text is built as prefix, required count, counter word, role message and
					// suffix; e.g. a count of 3 and message m give prefix + "3" + counter + m +
					// suffix.
					final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("分享解锁")
							.setMessage("分享到".concat(requireShareCount + "个").concat(message).concat("解锁本套试题"))
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							})
							.setPositiveButton("分享", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									shareTopic(getActivity(), message, topicRole, topicSetId);
								}
							}).show();
					// Applied after show(), when the dialog's buttons exist.
					AppDialogs.setButtonColors(dialog);
					break;
                default:
					break;
            }
		// Every row with a role tag is consumed, including types that reach default.
		return true;
	}


	/**
	 * Static, with the activity passed in, so it needs no fragment instance.
	 */
	public static void shareTopic(final Activity activity, String message, TopicRole topicRole, final int topicSetId) {
		// Returns without sharing when there is no activity or the message is empty.
		if (activity == null || TextUtils.isEmpty(message)) {
			return;
		}
		String shareUrl = topicRole.getShareUrl();
		// Without a role URL, a built-in page for the current product type is used, and a
		// logged-in user's phone number is appended to it in encrypted form.
		if (TextUtils.isEmpty(shareUrl)) {
			shareUrl = "http://www.share-site.example/webq/share/" + EverStarApplication.getCurrentProduct().getProductType() + ".html";
			if (EverStarApplication.getUserInfo().hasLogin()) {
				shareUrl += ("?ShareUserName=" + new PasswordEncryptor().encrypt(EverStarApplication.getUserInfo().getPhoneNum()));
			}
		}
		// 可以根据不同的题库类型，可以配置摸个题库类型的分享内容
		String shareText = topicRole.getShareDesc();
		// Falls back to the app's shared share-text resource.
		if (TextUtils.isEmpty(shareText)) {
			shareText = activity.getString(R.string.share_language);
		}
		System.out.println("FreeTopicFragment.share" + topicSetId);
		AppDialogs.showShareDialogWithResIcon(activity, shareUrl, shareText, R.drawable.ic_launcher, new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				// Only a completed share raises the stored share count for this set; errors and
				// cancels do nothing.
				TopicRoleType.addShareCountInSp(activity, topicSetId, false);
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
			}

			@Override
			public void onCancel(Platform platform, int i) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each flag is cleared after use, so later resumes skip the redraw or reload.
		if (needsRefresh) {
			adapter.notifyDataSetChanged();
			needsRefresh = false;
		}
		// Reloads the first page after the user returns from an opened set.
		if (needsOpenTopic) {
			loadFirstPage();
			needsOpenTopic = false;
		}

	}
}
