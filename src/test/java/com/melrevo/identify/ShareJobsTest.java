/*
 * Checks sharing from every screen that offers it, and the WeChat contact pop-up shown when
 * leaving one's own appraisal, against a test server reset once for the class. The share helper
 * opens the share sheet, picks chat or Moments, and expects the sheet closed and a failure toast.
 * The second test logs in as a seeded user. Pressing back must be held up by a dialog whose copy
 * button fills the clipboard and whose close button lets the screen finish.
 */
package com.melrevo.identify;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Activity.IdentifyDetailActivity;
import com.melrevo.identify.Activity.MasterDetailsActivity;
import com.melrevo.identify.Activity.MyIdentifyDetailActivity;
import com.melrevo.identify.application.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 share (every entry) and J30 the WeChat pop-up on leaving my appraisal's detail. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * Runs only once for the class, so the login made by one test can still be in place for the
     * next.
     */
    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity through resume, then waits for its server replies before handing it
     * back.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Screen.settle();
        return a;
    }

    /** Taps a share entry, then 微信 or 朋友圈: with no WeChat installed the SDK refuses it. */
    private static void share(View entry, int target) {
        // Clears earlier toasts, so the failure toast checked below can only come from this share.
        ShadowToast.reset();
        entry.performClick();
        // The share sheet must be the newest dialog, and its texts must offer both targets.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = Screen.texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("微信") && shown.contains("朋友圈"));
        dialog.findViewById(target).performClick();
        // Runs the main looper, so the dismissal and the share callback's toast take effect before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyShareEntryHandsTheShareToWeChat() {
        // The app id the WeChat handler reads from the manifest meta-data must equal
        // MyApplication.APP_ID, the id shares are sent under.
        assertEquals(MyApplication.APP_ID, WechatHandlerActivity.wechatAppId(app()));
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class));
        // The Mine tab holds the app-wide share entry.
        main.findViewById(R.id.rbMine).performClick();
        Screen.settle();
        share(main.findViewById(R.id.llShare), R.id.tv_weixin);

        share(CourseBuyJobsTest.course("c2").findViewById(R.id.tvShare), R.id.tv_friends);
        MasterDetailsActivity master = open(MasterDetailsActivity.class, MasterDetailsActivity.actionView(app(), "e1"));
        share(master.findViewById(R.id.tvShare), R.id.tv_weixin);
        RecyclerView posts = master.findViewById(R.id.rvPost);
        // findViewHolderForAdapterPosition returns null when row 0 is not laid out, so the
        // expert's posts must have loaded by now.
        share(posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivShare), R.id.tv_friends);
        share(open(IdentifyDetailActivity.class, IdentifyDetailActivity.actionView(app(), "a1"))
                .findViewById(R.id.tvShare), R.id.tv_weixin);
        // A login is needed only for the detail screen of my own appraisal, a2.
        Stand.login("13800000000");
        share(open(MyIdentifyDetailActivity.class, MyIdentifyDetailActivity.actionView(app(), "a2"))
                .findViewById(R.id.tvShare), R.id.tv_friends);
    }

    @Test
    public void leavingMyAppraisalShowsTheWeChatPopUp() {
        open(MainActivity.class, new Intent(app(), MainActivity.class));
        Stand.login("13800000000");
        MyIdentifyDetailActivity a = open(MyIdentifyDetailActivity.class, MyIdentifyDetailActivity.actionView(app(), "a4"));
        // Back is held up: the screen stays open and shows the WeChat contact dialog instead.
        a.onBackPressed();
        Screen.settle();
        assertFalse(a.isFinishing());
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(Screen.dialogs(), Screen.dialogs().contains("微信号：jianding_kefu"));
        // Both the background and the QR code image must have been loaded into their views.
        assertNotNull(((ImageView) pop.findViewById(R.id.iv_bg)).getDrawable());
        assertNotNull(((ImageView) pop.findViewById(R.id.iv_wechat_code)).getDrawable());
        pop.findViewById(R.id.tv_copy).performClick();
        // Runs the main looper so the copy handler's toast is shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("jianding_kefu", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Closing the pop-up carries out the held-up back, so the screen finishes.
        pop.findViewById(R.id.iv_close).performClick();
        assertFalse(pop.isShowing());
        assertTrue(a.isFinishing());
    }
}
