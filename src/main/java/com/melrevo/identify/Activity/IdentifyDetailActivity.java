/*
 * Shows one identification record, whose id comes from the "identifyId" extra that actionView
 * sets. onCreate looks up the views, shows the progress bar and requests the record; the success
 * callback then shows or hides each section (video, text or voice reply, age, description, images,
 * rank and price lists) based on which fields are filled. The result is kept in myBean for the
 * later click handlers. Sharing opens a two-button dialog that starts an OnekeyShare to WeChat
 * chat or Moments. Playback and the request are released in onPause and onDestroy.
 */
package com.melrevo.identify.Activity;

import Adapter.IdentifyClassAdapter;
import Adapter.IdentifyImageAdapter;
import Adapter.IdentifyPriceAdapter;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.IdentifyDetailRequest;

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
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IdentifyDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llVedio;
    private JzvdStd jz_video;
    private ProgressBar pbProgress;
    private TextView tvType1;
    private IdentifyDetailActivity activity;
    private ImageView ivBack;
    private RelativeLayout rlTop;
    private TextView tvMaster;
    private TextView tvTime;
    private TextView tvResult;
    private TextView tvType;
    private LinearLayout llType;
    private TextView tvModify;
    private TextView tvPrice;
    private RecyclerView rvPrice;
    private RecyclerView rvClass;
    private TextView tvClass;
    private LinearLayout llVoice;
    private TextView tvVoice;
    /**
     * Created only when a voice URL is present and replyType is 1; otherwise it stays null, which
     * onDestroy checks before releasing.
     */
    private MediaPlayer mediaPlayer;
    private TextView tvReply;
    private LinearLayout llReply;
    private TextView tvTimePre;
    private AlertDialog mDialogSharePay;
    private TextView tvShare;
    private RecyclerView rvImage;
    private IdentifyImageAdapter adapter;
    private TextView tvDesc;
    private List<IdentifyDetailBean.DataBean.DetailsBean> detailsBeanList = new ArrayList<>();
    /**
     * Set in the success callback and read later by the tvModify click handler.
     */
    private IdentifyDetailBean.DataBean myBean;
    private String id;
    private String userId;
    private String shareurl;
    private TextView tvAddPic;
    private TextView tvCancle;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Builds the intent for this screen; onCreate reads only the "identifyId" extra, so callers
     * that build their own intent must use the same key.
     */
    public static Intent actionView(Context context, String identifyId) {
        Intent intent = new Intent(context, IdentifyDetailActivity.class);
        intent.putExtra("identifyId",identifyId);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; when backPress() reports it handled it, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the video players on every pause, so no video keeps playing behind another
        // screen.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop() is called only while playing, and release() always follows, so the player is
        // freed whether or not audio was running.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        compositeDisposable.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identifydetails);
        activity = this;
        // The link used by both share methods.
        shareurl = "http://www.baidu.com";
        // initView must run before the request, because the callbacks write to the views it looks
        // up; id is read right before getIdentifyDetail, which puts it into the request.
        initView();
        id = getIntent().getStringExtra("identifyId");
        getIdentifyDetail();
    }

    /**
     * Loads the detail for id and fills every section. The progress bar is hidden on success and
     * on failure; a failure shows the server's message.
     */
    private void getIdentifyDetail() {
        IdentifyDetailRequest request = new IdentifyDetailRequest();
        request.id = id;
        Disposable disposable = new Model()
                .getIdentifyDetail(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<IdentifyDetailBean.DataBean>() {
                    @Override
                    public void accept(IdentifyDetailBean.DataBean bean) throws Exception {
                        pbProgress.setVisibility(View.GONE);
                        myBean = bean;
                        // The video URL is the "identify.server" system property (or its default)
                        // plus "/" plus upVedio; for upVedio "a/b.mp4" that gives base +
                        // "/a/b.mp4". The poster loads the same URL with a video snapshot query
                        // added.
                        if (TextUtils.isEmpty(bean.upVedio)) {
                            llVedio.setVisibility(View.GONE);
                        } else {
                            llVedio.setVisibility(View.VISIBLE);
                            jz_video.setUp(System.getProperty("identify.server", "https://media-upload.example") + "/" + myBean.upVedio, "");
                            Glide.with(activity)
                                    .load(System.getProperty("identify.server", "https://media-upload.example") + "/" + myBean.upVedio + "?x-oss-process=video/snapshot,t_0,f_jpg")
                                    .into(jz_video.posterImageView);
                        }
                        tvType1.setText(bean.classfyName);
                        // The reply's goods name, when present, overrides the original goods name.
                        if (!TextUtils.isEmpty(bean.replyGoodsName)) {
                            tvType.setText(bean.replyGoodsName);
                        } else {
                            tvType.setText(bean.goodsName);
                        }
                        // tvModify is hidden on every load, whatever the data holds.
                        tvModify.setVisibility(View.GONE);
                        tvMaster.setText(bean.expertName);
                        //文字回复
                        if (bean.replyText == null || TextUtils.isEmpty(bean.replyText)) {
                            llReply.setVisibility(View.GONE);
                        } else {
                            if (bean.replyType==0){
                                llReply.setVisibility(View.VISIBLE);
                                tvReply.setText(bean.replyText);
                            }else {
                                llReply.setVisibility(View.GONE);
                            }
                        }
                        // The age label and its prefix are shown or hidden together.
                        if (TextUtils.isEmpty(bean.replyGoodsAge)){
                            tvTime.setVisibility(View.GONE);
                            tvTimePre.setVisibility(View.GONE);
                        }else {
                            tvTime.setText(bean.replyGoodsAge);
                            tvTimePre.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.VISIBLE);
                        }
                        if (bean.voiceUrl == null || TextUtils.isEmpty(bean.voiceUrl)) {
                            llVoice.setVisibility(View.GONE);
                        } else {
                            // The audio is prepared asynchronously, and llVoice becomes visible
                            // only in onPrepared, so the tap target appears once playback can
                            // start. If setDataSource throws, that listener never fires and this
                            // code does not reveal llVoice.
                            if (bean.replyType==1){
                                mediaPlayer = new MediaPlayer();
                                // After completion the label changes to the replay text; the next
                                // tap finds isPlaying false and calls start(), which replays from
                                // the beginning.
                                mediaPlayer.setOnCompletionListener(mp -> {
                                    Log.d("tag", "播放完毕");
                                    tvVoice.setText("重播");
                                });
                                try {
                                    mediaPlayer.setDataSource(bean.voiceUrl);
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnPreparedListener(mp -> {
                                        llVoice.setVisibility(View.VISIBLE);
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Each tap toggles: when not playing it starts and shows the pause
                                // label, when playing it pauses and shows the play label.
                                llVoice.setOnClickListener(view -> {
                                    if (!mediaPlayer.isPlaying()) {
                                      tvVoice.setText("点击暂停");
                                        mediaPlayer.start();
                                    } else if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                        tvVoice.setText("点击播放回复音频");
                                    }
                                });
                            }else {
                                llVoice.setVisibility(View.GONE);
                            }
                        }
                        if (TextUtils.isEmpty(bean.description)){
                            tvDesc.setVisibility(View.GONE);
                        }else {
                            tvDesc.setText("藏品描述："+bean.description);
                            tvDesc.setVisibility(View.VISIBLE);
                        }
                        // Fills the two-column image grid set up in initView.
                        adapter = new IdentifyImageAdapter(bean.tsSysImgs, activity);
                        rvImage.setAdapter(adapter);

                        // The rank list appears only for one of the four listed result values and
                        // a non-empty rankName; for example, "authentic" with an empty rankName
                        // hides both the list and its title.
                        if ((myBean.result.equals("authentic")||myBean.result.equals("到代")||myBean.result.equals("后仿")||myBean.result.equals("old_copy")) && !TextUtils.isEmpty(bean.rankName)){
                            rvClass.setVisibility(View.VISIBLE);
                            tvClass.setVisibility(View.VISIBLE);
                            IdentifyClassAdapter ClassAdapter = new IdentifyClassAdapter(bean.rankName,bean.ranks, activity);
                            rvClass.setAdapter(ClassAdapter);
                        }else {
                            rvClass.setVisibility(View.GONE);
                            tvClass.setVisibility(View.GONE);
                        }
                        // Same rule for the price list, keyed on trendName.
                        if ((myBean.result.equals("authentic")||myBean.result.equals("到代")||myBean.result.equals("后仿")||myBean.result.equals("old_copy")) && !TextUtils.isEmpty(bean.trendName)){
                            rvPrice.setVisibility(View.VISIBLE);
                            tvPrice.setVisibility(View.VISIBLE);
                            IdentifyPriceAdapter PriceAdapter = new IdentifyPriceAdapter(bean.trendName,bean.trends, activity);
                            rvPrice.setAdapter(PriceAdapter);
                        }else {
                            rvPrice.setVisibility(View.GONE);
                            tvPrice.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an ApiException gives the user a message; any other error just
                        // hides the progress bar.
                        if (throwable instanceof ApiException) {
                            Toasts.show(activity, ((ApiException) throwable).getDisplayMessage());
                        }
                        pbProgress.setVisibility(View.GONE);
                    }
                });
        compositeDisposable.add(disposable);
    }

    private void initView() {
        llVedio = findViewById(R.id.llVedio);
        jz_video = findViewById(R.id.jz_video);
        pbProgress = findViewById(R.id.pbProgress);
        // Shown from the start of the screen and hidden by whichever callback of the request
        // fires.
        pbProgress.setVisibility(View.VISIBLE);
        tvType1 = findViewById(R.id.tvType1);
        llType = findViewById(R.id.llType);
        tvModify = findViewById(R.id.tvModify);
        tvPrice = findViewById(R.id.tvPrice);
        tvClass = findViewById(R.id.tvClass);
        llVoice = findViewById(R.id.llVoice);
        tvVoice = findViewById(R.id.tvVoice);
        tvReply = findViewById(R.id.tvReply);
        llReply = findViewById(R.id.llReply);
        tvTimePre = findViewById(R.id.tvTimePre);
        rvPrice = findViewById(R.id.rvPrice);
        rvClass = findViewById(R.id.rvClass);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);

        rvImage = findViewById(R.id.rvImage);
        rvImage.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false));
        tvDesc = findViewById(R.id.tvDesc);
        ivBack = findViewById(R.id.ivBack);
        tvType = findViewById(R.id.tvType);
        tvMaster = findViewById(R.id.tvMaster);
        tvShare = findViewById(R.id.tvShare);
        tvResult = findViewById(R.id.tvResult);
        tvTime = findViewById(R.id.tvTime);
        tvAddPic = findViewById(R.id.tvAddPic);
        tvCancle = findViewById(R.id.tvCancle);
        tvAddPic.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvModify.setOnClickListener(this);
        // Rank and price entries scroll horizontally in a single row.
        rvClass.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvPrice.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvModify:
                Intent intent = new Intent(activity, ChangeRecordActivity.class);
                // Each list is cast to Serializable to fit in an extra; at runtime the cast throws
                // ClassCastException for a list type that is not Serializable. detailsBeanList is
                // an ArrayList, which is.
                intent.putExtra("details", (Serializable) detailsBeanList);
                intent.putExtra("rank", (Serializable) myBean.ranks);
                intent.putExtra("price", (Serializable) myBean.trends);
                intent.putExtra("image", (Serializable) myBean.tsSysImgs);
                intent.putExtra("desc","藏品描述："+myBean.description);
                startActivity(intent);
                break;
            case R.id.tvShare:
                showShare();
                break;
            case R.id.tvCancle:
                // The listener callbacks are empty, so neither button changes any state here
                // beyond closing the dialog.
                CommonDialogUtils.showCommonDialog(activity, new CommonDialogUtils.OnDialogListener() {
                    @Override
                    public void clickPositive() {

                    }

                    @Override
                    public void clickNegative() {

                    }

                    @Override
                    public void clickFunction(int function) {

                    }
                }, "温馨提示", "取消之后，您此次鉴赏将被关闭，\n是否取消鉴赏？","继续鉴定", "是");
                break;
            case R.id.tvAddPic:
                startActivity(new Intent(activity, AddPictureActivity.class));
                break;
        }
    }


    //微信朋友圈分享
    private void showWechatMoments() {
        // Shares the fixed title, text, image and shareurl to WeChat Moments and reports the
        // outcome in a toast.
        final OnekeyShare oks = new OnekeyShare();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ、QQ空间等平台使用
        oks.setTitle("好名字");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("经典取名案例");
        oks.setImageUrl("http://share-assets.example/icon.png");
        oks.setUrl(shareurl);

        // Setting one platform sends the share straight to Moments rather than letting the user
        // pick.
        oks.setPlatform(WechatMoments.NAME);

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

    private void showShare() {
        // Builds the share chooser dialog. The button listeners read mDialogSharePay only when
        // clicked, which is after show() has assigned it, so dismiss() is called on the current
        // dialog.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share_pay, null);
        TextView tvWeixin = view.findViewById(R.id.tv_weixin);
        TextView tvFriends = view.findViewById(R.id.tv_friends);
        // Each option starts its share first and then closes the chooser.
        tvWeixin.setOnClickListener(v -> {
            shareWeixin();
            mDialogSharePay.dismiss();
        });
        tvFriends.setOnClickListener(v -> {
            showWechatMoments();
            mDialogSharePay.dismiss();
        });

        mDialogSharePay = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(true)
                .show();
    }

    //微信好友分享
    private void shareWeixin() {
        // The same setup as showWechatMoments except for the target platform, which is a WeChat
        // chat.
        final OnekeyShare oks = new OnekeyShare();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ、QQ空间等平台使用
        oks.setTitle("好名字");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("经典取名案例");
        oks.setImageUrl("http://share-assets.example/icon.png");
        oks.setUrl(shareurl);

        oks.setPlatform(Wechat.NAME);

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
}
