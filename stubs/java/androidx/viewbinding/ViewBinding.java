package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding's ViewBinding: not served by any registry here.
 * PermissionX's generated dialog bindings implement it.
 */
public interface ViewBinding {
    View getRoot();
}
