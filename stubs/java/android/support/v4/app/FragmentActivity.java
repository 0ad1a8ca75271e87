package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentActivity: not served here (the app uses androidx).
 * Glide 3.7.0 names it in a Glide.with overload; nothing in the app is one.
 */
public class FragmentActivity extends android.app.Activity {
}
