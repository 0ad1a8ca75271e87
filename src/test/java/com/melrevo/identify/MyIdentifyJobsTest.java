/*
 * Robolectric tests that follow a user's appraisals from the mine tab into the list by state, the
 * detail screen, its change history with voice replies, paying, cancelling and adding material.
 * Helpers shared with other test classes place orders through the app's Model against the seeded
 * stand and can mark them paid there. Tests then edit the stand's stored appraisal JSON directly
 * to set a state before or while a screen is open. Screens are opened either by following the
 * intent the previous screen started or by building MyIdentifyDetailActivity from its actionView
 * intent. Results are read from shown text, toasts, dialogs, media player state and the stand's
 * records.
 */
package com.melrevo.identify;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;
import com.melrevo.identify.Activity.AddPictureActivity;
import com.melrevo.identify.Activity.ChangeRecordActivity;
import com.melrevo.identify.Activity.MyIdentifyActivity;
import com.melrevo.identify.Activity.MyIdentifyDetailActivity;
import com.melrevo.identify.Fragment.MineFragment;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.SpUtil;

import RequestBean.NormalRequest;
import RequestBean.PayRequest;
import block.Model;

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

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.melrevo.identify.ExpertMessageJobsTest.row;
import static com.melrevo.identify.PostJobsTest.appraisal;
import static com.melrevo.identify.PostJobsTest.follow;
import static com.melrevo.identify.PostJobsTest.fragment;
import static com.melrevo.identify.PostJobsTest.pay;
import static com.melrevo.identify.PostJobsTest.pick;
import static com.melrevo.identify.PostJobsTest.start;
import static com.melrevo.identify.PostJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12-J16: following my appraisals, through the screens a user taps. */
@RunWith(RobolectricTestRunner.class)
public class MyIdentifyJobsTest {

    /**
     * Seeded once for the whole class and not reset between tests, so orders placed by one test
     * remain for the next.
     */
    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    /** An appraisal of the logged-in user placed through the app's Model, and paid on the server if asked. */
    static String order(String name, boolean paid) {
        // The token is read from preferences, so start(phone) must run first for the order to
        // belong to that user.
        String token = "Bearer " + SpUtil.getInstance().getString("token");
        NormalRequest r = new NormalRequest();
        r.replyName = name;
        r.expertId = "e2";
        r.classfyId = "2";
        r.isUrgent = "2";
        r.goodsNum = "1";
        // 2000 is shown by the pay dialog in payAnUnpaidAppraisal as 20, so the amount is in
        // hundredths.
        r.orderMoney = new BigDecimal(2000);
        r.imgs = new ArrayList<>();
        // blockingFirst waits on this thread for the submit response; its data is the new
        // appraisal's id, which is returned.
        String id = new Model().submitOrder(token, r).blockingFirst().getData();
        if (paid) {
            PayRequest p = new PayRequest();
            p.goodsId = id;
            p.payChannel = "ALIPAY";
            p.source = "2";
            p.type = "1";
            // The Alipay call only creates a payment order; the stand is then told that order is
            // paid, because paying through the app ends in failure in these tests (see pay).
            Stand.server().markPaid(new Model().toPayAli(token, p).blockingFirst().getData().orderId);
        }
        return id;
    }

    static MyIdentifyDetailActivity detail(String id) {
        MyIdentifyDetailActivity d = Robolectric.buildActivity(MyIdentifyDetailActivity.class,
                MyIdentifyDetailActivity.actionView(RuntimeEnvironment.getApplication(), id)).setup().get();
        // Settled so the detail's loaded data is on screen before the caller reads it.
        Screen.settle();
        return d;
    }

    static String texts(android.app.Activity activity) {
        return Screen.texts(activity.getWindow().getDecorView());
    }

