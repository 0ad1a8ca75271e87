/*
 * Walks the screens a visitor sees without logging in, against the seeded server: home, a featured
 * appraisal's detail, search with history and results, and experts by category. Tests assert on
 * shown text, adapter counts and the next Activity started. Helpers keep the launched MainActivity
 * in main and follow a started intent into a real Activity. They also switch pager tabs by running
 * the scroll frame by frame and count banner pages. Tests that change the server's appraisals put
 * them back in finally, so later tests see the seeded data.
 */
package com.melrevo.identify;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrevo.identify.Activity.ChooseTypeActivity;
import com.melrevo.identify.Activity.IdentifyDetailActivity;
import com.melrevo.identify.Activity.KnowledgeActivity;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Activity.MasterListActivity;
import com.melrevo.identify.Activity.SearchActivity;
import com.melrevo.identify.Activity.SearchResultActivity;
import com.melrevo.identify.Utils.SpUtil;
import com.robinhood.ticker.TickerView;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JzvdStd;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03 home, J04 public appraisal detail, J05 search, J06 experts by category, without a login. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    private MainActivity main;

    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    private View home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.settle();
        // The first attached fragment is taken as the home page, and its view is what the home
        // assertions read.
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private Activity follow(Activity from, Class<? extends Activity> expected) {
        // Fails unless the next started Activity is the expected one, then builds that Activity
        // from the same intent so its extras reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next).setup().get();
        Screen.settle();
        return activity;
    }

    /** Taps a tab; nothing is drawn here, so the pager's smooth scroll is run as draw would run it. */
    private static void tab(Activity activity, int i) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(i).select();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Fifty frames of 20 ms advance the main looper by one second in total, and computeScroll
        // moves the pager to the scroller's position at each frame.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
        Screen.settle();
    }

    private static int pages(View banner) {
        // The banner view's first child is cast to the ViewPager holding its pages, so the
        // adapter's count is the number of banner pages.
        return ((ViewPager) ((MZBannerView) banner).getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void homeShowsTheStandInsContentAndOpensEachEntry() {
        View home = home();
        String shown = Screen.texts(home);
        // The two banner pages, the ticker's 4 and the same 4 saved under IdentifyNum all come
        // from the seeded data.
        assertEquals(2, pages(home.findViewById(R.id.main_bannerpager)));
        assertTrue(shown, shown.contains("林玉清正在鉴定白玉平安扣"));
        assertEquals("4", ((TickerView) home.findViewById(R.id.tvNum)).getText());
        assertTrue(shown, shown.contains("清 青花缠枝莲纹碗\n鉴定大师：陈瓷明\n现代 白玉平安扣"));
        assertEquals("4", SpUtil.getInstance().getString("IdentifyNum"));

        int[] opens = {R.id.ivSearch, R.id.ivMessage, R.id.llKnowledge, R.id.llMaster, R.id.tvLiJi};
        Class<?>[] screens = {SearchActivity.class, LoginActivity.class, KnowledgeActivity.class, MasterListActivity.class, ChooseTypeActivity.class};
        for (int i = 0; i < opens.length; i++) {
            home.findViewById(opens[i]).performClick();
            // Each entry must start the paired screen; the message icon starts login because no
            // one is logged in.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Two entries switch the main pager instead of starting a screen: appraisal goes to index
        // 2 and course to index 1.
        ViewPager tabs = main.findViewById(R.id.vpMain);
        home.findViewById(R.id.llIdentify).performClick();
        assertEquals(2, tabs.getCurrentItem());
        home.findViewById(R.id.llCourse).performClick();
        assertEquals(1, tabs.getCurrentItem());
        home.findViewById(R.id.tvKeFu).performClick();
        // The customer-service entry shows a dialog whose text includes this string.
        assertTrue(Screen.dialogs().contains("jianding_kefu"));
    }

    @Test
    public void homeWithoutAppraisalsShowsTheEmptyView() {
        JsonObject db = Stand.server().data();
        JsonArray all = db.getAsJsonArray("appraisals");
        // With an empty appraisals array, the featured list comes back empty, so the empty view
        // shows and the list is hidden.
        db.add("appraisals", new JsonArray());
        try {
            View home = home();
            assertEquals(View.VISIBLE, home.findViewById(R.id.tvNoCourse).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.rvIdentify).getVisibility());
        } finally {
            db.add("appraisals", all);
        }
    }

    @Test
    public void homeWhoseFeaturedListFailsStopsItsSpinner() {
        JsonObject db = Stand.server().data();
        // The original array is kept so finally can put it back for the tests that follow.
        JsonArray all = db.getAsJsonArray("appraisals");
        // Appraisals the stand-in can't read: it answers the featured list with a server error.
        db.add("appraisals", new JsonObject());
        try {
            View home = home();
            assertEquals(View.VISIBLE, home.findViewById(R.id.tvNoCourse).getVisibility());
            // The request failed, yet the spinner must be gone and the empty view shown.
            assertEquals(View.GONE, home.findViewById(R.id.pbProgress).getVisibility());
        } finally {
            db.add("appraisals", all);
        }
    }

    @Test
    public void featuredItemOpensItsPublicDetail() {
        RecyclerView grid = home().findViewById(R.id.rvIdentify);
        // Clicking the first featured card starts its public detail; the strings checked below are
        // that appraisal's seeded fields.
        grid.getChildAt(0).findViewById(R.id.rlMain).performClick();
        Activity detail = follow(main, IdentifyDetailActivity.class);
        String shown = Screen.texts(detail.getWindow().getDecorView());
        for (String s : new String[]{"陶瓷", "清乾隆 青花缠枝莲纹碗", "陈瓷明", "清乾隆", "胎釉、纹饰与款识均符合乾隆官窑特征，为真品。", "精品", "上涨"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        assertEquals("清乾隆", ((TextView) detail.findViewById(R.id.tvTime)).getText().toString());
        // Two images are listed, and the video source is the server's base URL followed by the
        // media path.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rvImage)).getAdapter().getItemCount());
        JzvdStd video = detail.findViewById(R.id.jz_video);
        assertEquals(Stand.server().baseUrl() + "/media/a1.mp4", video.jzDataSource.getCurrentUrl());
    }

    @Test
    public void publicDetailThatFailsToLoadSaysSo() {
        // The server answers this id with its not-found message, which the detail shows as a toast
        // before hiding its spinner.
        Activity detail = Robolectric.buildActivity(IdentifyDetailActivity.class,
                IdentifyDetailActivity.actionView(RuntimeEnvironment.getApplication(), "a70")).setup().get();
        Screen.settle();
        assertEquals("鉴定不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.pbProgress).getVisibility());
    }

    @Test
    public void publicDetailLeftBeforeItsReplyIsNotFilled() {
        ActivityController<IdentifyDetailActivity> detail = Screen.leftBeforeTheReply(IdentifyDetailActivity.class,
                IdentifyDetailActivity.actionView(RuntimeEnvironment.getApplication(), "a1"));
        // Closed before its reply, the detail never gives the video player a data source.
        assertNull(((JzvdStd) detail.get().findViewById(R.id.jz_video)).jzDataSource);
    }

    @Test
    public void searchKeepsHistoryAndListsMatchesInTwoTabs() {
        // History is one comma-joined string; a single seeded term gives one history row.
        SpUtil.getInstance().putString("searchHis", "花瓶");
        home().findViewById(R.id.ivSearch).performClick();
        Activity search = follow(main, SearchActivity.class);
        String shown = Screen.texts(search.getWindow().getDecorView());
        assertTrue(shown, shown.contains("青花\n和田玉\n钱币"));
        assertTrue(shown, shown.contains("花瓶"));
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rvHis)).getAdapter().getItemCount());

        search.findViewById(R.id.tvSearch).performClick();
        Screen.settle();
        // Searching with an empty box shows a prompt and starts nothing.
        assertEquals("请输入要搜索的内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.etSearch)).setText("陶瓷");
        search.findViewById(R.id.tvSearch).performClick();
        // The new term is appended after the stored one, joined by a comma, before the results
        // screen starts.
        assertEquals("花瓶,陶瓷", SpUtil.getInstance().getString("searchHis"));
        Activity result = follow(search, SearchResultActivity.class);
        shown = Screen.texts(result.getWindow().getDecorView());
        // The first results tab lists only the appraisals matching the term; the second, reached
        // by tab(), lists matching experts.
        assertTrue(shown, shown.contains("鉴赏\n专家\n清 青花缠枝莲纹碗\n鉴定大师：陈瓷明\n"));
        assertFalse(shown, shown.contains("白玉平安扣"));
        tab(result, 1);
        shown = Screen.texts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("陈瓷明\n陶瓷\n三十年瓷器鉴定经验"));
        assertFalse(shown, shown.contains("青花缠枝莲纹碗"));

        search.findViewById(R.id.ivDelete).performClick();
        assertTrue(Screen.dialogs().contains("删除记录\n删除您的搜索历史"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        // After the delete dialog is confirmed, the stored history is empty and its list is
        // hidden.
        assertEquals("", SpUtil.getInstance().getString("searchHis"));
        assertEquals(View.GONE, search.findViewById(R.id.rvHis).getVisibility());
    }

    /** Leaving the results before the server answers: no tabs are built on the closed screen. */
    @Test
    public void leavingTheResultsBeforeTheReply() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("key", "陶瓷");
        ActivityController<SearchResultActivity> result = Screen.leftBeforeTheReply(SearchResultActivity.class, intent);
        // Left before its reply, the results screen gets no tabs.
        assertEquals(0, ((TabLayout) result.get().findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void expertsByCategory() {
        home().findViewById(R.id.llMaster).performClick();
        Activity experts = follow(main, MasterListActivity.class);
        String shown = Screen.texts(experts.getWindow().getDecorView());
        // The total of 4 and the category names come from the seeded data; the first category
        // lists only its own experts.
        assertTrue(shown, shown.contains("累计鉴定：\n4"));
        assertTrue(shown, shown.contains("陶瓷\n玉器\n字画\n钱币\n杂项\n铜器\n"));
        assertTrue(shown, shown.contains("陈瓷明"));
        assertFalse(shown, shown.contains("林玉清"));
        assertEquals(1, pages(experts.findViewById(R.id.main_bannerpager)));
        RecyclerView strip = experts.findViewById(R.id.rvMasterBanner);
        // The strip has two items, and the first passes masterId e2 to the screen it starts.
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.getChildAt(0).performClick();
        assertEquals("e2", shadowOf(experts).getNextStartedActivity().getStringExtra("masterId"));

        // Switching to the fourth category shows its expert and drops the first category's.
        tab(experts, 3);
        shown = Screen.texts(experts.getWindow().getDecorView());
        assertTrue(shown, shown.contains("王泉"));
        assertFalse(shown, shown.contains("陈瓷明"));
    }
}
