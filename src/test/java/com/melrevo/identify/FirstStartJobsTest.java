/*
 * Robolectric tests of what MainActivity does on a device's first start: the consent dialog with
 * its two document links, agreeing or declining, a failed category list, and the update prompt
 * through to downloading and handing the package to the installer. update() raises the server's
 * version record to show the prompt, download() also agrees to it and grants storage access, and
 * the @After method resets that record for later tests. The wx api is cleared once for the class,
 * so the consent test can show that agreeing creates it.
 */
package com.melrevo.identify;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melrevo.identify.Utils.HackyViewPager;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.application.MyApplication;
import com.melrevo.identify.service.DownloadService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01 consent on first start, J02 update, from MainActivity as a device starts it. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartJobsTest {

    @BeforeClass
    public static void server() {
        Stand.seeded();
        MyApplication.setWxapi(null);
    }

    @After
    public void oldVersion() {
        // Puts back version 1 and the usual download URL, so a test that raised the version or
        // pointed the URL at a missing file does not leave an update prompt for the next one.
        JsonObject v = Stand.server().data().getAsJsonObject("version");
        v.addProperty("version", 1);
        v.addProperty("updateSwitch", 1);
        // The {base} placeholder is replaced with the server's base URL, as the Link check in the
        // download test shows.
        v.addProperty("downUrl", "{base}/media/identify.apk");
    }

    /**
     * Holds the last MainActivity built by start(), which download() and the tests read.
     */
    private MainActivity activity;

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.settle();
        return activity;
    }

    @Test
    public void consentShowsUntilAgreedThenStartsTheSdks() {
        start();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(Screen.dialogs().contains("用户协议及隐私政策"));
        TextView content = consent.findViewById(R.id.tvContent);
        // The consent text carries exactly two clickable spans, one for each document page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        String[] pages = {"kuaijiandingUserProtocal", "kuaijiandingPolicy"};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            // Each link opens a web dialog; closing it with ivClose leaves the consent dialog
            // still showing.
            links[i].onClick(content);
            Dialog web = ShadowDialog.getLatestDialog();
            assertEquals("https://www.identify.example/kuaijianding/" + pages[i] + ".html",
                    shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            web.findViewById(R.id.ivClose).performClick();
            assertTrue(consent.isShowing());
        }

        assertNull(MyApplication.getWxapi());
        consent.findViewById(R.id.bt_agreement).performClick();
        Screen.settle();
        assertFalse(consent.isShowing());
        // Agreeing stores "1" under isAgree, and that stored flag keeps the consent dialog away on
        // the second start below.
        assertEquals("1", SpUtil.getInstance().getString("isAgree"));
        assertNotNull(MyApplication.getWxapi());
        // Umeng's SDK starts whole: it toasts when a library it needs is missing.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Clearing the recorded dialogs makes Screen.dialogs() reflect only the second start.
        ShadowDialog.reset();
        start();
        assertFalse(Screen.dialogs().contains("用户协议"));
    }

    @Test
    public void failedTypeListStillGivesTheTabs() {
        // Removing the categories makes the type-list request fail; the finally block puts them
        // back even if start() throws, so the other tests still have them.
        JsonElement types = Stand.server().data().remove("categories");
        try {
            start();
        } finally {
            Stand.server().data().add("categories", types);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // Even after the failure, page 3 can still be selected, so the tabs were built anyway.
        activity.setTab(3);
        assertEquals(3, ((HackyViewPager) activity.findViewById(R.id.vpMain)).getCurrentItem());
    }

    @Test
    public void decliningConsentFinishes() {
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_use).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", SpUtil.getInstance().getString("isAgree"));
    }

    private AlertDialog update(int updateSwitch) {
        JsonObject v = Stand.server().data().getAsJsonObject("version");
        // Version 2 is higher than the reset value of 1, so start() shows the prompt with the
        // remark under its header line.
        v.addProperty("version", 2);
        v.addProperty("remark", "修复了已知问题");
        // updateSwitch 1 hides the prompt's negative button and 2 shows it, as
        // laterClosesTheUpdateUnlessItIsForced checks.
        v.addProperty("updateSwitch", updateSwitch);
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.dialogs().contains("检测到有新版本\n修复了已知问题"));
        return dialog;
    }

    /** Agrees to the update and to the storage permission; the download the app then starts. */
    private Intent download(int updateSwitch) {
        AlertDialog dialog = update(updateSwitch);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // grantPermissions only changes the recorded grant state, so the result callback is then
        // called by hand with a granted result.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Screen.settle();
        // The download runs in DownloadService; this returns the intent that starts it.
        return shadowOf(activity).getNextStartedService();
    }

    @Test
    public void newerVersionDownloadsAndHandsTheFileToTheInstaller() throws Exception {
        Intent download = download(1);
        assertEquals(Stand.server().baseUrl() + "/media/identify.apk", download.getStringExtra("Link"));
        Dialog progress = ShadowDialog.getLatestDialog();
        SeekBar bar = progress.findViewById(R.id.seekBar);
        // The service is created from the app's own intent and onStartCommand is called directly,
        // so its return value can be checked.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        // Not restarted with no intent once the process is killed.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(download, 0, 1));
        Screen.settle();
        // Every broadcast the download sent names this app's package, so only the app receives it.
        for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            assertEquals(activity.getPackageName(), sent.getPackage());
        }
        // At the end the bar is at 100 and the progress dialog is closed.
        assertEquals(100, bar.getProgress());
        assertFalse(progress.isShowing());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        // The package file reaches the installer through the app's file provider, as a content Uri
        // under the external path.
        assertEquals("com.melrevo.identify.fileProvider", apk.getAuthority());
        assertEquals("/external/xiazai", apk.getPath());
        File file = new File(Environment.getExternalStorageDirectory(), "xiazai");
        assertEquals("stand-in package file", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // Started again while it lives, it downloads to the same file.
        assertTrue(file.delete());
        service.onStartCommand(download, 0, 2);
        Screen.settle();
        assertEquals("stand-in package file", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void failedDownloadClosesTheProgress() {
        Stand.server().data().getAsJsonObject("version").addProperty("downUrl", "{base}/media/gone.apk");
        Intent download = download(2);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The missing file makes the download fail; the controller runs create and onStartCommand
        // in turn.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Screen.settle();
        assertFalse(progress.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterClosesTheUpdateUnlessItIsForced() {
        AlertDialog dialog = update(2);
        // With updateSwitch 2 the negative button closes the prompt and shows a toast.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.settle();
        assertFalse(dialog.isShowing());
        assertEquals("更新后，用户体验更好！", ShadowToast.getTextOfLatestToast());

        ShadowDialog.reset();
        dialog = update(1);
        // With updateSwitch 1 the update is forced, so the negative button is hidden.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }
}
