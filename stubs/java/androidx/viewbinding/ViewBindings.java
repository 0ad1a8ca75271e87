package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.databinding:viewbinding's ViewBindings: not served by any registry here.
 * PermissionX's generated dialog bindings call findChildViewById to look up their views.
 */
public class ViewBindings {

    /** The first view with this id below rootView, not counting rootView itself; null if none. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
