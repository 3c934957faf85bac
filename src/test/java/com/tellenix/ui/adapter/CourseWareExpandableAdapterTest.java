/*
 * Parses a two-channel courseware JSON into CourseWareBean and checks that
 * CourseWareExpandableAdapter turns channels into groups and items into children, including a
 * channel with no items. It then inflates rows under a detached FrameLayout and reads each row's
 * title and bottom connector. The last child is rendered with the first child's row passed as
 * convertView, so the test also checks that the row is reused and rebound.
 */
package com.tellenix.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellenix.bean.CourseWareBean;
import com.sytatia.escode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The courseware list: channels as groups, pages as children; the last page of a channel ends
 * the connector line.
 */
// a plain Application: the app's own one is not part of this test
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CourseWareExpandableAdapterTest {

    /**
     * The first channel has two items and the second has none, which gives the child counts 2 and
     * 0 asserted below.
     */
    private static final String JSON = "{\"status\":1,\"basepath\":\"http://www.studyhub.example\",\"list\":["
            + "{\"channel\":\"第一章 呼吸系统\",\"items\":[{\"title\":\"慢阻肺\",\"url\":\"/1-1.htm\"},{\"title\":\"哮喘\",\"url\":\"/1-2.htm\"}]},"
            + "{\"channel\":\"第二章 心血管系统\",\"items\":[]}]}";

    @Test
    public void groupsAndPagesAreShown() {
        CourseWareBean bean = CourseWareBean.objectFromData(JSON);
        CourseWareExpandableAdapter adapter = new CourseWareExpandableAdapter(bean.getList());
        // The parent only supplies layout params for inflation; it is never attached to a window.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.application);

        assertEquals(2, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(1));

        // Group 1 is the channel with no items, so its header must still render even though it has
        // no children.
        View group = adapter.getGroupView(1, false, null, parent);
        assertEquals("第二章 心血管系统", ((TextView) group.findViewById(R.id.tv_centre)).getText().toString());

        // With isLastChild false, the connector below the row must stay visible.
        View first = adapter.getChildView(0, 0, false, null, parent);
        assertEquals("慢阻肺", ((TextView) first.findViewById(R.id.tv_centre)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tb_left_bottom).getVisibility());

        // the recycled row is reused for the last page
        View last = adapter.getChildView(0, 1, true, first, parent);
        // The same instance coming back shows that the adapter rebound the passed convertView
        // instead of inflating a new row.
        assertEquals(first, last);
        assertEquals("哮喘", ((TextView) last.findViewById(R.id.tv_centre)).getText().toString());
        // INVISIBLE rather than GONE, so the row keeps the connector's space while the line stops
        // at the channel's last page.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.tb_left_bottom).getVisibility());
    }
}
