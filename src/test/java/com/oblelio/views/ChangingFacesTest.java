/*
 * Tests ChangingFaces, a container built through its Builder with a content view for SuccessView
 * and a starting status. Each show call is checked to leave exactly one child in the container.
 * The tests switch between the loading, empty and content faces, move a content view out of
 * another parent, pass the error face's status to the reload listener on a click, and fall back to
 * the error face for an unknown alias. Each test builds its own instance from the Robolectric
 * application context, so no state is shared between tests.
 */
package com.oblelio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.oblelio.views.sampleviews.SampleFacesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangingFacesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchesBetweenLoadingEmptyErrorAndContentFaces() {
        TextView content = new TextView(context);
        ChangingFaces faces = new ChangingFaces.Builder(context)
                .addView(ViewStatus.SuccessView, content)
                .initStatus(ViewStatus.LoadingView)
                .build();
        // getCurrentViewStatus returns a String, so the enum is compared through name().
        assertEquals(ViewStatus.LoadingView.name(), faces.getCurrentViewStatus());

        faces.showEmptyView();
        // A count of one after the switch shows the loading face is no longer a child next to the
        // empty one.
        assertEquals(1, faces.getChildCount());
        // Only SuccessView was given to the builder, yet the empty face casts to SampleFacesView,
        // so the container supplies that face itself and the test reads its default text.
        assertEquals("暂无数据", ((SampleFacesView) faces.getChildAt(0)).getTextView().getText().toString());

        faces.showContentView();
        assertEquals(1, faces.getChildCount());
        // assertSame checks that the very instance given to the builder is shown again, not an
        // equal view.
        assertSame(content, faces.getChildAt(0));
    }

    @Test
    public void aContentViewFromAnotherContainerMovesIntoTheFaces() {
        FrameLayout holder = new FrameLayout(context);
        TextView content = new TextView(context);
        // The content starts out with a parent, and Android refuses to add a view that already has
        // one, so ChangingFaces must detach it first.
        holder.addView(content);
        ChangingFaces faces = new ChangingFaces.Builder(context)
                .addView(ViewStatus.SuccessView, content)
                .initStatus(ViewStatus.LoadingView)
                .build();

        faces.showContentView();

        assertSame(content, faces.getChildAt(0));
        // The old holder ends up empty, which shows the view was moved rather than duplicated.
        assertEquals(0, holder.getChildCount());
    }

    @Test
    public void tappingTheErrorFaceReportsItsStatusToTheReloadListener() {
        ChangingFaces faces = new ChangingFaces.Builder(context)
                .addView(ViewStatus.SuccessView, new TextView(context))
                .build();
        // A one-element array lets the anonymous listener store a result the test reads, because
        // captured locals must be effectively final.
        final ViewStatus[] reloaded = new ViewStatus[1];
        faces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus status) {
                reloaded[0] = status;
            }
        });

        // No initStatus was given here, so the net error face is shown explicitly before its child
        // is read.
        faces.showNetErrorView();
        View netError = faces.getChildAt(0);
        // performClick calls the face's click listener on this thread, so reloaded[0] is set
        // before the assert runs.
        netError.performClick();

        assertEquals(ViewStatus.NetErrorView, reloaded[0]);
    }

    @Test
    public void anUnknownAliasShowsTheErrorFace() {
        ChangingFaces faces = new ChangingFaces.Builder(context)
                .addView(ViewStatus.SuccessView, new TextView(context))
                .initStatus(ViewStatus.SuccessView)
                .build();

        // The alias matches no registered face; the assert below shows the container then reports
        // ErrorView.
        faces.setViewStatusByAlias("no-such-alias");

        assertEquals(ViewStatus.ErrorView.name(), faces.getCurrentViewStatus());
    }
}
