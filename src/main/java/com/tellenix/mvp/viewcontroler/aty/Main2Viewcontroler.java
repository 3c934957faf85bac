/*
 * Builds the main screen's tab bar from the presenter's tab list and shows the matching fragment
 * in the frame layout when a tab is checked. render creates one RadioButton per tab, using its
 * list index as the view id. The check listener can therefore pass checkedId straight to
 * showTabFragment as an index into presenter.getTabs(). showTabFragment hides every added tab
 * fragment, adds the target on first use and shows it, all in one transaction. The last tab is
 * treated as the Mine tab, whose icon reflects whether unread messages exist.
 */
package com.tellenix.mvp.viewcontroler.aty;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.enumerate.MainTab;
import com.tellenix.global.AppMessageManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.mvp.presenters.MainPresenter;
import com.tellenix.mvp.viewcontroler.base.BaseActivityViewController;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

public class Main2Viewcontroler extends BaseActivityViewController<Main2Activity ,MainPresenter> {
  public static final String TAG = "Main2Viewcontroler";

  @BindView(R.id.frame_layout_main)
  FrameLayout mFrameLayout;
  @BindView(R.id.RadioGroup1)
  RadioGroup mRadioGroup1;

  public Main2Viewcontroler(@NonNull Main2Activity activity, @LayoutRes int layoutId) {
    // Sets the layout and binds the views here, so both view fields are usable as soon as the
    // object is constructed.
    super(activity, layoutId);
    activity.setContentView(layoutId);
    ButterKnife.bind(this,activity);
  }

  @Nullable
  public View getMineTabView(){
    // Assumes the Mine tab is the last child; getChildAt returns null when the group is empty.
    return mRadioGroup1.getChildAt(mRadioGroup1.getChildCount() - 1);
  }


  /**
   *
   * 通过代码触发单击效果
   * @param index 被触发的子RadioButton索引
   */
  public void checkTab(int index) {
    View childAt = mRadioGroup1.getChildAt(index);
    if (childAt instanceof RadioButton){
      RadioButton radioButton = (RadioButton) childAt;
      // Checking a button fires the group's listener, which is how render's initial checkTab call
      // ends up showing that tab's fragment.
      radioButton.setChecked(true);
    }
  }

  /**
   * 设置根布局的fragment
   * @param index 选中的index
   */
  public void showTabFragment(int index ,MainPresenter presenter){
    FragmentManager fm = activity.getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    hideAllFragments(transaction,presenter);
    Fragment targetFragment = presenter.getTabs().get(index).second;
    // Fragments are added once, tagged with their index as a string, and afterwards only hidden
    // and shown, so each keeps its view between tab switches.
    if(!(targetFragment).isAdded()){
      transaction.add(R.id.frame_layout_main,targetFragment,index+"");
      LogUtil.debug(TAG,"add fragment:"+targetFragment);
    }
    transaction.show(targetFragment);
    targetFragment.setUserVisibleHint(true);
    // Unlike commit(), this does not throw when the activity state is already saved, but the
    // change can then be lost on restore.
    transaction.commitAllowingStateLoss();
  }

  public void hideAllFragments(FragmentTransaction transaction,MainPresenter presenter){
    for (Pair<MainTab, Fragment> pair : presenter.getTabs()) {
      Fragment fragment = pair.second;
      if (fragment.isAdded()){
        transaction.hide(fragment);
        fragment.setUserVisibleHint(false);
      }
    }
  }

  @Override public void render(MainPresenter presenter) {
    mRadioGroup1.removeAllViews();
    int tabCount = presenter.getTabs().size();
    // The weight sum equals the tab count and each button gets weight 1, so the tabs share the
    // width equally; with four tabs, each takes a quarter.
    mRadioGroup1.setWeightSum(tabCount);
    for (int i = 0; i < presenter.getTabs().size(); i++) {
      Pair<MainTab, Fragment> pair = presenter.getTabs().get(i);
      MainTab mainTab = pair.first;
      RadioButton tab = (RadioButton) View.inflate(activity,R.layout.radiobutton_layout_maintab, null);
      tab.setText(mainTab.getResName());
      // The view id is the list index i, which showTabFragment relies on to find the fragment from
      // checkedId.
      tab.setId(i);
      tab.setCompoundDrawablesWithIntrinsicBounds(0,mainTab.getResIcon(),0,0);
      RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 1);
      // 将Button添加到RadioGroup中
      mRadioGroup1.addView(tab, layoutParams);
    }
    mRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtil.debug(TAG,"onCheckedChanged,checkedId"+checkedId);
        showTabFragment(checkedId,presenter);
      }
    });

    checkTab(presenter.getSelectedIndex());

    // Any non-zero unread count switches the Mine tab to its selected icon.
    boolean gotNewMessage = AppMessageManager.getInstance().getUnreadCount() != 0;
    setMineTabIcon(gotNewMessage);
  }

  public void setMineTabIcon(boolean newMessage){
    // Returns quietly when the radio group field is null.
    if (mRadioGroup1 == null){
      return;
    }
    View childAt = mRadioGroup1.getChildAt(mRadioGroup1.getChildCount() - 1);
    if(childAt instanceof RadioButton){
      ((RadioButton) childAt).setCompoundDrawablesWithIntrinsicBounds(0,newMessage?MainTab.Mine.getSelectedResIcon():MainTab.Mine.getResIcon(),0,0);
    }
  }

  public FrameLayout getFrameLayout() {
    return mFrameLayout;
  }
}
