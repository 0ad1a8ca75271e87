package Http;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

/**
 * 定义线程调度接口
 * 拥有4个抽象方法，作用分别为获取UI线程（主线程）、运算线程（计算线程）、IO线程(用于网络请求、读写文件、读写数据库等)和应用到责任链（订阅请求框架）
 */
public interface BaseSchedulerProvider {
    // 获取UI线程（主线程）
    Scheduler ui();
    // 获取运算线程（计算线程）
    Scheduler computation();
    // IO线程，用于网络请求、读写文件、读写数据库等
    Scheduler io();
    // 应用到责任链（订阅请求框架）
    <T> ObservableTransformer<T, T> applySchedulers();
}
