/*
 * Robolectric tests that drive MainActivity through clicks on the home and mine tabs and check
 * what appears: the customer-service dialog and its copy button, the pages opened from the policy,
 * agreement and about rows, and cache clearing. The seeded stand is set up once, before any test
 * in the class runs. mineTab builds the main screen and switches it to the mine tab, and the last
 * two tests start from there. Each test reads its result from the shown views, the clipboard, the
 * latest toast, the started intents or the cache folder.
 */
package com.melrevo.identify;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.melrevo.identify.Activity.AboutUsActivity;
import com.melrevo.identify.Activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 customer service, J31 agreement/privacy/about, J32 clear cache: from the home and mine tabs. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Runs once for the whole class, so every test works against the same seeded stand.
     */
    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.settle();
        main.findViewById(R.id.rbMine).performClick();
        // Settled again after the tab click so the mine tab's rows can be looked up by the caller.
        Screen.settle();
        return main;
    }

    @Test
    public void j28CustomerServiceShowsAndCopiesTheContact() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.settle();
        main.findViewById(R.id.tvKeFu).performClick();
        Dialog kefu = ShadowDialog.getLatestDialog();
        // The dialog's whole text is compared, each shown text ending in a newline, so any added,
        // missing or reordered line fails here.
        assertEquals("客服\njianding_kefu\n确定\n", Screen.texts(kefu.getWindow().getDecorView()));
        kefu.findViewById(R.id.ivCopy).performClick();
        Screen.settle();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put the same contact the dialog shows on the clipboard, as its
        // first item.
        assertEquals("jianding_kefu", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        kefu.findViewById(R.id.tvPositive).performClick();
        // The confirm button must dismiss the dialog.
        assertFalse(kefu.isShowing());

        // The same dialog is reachable from the mine tab; this second check looks only for the
        // contact, not the whole text.
        main.findViewById(R.id.rbMine).performClick();
        Screen.settle();
        main.findViewById(R.id.llKeFu).performClick();
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("jianding_kefu"));
    }

    @Test
    public void j31AgreementPrivacyAndAbout() throws Exception {
        MainActivity main = mineTab();
        // Each entry pairs the title expected in the top bar with the address the web view must
        // load, in the same order as rows.
        String[][] pages = {{"隐私政策", "https://docs.example/policy.html"}, {"用户协议", "https://docs.example/user-agreement.html"}};
        int[] rows = {R.id.policy, R.id.userWord};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // The intent the row started is replayed into a built WebActivity so that its title
            // bar and the loaded address can be read.
            Activity web = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals(pages[i][0] + "\n", Screen.texts(web.findViewById(R.id.rlTop)));
            assertEquals(pages[i][1], shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
        }
        main.findViewById(R.id.llAbout).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The expected version is read from the package info at run time, so the check follows
        // whatever version the build carries.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertTrue(Screen.texts(a.getWindow().getDecorView()).contains("鉴定\n版本" + version + "\n"));
    }

    @Test
    public void j32ClearCacheEmptiesTheCacheFolder() throws Exception {
        MainActivity main = mineTab();
        // The file sits in a subfolder of the cache directory, so the count below also requires
        // that subfolder to be removed.
        File cached = new File(main.getCacheDir(), "image_manager_disk_cache/a.0");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        main.findViewById(R.id.llClear).performClick();
        assertTrue(Screen.dialogs().contains("正在清除缓存…"));
        // Waits in real time before settling, so the clear has finished by the time the folder,
        // the toast and the progress dialog are checked.
        Thread.sleep(1200);
        Screen.settle();
        // Zero entries means the subfolder itself is gone, not just the file inside it.
        assertEquals(0, main.getCacheDir().list().length);
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        assertFalse(Screen.dialogs().contains("正在清除缓存…"));
    }
}