    static MyIdentifyActivity myAppraisals(String phone) {
        // Goes home, then to the mine tab, then to the appraisals row, as a user would, and
        // returns the activity that row started.
        MainActivity main = start(phone);
        tap(main.findViewById(R.id.rbMine));
        tap(fragment(main, MineFragment.class).findViewById(R.id.llIdentify));
        return follow(main, MyIdentifyActivity.class);
    }

    @Test
    public void myAppraisalsByState() {
        MyIdentifyActivity mine = myAppraisals("13800000000");
        assertTrue(texts(mine).contains("全部\n待鉴赏\n待付款\n待补充\n已退回\n已完成\n已超时\n已取消\n"));
        TabLayout tabs = mine.findViewById(R.id.tabLayout);
        ViewPager pager = mine.findViewById(R.id.viewPager);
        // u1 owns one appraisal in each of the states 0, 8 and 9; tab 2 (-1) is left out, as
        // other tests may leave orders unpaid.
        String[] shown = {null, "待回复\n", null, "待补充资料\n", "暂无数据\n", "已完成\n", "暂无数据\n", "暂无数据\n"};
        // Tab i matches page i of the pager; the all tab is checked only for containing the three
        // labels, and the other tabs by their whole text where an expectation is set.
        for (int i = 0; i < 8; i++) {
            tabs.getTabAt(i).select();
            Screen.settle();
            String page = Screen.texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
            if (i == 0) assertTrue(page, page.contains("待回复") && page.contains("待补充资料") && page.contains("已完成"));
            else if (shown[i] != null) assertEquals(shown[i], page);
        }
    }

