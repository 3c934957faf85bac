/*
 * Binds a TopicLib2Fragment's view fields to views found in a source view, routes clicks on eleven
 * views to the fragment's single onClick method, and undoes all of it in unbind. The constructor
 * looks up each view by resource id, and the Utils lookups throw if a view is missing or has the
 * wrong type, so the layout must contain every id used here. Views that only need a listener are
 * kept in this class's own fields so unbind can clear their listeners later. unbind may run only
 * once; a second call throws.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.tellenix.ui.banner.Banner;
import com.sytatia.escode.R;

public class TopicLib2Fragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private TopicLib2Fragment target;

  /**
   * Each view* field holds a clickable view only so unbind can remove its listener; the last six
   * of them have no matching field on the fragment.
   */
  private View viewTvCollect;

  private View viewTvWrong;

  private View viewTvNotes;

  private View viewTvPay;

  private View viewRlLastTopicInfo;

  private View viewRlChapterPractice;

  private View viewRlCalendarYearExams;

  private View viewRlHighExams;

  private View viewRlForecastExams;

  private View viewRlPracticeExam;

  private View viewRlPaperTest;

  /**
   * Must run on the UI thread; the first lookup that fails throws, which leaves every later field
   * and listener unset.
   */
  @UiThread
  public TopicLib2Fragment_ViewBinding(final TopicLib2Fragment target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mCpCircleProgress = Utils.findRequiredViewAsType(source, R.id.cp_circle_progress, "field 'mCpCircleProgress'", CircleProgressBar.class);
    target.mTvTopicProgress = Utils.findRequiredViewAsType(source, R.id.tv_topic_progress, "field 'mTvTopicProgress'", TextView.class);
    target.mTvChapterProgress = Utils.findRequiredViewAsType(source, R.id.tv_chapter_progress, "field 'mTvChapterProgress'", TextView.class);
    // findRequiredView followed by castView keeps the same View object untyped for the listener
    // and the unbind field, and typed for the fragment field.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onClick'");
    target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    viewTvCollect = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its re-enable post has
    // run, so a fast double tap reaches onClick once; target.onClick gets the clicked view and
    // must tell the buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wrong, "field 'mTvWrong' and method 'onClick'");
    target.mTvWrong = Utils.castView(view, R.id.tv_wrong, "field 'mTvWrong'", TextView.class);
    viewTvWrong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notes, "field 'mTvNotes' and method 'onClick'");
    target.mTvNotes = Utils.castView(view, R.id.tv_notes, "field 'mTvNotes'", TextView.class);
    viewTvNotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onClick'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    viewTvPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mivRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate_state, "field 'mivRotate'", ImageView.class);
    target.mTvJoinTestCount = Utils.findRequiredViewAsType(source, R.id.tv_join_test_count, "field 'mTvJoinTestCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_last_dotopicinfo, "field 'mRlLastTopicInfo' and method 'onClick'");
    target.mRlLastTopicInfo = Utils.castView(view, R.id.rl_last_dotopicinfo, "field 'mRlLastTopicInfo'", RelativeLayout.class);
    viewRlLastTopicInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Only the listener is wanted here, so no fragment field is set and the view lives only in
    // viewRlChapterPractice.
    view = Utils.findRequiredView(source, R.id.rl_chapter_practice, "method 'onClick'");
    viewRlChapterPractice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_calendar_year_exams, "method 'onClick'");
    viewRlCalendarYearExams = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_high_exams, "method 'onClick'");
    viewRlHighExams = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_forecast_exams, "method 'onClick'");
    viewRlForecastExams = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_practice_exam, "method 'onClick'");
    viewRlPracticeExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_paper_test, "method 'onClick'");
    viewRlPaperTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before nulling the field lets the rest of the method clear the
    // fragment, while any later unbind call sees null and throws.
    TopicLib2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields releases its references to the view tree while the
    // fragment object lives on; any later use of these fields sees null.
    target.mBanner = null;
    target.mCpCircleProgress = null;
    target.mTvTopicProgress = null;
    target.mTvChapterProgress = null;
    target.mTvCollect = null;
    target.mTvWrong = null;
    target.mTvNotes = null;
    target.mTvPay = null;
    target.mivRotate = null;
    target.mTvJoinTestCount = null;
    target.mRlLastTopicInfo = null;

    // Each listener captures target, so removing it stops a surviving view from holding the
    // fragment; the field is nulled afterwards so this binding holds no views either.
    viewTvCollect.setOnClickListener(null);
    viewTvCollect = null;
    viewTvWrong.setOnClickListener(null);
    viewTvWrong = null;
    viewTvNotes.setOnClickListener(null);
    viewTvNotes = null;
    viewTvPay.setOnClickListener(null);
    viewTvPay = null;
    viewRlLastTopicInfo.setOnClickListener(null);
    viewRlLastTopicInfo = null;
    viewRlChapterPractice.setOnClickListener(null);
    viewRlChapterPractice = null;
    viewRlCalendarYearExams.setOnClickListener(null);
    viewRlCalendarYearExams = null;
    viewRlHighExams.setOnClickListener(null);
    viewRlHighExams = null;
    viewRlForecastExams.setOnClickListener(null);
    viewRlForecastExams = null;
    viewRlPracticeExam.setOnClickListener(null);
    viewRlPracticeExam = null;
    viewRlPaperTest.setOnClickListener(null);
    viewRlPaperTest = null;
  }
}
