/*
 * Robolectric tests that post items for appraisal the way a user does, along with helpers that
 * other test classes import statically. start logs a phone in and opens the main screen with the
 * agreement accepted; tap, tapRow and follow click views, idle the main looper and open the
 * activity a screen started. pick answers an image or video picker with a small file, pay drives
 * the open pay dialog to its failed result, and appraisal reads the stand's stored records. Both
 * tests walk the form or an expert's page through to the pay dialog. They then check the record
 * the stand stored and the uploaded bytes it serves back.
 */
package com.melrevo.identify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melrevo.identify.Activity.ChooseMasterActivity;
import com.melrevo.identify.Activity.ChooseTypeActivity;
import com.melrevo.identify.Activity.ChooseTypeFromMasterActivity;
import com.melrevo.identify.Activity.MasterDetailsActivity;
import com.melrevo.identify.Activity.MyIdentifyDetailActivity;
import com.melrevo.identify.Fragment.IdentifyFragment;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import okio.Okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10, J11: posting an item for appraisal, through the screens a user taps. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    /**
     * Four known bytes written by pick, so an upload can be compared byte for byte with what the
     * stand serves back.
     */
    static final byte[] FILE = {1, 2, 3, 4};

    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    /** The app's start, logged in, the agreement accepted. */
    static MainActivity start(String phone) {
        Stand.login(phone);
        // Stored before MainActivity is built, so it is already in place when the screen starts.
        SpUtil.getInstance().putString("isAgree", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.settle();
        return main;
    }

    static View fragment(MainActivity main, Class<?> type) {
        // Returns the view of the first fragment of that type, or null when there is none; the
        // view is also null if that fragment has not created one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    static void tap(View view) {
        view.performClick();
        // Runs what the click posted to the main looper before returning, so the caller sees its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(RecyclerView rv, int row) {
        // Measuring and laying out at 1000 by 2000 makes the adapter's rows exist as children; row
        // must be one that fits, or getChildAt returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        tap(rv.getChildAt(row).findViewById(R.id.rlMain));
    }

    /** Answers the picker the screen opened with a file made here. */
    static void pick(Activity activity, String name) throws Exception {
        // The file is written to the activity's cache folder and handed back by its file URI.
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), FILE);
        // Takes the intent the screen started for a result and returns RESULT_OK with the file, as
        // a real picker would; this fails if the screen started none.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screen.settle();
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The target class is checked before the activity is built, so a wrong screen fails here
        // with both class names.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        Screen.settle();
        return activity;
    }

    /** Ticks the agreement of the open pay dialog and pays; the billing stand-in answers unpaid. */
    static void pay() {
        // Reads the dialog that CommonDialogUtils keeps in a static field, so a pay dialog must
        // already be open.
        View dialog = CommonDialogUtils.commentDialog.getWindow().getDecorView();
        ((CheckBox) dialog.findViewById(R.id.cbAgree)).setChecked(true);
        tap(dialog.findViewById(R.id.tvGoPay));
        Screen.settle();
        // The failure toast is asserted, so orders paid this way stay unpaid, which the tests then
        // see as status -1.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    static JsonObject appraisal(String id) {
        for (JsonElement a : Stand.server().data().getAsJsonArray("appraisals")) {
            // With a null id the first stored appraisal is returned; the tests call it that way
            // right after posting, so the new order must come first in the stand's list.
            if (id == null || a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject();
        }
        return null;
    }

    static byte[] get(String url) throws Exception {
        // Reads the whole body at the url, failing if the stand does not serve it.
        return Okio.buffer(Okio.source(new URL(url).openStream())).readByteArray();
    }

    @Test
    public void postAnItem() throws Exception {
        MainActivity main = start("13700000014");
        tap(main.findViewById(R.id.rbIdentify));
        View form = fragment(main, IdentifyFragment.class);
        RadioGroup types = form.findViewById(R.id.rgType);
        // The type is chosen by its button's text, so if no button has that text none is selected.
        for (int i = 0; i < types.getChildCount(); i++) {
            if (((RadioButton) types.getChildAt(i)).getText().toString().equals("字画")) tap(types.getChildAt(i));
        }
        ((EditText) form.findViewById(R.id.etName)).setText("仿古山水");
        ((EditText) form.findViewById(R.id.etDesc)).setText("绢本");
        tap(form.findViewById(R.id.tvNext));
        // Next with no image or video is refused with a toast.
        assertEquals("请上传藏品图片或视频", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.rlAddImg));
        pick(main, "a.jpg");
        tap(form.findViewById(R.id.tvNext));
        Screen.settle();
        ChooseTypeActivity type = follow(main, ChooseTypeActivity.class);
        tapRow(type.findViewById(R.id.rvList), 0);
        tap(type.findViewById(R.id.tvNext));
        ChooseMasterActivity master = follow(type, ChooseMasterActivity.class);
        // One expert matches the chosen type in the seeded data.
        assertTrue(Screen.texts(master.getWindow().getDecorView()).contains("为您找到1位鉴赏老师"));
        tap(master.findViewById(R.id.tvSubmit));
        // Submitting before an expert is chosen is refused with a toast.
        assertEquals("请先选择专家", ShadowToast.getTextOfLatestToast());
        tapRow(master.findViewById(R.id.listMaster), 0);
        assertEquals("鉴赏费用：¥9.9", ((TextView) master.findViewById(R.id.tv1)).getText().toString());
        tap(master.findViewById(R.id.tvSubmit));
        pay();
        JsonObject a = appraisal(null);
        // The fields are joined into one string so a mismatch shows all of them in the failure; -1
        // is the unpaid status pay leaves.
        assertEquals("仿古山水 绢本 e3 3 -1", a.get("goodsName").getAsString() + " " + a.get("description").getAsString() + " "
                + a.get("expertId").getAsString() + " " + a.get("classfyId").getAsString() + " " + a.get("status").getAsString());
        assertArrayEquals(FILE, get(a.get("viewImg").getAsString()));
        // The unpaid order shows as such, and a second order can choose its expert.
        assertTrue(Screen.texts(MyIdentifyJobsTest.detail(a.get("id").getAsString()).getWindow().getDecorView()).contains("待支付"));
        // Next on the type screen again must open a master screen that stays open.
        tap(type.findViewById(R.id.tvNext));
        assertFalse(follow(type, ChooseMasterActivity.class).isFinishing());
    }

    @Test
    public void askOneExpert() throws Exception {
        start("13700000015");
        MasterDetailsActivity detail = Robolectric.buildActivity(MasterDetailsActivity.class,
                MasterDetailsActivity.actionView(RuntimeEnvironment.getApplication(), "e2")).setup().get();
        Screen.settle();
        tap(detail.findViewById(R.id.tvGo));
        ChooseTypeFromMasterActivity ask = follow(detail, ChooseTypeFromMasterActivity.class);
        assertTrue(Screen.texts(ask.getWindow().getDecorView()).contains("林玉清\n鉴赏费用：¥20"));
        ((EditText) ask.findViewById(R.id.etName)).setText("玉佩");
        tap(ask.findViewById(R.id.rlVedio));
        pick(ask, "v.mp4");
        tap(ask.findViewById(R.id.tvSubmit));
        Screen.settle();
        // The fee and the video surcharge (VedioCost 500 hundredths).
        assertTrue(Screen.dialogs().contains("支付金额：25元"));
        pay();
        JsonObject a = appraisal(null);
        assertEquals("玉佩 e2 -1", a.get("goodsName").getAsString() + " " + a.get("expertId").getAsString() + " " + a.get("status").getAsString());
        // upVedio holds a path relative to the server, unlike viewImg above, which is fetched as a
        // full url.
        assertArrayEquals(FILE, get(System.getProperty("identify.server") + "/" + a.get("upVedio").getAsString()));
        MyIdentifyDetailActivity d = MyIdentifyJobsTest.detail(a.get("id").getAsString());
        // The detail screen shows its video block for an order that carries a video.
        assertEquals(View.VISIBLE, d.findViewById(R.id.llVedio).getVisibility());
    }
}
