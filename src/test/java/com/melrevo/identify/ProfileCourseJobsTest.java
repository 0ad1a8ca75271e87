/*
 * Runs three guest journeys through the real activities under Robolectric, against a test server
 * reset once for the class: an expert's profile page, finding courses from the knowledge screen
 * and the course tab, and watching a course, with its trial, its buy prompt and its full lessons
 * once owned. Each test builds activities, calls Screen.settle so server replies and delayed
 * main-looper work land, then checks visible text and the intents the screens started. Server data
 * is shared by the tests. j07ExpertProfile adds an appraisal and keeps it. The lessonless-course
 * test removes its course in a finally block. The bought-course test logs in as a user of its own.
 */
package com.melrevo.identify;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrevo.identify.Activity.CourseDetailsActivity;
import com.melrevo.identify.Activity.KnowledgeActivity;
import com.melrevo.identify.Activity.MasterDetailsActivity;
import com.melrevo.identify.Fragment.CourseFragment;
import com.melrevo.identify.Fragment.MasterPostListFragment;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.view.TryToSeeVideo;

import cn.jzvd.Jzvd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.ref.WeakReference;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J07 expert profile, J17 discover courses, J18 watch a course: as a guest, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCourseJobsTest {

    /**
     * Runs only once for the class, so edits one test makes to the server data stay visible to the
     * tests that run after it.
     */
    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    /**
     * Clicks the tab's own view as a user would, then moves the main looper clock a second so work
     * posted by the switch runs. getTabAt returns null for an index past the last tab, which fails
     * here with a NullPointerException.
     */
    private static void tap(TabLayout tabs, int i) {
        tabs.getTabAt(i).view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screen.settle();
    }

    /**
     * Screen.texts skips views that are not VISIBLE, so only the list's shown rows are counted.
     */
    private static String rows(View page, int listId) {
        return Screen.texts(page.findViewById(listId));
    }

    @Test
    public void j07ExpertProfile() {
        // e1 (陶瓷) also answered an appraisal of another category, which its 鉴赏 tab leaves out.
        JsonObject jade = Stand.server().data().getAsJsonArray("appraisals").get(0).getAsJsonObject().deepCopy();
        // The copy keeps every other field of the first seeded appraisal, its expert included, so
        // its category and name are the only differences.
        jade.addProperty("id", "a71");
        jade.addProperty("classfyId", "2");
        jade.addProperty("goodsName", "白玉籽料手串");
        // Added to the live server data and never removed, so later tests in this class see this
        // appraisal too.
        Stand.server().data().getAsJsonArray("appraisals").add(jade);
        // setup runs create, start and resume, but the profile is fetched asynchronously, so the
        // settle that follows is needed before reading the screen.
        MasterDetailsActivity a = Robolectric.buildActivity(MasterDetailsActivity.class,
                MasterDetailsActivity.actionView(RuntimeEnvironment.getApplication(), "e1")).setup().get();
        Screen.settle();
        String shown = Screen.texts(a.getWindow().getDecorView());
        // The name is matched with its trailing newline, so it must be a whole text view's content
        // and not a prefix of a longer one.
        assertTrue(shown, shown.contains("陈瓷明\n") && shown.contains("粉丝860") && shown.contains("故宫博物院特聘顾问")
                && shown.contains("请TA鉴定（¥50)"));
        assertNotNull(((ImageView) a.findViewById(R.id.ivHeader)).getDrawable());
        // `shown` was captured before this click, so the lesson-title check below still reads the
        // collapsed screen; expanding lifts the description's line cap to 100.
        a.findViewById(R.id.tvZhanKai).performClick();
        assertEquals(100, ((TextView) a.findViewById(R.id.tvDesc)).getMaxLines());
        assertEquals("收起", ((TextView) a.findViewById(R.id.tvZhanKai)).getText().toString());
        assertTrue(shown.contains("如何看青花发色"));
        tap(a.findViewById(R.id.tabLayout), 1);
        // Fragment 1 in the activity's manager is the page behind tab 1; fragment 0 is the post
        // list, as the next test checks.
        Fragment identify = a.getSupportFragmentManager().getFragments().get(1);
        String rows = rows(identify.getView(), R.id.rvIdentify);
        // The copied appraisal's name must be missing, so this tab shows only the expert's own
        // category.
        assertTrue(rows, rows.contains("青花缠枝莲纹碗") && !rows.contains("白玉籽料手串"));
    }

    @Test
    public void j07ExpertProfileLeftIsLetGo() throws Exception {
        // Checks that the post-list fragment is not kept alive once its activity is destroyed. The
        // test holds it only weakly, and CourseBuyJobsTest.released decides whether it was freed.
        ActivityController<MasterDetailsActivity> c = Robolectric.buildActivity(MasterDetailsActivity.class,
                MasterDetailsActivity.actionView(RuntimeEnvironment.getApplication(), "e1")).setup();
        Screen.settle();
        WeakReference<Fragment> posts = new WeakReference<>(c.get().getSupportFragmentManager().getFragments().get(0));
        assertTrue(posts.get() instanceof MasterPostListFragment);
        c.pause().stop().destroy();
        // Drops the test's own strong path to the activity, and through it to the fragment.
        c = null;
        Screen.settle();
        assertTrue(CourseBuyJobsTest.released(posts));
    }

    @Test
    public void j17DiscoverCourses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.settle();
        main.findViewById(R.id.llKnowledge).performClick();
        // Under Robolectric a click only records the started intent, so the test builds
        // KnowledgeActivity from that intent itself.
        KnowledgeActivity know = Robolectric.buildActivity(KnowledgeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Screen.settle();
        // The server's first five categories sit behind the five fixed labels, in its order.
        String[] names = SpUtil.getInstance().getString("typeName").split(",");
        // With typeName "A,B,C,D,E,F", ll1 must show exactly "A\n" and ll5 "E\n". A list shorter
        // than five names fails with an index error.
        int[] labels = {R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(names[i] + "\n", Screen.texts(know.findViewById(labels[i])));
        }
        ViewGroup banner = know.findViewById(R.id.main_bannerpager);
        // The banner's first child is its pager; the seed gives it two pages.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        RecyclerView grid = know.findViewById(R.id.rvCourse);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Picking the second category reloads the grid, whose first item must then open course c2.
        know.findViewById(R.id.ll2).performClick();
        Screen.settle();
        grid.getChildAt(0).findViewById(R.id.ivHeader).performClick();
        assertEquals("c2", shadowOf(know).getNextStartedActivity().getStringExtra("courseId"));

        // tvAll finishes the knowledge screen and leaves MainActivity on its course tab.
        // Screen.texts writes the checked course button as "[x] 课程".
        know.findViewById(R.id.tvAll).performClick();
        Screen.settle();
        assertTrue(know.isFinishing());
        String series = Screen.texts(main.getWindow().getDecorView());
        // Each row is matched as a run of lines, so its title, tag, lesson count and price must
        // appear in this order.
        assertTrue(series, series.contains("[x] 课程") && series.contains("明清官窑系列课\n系列\n课时：3\n¥99.0")
                && series.contains("古钱币收藏十讲\n系列\n课时：2\n免费"));
        Fragment course = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(course instanceof CourseFragment);
        // Tab 1 of the course tabs shows the child fragment at index 1, the single-course page.
        tap(course.getView().findViewById(R.id.tlCourse), 1);
        View normal = course.getChildFragmentManager().getFragments().get(1).getView();
        assertTrue(rows(normal, R.id.rvCourse).contains("瓷器入门：看胎看釉\n入门\n免费"));
        ViewGroup chips = normal.findViewById(R.id.rgType);
        // All six type chips must have been laid out with some width; a zero width fails with the
        // chip's index.
        assertEquals(6, chips.getChildCount());
        for (int i = 0; i < chips.getChildCount(); i++) {
            assertNotEquals("chip " + i + " has no art", 0, chips.getChildAt(i).getWidth());
        }
        // Chip 1 narrows the list to exactly one course, compared with its trailing newline; that
        // row must open c2.
        chips.getChildAt(1).performClick();
        Screen.settle();
        RecyclerView list = normal.findViewById(R.id.rvCourse);
        assertEquals("和田玉选购要点\n实战\n¥19.9\n", Screen.texts(list));
        list.getChildAt(0).findViewById(R.id.llMain).performClick();
        assertEquals("c2", shadowOf(main).getNextStartedActivity().getStringExtra("courseId"));
    }

    @Test
    public void j18WatchCourseTrialStopsAndOffersToBuy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.settle();
        main.findViewById(R.id.rbCourse).performClick();
        Screen.settle();
        // Tapping rbCourse shows CourseFragment. Its child fragment 0 is the series page, whose
        // first row is course c3.
        View seriesPage = main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().get(0).getView();
        ((RecyclerView) seriesPage.findViewById(R.id.rvCourse)).getChildAt(0).findViewById(R.id.llMain).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("c3", detail.getStringExtra("courseId"));
        CourseDetailsActivity a = Robolectric.buildActivity(CourseDetailsActivity.class, detail).setup().get();
        Screen.settle();
        String shown = Screen.texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("试看中\n") && shown.contains("明清官窑系列课\n销量：40\n陈瓷明\n")
                && shown.contains("第一讲 器型\n第二讲 纹饰\n第三讲 款识\n立即购买：¥99.0"));

        RecyclerView lessons = a.findViewById(R.id.rvCourseList);
        // Lesson 2 of a course not yet bought does not play; tapping it only shows a toast.
        lessons.getChildAt(1).findViewById(R.id.llMain).performClick();
        Screen.settle();
        assertEquals("请购买后观看", ShadowToast.getTextOfLatestToast());

        // The trial file lasts 30 s; the media engine reports it as a rendered video.
        TryToSeeVideo player = a.findViewById(R.id.jvCourse);
        // The same URL and headers are registered with ShadowMediaPlayer, so the shadow player
        // knows the 30000 ms duration. It then raises rendering-start 100 ms in.
        String url = player.jzDataSource.getCurrentUrl().toString();
        assertTrue(url, url.endsWith("/media/c3-trial.mp4"));
        ShadowMediaPlayer.MediaInfo trial = new ShadowMediaPlayer.MediaInfo(30000, 0);
        trial.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url, player.jzDataSource.headerMap), trial);
        // Start raises an alert whose positive button has to be pressed before playback goes on.
        player.startButton.performClick();
        Screen.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric draws nothing, so the test announces a 320x180 surface to the media
        // interface itself.
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        Screen.settle();
        // Each Screen.settle also moves the clock 3 s (30 × 100 ms), so roughly 20 s of playback
        // have passed at the first check and about 29 s at the second. The player must pause
        // itself before 27 s of the 30 s file and show the pay overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        Screen.settle();
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        assertEquals(View.GONE, player.findViewById(R.id.rlPay).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Screen.settle();
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        assertTrue(player.getCurrentPositionWhenPlaying() < 27000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rlPay).getVisibility());
        // The overlay's confirm button opens the order dialog, which must show the course's name,
        // type and amount.
        player.findViewById(R.id.tvPositive).performClick();
        assertTrue(Screen.dialogs().contains("课程名称：明清官窑系列课\n支付类型：系列课程\n支付金额：99.0元"));
        // Closed as the user leaves it: the app keeps this dialog in a static field.
        CommonDialogUtils.commentDialog.cancel();
    }

    @Test
    public void j18CourseWithoutLessonsTellsOfTheMissingResource() {
        // The copy gets the new id c9, an empty lesson list and no course URLs. The finally block
        // removes it again, so the other tests still see the seeded list.
        JsonArray courses = Stand.server().data().getAsJsonArray("courses");
        JsonObject bare = courses.get(0).getAsJsonObject().deepCopy();
        bare.addProperty("id", "c9");
        bare.add("courses", new JsonArray());
        bare.remove("courseUrl");
        bare.remove("courseUrlShorter");
        courses.add(bare);
        try {
            Intent intent = CourseDetailsActivity.actionView(RuntimeEnvironment.getApplication(), "c9");
            CourseDetailsActivity a = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
            Screen.settle();
            String shown = Screen.texts(a.getWindow().getDecorView());
            assertTrue(shown, shown.contains("瓷器入门：看胎看釉\n销量：120\n陈瓷明\n"));
            // For this course, tapping buy must show the missing-resource dialog instead of
            // starting an order.
            a.findViewById(R.id.tvBuy).performClick();
            assertTrue(Screen.dialogs(), Screen.dialogs().contains("课程订单资源不足\n您当前的课程订单资源不足，请联系软件内客服处理"));
        } finally {
            courses.remove(bare);
        }
    }

    @Test
    public void j18BoughtCoursePlaysInFullAndEveryLesson() {
        // A new user of its own, so the course it gets stays out of the seed users' state.
        Stand.login("13700000018");
        Intent intent = CourseDetailsActivity.actionView(RuntimeEnvironment.getApplication(), "c4");
        CourseDetailsActivity free = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        Screen.settle();
        // c4 costs nothing, so tapping buy claims it at once, and the success toast shows the
        // server recorded it.
        free.findViewById(R.id.tvBuy).performClick();
        Screen.settle();
        assertEquals("获取成功！", ShadowToast.getTextOfLatestToast());

        // A second activity from the same intent loads the course as owned. Neither the trial
        // label nor any "立即" buy button may show.
        CourseDetailsActivity a = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        Screen.settle();
        String shown = Screen.texts(a.getWindow().getDecorView());
        assertFalse(shown, shown.contains("试看中") || shown.contains("立即"));
        TryToSeeVideo player = a.findViewById(R.id.jvCourse);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/media/c4-1.mp4"));
        ((RecyclerView) a.findViewById(R.id.rvCourseList)).getChildAt(1).findViewById(R.id.llMain).performClick();
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/media/c4-2.mp4"));
    }
}
