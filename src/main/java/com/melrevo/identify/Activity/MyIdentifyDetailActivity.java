/*
 * Shows one identification order in detail and lets the user act on it by status: pay, cancel, add
 * material, open the change log, play a voice reply or share. Every onResume calls
 * getIdentifyDetail, whose success callback caches the bean in myBean, idenPrice and idenMaster
 * and rebuilds each section, so coming back from another screen refreshes the page. Payment runs
 * from showPay to initiatePay, which saves the returned order id in SpUtil; onPaySuccess reads it
 * back after a delay and passes it to checkOrder. Each request is added to compositeDisposable,
 * and onDestroy clears it and releases the MediaPlayer.
 */
package com.melrevo.identify.Activity;

import Adapter.IdentifyClassAdapter;
import Adapter.IdentifyImageAdapter;
import Adapter.IdentifyPriceAdapter;
import Adapter.MyIdenReplyAdapter;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.CheckOrderRequest;
import RequestBean.IdentifyDetailRequest;
import RequestBean.NormalRequest;
import RequestBean.PayRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Bean.IdentifyDetailBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.DrainagePopUtil;
import com.melrevo.identify.Utils.PayListenerUtils;
import com.melrevo.identify.Utils.PayUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.ThreadUtils;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;
import com.melrevo.identify.listener.PayResultListener;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyIdentifyDetailActivity extends BaseActivity implements View.OnClickListener, PayResultListener {

    /**
     * Holds this instance so the anonymous listener classes below can pass the activity as a
     * Context.
     */
    private MyIdentifyDetailActivity activity;
    private LinearLayout llHis,llReply,llType,llVoice,llVedio;
    /**
     * Created in initView and replaced on each load whose voice reply has replyType 1; onDestroy
     * stops and releases whichever instance is current.
     */
    private MediaPlayer mediaPlayer;
    private TextView tvPrice,tvVoice,tvType,tvShare,tvReply,tvTimePre,tvBack,tvDesc,tvResult,tvTime,tvFunc,tvMaster,tvClass,tvModify,tvTitle1,tvType1,tvJiaJi;
    private RecyclerView rvImage,rvHis,rvClass,rvPrice;
    private IdentifyImageAdapter adapter;
    private ImageView ivBack;
    private RelativeLayout rlTop;
    /**
     * Change log handed to ChangeRecordActivity; it is replaced only when detailLog has more than
     * one entry, which is also the only case where tvModify is visible to open it.
     */
    private List<IdentifyDetailBean.DataBean.DetailsBean> detailsBeanList=new ArrayList<>();
    /**
     * Last loaded detail; stays null until the first successful load, and the tvModify click
     * returns early while it is null.
     */
    private IdentifyDetailBean.DataBean myBean;
    /**
     * Order amount divided by 100 for the pay dialog, e.g. orderMoney "1250" gives 12.5. It is set
     * in the same callback before tvFunc gets its pay action, so that action cannot run before it
     * exists.
     */
    private BigDecimal idenPrice;
    /**
     * id is the order id from the launching Intent, payFlag is "ALIPAY" or "WECHAT" and picks the
     * endpoint in initiatePay, and shareurl is the link both share methods attach.
     */
    private String id,idenMaster,payFlag,shareurl;
    private AlertDialog mDialogSharePay;
    /**
     * Holds every request subscription; clearing it in onDestroy disposes pending requests so
     * their callbacks no longer reach this screen's views.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private LinearLayout llTime,llJiaJi;
    private ProgressBar pbProgress;
    private JzvdStd jz_video;

    /**
     * Builds the Intent that opens this screen; identifyId goes under the "identifyId" extra that
     * onCreate reads into id.
     */
    public static Intent actionView(Context context,String identifyId) {
        Intent intent = new Intent(context, MyIdentifyDetailActivity.class);
        intent.putExtra("identifyId",identifyId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myidendetail);
        activity=this;
        // Fixed link used by both showWechatMoments and shareWeixin.
        shareurl="http://www.baidu.com";
        // Registers this activity as a PayResultListener so onPaySuccess, onPayError and
        // onPayCancel can be delivered to it.
        PayListenerUtils.getInstance().addListener(this);
        initView();
        // Read after initView but before onResume, which is the first place the id is used.
        id=getIntent().getStringExtra("identifyId");
        // Default channel is Alipay, held in payFlag and mirrored to SpUtil as "ali", the same
        // pair clickFunction writes for type 1.
        payFlag ="ALIPAY";
        SpUtil.getInstance().putString("payFlag","ali");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so changes made on other screens, such as
        // after paying or adding pictures, appear when the user returns.
        getIdentifyDetail();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player only if it is playing, then releases the current instance whatever its
        // state.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        if (compositeDisposable !=null) compositeDisposable.clear();
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, nothing more happens.
        if (Jzvd.backPress()) {
            return;
        }
        // If DrainagePopUtil asks for a dialog, back shows it instead of leaving; only its
        // negative button finishes the activity, and the other two keep the user here.
        if ( DrainagePopUtil.isNeedDialog()) {
            DrainagePopUtil.showDialog(this, new CommonDialogUtils.OnDialogListener() {
                @Override
                public void clickFunction(int type) {

                }

                @Override
                public void clickPositive() {

                }

                @Override
                public void clickNegative() {
                    finish();
                }
            });
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any video playback when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * Fetches the order detail and fills every section. Each optional section is hidden when its
     * source field is null or empty. A failure hides the spinner and shows the server's message.
     */
    private void getIdentifyDetail() {
        IdentifyDetailRequest request=new IdentifyDetailRequest();
        request.id=id;
        // Unlike the cancel, pay and check calls, this request sends no Bearer token header.
        compositeDisposable.add(new Model()
                .getIdentifyDetail(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bean -> {
                    // Hides the spinner that initView showed, on the first successful response.
                    pbProgress.setVisibility(View.GONE);
                    myBean=bean;
                    tvType1.setText(bean.classfyName);
                    // isUrgent 1 gives one label and any other value the other; the row itself is
                    // shown only when urgentOpen is "1" (see initView).
                    if (bean.isUrgent==1) tvJiaJi.setText("是");
                    else tvJiaJi.setText("否");
                    if (TextUtils.isEmpty(myBean.upVedio)) {
                        llVedio.setVisibility(View.GONE);
                    }else {
                        llVedio.setVisibility(View.VISIBLE);
                        // Video URL is the identify.server system property (or its built-in
                        // default), a slash, then the relative upVedio path; the poster loads that
                        // same URL with a snapshot query appended.
                        jz_video.setUp(System.getProperty("identify.server", "https://media.example") + "/" + myBean.upVedio,"");
                        Glide.with(activity).load(System.getProperty("identify.server", "https://media.example") + "/" + myBean.upVedio + "?x-oss-process=video/snapshot,t_0,f_jpg").into(jz_video.posterImageView);
                    }
                    // Falls back from replyGoodsName to goodsName when the former is null or
                    // empty.
                    if (!TextUtils.isEmpty(bean.replyGoodsName)) tvType.setText(bean.replyGoodsName);
                    else tvType.setText(bean.goodsName);
                    // tvModify appears only with two or more log entries; with one or none it
                    // hides and detailsBeanList keeps what it held before.
                    if (myBean.detailLog!=null&&myBean.detailLog.size()>1){
                        tvModify.setVisibility(View.VISIBLE);
                        detailsBeanList=myBean.detailLog;
                    }else tvModify.setVisibility(View.GONE);
                    //回复文字
                    if (bean.replyText==null||TextUtils.isEmpty(bean.replyText)){
                        // replyText is shown only when it is non-empty and replyType is 0;
                        // otherwise refundDesc fills the section if present, else it hides. For
                        // example a replyType 1 reply with text shows refundDesc or nothing.
                        if (!TextUtils.isEmpty(bean.refundDesc)){
                            llReply.setVisibility(View.VISIBLE);
                            tvReply.setText(bean.refundDesc);
                        }else llReply.setVisibility(View.GONE);
                    }else if (bean.replyType!=0){
                        if (!TextUtils.isEmpty(bean.refundDesc)){
                            llReply.setVisibility(View.VISIBLE);
                            tvReply.setText(bean.refundDesc);
                        }else llReply.setVisibility(View.GONE);
                    }else {
                        llReply.setVisibility(View.VISIBLE);
                        tvReply.setText(bean.replyText);
                    }
                    //语音
                    if (bean.voiceUrl==null|| TextUtils.isEmpty(bean.voiceUrl)) llVoice.setVisibility(View.GONE);
                    else {
                        // Voice is offered only when replyType is 1. The player of the previous load
                        // is released, and the entry stays hidden until prepareAsync finishes, so a
                        // tap on llVoice never reaches a player that is still preparing.
                        if (bean.replyType==1) {
                            mediaPlayer.release();
                            llVoice.setVisibility(View.GONE);
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(bean.voiceUrl);
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener((MediaPlayer mp) -> {//加载完成后显示语音入口
                                llVoice.setVisibility(View.VISIBLE);
                            });
                            mediaPlayer.setOnCompletionListener((MediaPlayer mp) -> {//监听播放完成事件
                                Log.d("tag", "播放完毕");
                                // After completion isPlaying is false, so the next llVoice tap
                                // calls start and plays the reply again from the beginning.
                                tvVoice.setText("重播");
                            });
                        }else llVoice.setVisibility(View.GONE);
                    }
                    // Example: orderMoney "1250" becomes 1250 / 100 = 12.5; dividing by 100 always
                    // yields an exact decimal, so no rounding mode is needed. A null or
                    // non-numeric orderMoney throws here, RxJava passes that to the error handler
                    // below, and the sections after this line are not updated.
                    idenPrice=BigDecimal.valueOf(Integer.parseInt(bean.orderMoney)).divide(BigDecimal.valueOf(100));
                    idenMaster=bean.expertName;
                    tvMaster.setText(bean.expertName);
                    tvTime.setText(bean.replyGoodsAge);
                    // The history list shows only when experts is non-null and non-empty, with a
                    // new adapter on every load.
                    if (bean.experts!=null&&bean.experts.size()!=0){
                        llHis.setVisibility(View.VISIBLE);
                        rvHis.setAdapter(new MyIdenReplyAdapter(bean.experts,activity));
                    }else {
                        llHis.setVisibility(View.GONE);
                    }
                    // An empty replyGoodsAge hides the value, its label and the row together.
                    if (TextUtils.isEmpty(bean.replyGoodsAge)){
                        tvTime.setVisibility(View.GONE);
                        tvTimePre.setVisibility(View.GONE);
                        llTime.setVisibility(View.GONE);
                    }else {
                        tvTime.setVisibility(View.VISIBLE);
                        tvTimePre.setVisibility(View.VISIBLE);
                        llTime.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(bean.description)) tvDesc.setVisibility(View.GONE);
                    else {
                    tvDesc.setText("藏品描述："+bean.description);
                        tvDesc.setVisibility(View.VISIBLE);
                    }
                    // Only statuses -1, 0 and 8 attach a click action to tvFunc. The other
                    // statuses only set its text and the title, so the action of an earlier load
                    // is removed first.
                    tvFunc.setOnClickListener(null);
                    // Status -1 is the only one that offers payment; its action passes the order's
                    // bean.id to showPay.
                    if (bean.status==-1){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("去支付");
                        tvTitle1.setText("待支付");
                        tvFunc.setOnClickListener(v->{
                            showPay(bean.id);
                        });
                    }else if (bean.status==0){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvTitle1.setText("待回复");
                        tvFunc.setText("取消鉴定");
                        tvFunc.setOnClickListener(v->{
                            // Disabled at once so a second tap cannot open another dialog; the
                            // dialog's negative button or the end of CancleOrder, success or
                            // error, makes it clickable again.
                            tvFunc.setClickable(false);
                            CommonDialogUtils.showCommonDialog(activity, new CommonDialogUtils.OnDialogListener() {
                                @Override
                                public void clickPositive() {
                                    CancleOrder(bean.id);
                                }

                                @Override
                                public void clickNegative() {
                                    tvFunc.setClickable(true);
                                }

                                @Override
                                public void clickFunction(int type) {

                                }

                            },"取消鉴定","取消后付款将退回您的账户","确定","取消");
                        });
                    }else if (bean.status==1){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("已回复");
                        tvTitle1.setText("专家回复");
                    }else if (bean.status==2){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("鉴定中");
                        tvTitle1.setText("待回复");
                    }else if (bean.status==3){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("已退回");
                        tvTitle1.setText("该鉴赏已退回");
                        // Only statuses 3, 4 and 7 make tvBack visible.
                        tvBack.setVisibility(View.VISIBLE);
                    }else if (bean.status==4){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("已退回");
                        tvTitle1.setText("该鉴赏已退回");
                        tvBack.setVisibility(View.VISIBLE);
                    }else if (bean.status==5){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("鉴定中");
                        tvTitle1.setText("专家回复");
                    }else if (bean.status==6){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("已退款");
                        tvTitle1.setText("该鉴赏已退回");
                    }else if (bean.status==7){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("已取消");
                        tvTitle1.setText("该鉴赏已退回");
                        tvBack.setVisibility(View.VISIBLE);
                    }else if (bean.status==8){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("补充资料");
                        tvTitle1.setText("待补充资料");
                        tvFunc.setOnClickListener(v->{
                            // AddPictureActivity gets the order id under "id"; onResume reloads
                            // this page when the user comes back.
                            Intent intent =new Intent(activity,AddPictureActivity.class);
                            intent.putExtra("id",bean.id);
                            startActivity(intent);
                        });
                    }else if (bean.status==9){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("已完成");
                        tvTitle1.setText("专家回复");
                    }else if (bean.status==10){
                        tvFunc.setVisibility(View.VISIBLE);
                        tvFunc.setText("已超时");
                        tvTitle1.setText("专家回复");
                    }
                    // A status outside -1 to 10 matches no branch and leaves tvFunc's text and the
                    // title as they were. The image grid gets a fresh adapter over tsSysImgs, laid
                    // out two per row by initView.
                    adapter=new IdentifyImageAdapter(bean.tsSysImgs,activity);
                    rvImage.setAdapter(adapter);
                    // The rank section shows only for the four listed result values together with
                    // a non-empty rankName; any other result hides it. A null result throws on
                    // equals and goes to the error handler.
                    if (bean.result.equals("authentic")||bean.result.equals("到代")||bean.result.equals("后仿")||bean.result.equals("old_copy")){
                        if (!TextUtils.isEmpty(bean.rankName)){
                            rvClass.setVisibility(View.VISIBLE);
                            tvClass.setVisibility(View.VISIBLE);
                            rvClass.setAdapter(new IdentifyClassAdapter(bean.rankName,bean.ranks,activity));
                        }else {
                            rvClass.setVisibility(View.GONE);
                            tvClass.setVisibility(View.GONE);
                        }
                    }else {
                        rvClass.setVisibility(View.GONE);
                        tvClass.setVisibility(View.GONE);
                    }
                    // Same result test as above, for the price-trend section keyed on a non-empty
                    // trendName.
                    if (bean.result.equals("authentic")||bean.result.equals("到代")||bean.result.equals("后仿")||bean.result.equals("old_copy")){
                        if (!TextUtils.isEmpty(bean.trendName)){
                            rvPrice.setVisibility(View.VISIBLE);
                            tvPrice.setVisibility(View.VISIBLE);
                            rvPrice.setAdapter(new IdentifyPriceAdapter(bean.trendName,bean.trends,activity));
                        }else {
                            rvPrice.setVisibility(View.GONE);
                            tvPrice.setVisibility(View.GONE);
                        }
                    }else {
                        rvPrice.setVisibility(View.GONE);
                        tvPrice.setVisibility(View.GONE);
                    }
                },error->{
                    // Only an ApiException carries a message to show; any other error just hides
                    // the spinner.
                    if (error instanceof ApiException) {
                        Toasts.show(activity,((ApiException) error).getDisplayMessage());
                    }
                    pbProgress.setVisibility(View.GONE);
                }));
    }

    /**
     * Cancels the order, sending the stored token as a Bearer header. A response code "SUCCESS"
     * shows a toast and closes this screen; any other code shows the failure toast and stays. In
     * every outcome tvFunc becomes clickable again.
     */
    private void CancleOrder(String id) {
        NormalRequest request=new NormalRequest();
        request.id=id;
        compositeDisposable.add(new Model()
                .cancleOrdr("Bearer "+SpUtil.getInstance().getString("token"),request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bean -> {
                    tvFunc.setClickable(true);
                    if (bean.code.equals("SUCCESS")){
                        Toasts.show(activity,"退款成功！");
                        tvFunc.setText("已取消");
                        finish();
                    }else Toasts.show(activity,"退款失败，请联系客服！");
                },error->{
                    if (error instanceof ApiException) {
                        ApiException exception = (ApiException) error;
                        Toasts.show(activity,exception.getDisplayMessage());
                    }
                    tvFunc.setClickable(true);
                }));
    }

    /**
     * Opens the pay dialog with idenPrice and idenMaster from the last load; goodsId is the
     * order's bean.id. Confirming without a stored token opens LoginActivity instead of paying,
     * and the channel switch maps type 1 to Alipay and any other type to WeChat, updating payFlag
     * and SpUtil together.
     */
    public void showPay(String goodsId) {
        CommonDialogUtils.showPayDialog(1, idenPrice + "", "专家名称：" + idenMaster, "鉴赏费用", activity, new CommonDialogUtils.OnDialogListener() {
            @Override
            public void clickPositive() {
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                } else {
                    initiatePay(goodsId);
                }
            }

            @Override
            public void clickFunction(int type) {
                if (type == 1) {
                    payFlag ="ALIPAY";
                    SpUtil.getInstance().putString("payFlag","ali");
                } else {
                    payFlag ="WECHAT";
                    SpUtil.getInstance().putString("payFlag","weixin");
                }
            }

            @Override
            public void clickNegative() {

            }
        });
    }

    /**
     * Builds a PayRequest for the chosen channel and calls the matching endpoint with the Bearer
     * token. Both branches save the returned orderId under "nameMeasurementPackageOrderId" before
     * handing off to PayUtils, because onPaySuccess reads it from there.
     */
    private void initiatePay(String goodsId) {
        PayRequest request =new PayRequest();
        request.goodsId = goodsId;
        request.payChannel = payFlag;
        request.source = "2";
        request.type = "1";
        // Any payFlag other than "ALIPAY" takes the WeChat branch.
        if (payFlag.equals("ALIPAY")) {
            compositeDisposable.add(new Model()
                    .toPayAli("Bearer "+SpUtil.getInstance().getString("token"),request)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(bean -> {
                        String returnMsg = bean.returnMsg;
                        SpUtil.getInstance().putString("nameMeasurementPackageOrderId", bean.orderId);
                        // Alipay receives the server's returnMsg unchanged, with this activity
                        // passed along.
                        PayUtils.getInstance().pay(2, returnMsg, this);
                    },error->{
                        if (error instanceof ApiException) {
                            ApiException exception = (ApiException) error;
                            Toasts.show(activity,exception.getDisplayMessage());
                        }
                    }));
        } else {
            compositeDisposable.add(new Model()
                    .toPay("Bearer "+SpUtil.getInstance().getString("token"),request)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(bean -> {
                        String appid= bean.appid;
                        String partnerid= bean.partnerid;
                        String prepayid= bean.prepayid;
                        String packagevalue= bean.packageX;
                        String noncestr= bean.noncestr;
                        String timestamp= bean.timestamp;
                        String sign= bean.sign;
                        // Fields are joined in fixed order with a different separator after each,
                        // e.g. appid "a", partnerid "p", prepayid "q", package "k", noncestr "n",
                        // timestamp "t", sign "s" gives "a!p@q#k$n&t*s".
                        String returnMsg = appid + "!" + partnerid + "@" + prepayid + "#" + packagevalue + "$" + noncestr + "&" + timestamp + "*" + sign;
                        SpUtil.getInstance().putString("nameMeasurementPackageOrderId", bean.orderId);
                        PayUtils.pay(1, returnMsg);
                    },error->{
                        if (error instanceof ApiException) {
                            ApiException exception = (ApiException) error;
                            Toasts.show(activity,exception.getDisplayMessage());
                        }
                    }));
        }
    }

    private void initView() {
        tvBack=findViewById(R.id.tvBack);
        llTime=findViewById(R.id.llTime);
        tvJiaJi=findViewById(R.id.tvJiaJi);
        llJiaJi=findViewById(R.id.llJiaJi);
        // The urgent row depends only on the stored urgentOpen value being "1", decided once here
        // rather than per load.
        if (SpUtil.getInstance().getString("urgentOpen").equals("1")) llJiaJi.setVisibility(View.VISIBLE);
        else llJiaJi.setVisibility(View.GONE);
        llVedio=findViewById(R.id.llVedio);
        jz_video=findViewById(R.id.jz_video);
        pbProgress=findViewById(R.id.pbProgress);
        // The spinner stays until the first detail response or error hides it.
        pbProgress.setVisibility(View.VISIBLE);
        tvTitle1=findViewById(R.id.tvTitle1);
        llType=findViewById(R.id.llType);
        tvType1=findViewById(R.id.tvType1);
        tvModify=findViewById(R.id.tvModify);
        tvClass=findViewById(R.id.tvClass);
        tvPrice=findViewById(R.id.tvPrice);
        // Initial player, so the release in the load callback and the one in onDestroy always have
        // an instance to act on.
        mediaPlayer = new MediaPlayer();
        tvReply=findViewById(R.id.tvReply);
        llReply=findViewById(R.id.llReply);
        llVoice=findViewById(R.id.llVoice);
        tvVoice=findViewById(R.id.tvVoice);
        llHis=findViewById(R.id.llHis);
        rvHis=findViewById(R.id.rvHis);
        tvTimePre=findViewById(R.id.tvTimePre);
        tvFunc=findViewById(R.id.tvFunc);
        rvPrice=findViewById(R.id.rvPrice);
        rvClass=findViewById(R.id.rvClass);
        rlTop=findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity,rlTop);
        rvImage=findViewById(R.id.rvImage);
        // Image grid with two columns scrolling vertically.
        rvImage.setLayoutManager(new GridLayoutManager(activity,2,RecyclerView.VERTICAL,false));
        tvDesc=findViewById(R.id.tvDesc);
        ivBack=findViewById(R.id.ivBack);
        tvType=findViewById(R.id.tvType);
        tvMaster=findViewById(R.id.tvMaster);
        tvShare=findViewById(R.id.tvShare);
        tvResult=findViewById(R.id.tvResult);
        tvTime=findViewById(R.id.tvTime);
        // These four views share onClick; tvFunc gets its actions per status in getIdentifyDetail
        // instead.
        tvShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvModify.setOnClickListener(this);
        llVoice.setOnClickListener(this);
        rvHis.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        rvClass.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        rvPrice.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
    }

    @Override
    public void onClick(View v) {
        // This local id holds the clicked view's id and hides the order-id field inside this
        // method.
        int id =v.getId();
        if (id==R.id.ivBack) finish();
        else if (id==R.id.tvShare) showShare();
        else if (id==R.id.tvModify){
            // tvModify does nothing until a detail has loaded.
            if (myBean==null) return;
            Intent intent=new Intent(activity,ChangeRecordActivity.class);
            // These casts need each list object to implement Serializable at runtime.
            intent.putExtra("details", (Serializable) detailsBeanList);
            intent.putExtra("rank", (Serializable) myBean.ranks);
            intent.putExtra("price", (Serializable) myBean.trends);
            intent.putExtra("image", (Serializable) myBean.tsSysImgs);
            intent.putExtra("desc","藏品描述："+ myBean.description);
            startActivity(intent);
        }else if (id==R.id.tvCancle){
            CommonDialogUtils.showCommonDialog(activity, new CommonDialogUtils.OnDialogListener() {
                @Override
                public void clickPositive() {

                }

                @Override
                public void clickNegative() {

                }

                @Override
                public void clickFunction(int type) {

                }

            },"温馨提示","取消之后，您此次鉴赏将被关闭，\n是否取消鉴赏？","继续鉴定","是");
        }else if (id==R.id.tvFunc){

        }else if (id==R.id.llVoice){
            // Playing means pause and show the play label; otherwise start and show the pause
            // label.
            if (mediaPlayer.isPlaying()) {
                tvVoice.setText("点击播放回复音频");
                mediaPlayer.pause();
            } else {
                tvVoice.setText("点击暂停");
                mediaPlayer.start();
            }
        }
    }

    /**
     * Shares the fixed title, text, image and shareurl to WeChat Moments, with a toast for
     * success, failure or cancel.
     */
    private void showWechatMoments() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle("好名字");
        oks.setText("经典取名案例");
        oks.setImageUrl("http://images.example/icon.png");
        oks.setUrl(shareurl);
        oks.setPlatform(WechatMoments.NAME);

        // 设置分享回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
        oks.show(activity);
    }

    /**
     * Inflates the two-option share dialog. mDialogSharePay is assigned when show() returns,
     * before any tap can run the listeners that dismiss it.
     */
    private void showShare() {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        //调用这个布局
        View v = inflater.inflate(R.layout.dialog_share_pay, null);
        TextView tv_weixin = v.findViewById(R.id.tv_weixin);//微信
        TextView tv_friends = v.findViewById(R.id.tv_friends);//朋友圈

        tv_weixin.setOnClickListener(v1 -> {
            shareWeixin();
            mDialogSharePay.dismiss();
        });
        tv_friends.setOnClickListener(v1 -> {
            showWechatMoments();
            mDialogSharePay.dismiss();
        });
        //使用AlertDialog
        mDialogSharePay = new AlertDialog.Builder(activity).setView(v).setCancelable(true).show();
    }

    /**
     * Same content and callbacks as showWechatMoments, but targets WeChat friends through
     * Wechat.NAME.
     */
    private void shareWeixin() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle("好名字");
        oks.setText("经典取名案例");
        oks.setImageUrl("http://images.example/icon.png");
        oks.setUrl(shareurl);
        oks.setPlatform(Wechat.NAME);

        // 设置分享回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
        oks.show(activity);
    }

    @Override
    public void onPaySuccess() {
        Log.e("dsfsadfds","dddd");
        // Waits 2000 ms on the UI thread, then confirms the order whose id initiatePay saved.
        ThreadUtils.runOnUiThreadDelayed(
                () -> checkOrder(SpUtil.getInstance().getString("nameMeasurementPackageOrderId"))
                , 2000);
    }

    @Override
    public void onPayError() {
        // A failed payment only shows a message; the page is not reloaded here.
        PayUtils.showMessage("支付失败");
    }

    @Override
    public void onPayCancel() {

    }

    /**
     * Asks the server for the status of orderId, sending the stored token as a Bearer header.
     */
    private void checkOrder(String orderId) {
        CheckOrderRequest request =new CheckOrderRequest();
        request.orderId = orderId;
        compositeDisposable.add(new Model()
                .checkOrder("Bearer "+SpUtil.getInstance().getString("token"),request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(status -> {
                    // Only status 5 opens the success page. Any other status shows nothing; a failed
                    // request shows the server's message.
                    if (status==5) {
                        startActivity(new Intent(activity, PaySuccessActivity.class));
                    }
                },error->{
                    if (error instanceof ApiException) {
                        Toasts.show(activity,((ApiException) error).getDisplayMessage());
                    }
                }));
    }
}
