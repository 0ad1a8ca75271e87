/*
 * Lets the user pick an appraisal expert at one of three price levels, pay for the appraisal, and
 * then confirms the payment with the server. Switching levels reloads the list through
 * getMasterList. changeMaster stores the chosen expert's id and price, and clears the placeholder
 * text in tv1 that blocks submission. showPay opens a channel dialog, and its confirm button runs
 * submitOrder; the order's returned id then feeds initiatePay, which starts an Alipay or WeChat
 * payment. State is shared through SpUtil keys ("isPay", "goodsId", "payFlag",
 * "nameMeasurementPackageOrderId") between initiatePay, onPaySuccess and checkPayState, which runs
 * on every resume.
 */
package com.melrevo.identify.Activity;

import Adapter.MasterChooseListAdapter;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.CheckOrderRequest;
import RequestBean.NormalRequest;
import RequestBean.PayRequest;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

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

public class ChooseMasterActivity extends BaseActivity implements View.OnClickListener,PayResultListener {
    private ImageView ivBack;
    private RecyclerView listMaster;
    private ChooseMasterActivity activity;
    private List<String> imgList = new ArrayList<>();
    private TextView tv1,tvSubmit,tvMasterNumber;
    private AlertDialog mDialog;
    private String type;
    /**
     * Set to 1 in onCreate and never changed here, so every order is sent with goodsNum "1".
     */
    private int number;
    private String isVedio;
    private String objectname;
    /**
     * Channel name sent to the server, either "ALIPAY" or "WECHAT". It is mirrored in SpUtil
     * "payFlag" as "ali" or "wexin", and initiatePay branches on it.
     */
    private String payFlag;
    private RelativeLayout rlTop;
    private TextView tv2,tv3,tv4;
    private ImageView ivTri;
    private LinearLayout ll1;
    /**
     * 0 when the level list ll1 is collapsed, 1 when it is expanded; the tv2 click toggles it, and
     * a level pick resets it to 0.
     */
    private int isShow = 0;
    /**
     * Unscaled amount from changeMaster; it is sent as orderMoney and shown only after dividing by
     * 100.
     */
    private BigDecimal price;
    private String idenMaster;
    private int position;
    private String classfyId;
    /**
     * price divided by 100 as a plain string, which showPay uses for the dialog amount.
     */
    private String idenPrice;
    private String masterId;
    private AlertDialog mSubmitDialog;
    private CompositeDisposable compositeDisposable = new CompositeDisposable(); // 管理订阅者者

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosemaster);
        activity = this;
        PayListenerUtils.getInstance().addListener(this);
        // An earlier order left unpaid must not close this one on resume.
        SpUtil.getInstance().putBoolean("isPay",false);
        imgList = getIntent().getStringArrayListExtra("imgList");
        number = 1;
        type = getIntent().getStringExtra("type");
        isVedio = getIntent().getStringExtra("isVedio");
        objectname = getIntent().getStringExtra("objName");
        // The int extra defaults to 0 when absent and is kept as a string for NormalRequest.
        classfyId = getIntent().getIntExtra("classfyId",0)+"";
        // Alipay is the default channel until the pay dialog reports another choice.
        payFlag = "ALIPAY";
        SpUtil.getInstance().putString("payFlag","ali");
        View view = View.inflate(activity, R.layout.dialog_upload, null);
        mDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setView(view)
                .setCancelable(false)
                .create();
        // Non-cancellable progress dialog shown while an order is submitted; both callbacks in
        // submitOrder dismiss it.
        View submitView = View.inflate(activity, R.layout.dialog_up, null);
        mSubmitDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setView(submitView)
                .setCancelable(false)
                .create();
        initView();
        // The first list loaded is level 1, before the user switches levels.
        getMasterList(1);
    }

    private void initView() {
        ivTri = findViewById(R.id.ivTri);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        ll1 = findViewById(R.id.ll1);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity,rlTop);
        listMaster = findViewById(R.id.listMaster);
        tv1 = findViewById(R.id.tv1);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvMasterNumber = findViewById(R.id.tvMasterNumber);
        ivBack = findViewById(R.id.ivBack);
        listMaster.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSubmit:
                // tv1 holds a placeholder containing "暂未" until changeMaster writes the fee, so
                // this blocks payment when no expert is chosen.
                if(tv1.getText().toString().trim().contains("暂未")){
                    Toasts.show(activity,"请先选择专家");
                }else {
                    showPay();
                }
                break;
            case R.id.tv2:
                // 展开或收起等级选择
                if( isShow == 0){
                    ivTri.setBackground(getResources().getDrawable(R.mipmap.ic_down));
                    isShow = 1;
                    ll1.setVisibility(View.VISIBLE);
                } else {
                    ivTri.setBackground(getResources().getDrawable(R.mipmap.ic_left));
                    isShow = 0;
                    ll1.setVisibility(View.GONE);
                }

                break;
            // Swaps the texts of tv3 and tv2, so tv2 always names the current level. For example,
            // if tv2 shows level A and tv3 shows B, tv2 becomes B and tv3 becomes A. tv1 is reset,
            // so an expert must be picked again from the new list.
            case R.id.tv3:
                tv1.setText("暂未选择专家");
                tv1.setTextColor(Color.parseColor("#949494"));
                String three = tv3.getText().toString().trim();
                String two  = tv2.getText().toString().trim();
                tv2.setText(three);
                tv3.setText(two);
                ll1.setVisibility(View.GONE);
                ivTri.setBackground(getResources().getDrawable(R.mipmap.ic_left));
                isShow = 0;
                // The level number comes from the label text: "民间" gives 1, "顶级" gives 3, and
                // anything else gives 2.
                if(three.contains("民间")){
                    getMasterList(1);
                }else if (three.contains("顶级")){
                    getMasterList(3);
                }else {
                    getMasterList(2);
                }
                break;
            // Same swap as the tv3 case, using tv4 as the other slot.
            case R.id.tv4:
                tv1.setText("暂未选择专家");
                tv1.setTextColor(Color.parseColor("#949494"));
                String four = tv4.getText().toString().trim();
                String tow = tv2.getText().toString().trim();
                tv2.setText(four);
                tv4.setText(tow);
                ll1.setVisibility(View.GONE);
                ivTri.setBackground(getResources().getDrawable(R.mipmap.ic_left));
                isShow = 0;
                if(four.contains("民间")){
                    getMasterList(1);
                }else if (four.contains("顶级")){
                    getMasterList(3);
                }else {
                    getMasterList(2);
                }

                break;
        }
    }

    /**
     * urgent is "1" or "2", as chosen in showPay from the "isHurry" flag. Reads masterId and
     * price, which changeMaster must have set first.
     */
    private void submitOrder(String  urgent) {
        NormalRequest normalRequest = new NormalRequest();
        // The uploaded video's object name is attached only when the screen was opened with
        // isVedio "1".
        if(isVedio.equals("1")) {
            normalRequest.upVedio = objectname;
        }
        // Reply name and description come from SpUtil keys, not from this screen.
        normalRequest.replyName = SpUtil.getInstance().getString("IdentifyContent");
        normalRequest.description = SpUtil.getInstance().getString("IdentifyDesc");
        normalRequest.imgs = imgList;
        normalRequest.expertId = masterId;
        normalRequest.isUrgent = urgent;
        normalRequest.classfyId = classfyId;
        normalRequest.goodsNum = number+"";
        normalRequest.orderMoney = price;
        String token = SpUtil.getInstance().getString("token");
        token = "Bearer "+token;
        // On success, the emitted string is used as the goodsId for payment. On any error the
        // progress dialog is closed, but a message appears only for ApiException.
        Disposable disposable = new Model().submitOrder(token,normalRequest).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(str->{
                    initiatePay(str);
                    mSubmitDialog.dismiss();
                },err->{
                    if(err instanceof ApiException){
                        ApiException apiException = (ApiException)err;
                        Toasts.show(activity,apiException.getDisplayMessage());
                    }
                    mSubmitDialog.dismiss();
                });
        compositeDisposable.add(disposable);
    }

    public void changeMaster(BigDecimal price, String name, String masterId) {
        // Dividing by 100 always terminates, so BigDecimal.divide without a scale cannot throw
        // here. For example, a price of 1999 shows "¥19.99".
        tv1.setText("鉴赏费用："+ "¥"+price.divide(new BigDecimal(100)).toPlainString());
        tv1.setTextColor(Color.parseColor("#862617"));
        this.idenMaster = name;
        this.price = price;
        this.idenPrice = price.divide(BigDecimal.valueOf(100)).toPlainString()+"";
        this.masterId = masterId;
    }

    public void showPay(){
        String mPrice;
        // For video orders, the dialog amount adds "VedioCost" divided by 100. For example,
        // idenPrice "19.99" and VedioCost "500" give 24.99.
        if(isVedio.equals("1")){
            BigDecimal total = new BigDecimal(idenPrice);
            total = total.add(new BigDecimal(SpUtil.getInstance().getString("VedioCost")).divide(BigDecimal.valueOf(100)));
            mPrice = total+"";
        }else {
            mPrice = idenPrice;
        }
        CommonDialogUtils.showPayDialog2(mPrice,"专家名称："+idenMaster,"鉴赏费用",tv2.getText().toString().trim(),activity,  new CommonDialogUtils.OnDialogListener() {
            @Override
            public void clickFunction(int index) {
                // Index 1 picks Alipay, and any other index picks WeChat. Both the field and the
                // SpUtil key are updated so they stay in step.
                if(index == 1){
                    payFlag = "ALIPAY";
                    SpUtil.getInstance().putString("payFlag","ali");
                }else {
                    SpUtil.getInstance().putString("payFlag","wexin");
                    payFlag = "WECHAT";
                }
            }

            @Override
            public void clickNegative() {

            }

            @Override
            public void clickPositive() {
                // Without a stored token, the user is sent to login and no order is created.
                if(TextUtils.isEmpty(SpUtil.getInstance().getString("token"))){
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                if (SpUtil.getInstance().getBoolean("isHurry")) {
                    submitOrder("1");
                    mSubmitDialog.show();
                } else {
                    submitOrder("2");
                    mSubmitDialog.show();
                }


            }
        });
    }

    /**
     * goodsId is the value returned by submitOrder. The request goes to the Alipay or WeChat
     * endpoint depending on payFlag at the time of the call.
     */
    private void initiatePay(String goodsId) {
        PayRequest payRequest = new PayRequest();
        payRequest.goodsId = goodsId;
        // 根据渠道标识处理不同的支付渠道
        payRequest.payChannel = payFlag;
        payRequest.source = "2";
        payRequest.type = "1";

        String token = SpUtil.getInstance().getString("token");
        token = "Bearer " + token;
        Disposable subscribe = payFlag.equals("ALIPAY") ? new Model().toPayAli(token,payRequest).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(payResultAli -> {
            // Setting isPay and goodsId makes checkPayState finish the activity on the next
            // resume, unless onPaySuccess clears them first.
            SpUtil.getInstance().putBoolean("isPay",true);
            SpUtil.getInstance().putString("goodsId",payResultAli.appraId);
            String orderInfo = payResultAli.returnMsg;
            // The order id saved here is what onPaySuccess later passes to checkOrder.
            SpUtil.getInstance().putString("nameMeasurementPackageOrderId",payResultAli.orderId);
            // returnMsg is handed unchanged to PayUtils as the Alipay order string, with this
            // activity as the callback target.
            PayUtils.getInstance().pay(2, orderInfo,this);
        }, v->{
            if(v instanceof ApiException){
                ApiException apiException = (ApiException)v;
                Toasts.show(activity,apiException.getDisplayMessage());
            }

        }) : new Model().toPay(token,payRequest).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(payResult -> {
            SpUtil.getInstance().putBoolean("isPay",true);
            SpUtil.getInstance().putString("goodsId",payResult.appraId);
            String appId = payResult.appid;
            String partnerId = payResult.partnerid;
            String prepayId = payResult.prepayid;
            String packageValue = payResult.packageX;
            String nonceStr = payResult.noncestr;
            String timeStamp = payResult.timestamp;
            String sign = payResult.sign;
            SpUtil.getInstance().putString("nameMeasurementPackageOrderId",payResult.orderId);
            // The WeChat fields are packed into one string with the separators in a fixed order:
            // appid!partnerid@prepayid#package$noncestr&timestamp*sign. The receiver must split
            // them in the same order.
            PayUtils.pay(1, appId + "!" + partnerId + "@" + prepayId + "#" + packageValue + "$" + nonceStr + "&" + timeStamp + "*" + sign);
        }, v->{
            if(v instanceof ApiException){
                ApiException apiException = (ApiException)v;
                Toasts.show(activity,apiException.getDisplayMessage());
            }
        });
        compositeDisposable.add(subscribe);


    }

    /**
     * pricelevel is 1, 2 or 3, as mapped in onClick. The category is read again from the intent as
     * an int, not from the classfyId field.
     */
    public void getMasterList(int pricelevel){
        // Each successful load replaces the adapter. On error the previous list is left as it was
        // and the server's message is shown.
        Disposable mDis = new Model().getMasterListByType(pricelevel,getIntent().getIntExtra("classfyId",0)).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(list ->{
                    // The header shows how many experts came back, for example "为您找到3位…" for
                    // three.
                    tvMasterNumber.setText("为您找到"+list.size()+"位鉴赏老师，点击选择一位老师帮您鉴赏");
                    MasterChooseListAdapter mMasterChooseListAdapter = new MasterChooseListAdapter(list,activity);
                    listMaster.setAdapter(mMasterChooseListAdapter);
                },err->{
                    if(err instanceof ApiException){
                        ApiException apiException = (ApiException)err;
                        Toasts.show(activity,apiException.getDisplayMessage());
                    }
                });
        compositeDisposable.add(mDis);

    }

    @Override
    public void onPaySuccess() {
        // Clearing isPay and goodsId stops checkPayState from finishing the activity, so it stays
        // open while the order is checked.
        SpUtil.getInstance().putBoolean("isPay",false);
        SpUtil.getInstance().putString("goodsId","");
        // The order state is queried 2000 ms later on the UI thread, using the order id stored by
        // initiatePay.
        ThreadUtils.runOnUiThreadDelayed(() -> checkOrder(SpUtil.getInstance().getString("nameMeasurementPackageOrderId")), 2000);
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPayError() {
        // Only a message is shown; isPay and goodsId stay set, so the next resume still closes the
        // screen.
        PayUtils.showMessage("支付失败");
    }

    private void checkOrder(String orderId){
        CheckOrderRequest request = new CheckOrderRequest();
        request.orderId = orderId;
        Disposable subscribe = new Model().checkOrder("Bearer " + SpUtil.getInstance().getString("token"),request).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(orderState -> {
            // Only state 5 opens PaySuccessActivity; any other state leaves the screen unchanged
            // without a message.
            if (orderState==5){
                Intent intent = new Intent(activity, PaySuccessActivity.class);
                startActivity(intent);
            }
        }, v -> {
            if(v instanceof ApiException){
                ApiException apiException = (ApiException)v;
                Toasts.show(activity,apiException.getDisplayMessage());
            }
        });
        compositeDisposable.add(subscribe);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the payment app.
        checkPayState();
    }

    private void checkPayState() {
        boolean isPay = SpUtil.getInstance().getBoolean("isPay", false);
        String payInfo = SpUtil.getInstance().getString("goodsId", "");
        // Both conditions are needed: isPay alone, or a goodsId alone, does not close the screen.
        if (isPay&&!TextUtils.isEmpty(payInfo)) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // clear() disposes all pending requests, so no callback touches views or dialogs after
            // the activity is destroyed.
            compositeDisposable.clear();
        }

    }
}
