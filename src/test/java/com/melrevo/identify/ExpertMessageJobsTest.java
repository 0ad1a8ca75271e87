/*
 * Robolectric tests for following an expert, commenting on and liking an expert's posts, binding
 * post rows to the right media, and reading a system message. Before each test every tracked
 * activity is finished, while the server data seeded once for the class carries over between
 * tests. Screens are opened from the intent the previous one started, and row() forces a layout so
 * the RecyclerView has bound rows to click. Taps, started screens and toasts are read through
 * helpers shared with AccountJobsTest.
 */
package com.melrevo.identify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Activity.MasterDetailsActivity;
import com.melrevo.identify.Activity.MessageActivity;
import com.melrevo.identify.Activity.MyAttentionActivity;
import com.melrevo.identify.Activity.PlayVedioActivity;
import com.melrevo.identify.Activity.SystemMessageActivity;
import com.melrevo.identify.Activity.SystemMessageDetailActivity;
import com.melrevo.identify.Utils.ActivityLifecycleManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.melrevo.identify.AccountJobsTest.next;
import static com.melrevo.identify.AccountJobsTest.tap;
import static com.melrevo.identify.AccountJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J08 follow, J09 expert posts, J21 messages. */
@RunWith(RobolectricTestRunner.class)
public class ExpertMessageJobsTest {

    @BeforeClass
    public static void server() {
        Stand.seeded();
    }

    @Before
    public void clear() {
        // Finishes every activity the app's lifecycle manager tracks, so screens left by an
        // earlier test do not take part in this one.
        ActivityLifecycleManager.getInstance().finishAllActivity();
    }

