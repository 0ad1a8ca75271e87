/*
 * Plays one video from a URL with the JzvdStd player, with an optional Glide-loaded poster and
 * optional caption text, all passed in as the extras that actionView sets. onBackPressed gives the
 * player the first chance at the back key, and onPause releases every JzvdStd video whenever the
 * screen loses the foreground.
 */
package com.melrevo.identify.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

public class PlayVedioActivity extends BaseActivity implements View.OnClickListener {
    private PlayVedioActivity activity;
    private RelativeLayout rlTop;
    private JzvdStd jz_video;
    private ImageView ivBack;
    private String img;
    private String url;
    private String text;
    private TextView tvText;

    public static Intent actionView(Context c, String url, String img, String text) {
        Intent i = new Intent(c, PlayVedioActivity.class);
        i.putExtra("url", url);
        i.putExtra("img", img);
        i.putExtra("text", text);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        activity = this;
        img = getIntent().getStringExtra("img");
        url = getIntent().getStringExtra("url");
        text = getIntent().getStringExtra("text");
        initView();
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the player has consumed the back press, so the activity
        // stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls releaseAllVideos each time the activity pauses, so no JzvdStd player is left
        // active after the screen is backgrounded.
        JzvdStd.releaseAllVideos();
    }


    private void initView() {
        tvText = findViewById(R.id.tvText);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        jz_video = findViewById(R.id.jz_video);
        // With no "img" extra the poster is left as the layout provides it.
        if (img != null) {
            Glide.with(activity).load(img).into(jz_video.posterImageView);
        }
        // The url is passed as received, even if the extra was absent; the second argument is the
        // player's title, left empty.
        jz_video.setUp(url, "");
        // The caption is set only when a "text" extra was given; otherwise the layout's text
        // stays.
        if(text!=null){
            tvText.setText(text);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
