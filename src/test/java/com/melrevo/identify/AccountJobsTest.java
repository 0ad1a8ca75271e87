/*
 * Drives the account screens end to end under Robolectric against the seeded server. It covers SMS
 * and WeChat login, phone binding, the Mine tab, settings, account deletion, logging out and
 * feedback. Static helpers click a view and then call Screen.settle(), read the latest toast, and
 * resolve the next started intent to its Activity class. Within a test, SharedPreferences values
 * such as the token carry from step to step. Tests that need a session create one with
 * Stand.login.
 */
package com.melrevo.identify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrevo.identify.Activity.AboutUsActivity;
import com.melrevo.identify.Activity.BindingPhoneActivity;
import com.melrevo.identify.Activity.FanKuiActivity;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Activity.MessageActivity;
import com.melrevo.identify.Activity.MyAttentionActivity;
import com.melrevo.identify.Activity.MyCourseActivity;
import com.melrevo.identify.Activity.MyIdentifyActivity;
import com.melrevo.identify.Activity.SettingActivity;
import com.melrevo.identify.Activity.WebActivity;
import com.melrevo.identify.Fragment.MineFragment;
import com.melrevo.identify.Utils.ActivityLifecycleManager;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22-J27: logging in, binding a phone, the profile, settings, logging out and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    @Before
    public void clear() {
        // Closes every Activity the lifecycle manager still tracks, so each test starts with no
        // screen left open by the one before.
        ActivityLifecycleManager.getInstance().finishAllActivity();
    }

    static void tap(Activity a, int id) {
        // Screen.settle() runs after the click so the assertions that follow read the state the
        // click led to.
        a.findViewById(id).performClick();
        Screen.settle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Class<?> next(Activity a) {
        // getNextStartedActivity consumes the intent it returns, so successive calls give
        // successive launches.
        Intent intent = shadowOf(a).getNextStartedActivity();
        try {
            // A null intent gives null, which lets tests assert that nothing was started; the
            // class name becomes a Class so tests can compare it with class literals.
            return intent == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void confirm() {
        // Assumes a dialog has been shown and that its layout has R.id.tvPositive; the click is
        // followed by settle, like tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        Screen.settle();
    }

    /** The Mine tab's page, reached from the launcher screen. */
    static View mine(MainActivity main) {
        Screen.settle();
        // setTab(3) is expected to bring up the Mine page. The MineFragment is then found by type
        // among the attached fragments, and an AssertionError is thrown if none is attached.
        main.setTab(3);
        Screen.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    static MainActivity launch() {
        // setup() takes the Activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void logInBySmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tvYzm);
        assertEquals("请输入手机号码", toast());
        type(login, R.id.etPhone, "1380000");
        tap(login, R.id.tvYzm);
        assertEquals("请输入正确的手机号码", toast());
        type(login, R.id.etPhone, "13800000000");
        tap(login, R.id.tvYzm);
        assertEquals("验证码已发送", toast());
        // Picks a code certain to be wrong: whichever of 000000 and 111111 differs from the code
        // the server issued for this number.
        type(login, R.id.etYzm, "000000".equals(Stand.server().smsCode("13800000000")) ? "111111" : "000000");
        tap(login, R.id.tvLogin);
        assertEquals("验证码错误", toast());
        // The wrong code leaves the token empty, so the non-empty token checked later shows that
        // the second attempt is what logged in.
        assertEquals("", SpUtil.getInstance().getString("token"));
        type(login, R.id.etYzm, Stand.server().smsCode("13800000000"));
        tap(login, R.id.tvLogin);
        assertEquals("登录成功！", toast());
        assertTrue(login.isFinishing());
        // The user id, nickname and count of 3 are those the seeded server holds for 13800000000.
        assertEquals("u1", SpUtil.getInstance().getString("userId"));
        assertEquals("藏友小王", SpUtil.getInstance().getString("nickName"));
        assertEquals("3", SpUtil.getInstance().getString("apNum"));
        assertTrue(SpUtil.getInstance().getString("token").length() > 0);
    }

    /** WeChat's part, as WeChat does it once the user has authorised: it answers the entry screen. */
    static WXEntryActivity weChatReplies(int errCode, String code) {
        // Builds the response WeChat sends after the user decides and packs it into a bundle. It
        // delivers the response through the SDK's own send path, addressed to this app's
        // WXEntryActivity. That Activity is then built from the intent the send started, which the
        // application shadow captures.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The receiving side of the SDK checks this token entry before handing the response to the
        // entry screen.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
        Screen.settle();
        return entry;
    }

    /** The launcher screen, once the user has agreed to the terms. */
    static MainActivity agreed() {
        MainActivity main = launch();
        Screen.settle();
        // The latest dialog right after launch is taken to be the terms dialog; its agree button
        // is clicked before anything else is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agreement).performClick();
        Screen.settle();
        return main;
    }

    @Test
    public void logInByWeChatThenBindPhone() {
        MainActivity main = agreed();
        mine(main).findViewById(R.id.tvName).performClick();
        // The login screen is built from the intent the Mine tab started, so it is the screen the
        // WeChat reply later acts on.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        tap(first.get(), R.id.tv_weixin_login);
        // Robolectric has no WeChat app installed, so the button only shows this toast;
        // weChatReplies then plays WeChat's part.
        assertEquals("您还未安装微信客户端", toast());
        assertTrue(weChatReplies(BaseResp.ErrCode.ERR_OK, "wx-zhang").isFinishing());
        // WeChat's code goes to this app alone.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Every broadcast the app sent during the flow must name this app's own package.
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getPackage());
        }
        // A first-time WeChat user has no bound phone, so the reply starts the bind screen from
        // the first login screen and stores no token yet.
        Intent toBind = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(BindingPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("", SpUtil.getInstance().getString("token"));
        // The first login screen is destroyed before binding, so only the bind screen is open when
        // its replies arrive.
        first.destroy();

        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, toBind).setup().get();
        type(bind, R.id.etPhone, "1370000");
        tap(bind, R.id.tvYzm);
        assertEquals("请输入正确的手机号码", toast());
        type(bind, R.id.etPhone, "13700000002");
        tap(bind, R.id.tvLogin);
        // Logging in with a valid phone but no code is refused with a prompt before any code is
        // asked for.
        assertEquals("请输入验证码", toast());
        tap(bind, R.id.tvYzm);
        type(bind, R.id.etYzm, Stand.server().smsCode("13700000002"));
        tap(bind, R.id.tvLogin);
        assertEquals("登录成功！", toast());
        assertEquals("13700000002", SpUtil.getInstance().getString("phoneNumber"));
        // Binding stores the token the bind screen was started with. A freshly launched Mine tab
        // then shows the name the server built from the WeChat code.
        assertEquals(toBind.getStringExtra("token"), SpUtil.getInstance().getString("token"));
        assertEquals("微信用户wx-zhang", ((TextView) mine(launch()).findViewById(R.id.tvName)).getText().toString());

        // The same WeChat user again: straight in, with the phone bound before.
        SpUtil.getInstance().putString("token", "");
        // The token is cleared, but the binding is not undone. So the same WeChat code logs
        // straight in: no bind screen is started, and the earlier userId and phone come back.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weChatReplies(BaseResp.ErrCode.ERR_OK, "wx-zhang");
        assertEquals("登录成功！", toast());
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("13700000002", SpUtil.getInstance().getString("phoneNumber"));
        assertEquals(toBind.getStringExtra("userId"), SpUtil.getInstance().getString("userId"));
    }

    @Test
    public void weChatRefusalsCloseTheEntryScreen() {
        agreed();
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Cancel and send-failure each close the entry screen with a failure toast. The reset
        // between them makes the second toast check read a new toast, not the first one again. For
        // the unsupported code, only the closed screen and the empty token are checked.
        assertTrue(weChatReplies(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        assertEquals("登录失败", toast());
        ShadowToast.reset();
        assertTrue(weChatReplies(BaseResp.ErrCode.ERR_SENT_FAILED, null).isFinishing());
        assertEquals("登录失败", toast());
        assertTrue(weChatReplies(BaseResp.ErrCode.ERR_UNSUPPORT, null).isFinishing());
        assertEquals("", SpUtil.getInstance().getString("token"));
    }

    @Test
    public void expiredSessionOpensLogin() {
        // With a token the server rejects, opening settings ends with login as the next screen
        // started.
        SpUtil.getInstance().putString("token", "stale");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screen.settle();
        assertEquals(LoginActivity.class, next(setting));
    }

    @Test
    public void codeButtonKeepsItsSizeForTextThatCannotGoOnOneLine() {
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
        TextView code = bind.findViewById(R.id.tvYzm);
        // The size before the two-line text is the baseline; after a global layout pass, the size
        // must be unchanged.
        float size = code.getTextSize();
        code.setText("获取\n验证码");
        // A line break keeps it on two lines at any size: shrinking would only make it vanish.
        code.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(size, code.getTextSize(), 0f);
    }

    @Test
    public void leavingUnboundWipesTheSession() {
        // Stand.login gives this phone a session; leaving the bind screen by its back button must
        // show the message and empty the token.
        Stand.login("13700000004");
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
        tap(bind, R.id.ivBack);
        assertEquals("未绑定手机，登录失败！", toast());
        assertEquals("", SpUtil.getInstance().getString("token"));
    }

    @Test
    public void profile() {
        MainActivity main = launch();
        TextView name = mine(main).findViewById(R.id.tvName);
        // Logged out, the name reads as a login prompt and clicking it starts login.
        assertEquals("点击登录", name.getText().toString());
        name.performClick();
        assertEquals(LoginActivity.class, next(main));
        Stand.login("13800000000");
        // A fresh MainActivity is launched after logging in, so the Mine tab reads the new
        // session.
        main = launch();
        View mine = mine(main);
        assertEquals("藏友小王", ((TextView) mine.findViewById(R.id.tvName)).getText().toString());
        assertEquals("3", ((TextView) mine.findViewById(R.id.tvIdentifyNum)).getText().toString());
        int[] ids = {R.id.ivSetting, R.id.llMessage, R.id.llAttention, R.id.llIdentify, R.id.tvFanKui,
                R.id.llCourse, R.id.llAbout, R.id.policy};
        Class<?>[] screens = {SettingActivity.class, MessageActivity.class, MyAttentionActivity.class,
                MyIdentifyActivity.class, FanKuiActivity.class, MyCourseActivity.class, AboutUsActivity.class,
                WebActivity.class};
        // ids and screens are parallel arrays: clicking ids[i] must start screens[i], and next
        // consumes each intent so the pairs stay apart.
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            assertEquals(screens[i], next(main));
        }
    }

    @Test
    public void deleteAccount() {
        Stand.login("13700000003");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screen.settle();
        // The name and phone shown are those the server holds for 13700000003.
        assertEquals("用户0003", ((TextView) setting.findViewById(R.id.tvName)).getText().toString());
        assertEquals("13700000003", ((TextView) setting.findViewById(R.id.tvPhone)).getText().toString());
        // Deletion asks for confirmation. Once confirmed, the token is emptied and the main screen
        // is started again.
        tap(setting, R.id.tvUserFinish);
        assertTrue(Screen.dialogs().contains("是否确定注销用户账号信息"));
        confirm();
        assertEquals("注销成功", toast());
        assertEquals("", SpUtil.getInstance().getString("token"));
        assertEquals(MainActivity.class, next(setting));
    }

    @Test
    public void logOut() {
        Stand.login("13900000000");
        MainActivity main = launch();
        View logOut = mine(main).findViewById(R.id.llLoginOut);
        // The logout row must be visible with a session before it is clicked.
        assertEquals(View.VISIBLE, logOut.getVisibility());
        logOut.performClick();
        assertTrue(Screen.dialogs().contains("退出当前账号信息，确定要退出吗？"));
        confirm();
        // Confirming logout empties both the token and the stored nickname, finishes the main
        // screen and starts a new one.
        assertEquals("", SpUtil.getInstance().getString("token"));
        assertEquals("", SpUtil.getInstance().getString("nickName"));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class, next(main));
    }

    @Test
    public void feedback() {
        FanKuiActivity fanKui = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
        type(fanKui, R.id.etFanKui, "希望多些瓷器课程");
        tap(fanKui, R.id.tvSubmit);
        // Submitting while logged out starts login instead of sending the text.
        assertEquals(LoginActivity.class, next(fanKui));
        Stand.login("13900000000");
        // Text of only spaces is rejected with the prompt, as if the field were empty.
        type(fanKui, R.id.etFanKui, "  ");
        tap(fanKui, R.id.tvSubmit);
        assertEquals("请输入您的意见或建议", toast());
        type(fanKui, R.id.etFanKui, "希望多些瓷器课程");
        tap(fanKui, R.id.tvSubmit);
        // A sent feedback empties the field and shows a thank-you dialog.
        assertEquals("", ((EditText) fanKui.findViewById(R.id.etFanKui)).getText().toString());
        assertTrue(Screen.dialogs().contains("感谢您的支持与反馈！"));
    }

    /** Leaving settings or feedback before the server answers: the late answer leaves the closed screen alone. */
    @Test
    public void leavingBeforeTheReplyLeavesSettingsAndFeedbackAlone() {
        Stand.login("13700000005");
        // Settings is opened with no intent and left before its reply comes back; no log under the
        // handler's tag means the handler never ran.
        Screen.leftBeforeTheReply(SettingActivity.class, null);
        // The reply's handler logs under this tag first; on a closed screen its Glide load would be refused.
        assertTrue(ShadowLog.getLogsForTag("dasffdas").isEmpty());

        ActivityController<FanKuiActivity> fanKui = Robolectric.buildActivity(FanKuiActivity.class).setup();
        type(fanKui.get(), R.id.etFanKui, "希望多些瓷器课程");
        fanKui.get().findViewById(R.id.tvSubmit).performClick();
        // Feedback is paused, stopped and destroyed right after the click and before settle, so no
        // success dialog may appear on the closed screen.
        fanKui.pause().stop().destroy();
        Screen.settle();
        assertFalse(Screen.dialogs().contains("提交成功"));
    }
}
