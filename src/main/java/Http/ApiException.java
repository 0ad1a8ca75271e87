/*
 * Unchecked error carrying a server code and a user-facing message; the activities toast
 * getDisplayMessage when a call fails with it.
 */
package Http;

/**
 * 接口异常：保存错误码和提示信息
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final String displayMessage;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.displayMessage = msg;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
