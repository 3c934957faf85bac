/*
 * Shows a two-tab pager for tests: the daily test fragment and the past-tests fragment, both
 * created once and reused by the adapter. The daily fragment reports a loaded paper through
 * PaperLoadListener, and the past-tests fragment is then updated on the UI thread. When the
 * activity restarts it sets RESULT_OK and asks the daily fragment to refresh.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tellenix.bean.TestPaperBean;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.fragment.DailyTrainingFragment;
import com.tellenix.ui.fragment.TestPaperOverFragment;
import com.sytatia.escode.R;

/**
 * 每日一测：第一页是测试列表、排名与汇总（DailyTrainingFragment），第二页是往期测试（TestPaperOverFragment）。
 * 做完题回到本页时刷新列表，并以 RESULT_OK 通知题库首页刷新。
 */
public class TestPaperActivity extends UsageTrackingActivity implements DailyTrainingFragment.PaperLoadListener {

    /**
     * Both fragments are kept in fields so the adapter, the load callback and onRestart reach the
     * same instances.
     */
    private DailyTrainingFragment dailyTrainingFragment;
    private TestPaperOverFragment overFragment;
    /**
     * Set only through setTestPaper and read when the paper-loaded callback runs.
     */
    private TestPaperBean testPaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.test_paper_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dailyTrainingFragment = DailyTrainingFragment.newInstance();
        overFragment = TestPaperOverFragment.newInstance();
        // The titles array fixes the page count at two.
        final String[] titles = {getString(R.string.test_paper_tab_daily), getString(R.string.test_paper_tab_over)};
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_test_paper);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the daily test page; every other position returns the past-tests
                // fragment.
                return position == 0 ? dailyTrainingFragment : overFragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_test_paper)).setupWithViewPager(viewPager);
    }

    /**
     * Stores the paper that onPaperLoaded later passes to the past-tests page.
     */
    public void setTestPaper(TestPaperBean testPaper) {
        this.testPaper = testPaper;
    }

    /**
     * 每日一测加载完成（在加载线程上调用）：往期测试按奖励的最高要求名次标出勋章
     */
    @Override
    public void onPaperLoaded(TestPaperBean paper) {
        // Posts to the UI thread because the callback arrives on the loading thread and the
        // fragment updates views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the paper last stored by setTestPaper, not the paper passed to this
                // callback.
                overFragment.updateMaxRequire(testPaper);
            }
        });
    }

    /**
     * 从做题页面回来
     */
    @Override
    protected void onRestart() {
        // onRestart runs whenever the stopped activity comes back to the foreground, not only
        // after the answering page closes.
        super.onRestart();
        // The result is set to RESULT_OK each time, so the calling screen refreshes when this page
        // closes.
        setResult(RESULT_OK);
        // Calls the fragment's onActivityResult directly with request code 0 and no data so that
        // it reloads its list.
        dailyTrainingFragment.onActivityResult(0, RESULT_OK, null);
    }
}
