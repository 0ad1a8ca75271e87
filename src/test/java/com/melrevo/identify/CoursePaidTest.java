/*
 * Buys course c3 with the pay SDK's task replaced by ShadowPayTask, and checks the success screen,
 * the hand-off to the owned-course list and full playback. Robolectric applies shadows only to
 * instrumented classes, so the SDK's package is added to instrumentedPackages. The test reuses the
 * helpers of CourseBuyJobsTest and the same seeded server.
 */
package com.melrevo.identify;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Activity.CourseDetailsActivity;
import com.melrevo.identify.Activity.MyCourseActivity;
import com.melrevo.identify.Activity.PaySuccessActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 with Alipay answering paid (test-only shadow): PaySuccessActivity, then the course plays in full. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay")
public class CoursePaidTest {

    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    @Test
    public void paidCourseOpensPaySuccessAndPlaysInFull() {
        // The app start is needed first, so the pay dialog has prices to show.
        CourseBuyJobsTest.start();
        Stand.login("13700000193");
        CourseDetailsActivity a = CourseBuyJobsTest.course("c3");
        a.findViewById(R.id.tvBuy).performClick();
        View pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((CheckBox) pay.findViewById(R.id.cbAgree)).setChecked(true);
        pay.findViewById(R.id.tvGoPay).performClick();
        Screen.settle();
        // The first settle sends the order, the two idle seconds let the delayed pay result
        // arrive, and the second settle lets the requests that result sets off finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screen.settle();
        PaySuccessActivity done = CourseBuyJobsTest.next(a, PaySuccessActivity.class);
        assertTrue(Screen.texts(done.getWindow().getDecorView()).contains("课程已购买"));
        // tvResult leads from the success screen to MyCourseActivity.
        done.findViewById(R.id.tvResult).performClick();
        CourseBuyJobsTest.next(done, MyCourseActivity.class);

        CourseDetailsActivity again = CourseBuyJobsTest.course("c3");
        assertEquals(View.GONE, again.findViewById(R.id.tvBuy).getVisibility());
        // An owned course hides its buy button and starts on its first full lesson, not a trial
        // clip.
        assertTrue(CourseBuyJobsTest.url(again).endsWith("/media/c3-1.mp4"));
        RecyclerView lessons = again.findViewById(R.id.rvCourseList);
        // Tapping the second lesson row moves the player to that lesson's video, c3-2.mp4.
        lessons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(CourseBuyJobsTest.url(again).endsWith("/media/c3-2.mp4"));
    }
}
