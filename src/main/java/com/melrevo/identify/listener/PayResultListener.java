package com.melrevo.identify.listener;

/**
 * 支付功能接口回调
 */
public interface PayResultListener {
    //回调
    //支付成功
    void onPaySuccess();
    //支付失败
    void onPayError();
    //支付取消
    void onPayCancel();

}
