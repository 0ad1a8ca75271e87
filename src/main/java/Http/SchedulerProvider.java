/*
 * Supplies RxJava schedulers from one lazily created instance. applySchedulers is the transformer
 * the activities apply after ResponseTransformer, so requests run on the io pool.
 */
package Http;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程调度：IO线程请求，主线程回调
 */
public class SchedulerProvider implements BaseSchedulerProvider {

    private static SchedulerProvider INSTANCE;

    public static synchronized SchedulerProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SchedulerProvider();
        }
        return INSTANCE;
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn runs the subscription, and so the request, on io; observeOn delivers items
        // and errors on the main thread, so subscribers may update views.
        return observable -> observable.subscribeOn(io()).observeOn(ui());
    }
}
