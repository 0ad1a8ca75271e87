/*
 * Turns any Throwable raised while making or parsing a request into an ApiException with a
 * category code, so subscribers only need to handle one error type.
 */
package Http;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

/**
 * 定义异常类型
 */
public class CustomException {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    /**
     * 异常处理
     */
    public static ApiException handleException(Throwable e) {
        // JSON and text parse failures all map to PARSE_ERROR; the connection, unknown-host and
        // timeout cases that follow all share NETWORK_ERROR.
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            // 解析异常
            return new ApiException(PARSE_ERROR, e.getMessage());
        } else if (e instanceof ConnectException) {
            // ConnectException: 网络错误
            return new ApiException(NETWORK_ERROR, e.getMessage());
        } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            // 网络异常
            return new ApiException(NETWORK_ERROR, e.getMessage());
        } else {
            // An ApiException that already exists, such as one thrown by MyInterceptor with a
            // server code, is passed through unchanged so its code survives.
            return e instanceof ApiException ? (ApiException) e : new ApiException(UNKNOWN, e.getMessage());
        }
    }
}
