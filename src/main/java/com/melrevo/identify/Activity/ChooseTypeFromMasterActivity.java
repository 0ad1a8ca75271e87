/*
 * Takes an appraisal for one expert from form to payment. Without an imgList extra, submit
 * validates the form, saves the name and description to SpUtil, uploads through
 * IdentifyFragment.upload, then opens the pay dialog. With imgList the form is hidden and submit
 * opens the dialog at once. Confirming places the order, and the returned id starts an Alipay or
 * WeChat payment. A success reported through PayListenerUtils triggers an order-state check two
 * seconds later. SpUtil carries payFlag, isPay, goodsId and the order id between these steps.
 */
package com.melrevo.identify.Activity;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.CheckOrderRequest;
import RequestBean.NormalRequest;
import RequestBean.PayRequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import block.Model;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Fragment.IdentifyFragment;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.PayListenerUtils;
import com.melrevo.identify.Utils.PayUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.ThreadUtils;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;
import com.melrevo.identify.listener.PayResultListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 请TA鉴定: an appraisal for one expert (extras classfyId, realName, headImg, type, price in
 * hundredths, id). The user fills in name, description and pictures or a video, which are
 * uploaded; then the order is placed and paid as in ChooseMasterActivity. ChooseTypeActivity
 * also comes here with a form already uploaded (extras imgList, isVedio, objName).
 */
