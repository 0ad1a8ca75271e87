/*
 * Robolectric tests that drive the course screens the way a user reaches them: getting a free
 * course, paying for a paid course and being refused, a pay request for an order already paid,
 * leaving a screen before its reply, and the owned-course list. The helpers start each next screen
 * from the exact intent the previous screen sent, then call Screen.settle() before any assertion.
 * All tests share the server data seeded once for the class, so each test logs in with its own
 * phone number to keep its orders and purchases apart. Paid-course tests call start() before
 * opening a course.
 */
package com.melrevo.identify;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melrevo.identify.Activity.CourseDetailsActivity;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Activity.MyCourseActivity;
import com.melrevo.identify.Activity.PaySuccessActivity;
import com.melrevo.identify.view.TryToSeeVideo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 buy a course (free; paid and unpaid) and J20 my courses, from the screens a user reaches. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyJobsTest {

    /**
     * Runs once for the whole class, so orders and purchases made by one test stay in the server
     * data for the tests that follow.
     */
    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    /** The app's start, which stores the prices the pay dialog reads. */
    static void start() {
        // setup() takes the activity through create, start and resume, so the screen's startup
        // requests are already sent when settle runs.
        Robolectric.buildActivity(MainActivity.class).setup();
        Screen.settle();
    }

    /**
     * Builds the screen from the app's own actionView intent, so it receives the same extras the
     * app passes when it opens a course.
     */
    static CourseDetailsActivity course(String id) {
        CourseDetailsActivity a = Robolectric.buildActivity(CourseDetailsActivity.class,
                CourseDetailsActivity.actionView(RuntimeEnvironment.getApplication(), id)).setup().get();
        Screen.settle();
        return a;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns a
        // different start; if nothing was started it returns null and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target from the very intent the source sent, so the extras the source put
        // there reach the new screen.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Screen.settle();
        return a;
    }

    /** Whether the collector can take the object: nothing holds it any more. */
    static boolean released(WeakReference<?> ref) throws InterruptedException {
        // Makes at most 20 rounds of a collection request and a 50 ms sleep, about one second in
        // all, and stops early once the referent is gone.
        for (int i = 0; i < 20 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        return ref.get() == null;
    }

    static String url(CourseDetailsActivity a) {
        // The data source URL of the video view tells the trial clip apart from the full lessons,
        // for example c2-trial.mp4 against c3-1.mp4.
        return ((TryToSeeVideo) a.findViewById(R.id.jvCourse)).jzDataSource.getCurrentUrl().toString();
    }

    @Test
    public void freeCourseIsGotAndShownBought() {
        CourseDetailsActivity a = course("c1");
        TextView buy = a.findViewById(R.id.tvBuy);
        assertEquals("立即获取", buy.getText().toString());
        // No one is logged in yet, so the first click opens LoginActivity instead of getting the
        // course.
        buy.performClick();
        next(a, LoginActivity.class);
        Stand.login("13700000191");
        // After login the same view is clicked again; the screen is not rebuilt.
        buy.performClick();
        Screen.settle();
        assertEquals("获取成功！", ShadowToast.getTextOfLatestToast());
        PaySuccessActivity done = next(a, PaySuccessActivity.class);
        assertTrue(Screen.describe(done), Screen.texts(done.getWindow().getDecorView()).contains("课程已购买"));
        // A fresh detail screen for c1 now loads the full media, not a trial clip.
        assertTrue(url(course("c1")).endsWith("/media/c1.mp4"));
    }

    @Test
    public void paidCourseUnpaidStaysLocked() {
        // start() runs before the course opens, so the price appears in the label and in the pay
        // dialog.
        start();
        Stand.login("13700000192");
        CourseDetailsActivity a = course("c2");
        TextView buy = a.findViewById(R.id.tvBuy);
        assertEquals("立即购买：¥19.9", buy.getText().toString());
        buy.performClick();
        View pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pay.findViewById(R.id.tvGoPay).performClick();
        // Only the main looper is idled here, because refusing an unchecked agreement needs no
        // server reply.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请勾选同意服务协议！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.cbAgree)).setChecked(true);
        pay.findViewById(R.id.tvGoPay).performClick();
        Screen.settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment starts no screen, so the queue of started activities stays empty.
        assertNull(shadowOf(a).getNextStartedActivity());
        // WeChat: the SDK is set up once the user agrees; with no WeChat installed it is not paid either.
        ShadowDialog.getShownDialogs().get(0).findViewById(R.id.bt_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        buy.performClick();
        pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pay.findViewById(R.id.llWx).performClick();
        ((CheckBox) pay.findViewById(R.id.cbAgree)).setChecked(true);
        // Both attempts fail with the same toast text, so clearing the toasts makes the next
        // assertion prove that this attempt produced its own toast.
        ShadowToast.reset();
        pay.findViewById(R.id.tvGoPay).performClick();
        Screen.settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The last order in the server data was made by this attempt; its channel shows that the
        // llWx choice reached the request.
        JsonArray orders = Stand.server().data().getAsJsonArray("orders");
        assertEquals("WECHAT", orders.get(orders.size() - 1).getAsJsonObject().get("channel").getAsString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A screen opened again shows the price and the trial clip, so the failed payments left
        // the course unowned.
        CourseDetailsActivity again = course("c2");
        assertEquals("立即购买：¥19.9", ((TextView) again.findViewById(R.id.tvBuy)).getText().toString());
        assertTrue(url(again).endsWith("/media/c2-trial.mp4"));
    }

    @Test
    public void payRequestThatFailsSaysSo() throws InterruptedException {
        start();
        String user = Stand.login("13700000194").id;
        // c2 uses the dialog's default channel, and c3 first switches to llWx, so the already-paid
        // reply is checked on both channels.
        for (String id : new String[]{"c2", "c3"}) {
            CourseDetailsActivity a = course(id);
            a.findViewById(R.id.tvBuy).performClick();
            View pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            if (id.equals("c3")) pay.findViewById(R.id.llWx).performClick();
            ((CheckBox) pay.findViewById(R.id.cbAgree)).setChecked(true);
            ShadowToast.reset();
            pay.findViewById(R.id.tvGoPay).performClick();
            // The order is made, and paid elsewhere before this screen asks to pay it.
            Stand.server().markPaid(newOrder(user));
            Screen.settle();
            assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Polls up to 200 times, 25 ms apart (about five seconds), for an order of this user whose
     * state is 1, and returns the first one it finds; otherwise it fails the test.
     */
    private static String newOrder(String user) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Reads the orders under the server object's monitor, the same one
            // myCoursesLeftBeforeTheirListArrivesAreLetGo holds to keep the server from answering.
            synchronized (Stand.server()) {
                for (JsonElement o : Stand.server().data().getAsJsonArray("orders")) {
                    JsonObject order = o.getAsJsonObject();
                    if (order.get("userId").getAsString().equals(user) && order.get("state").getAsInt() == 1) {
                        return order.get("id").getAsString();
                    }
                }
            }
            // The sleep sits outside the synchronized block, so the server can take the monitor
            // between polls and record the order.
            Thread.sleep(25);
        }
        throw new AssertionError("no order made");
    }

    @Test
    public void courseLeftBeforeItsReplyIsNotFilled() {
        ActivityController<CourseDetailsActivity> a = Screen.leftBeforeTheReply(CourseDetailsActivity.class,
                CourseDetailsActivity.actionView(RuntimeEnvironment.getApplication(), "c2"));
        // No tabs exist: the reply that fills the tabs was not applied to the screen that had been
        // left.
        assertEquals(0, ((TabLayout) a.get().findViewById(R.id.tlCourse)).getTabCount());
    }

    @Test
    public void myCoursesListTheOwnedOnesAndOpenOne() {
        Stand.login("13700000200");
        course("c4").findViewById(R.id.tvBuy).performClick();
        // Both courses are bought before one settle, and the list below shows both.
        course("c1").findViewById(R.id.tvBuy).performClick();
        Screen.settle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class);
        MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class, intent).setup().get();
        Screen.settle();
        String shown = Screen.texts(mine.getWindow().getDecorView());
        // The first tab lists only the course owned there, with its lesson count and owned mark,
        // and not the one that belongs on the second tab.
        assertTrue(shown, shown.contains("古钱币收藏十讲") && shown.contains("课时：2（已购买）") && !shown.contains("瓷器入门"));
        ((TabLayout) mine.findViewById(R.id.tlCourse)).getTabAt(1).select();
        Screen.settle();
        ViewPager pager = mine.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // The page's own fragment view is read, so only the second tab's text is checked.
        shown = Screen.texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView());
        assertTrue(shown, shown.contains("瓷器入门：看胎看釉\n") && shown.contains("（已购买）") && !shown.contains("古钱币"));
        RecyclerView list = mine.findViewById(R.id.rvCourse);
        // Opening row 0 starts the detail screen for c4, whose buy button is hidden because the
        // course is owned.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CourseDetailsActivity c4 = next(mine, CourseDetailsActivity.class);
        assertEquals(View.GONE, c4.findViewById(R.id.tvBuy).getVisibility());
    }

    @Test
    public void myCoursesLeftBeforeTheirListArrivesAreLetGo() throws Exception {
        Stand.login("13700000201");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class);
        ActivityController<MyCourseActivity> mine;
        WeakReference<Fragment> list;
        // The stand-in answers one request at a time: held, it answers the list after the screen is gone.
        synchronized (Stand.server()) {
            mine = Robolectric.buildActivity(MyCourseActivity.class, intent).setup();
            // Only a weak reference is kept, so the test itself does not keep the fragment alive.
            list = new WeakReference<>(mine.get().getSupportFragmentManager().getFragments().get(0));
            mine.pause().stop().destroy();
        }
        // Dropping the controller removes the last strong path from the test to the destroyed
        // activity and its fragments.
        mine = null;
        // The reply comes back meanwhile, and waits for the main looper.
        Thread.sleep(500);
        assertTrue(released(list));
        // The reply still waiting on the main looper runs here, after the release check, against
        // the destroyed screen; any exception it throws fails the test.
        Screen.settle();
    }
}
