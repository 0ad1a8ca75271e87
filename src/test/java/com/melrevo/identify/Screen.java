package com.melrevo.identify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.robinhood.ticker.TickerView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a person sees: the visible texts of a screen and of its open dialogs, and the last toast;
 * settle() runs the main looper, and moves its clock, while the replies of the server stand-in arrive.
 */
public class Screen {

    public static void settle() {
        for (int i = 0; i < 30; i++) {
            // The clock moves as time passes, so work the app posts with a delay runs too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the screen and closes it before the server stand-in answers it (the stand-in answers one
     * request at a time, and is held meanwhile); then lets the late replies arrive.
     */
    public static <T extends Activity> ActivityController<T> leftBeforeTheReply(Class<T> type, Intent intent) {
        ActivityController<T> screen;
        synchronized (Stand.server()) {
            screen = Robolectric.buildActivity(type, intent).setup();
            screen.pause().stop().destroy();
        }
        settle();
        return screen;
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            boolean checked = view instanceof CompoundButton && ((CompoundButton) view).isChecked();
            out.append(checked ? "[x] " : "").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TickerView) {
            out.append(((TickerView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A pager's other pages lie beside the shown one, out of sight.
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    collect(child, out);
                }
            }
        }
    }

    /** The open dialogs' texts, newest last. */
    public static String dialogs() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append(texts(dialog.getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    public static String describe(Activity activity) {
        return "== " + activity.getClass().getSimpleName() + "\n" + texts(activity.getWindow().getDecorView())
                + "== dialogs\n" + dialogs() + "== toast\n" + ShadowToast.getTextOfLatestToast() + "\n";
    }
}
