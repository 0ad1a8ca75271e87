/*
 * Callback for a permission request, with one method for success and one for failure.
 */
package com.melrevo.identify.listener;

public interface PermissionListener {
    //通过
    void onSucceed();

    //失败
    void onFiled();

}