    @Test
    public void myAppraisalDetail() {
        MyIdentifyActivity mine = myAppraisals("13900000000");
        ViewPager pager = mine.findViewById(R.id.viewPager);
        // Opens the first row of the all tab.
        PostJobsTest.tapRow(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rvIdentify), 0);
        MyIdentifyDetailActivity d = follow(mine, MyIdentifyDetailActivity.class);
        String shown = texts(d);
        assertTrue(shown, shown.contains("专家回复\n已完成\n") && shown.contains("清乾隆 青花缠枝莲纹碗")
                && shown.contains("鉴赏记录\n专家回复：\n胎釉、纹饰与款识均符合乾隆官窑特征，为真品。"));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rvImage)).getAdapter().getItemCount());
        // The modify link leads to the change history, whose two records are checked next.
        tap(d.findViewById(R.id.tvModify));
        shown = texts(follow(d, ChangeRecordActivity.class));
        assertTrue(shown, shown.contains("初步判断为清代。") && shown.contains("细看款识后确认为乾隆官窑。"));
    }

    /** A change record with a voice reply; modiFlag "" shows what it has, "voiceUrl" updates the voice alone. */
    static JsonObject voiceRecord(String url, String modiFlag) {
        // replyType 1 marks a voice reply; the url must be registered with ShadowMediaPlayer
        // before the screen loads it, as voiceUrl and the broken case do.
        JsonObject r = new JsonObject();
        r.addProperty("expertName", "陈瓷明");
        r.addProperty("replyTime", "2024-03-04 10:00:00");
        r.addProperty("replyType", 1);
        r.addProperty("voiceUrl", url);
        r.addProperty("modiFlag", modiFlag);
        return r;
    }

    /** A paid appraisal of a new user whose expert left these change records, opened at its change history. */
    static MyIdentifyDetailActivity withChanges(String phone, JsonObject... records) {
        // Logs in a fresh user and places a paid order, then writes the records into the stand's
        // appraisal as detailLog before the detail screen opens, so the screen gets them when it
        // loads.
        start(phone);
        String id = order("青花盘", true);
        JsonArray log = new JsonArray();
        for (JsonObject r : records) log.add(r);
        appraisal(id).add("detailLog", log);
        MyIdentifyDetailActivity d = detail(id);
        // Only taps modify; callers follow the started intent or build the change screen from it
        // themselves.
        tap(d.findViewById(R.id.tvModify));
        return d;
    }

    static String voiceUrl(String name, int length, int loading) {
        // Built from the identify.server property so it matches the host the app fetches from;
        // length is the clip's duration and loading its prepare delay, both in milliseconds.
        String url = System.getProperty("identify.server") + "/media/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(length, loading));
        return url;
    }

    @Test
    public void changeHistoryVoiceRepliesPlayInTheirOwnRow() {
        MyIdentifyDetailActivity d = withChanges("13700000016",
                voiceRecord(voiceUrl("v1.mp3", 1000, 0), ""), voiceRecord(voiceUrl("v2.mp3", 1000, 0), ""));
        ChangeRecordActivity changes = follow(d, ChangeRecordActivity.class);
        View first = row(changes, R.id.rvReplay, 0), second = row(changes, R.id.rvReplay, 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.llVoice).getVisibility());
        first.findViewById(R.id.tvVoice).performClick();
        // The first row's clip plays to its end; the second row's stays untouched.
        Screen.settle();
        // After playing to its end the first row offers replay, while the second keeps its first
        // prompt, so playback state is kept per row.
        assertEquals("重播", ((TextView) first.findViewById(R.id.tvVoice)).getText().toString());
        assertEquals("点击播放回复音频", ((TextView) second.findViewById(R.id.tvVoice)).getText().toString());
    }

    @Test
    public void changeHistoryModifiedVoiceLoadsWithoutHoldingTheScreen() {
        // Players reject calls out of order, as on a device.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        try {
            String broken = System.getProperty("identify.server") + "/media/gone.mp3";
            // Preparing this url fails with an IOException.
            ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("404"));
            MyIdentifyDetailActivity d = withChanges("13700000017",
                    voiceRecord(broken, "voiceUrl"), voiceRecord(voiceUrl("slow.mp3", 1000, 10000), "voiceUrl"));
            // Read on Robolectric's clock, which moves only when the test idles the looper, so a
            // screen that waited for the slow prepare would push the difference to 10000 or more.
            long before = SystemClock.uptimeMillis();
            ChangeRecordActivity changes = Robolectric.buildActivity(ChangeRecordActivity.class,
                    shadowOf(d).getNextStartedActivity()).setup().get();
            View broke = row(changes, R.id.rvReplay, 0), slow = row(changes, R.id.rvReplay, 1);
            // The screen is up before the 10 s the slow voice takes to load.
            assertTrue(SystemClock.uptimeMillis() - before < 10000);
            // Until the prepare delay has passed, the slow row keeps its voice area hidden.
            assertEquals(View.GONE, slow.findViewById(R.id.llVoice).getVisibility());
            // Advancing the main looper 10 s completes the slow prepare, while the broken row
            // stays hidden since its load failed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(View.VISIBLE, slow.findViewById(R.id.llVoice).getVisibility());
            assertEquals(View.GONE, broke.findViewById(R.id.llVoice).getVisibility());
        } finally {
            // Cleared even when an assertion fails, so later tests get the default player
            // behaviour.
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }

    @Test
    public void payAnUnpaidAppraisal() {
        start("13700000011");
        // Left unpaid so the detail opens in the state that offers payment.
        String id = order("铜镜", false);
        MyIdentifyDetailActivity d = detail(id);
        assertTrue(texts(d).contains("待支付\n去支付\n"));
        tap(d.findViewById(R.id.tvFunc));
        assertTrue(Screen.dialogs().contains("支付金额：20元"));
        // Tapping pay without ticking the agreement only shows a reminder toast.
        tap(CommonDialogUtils.commentDialog.findViewById(R.id.tvGoPay));
        assertEquals("请勾选同意服务协议！", ShadowToast.getTextOfLatestToast());
        // pay ticks the box and pays; the payment fails, so the stand keeps status -1 and the
        // screen still offers to pay.
        pay();
        assertEquals(-1, appraisal(id).get("status").getAsInt());
        assertTrue(texts(d).contains("待支付\n去支付\n"));
    }

    @Test
    public void paidElsewhereTheButtonNoLongerPays() {
        start("13700000016");
        String id = order("香炉", false);
        ActivityController<MyIdentifyDetailActivity> c = Robolectric.buildActivity(MyIdentifyDetailActivity.class,
                MyIdentifyDetailActivity.actionView(RuntimeEnvironment.getApplication(), id)).setup();
        Screen.settle();
        assertTrue(texts(c.get()).contains("待支付\n去支付\n"));
        // Paid, and taken up by the expert, while the user was away.
        appraisal(id).addProperty("status", 2);
        // The same activity goes through pause, stop, restart and resume, with no new activity
        // built, and must show the new state afterwards.
        c.pause().stop().restart().resume();
        Screen.settle();
        assertTrue(texts(c.get()).contains("待回复\n鉴定中\n"));
        tap(c.get().findViewById(R.id.tvFunc));
        // In the new state the function button must no longer open the pay dialog.
        assertFalse(Screen.dialogs(), Screen.dialogs().contains("支付金额"));
    }

    @Test
    public void voiceReplyIsPlayedByOnePlayer() {
        start("13700000017");
        String id = order("铜炉", true);
        String voice = Stand.server().baseUrl() + "/media/v1.mp3";
        appraisal(id).addProperty("status", 9);
        appraisal(id).addProperty("replyType", 1);
        appraisal(id).addProperty("voiceUrl", voice);
        // A 60 s clip with no prepare delay, long enough to still be playing when checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every player created from here on is collected, so the one the tap made is the last in
        // the list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<MyIdentifyDetailActivity> c = Robolectric.buildActivity(MyIdentifyDetailActivity.class,
                MyIdentifyDetailActivity.actionView(RuntimeEnvironment.getApplication(), id)).setup();
        Screen.settle();
        tap(c.get().findViewById(R.id.llVoice));
        MediaPlayer first = players.get(players.size() - 1);
        assertTrue(first.isPlaying());
        // Back from another screen: the reply's voice is loaded afresh, and the old player goes.
        c.pause().stop().restart().resume();
        Screen.settle();
        // END is the state a released player reaches, so the first player must have been released
        // on return.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.llVoice).getVisibility());
    }

    @Test
    public void cancel() {
        start("13700000012");
        String id = order("玉镯", true);
        MyIdentifyDetailActivity d = detail(id);
        tap(d.findViewById(R.id.tvFunc));
        // Cancelling a paid appraisal asks for confirmation first.
        assertTrue(Screen.dialogs().contains("取消鉴定\n取消后付款将退回您的账户\n"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Screen.settle();
        assertEquals("退款成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
        // The stand records status 7 for the cancelled appraisal, and a freshly opened detail
        // shows it as returned and cancelled.
        assertEquals(7, appraisal(id).get("status").getAsInt());
        assertTrue(texts(detail(id)).contains("该鉴赏已退回\n已取消\n"));
    }

    @Test
    public void supplement() throws Exception {
        start("13700000013");
        String id = order("紫砂壶", true);
        // The expert asks for more.
        appraisal(id).addProperty("status", 8);
        MyIdentifyDetailActivity d = detail(id);
        assertTrue(texts(d).contains("待补充资料\n补充资料\n"));
        tap(d.findViewById(R.id.tvFunc));
        AddPictureActivity add = follow(d, AddPictureActivity.class);
        tap(add.findViewById(R.id.tvSubmit));
        // Submitting with no picture is refused with a toast.
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.rlAddImg));
        // pick answers the picker that the add-image tap opened.
        pick(add, "b.jpg");
        ((EditText) add.findViewById(R.id.etDesc)).setText("壶底照片");
        tap(add.findViewById(R.id.tvSubmit));
        Screen.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertTrue(texts(detail(id)).contains("鉴赏记录\n补充描述：\n壶底照片\n"));
        // Exactly one image was added to the stand's record.
        assertEquals(1, appraisal(id).getAsJsonArray("tsSysImgs").size());
    }
}
