/*
 * Gson fills this envelope from each server reply. Callers read code, message and data; count is
 * only printed by toString.
 */
package Http;

/**
 * 服务器返回结果的统一外层：code、message、data、count
 */
public class Response<T> {

    private int code;
    private String message;
    private T data;
    private int count;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + ", count=" + count + ", data=" + data + "}";
    }
}
