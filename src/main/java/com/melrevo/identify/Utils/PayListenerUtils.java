/*
 * Fans one payment outcome out to every registered PayResultListener, holding each listener only
 * through a WeakReference so a collected listener gets no callback. A destroyed Activity also gets
 * no callback. Registration and every dispatch first call live(), which prunes stale references
 * from the shared list and returns a fresh list of the listeners still alive. Callbacks iterate
 * that copy, so a listener may register another during a callback without disturbing the loop.
 */
package com.melrevo.identify.Utils;

import android.app.Activity;

import com.melrevo.identify.listener.PayResultListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支付结果分发：弱引用保存监听，页面销毁后不再回调
 */
public class PayListenerUtils {

    private static final PayListenerUtils INSTANCE = new PayListenerUtils();
    private final List<WeakReference<PayResultListener>> listeners = new ArrayList<>();

    public static PayListenerUtils getInstance() {
        return INSTANCE;
    }

    public void addListener(PayResultListener listener) {
        // Registration compares by identity against live listeners only, so registering the same
        // object twice keeps one entry and one callback per outcome.
        for (PayResultListener l : live()) {
            if (l == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void addSuccess() {
        for (PayResultListener l : live()) {
            l.onPaySuccess();
        }
    }

    public void addError() {
        for (PayResultListener l : live()) {
            l.onPayError();
        }
    }

    public void addCancel() {
        for (PayResultListener l : live()) {
            l.onPayCancel();
        }
    }

    // 清理已回收或已销毁的监听，返回仍存活的
    private List<PayResultListener> live() {
        List<PayResultListener> list = new ArrayList<>();
        for (Iterator<WeakReference<PayResultListener>> it = listeners.iterator(); it.hasNext(); ) {
            PayResultListener l = it.next().get();
            if (l == null || (l instanceof Activity && ((Activity) l).isDestroyed())) {
                // Stale entries are removed through the iterator; removing from the list itself
                // inside this loop would raise a ConcurrentModificationException.
                it.remove();
            } else {
                list.add(l);
            }
        }
        return list;
    }
}
