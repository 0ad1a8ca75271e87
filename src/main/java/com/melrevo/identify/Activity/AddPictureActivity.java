/*
 * Adds more pictures and a note to an existing appraisal. Picked images collect in picList and are
 * shown through IdentifyFragment.showPictures. On submit, IdentifyFragment.upload sends them, and
 * its callback passes the uploaded image list to submitAdd. submitAdd posts the list, the "id"
 * extra and the trimmed note under the stored token, then toasts and finishes on success. Every
 * subscription goes into one CompositeDisposable, which onDestroy clears.
 */
package com.melrevo.identify.Activity;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import block.Model;

import com.melrevo.identify.Fragment.IdentifyFragment;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 补充资料: more pictures and a note for the appraisal "id" (null when opened from
 * IdentifyDetailActivity).
 */
public class AddPictureActivity extends BaseActivity implements View.OnClickListener {
    private AddPictureActivity activity;
    private RelativeLayout rlTop, rlAddImg;
    private ImageView ivBack;
    private LinearLayout llPicture;
    private EditText etDesc;
    private TextView tvSubmit;
    /**
     * Each pick appends to this list and nothing here removes entries; submission is blocked only
     * while it is empty.
     */
    private List<Uri> picList = new ArrayList<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpicture);
        activity = this;
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        rlAddImg = findViewById(R.id.rlAddImg);
        llPicture = findViewById(R.id.llPicture);
        etDesc = findViewById(R.id.etDesc);
        tvSubmit = findViewById(R.id.tvSubmit);
        ivBack.setOnClickListener(this);
        rlAddImg.setOnClickListener(this);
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
            case R.id.tvSubmit:
                // Pictures are required; the note may be left empty.
                if (picList.isEmpty()) {
                    Toasts.show(activity, "请添加图片");
                } else {
                    // No video is offered on this screen, so null is passed for it and the
                    // callback's second value is not used.
                    compositeDisposable.add(IdentifyFragment.upload(activity, picList, null, (imgList, objName) -> submitAdd(imgList)));
                }
                break;
        }
    }

    private void submitAdd(List<String> imgList) {
        NormalRequest request = new NormalRequest();
        // Sent as read, including null when the extra is absent.
        request.appraisalId = getIntent().getStringExtra("id");
        request.imgs = imgList;
        request.description = etDesc.getText().toString().trim();
        // The token is read at submit time, so a login made after this screen opened is still
        // used.
        Disposable disposable = new Model().submitAdd("Bearer " + SpUtil.getInstance().getString("token"), request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(s -> {
                    Toasts.show(activity, "提交成功");
                    finish();
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        Toasts.show(activity, ((ApiException) throwable).getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data leaves picList and the preview as they were.
        if (requestCode == IdentifyFragment.PICK_IMG && resultCode == Activity.RESULT_OK && data != null) {
            picList.addAll(IdentifyFragment.getUris(data));
            IdentifyFragment.showPictures(llPicture, picList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes a pending upload or submit, so their callbacks do not run on the
        // destroyed activity.
        compositeDisposable.clear();
    }
}