public class ChooseTypeFromMasterActivity extends BaseActivity implements View.OnClickListener, PayResultListener {
    private ChooseTypeFromMasterActivity activity;
    private RelativeLayout rlTop, rlAddImg, rlVedio;
    private ImageView ivBack, ivHeader, ivCover;
    private TextView tvName, tvPrice, tvAddVedio, tvSubmit;
    private LinearLayout llData, llPicture;
    private EditText etName, etDesc;
    private List<Uri> picList = new ArrayList<>();
    private Uri vedioUri;
    /**
     * Set from the extras when the form was filled in before; then the form is hidden.
     */
    private ArrayList<String> imgList;
    /**
     * payFlag is the channel sent with the pay request, either "ALIPAY" or "WECHAT".
     */
    private String isVedio, objName, classfyId, realName, masterId, payFlag;
    /**
     * In hundredths; the price extra must be present and numeric, or the BigDecimal constructor
     * throws in onCreate.
     */
    private BigDecimal price;
    /**
     * True once this screen has started a payment.
     */
    private boolean paying;
    private AlertDialog mSubmitDialog;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose2);
        activity = this;
        // Registers this screen so the payment callbacks below are invoked.
        PayListenerUtils.getInstance().addListener(this);
        classfyId = getIntent().getStringExtra("classfyId");
        realName = getIntent().getStringExtra("realName");
        masterId = getIntent().getStringExtra("id");
        price = new BigDecimal(getIntent().getStringExtra("price"));
        imgList = getIntent().getStringArrayListExtra("imgList");
        isVedio = getIntent().getStringExtra("isVedio");
        objName = getIntent().getStringExtra("objName");
        // The default channel matches index 1 of the pay dialog; SpUtil keeps the short name "ali"
        // alongside it.
        payFlag = "ALIPAY";
        SpUtil.getInstance().putString("payFlag", "ali");
        // A modal wait dialog that stays up while the order is placed; being non-cancelable, it
        // closes only when placeOrder's subscriber dismisses it.
        mSubmitDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setView(View.inflate(activity, R.layout.dialog_up, null))
                .setCancelable(false)
                .create();
        initView();
    }

    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        ivHeader = findViewById(R.id.ivHeader);
        tvName = findViewById(R.id.tvName);
        tvPrice = findViewById(R.id.tvPrice);
        llData = findViewById(R.id.llData);
        etName = findViewById(R.id.etName);
        etDesc = findViewById(R.id.etDesc);
        llPicture = findViewById(R.id.llPicture);
        rlAddImg = findViewById(R.id.rlAddImg);
        rlVedio = findViewById(R.id.rlVedio);
        ivCover = findViewById(R.id.ivCover);
        tvAddVedio = findViewById(R.id.tvAddVedio);
        tvSubmit = findViewById(R.id.tvSubmit);
        Glide.with(activity).load(getIntent().getStringExtra("headImg")).into(ivHeader);
        tvName.setText(realName);
        // Dividing by 100 always terminates, so divide needs no rounding; for example, price
        // "1990" shows ¥19.9.
        tvPrice.setText("鉴赏费用：¥" + price.divide(BigDecimal.valueOf(100)).toPlainString());
        if (imgList != null) {
            llData.setVisibility(View.GONE);
        }
        ivBack.setOnClickListener(this);
        rlAddImg.setOnClickListener(this);
        rlVedio.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlAddImg:
                startActivityForResult(IdentifyFragment.pickIntent("image/*"), IdentifyFragment.PICK_IMG);
                break;
            case R.id.rlVedio:
                startActivityForResult(IdentifyFragment.pickIntent("video/*"), IdentifyFragment.PICK_VEDIO);
                break;
            case R.id.tvSubmit:
                submit();
                break;
        }
    }

    private void submit() {
        // The form is already uploaded, so only payment remains; a second tap reopens the dialog
        // without uploading again.
        if (imgList != null) {
            showPay();
            return;
        }
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toasts.show(activity, "请输入藏品名称");
        } else if (picList.isEmpty() && vedioUri == null) {
            Toasts.show(activity, "请上传藏品图片或视频");
        } else {
            // placeOrder reads the name and description back from SpUtil, not from the fields.
            SpUtil.getInstance().putString("IdentifyContent", name);
            SpUtil.getInstance().putString("IdentifyDesc", etDesc.getText().toString().trim());
            compositeDisposable.add(IdentifyFragment.upload(activity, picList, vedioUri, (list, obj) -> {
                // The uploaded form is kept for the order, so it can no longer be changed here.
                imgList = list;
                objName = obj;
                // A non-null object name means a video was uploaded, which makes this a video
                // order.
                isVedio = obj == null ? "0" : "1";
                llData.setVisibility(View.GONE);
                showPay();
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == IdentifyFragment.PICK_IMG) {
            picList.addAll(IdentifyFragment.getUris(data));
            IdentifyFragment.showPictures(llPicture, picList);
        } else if (requestCode == IdentifyFragment.PICK_VEDIO && data.getData() != null) {
            vedioUri = data.getData();
            tvAddVedio.setText("已选择视频");
            Glide.with(activity).load(vedioUri).into(ivCover);
        }
    }

    /**
     * Shown after the upload (or at once with a form from ChooseTypeActivity). Video orders add
     * VedioCost to the fee shown, as in ChooseMasterActivity.
     */
    private void showPay() {
        // For example, price 1990 with VedioCost "500" shows 19.9 + 5 = 24.9. The sum is only
        // shown in the dialog; placeOrder sends price.
        BigDecimal mPrice = price.divide(BigDecimal.valueOf(100));
        if ("1".equals(isVedio)) {
            mPrice = mPrice.add(new BigDecimal(SpUtil.getInstance().getString("VedioCost")).divide(BigDecimal.valueOf(100)));
        }
        CommonDialogUtils.showPayDialog2(mPrice.toPlainString(), "专家名称：" + realName, "鉴赏费用", "1".equals(isVedio) ? "视频鉴定" : "图文鉴定", activity, new CommonDialogUtils.OnDialogListener() {
            @Override
            public void clickFunction(int index) {
                // Index 1 selects Alipay and any other index selects WeChat; the field and SpUtil
                // change together.
                if (index == 1) {
                    payFlag = "ALIPAY";
                    SpUtil.getInstance().putString("payFlag", "ali");
                } else {
                    payFlag = "WECHAT";
                    SpUtil.getInstance().putString("payFlag", "weixin");
                }
            }

            @Override
            public void clickNegative() {

            }

            @Override
            public void clickPositive() {
                // Without a token the login screen opens instead, and no order is placed.
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                mSubmitDialog.show();
                // isUrgent is "1" when isHurry is stored as true, otherwise "2".
                placeOrder(SpUtil.getInstance().getBoolean("isHurry") ? "1" : "2");
            }
        });
    }

    private void placeOrder(String urgent) {
        NormalRequest normalRequest = new NormalRequest();
        // upVedio is set only for video orders; imgs is sent in both cases.
        if ("1".equals(isVedio)) {
            normalRequest.upVedio = objName;
        }
        normalRequest.replyName = SpUtil.getInstance().getString("IdentifyContent");
        normalRequest.description = SpUtil.getInstance().getString("IdentifyDesc");
        normalRequest.imgs = imgList;
        normalRequest.expertId = masterId;
        normalRequest.isUrgent = urgent;
        normalRequest.classfyId = classfyId;
        normalRequest.goodsNum = "1";
        // Sent in hundredths, as received in the extra.
        normalRequest.orderMoney = price;
        String token = "Bearer " + SpUtil.getInstance().getString("token");
        Disposable disposable = new Model().submitOrder(token, normalRequest).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(str -> {
                    // The string returned by submitOrder becomes goodsId in the pay request.
                    initiatePay(str);
                    mSubmitDialog.dismiss();
                }, err -> {
                    if (err instanceof ApiException) {
                        Toasts.show(activity, ((ApiException) err).getDisplayMessage());
                    }
                    // The wait dialog is dismissed on failure as well, so a failed order never
                    // leaves the screen blocked.
                    mSubmitDialog.dismiss();
                });
        compositeDisposable.add(disposable);
    }

    private void initiatePay(String goodsId) {
        PayRequest payRequest = new PayRequest();
        payRequest.goodsId = goodsId;
        payRequest.payChannel = payFlag;
        payRequest.source = "2";
        payRequest.type = "1";
        String token = "Bearer " + SpUtil.getInstance().getString("token");
        // Set before the request so that onResume can tell this screen started the payment.
        paying = true;
        Disposable subscribe = payFlag.equals("ALIPAY") ? new Model().toPayAli(token, payRequest).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(payResultAli -> {
            // isPay true with a non-empty goodsId marks a payment in progress for onResume; the
            // order id is kept for checkOrder.
            SpUtil.getInstance().putBoolean("isPay", true);
            SpUtil.getInstance().putString("goodsId", payResultAli.appraId);
            SpUtil.getInstance().putString("nameMeasurementPackageOrderId", payResultAli.orderId);
            // The Alipay branch passes the server's returnMsg straight to PayUtils as channel 2,
            // together with this activity.
            PayUtils.getInstance().pay(2, payResultAli.returnMsg, this);
        }, v -> {
            if (v instanceof ApiException) {
                Toasts.show(activity, ((ApiException) v).getDisplayMessage());
            }
        }) : new Model().toPay(token, payRequest).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(payResult -> {
            SpUtil.getInstance().putBoolean("isPay", true);
            SpUtil.getInstance().putString("goodsId", payResult.appraId);
            SpUtil.getInstance().putString("nameMeasurementPackageOrderId", payResult.orderId);
            // Same packing as ChooseMasterActivity: appId!partnerId@prepayId#package$nonceStr&timeStamp*sign
            PayUtils.pay(1, payResult.appid + "!" + payResult.partnerid + "@" + payResult.prepayid + "#" + payResult.packageX
                    + "$" + payResult.noncestr + "&" + payResult.timestamp + "*" + payResult.sign);
        }, v -> {
            if (v instanceof ApiException) {
                Toasts.show(activity, ((ApiException) v).getDisplayMessage());
            }
        });
        compositeDisposable.add(subscribe);
    }

    @Override
    public void onPaySuccess() {
        // Clearing both keys keeps onResume from closing the screen, so checkOrder can still open
        // PaySuccessActivity.
        SpUtil.getInstance().putBoolean("isPay", false);
        SpUtil.getInstance().putString("goodsId", "");
        // Runs on the UI thread two seconds later, with the order id stored by initiatePay.
        ThreadUtils.runOnUiThreadDelayed(() -> checkOrder(SpUtil.getInstance().getString("nameMeasurementPackageOrderId")), 2000);
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPayError() {
        // A failed payment only shows a message; the order and the stored keys are left as they
        // are.
        PayUtils.showMessage("支付失败");
    }

    private void checkOrder(String orderId) {
        CheckOrderRequest request = new CheckOrderRequest();
        request.orderId = orderId;
        // Any state other than 5 does nothing, and the user stays on this screen.
        Disposable subscribe = new Model().checkOrder("Bearer " + SpUtil.getInstance().getString("token"), request).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(orderState -> {
            // State 5 is a paid appraisal.
            if (orderState == 5) {
                startActivity(new Intent(activity, PaySuccessActivity.class));
            }
        }, v -> {
            if (v instanceof ApiException) {
                Toasts.show(activity, ((ApiException) v).getDisplayMessage());
            }
        });
        compositeDisposable.add(subscribe);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a payment started here that has not reported success: close, as
        // ChooseMasterActivity does.
        if (paying && SpUtil.getInstance().getBoolean("isPay", false) && !TextUtils.isEmpty(SpUtil.getInstance().getString("goodsId", ""))) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending upload, order, pay and check calls.
        compositeDisposable.clear();
    }
}
