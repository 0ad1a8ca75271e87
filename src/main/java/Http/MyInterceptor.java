/*
 * Reads each response's JSON "code" before Retrofit sees it: it clears the saved token on an
 * expired-login code, throws for other non-200 codes, and passes non-JSON bodies through.
 */
package Http;

import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.application.MyApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拦截器自定义
 */

public class MyInterceptor implements Interceptor {


    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Response re= chain.proceed(chain.request());
        // string() consumes the body stream, so the text is kept here and put into a fresh body at
        // the end.
        String body  = re.body().string();
        try{
            JSONObject json = new JSONObject(body);
            // optInt gives 0 when "code" is missing, so such an object also ends in the
            // ApiException branch.
            int code = json.optInt("code");
            if (code == 401 || code == 405 || code == 1004){
                SpUtil.getInstance().putString("token","");
                Toasts.show(MyApplication.getAppContext(), "登录信息过期，请重新登录");
            }else if (code != 200){
                String msg = json.optString("message");
                throw new ApiException(code, msg);
            }
        }catch(JSONException e){
            // 响应体不是JSON时原样返回
        }
        // The content type is still readable after the body was consumed.
        return re.newBuilder().body(ResponseBody.create(re.body().contentType(),body)).build();
    }
}
