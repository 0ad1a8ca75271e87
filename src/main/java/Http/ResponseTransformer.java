/*
 * Converts Observables of the server's Response wrapper into Observables of just the data.
 * Transport and parse errors are first mapped to ApiException; then each Response is checked by
 * its code.
 */
package Http;

import android.app.Activity;
import android.content.Intent;

import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Utils.ActivityLifecycleManager;
import com.melrevo.identify.Utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * description：服务器结果转换器
 */
public class ResponseTransformer {

    /**
     * 统一处理服务器返回结果
     *
     * @param <T> 指定的泛型类型
     */
    public static <T> ObservableTransformer<Response<T>, T> handleResult() {
        // Because onErrorResumeNext sits before flatMap, it only rewrites upstream errors. An
        // ApiException emitted by ResponseFunction reaches the subscriber as is.
        return (Observable<Response<T>> upstream) -> upstream
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .flatMap(new ResponseFunction<>());
    }

    /**
     * 服务器返回数据，需要解析服务器返回的code等公共字段
     */
    private static class ResponseFunction<T> implements Function<Response<T>, ObservableSource<T>> {
        @Override
        public ObservableSource<T> apply(Response<T> response) throws Exception {
            LogUtil.d("ResponseFunction",response.toString());
            int code=response.getCode();
            String message=response.getMsg();
            // Only 200 yields data. For example, a 401 that MyInterceptor let through (after
            // clearing the token) arrives here, opens LoginActivity and fails with a fixed
            // message.
            if(code==200){
                return Observable.just(response.getData());
            }else if(code==401){
                // With no tracked activity, nothing is opened but the error is still emitted.
                Activity activity = ActivityLifecycleManager.getInstance().peekActivity();
                if(activity!=null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                return Observable.error(new ApiException(code, "登录信息过期，请重新登录"));
            }else if(code==405){
                Activity activity = ActivityLifecycleManager.getInstance().peekActivity();
                if(activity!=null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                return Observable.error(new ApiException(code, "登录信息过期，请重新登录"));
            }else{
                return Observable.error(new ApiException(code,message));
            }
        }
    }

    private static class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<? extends Response<T>>> {

        @Override
        public ObservableSource<? extends Response<T>> apply(Throwable throwable) throws Exception {
            // This also covers ApiExceptions thrown by MyInterceptor; handleException returns them
            // unchanged.
            return Observable.error(CustomException.handleException(throwable));
        }
    }
}