    static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The target class is loaded by name, so open() works for any screen; a name that
            // cannot be loaded becomes an AssertionError and fails the test.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            Screen.settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static MasterDetailsActivity expert(String id) {
        MasterDetailsActivity a = Robolectric.buildActivity(MasterDetailsActivity.class,
                MasterDetailsActivity.actionView(RuntimeEnvironment.getApplication(), id)).setup().get();
        Screen.settle();
        return a;
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // Robolectric does not lay views out on its own; measuring with 0 (unspecified) and laying
        // out on a 1080 by 100000 area binds more than the first rows, which
        // findViewHolderForAdapterPosition needs, or it returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 100000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
        // Each click is followed by settle, so a toast or rebind caused by a server reply is there
        // before the caller asserts.
        Screen.settle();
    }

    @Test
    public void follow() {
        MasterDetailsActivity master = expert("e2");
        tap(master, R.id.tvAttentioin);
        // A follow tap while logged out opens the login screen.
        assertEquals(LoginActivity.class, next(master));
        Stand.login("13900000000");
        // The screen is opened again after login, so it loads the logged-in user's follow state.
        master = expert("e2");
        String fans = ((TextView) master.findViewById(R.id.tvFansNum)).getText().toString();
        tap(master, R.id.tvAttentioin);
        assertEquals("关注成功！", toast());
        assertTrue(shown(master, R.id.ivHasAttention) && !shown(master, R.id.tvAttentioin));
        // Following changes the fan count shown; the test does not depend on the exact number.
        assertTrue(!fans.equals(((TextView) master.findViewById(R.id.tvFansNum)).getText().toString()));
        tap(master, R.id.ivHasAttention);
        assertEquals("取消关注成功！", toast());
        assertTrue(shown(master, R.id.tvAttentioin) && !shown(master, R.id.ivHasAttention));
        // Following again puts a row in the follow list opened below.
        tap(master, R.id.tvAttentioin);

        MyAttentionActivity mine = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        Screen.settle();
        View row = row(mine, R.id.rvMyAttention, 0);
        assertTrue(Screen.texts(row).contains("林玉清"));
        click(row, R.id.tvAttention);
        assertEquals("取消关注成功！", toast());
        // Unfollowing from the list removes the row, leaving the adapter empty.
        assertEquals(0, ((RecyclerView) mine.findViewById(R.id.rvMyAttention)).getAdapter().getItemCount());
    }

    @Test
    public void expertPosts() {
        Stand.login("13900000000");
        MasterDetailsActivity master = expert("e1");
        View post = row(master, R.id.rvPost, 0);
        click(post, R.id.ivComment);
        assertTrue(post.findViewById(R.id.ll2).getVisibility() == View.VISIBLE);
        // Sending with an empty box only gives the prompt toast.
        click(post, R.id.tvComment);
        assertEquals("请输入您的评论", toast());
        for (String text : new String[]{"发色很正", "学到了"}) {
            ((EditText) post.findViewById(R.id.etComment)).setText(text);
            click(post, R.id.tvComment);
            assertEquals("评论成功", toast());
            // The row is looked up again after each comment, because the list is bound again once
            // the comment is made.
            post = row(master, R.id.rvPost, 0);
        }
        // Three comments now: the bar that opens and closes them shows.
        RecyclerView comments = post.findViewById(R.id.rv1);
        assertEquals(3, comments.getAdapter().getItemCount());
        // rl2 toggles the comment list: the first tap sets its height to MATCH_PARENT, and the
        // second sets it back to a fixed positive height.
        click(post, R.id.rl2);
        assertEquals(RecyclerView.LayoutParams.MATCH_PARENT, comments.getLayoutParams().height);
        click(post, R.id.rl2);
        assertTrue(comments.getLayoutParams().height > 0);
        click(post, R.id.ivLike);
        assertEquals("点赞成功", toast());
        // A second like tap on the same post undoes the like.
        click(post, R.id.ivLike);
        assertEquals("取消点赞", toast());

        // The second post carries a video; tapping its rl5 frame starts the player with that
        // video's URL in the "url" extra.
        click(row(master, R.id.rvPost, 1), R.id.rl5);
        Activity player = open(master);
        assertTrue(player instanceof PlayVedioActivity);
        assertTrue(player.getIntent().getStringExtra("url").endsWith("/media/p2.mp4"));
    }

    @Test
    public void aReusedPostRowShowsOnlyItsOwnPostsMedia() {
        // e1's posts: p1 with images, p2 with a video, and here a third with text alone.
        JsonObject text = new JsonObject();
        text.addProperty("id", "p9");
        text.addProperty("contentId", "p9");
        text.addProperty("expertId", "e1");
        text.addProperty("nickName", "陈瓷明");
        text.addProperty("contentDesc", "只有文字的动态。");
        text.add("imgs", new JsonArray());
        // The text-only post is added to the server data before the screen opens, so the list
        // loads three posts.
        Stand.server().data().getAsJsonArray("posts").add(text);
        MasterDetailsActivity master = expert("e1");
        RecyclerView posts = master.findViewById(R.id.rvPost);
        // Called only for the layout it forces, so row 0 has a holder.
        row(master, R.id.rvPost, 0);
        RecyclerView.ViewHolder holder = posts.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ivContent).getVisibility());
        // The image post's row is bound again to another post, as when the list scrolls.
        posts.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.ivContent).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.rl5).getVisibility());
        // For the text-only post both the image view and the video frame are hidden, and its text
        // is shown.
        posts.getAdapter().bindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.ivContent).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.rl5).getVisibility());
        assertTrue(Screen.texts(holder.itemView).contains("只有文字的动态。"));
    }

    @Test
    public void messages() {
        Stand.login("13800000000");
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // tvMessage opens the system message list.
        tap(message, R.id.tvMessage);
        Activity list = open(message);
        assertTrue(list instanceof SystemMessageActivity);
        View row = row(list, R.id.rvSysMessage, 1);
        assertTrue(Screen.texts(row).contains("课程上新"));
        row.findViewById(R.id.llMain).performClick();
        Activity detail = open(list);
        assertTrue(detail instanceof SystemMessageDetailActivity);
        String texts = Screen.texts(detail.getWindow().getDecorView());
        // The detail screen shows the message title, its time and its body, one after another on
        // their own lines.
        assertTrue(texts, texts.contains("课程上新\n2024-03-10 09:00:00\n明清官窑系列课已上线。"));
    }
}
