/*
 * Shows one record's description, a vertical list that ChangeAdapter builds from detail, rank and
 * price-trend lists, and a two-column grid of images. All of this data arrives as intent extras
 * read in onCreate before initView binds the views. The back arrow only finishes the screen.
 */
package com.melrevo.identify.Activity;

import Adapter.ChangeAdapter;
import Adapter.IdentifyImageAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Bean.IdentifyDetailBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChangeRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RelativeLayout rlTop;
    private ChangeRecordActivity activity;
    private RecyclerView rvReplay, rvImage;
    private TextView tvDesc;
    private String desc;
    /**
     * These empty-list initializers are replaced in onCreate; an extra that is absent leaves its
     * field null.
     */
    private List<IdentifyDetailBean.DataBean.DetailsBean> list = new ArrayList<>();
    private List<IdentifyDetailBean.DataBean.RanksBean> listRank = new ArrayList<>();
    private List<IdentifyDetailBean.DataBean.TrendsBean> listPrice = new ArrayList<>();
    private List<IdentifyDetailBean.DataBean.TsSysImgsBean> tsSysImgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        Intent mIntent = getIntent();
        desc = mIntent.getStringExtra("desc");
        // Unchecked casts: each extra must hold a serialized List of the matching bean type under
        // the keys "details", "rank", "price" and "image".
        list = (List<IdentifyDetailBean.DataBean.DetailsBean>)
                mIntent.getSerializableExtra("details");
        listRank = (List<IdentifyDetailBean.DataBean.RanksBean>)
                mIntent.getSerializableExtra("rank");
        listPrice = (List<IdentifyDetailBean.DataBean.TrendsBean>)
                mIntent.getSerializableExtra("price");
        tsSysImgs = (List<IdentifyDetailBean.DataBean.TsSysImgsBean>)
                mIntent.getSerializableExtra("image");
        // Set before initView, which passes activity to the layout helper, the layout managers and
        // both adapters.
        activity = this;
        initView();
    }

    private void initView() {
        tvDesc = findViewById(R.id.tvDesc);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        rvReplay = findViewById(R.id.rvReplay);
        rvReplay.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        // One adapter receives all three lists, so their rows share a single vertical
        // RecyclerView.
        rvReplay.setAdapter(new ChangeAdapter(activity, list, listRank, listPrice));
        rvImage = findViewById(R.id.rvImage);
        // A span count of 2 lays the images out two per row, scrolling vertically.
        rvImage.setLayoutManager(new GridLayoutManager(activity,2,GridLayoutManager.VERTICAL,false));
        rvImage.setAdapter(new IdentifyImageAdapter(tsSysImgs,activity));
        // The description text is applied last, after both lists are bound.
        tvDesc.setText(desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

}
