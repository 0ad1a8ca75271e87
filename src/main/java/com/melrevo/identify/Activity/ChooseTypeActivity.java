/*
 * Lists the appraisal services of the form's category and moves on to choose an expert. onCreate
 * sends the user back to MainActivity when no form extras are present; otherwise it loads the
 * services for classfyId into MasterTypeAdapter. The adapter reports a tap through setType, which
 * stores cost and type. tvNext then branches on type, and every intent it starts is a copy of this
 * screen's intent, so the form extras travel on.
 */
package com.melrevo.identify.Activity;

import Adapter.MasterTypeAdapter;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.Bean.MasterListBean;
import com.melrevo.identify.MainActivity;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;

/**
 * 选择鉴定服务: the services (and prices) of the form's category. A random service gets one
 * expert from the server and goes to ChooseTypeFromMasterActivity; the others go to
 * ChooseMasterActivity. Both get the form's extras (imgList, isVedio, objName, classfyId).
 */
public class ChooseTypeActivity extends BaseActivity implements View.OnClickListener {
    private ChooseTypeActivity activity;
    private RelativeLayout rlTop;
    private ImageView ivBack;
    private RecyclerView rvList;
    private TextView tvNext;
    private MasterTypeAdapter adapter;
    /**
     * Read from the form's extras, with 0 when absent; used for both the service list and the
     * random match.
     */
    private int classfyId;
    /**
     * Price of the chosen service as reported by MasterTypeAdapter; null until a service is
     * tapped.
     */
    private BigDecimal cost;
    /**
     * -1 until a service is chosen; 0 图文, 1 视频, 3 随机.
     */
    private int type = -1;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        activity = this;
        // HomeFragment and MasterListActivity come here without the form, which is on the 鉴定
        // tab of MainActivity.
        if (getIntent().getStringArrayListExtra("imgList") == null) {
            Toasts.show(activity, "请先填写鉴定信息");
            Intent intent = new Intent(activity, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and drops the
            // screens above it. The return then stops the views below from being set up for an
            // activity that is finishing.
            intent.putExtra("jump", "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        classfyId = getIntent().getIntExtra("classfyId", 0);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        tvNext = findViewById(R.id.tvNext);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        adapter = new MasterTypeAdapter(activity);
        // The adapter is attached only once the list arrives, so the list area stays empty until
        // then.
        getMasterType();
    }

    private void getMasterType() {
        Disposable disposable = new Model().getMasterType(classfyId)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(list -> {
                    adapter.setData(list);
                    rvList.setAdapter(adapter);
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        Toasts.show(activity, ((ApiException) throwable).getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Called by MasterTypeAdapter when a service is tapped.
     */
    public void setType(BigDecimal cost, int type, String title) {
        this.cost = cost;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvNext:
                // Still -1 means no service has been tapped yet.
                if (type == -1) {
                    Toasts.show(activity, "请选择鉴定服务");
                } else if (type == 3) {
                    getRandomMaster();
                } else {
                    // Copying the incoming intent carries imgList, isVedio, objName and classfyId
                    // along; type is added as a string.
                    Intent intent = new Intent(getIntent());
                    intent.setClass(activity, ChooseMasterActivity.class);
                    intent.putExtra("type", type + "");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sends cost as a plain string (null if unset), so a price such as 1E+3 goes as 1000.
     */
    private void getRandomMaster() {
        // type is the expert level here, as in getMasterListByType; 0 leaves it open.
        Disposable disposable = new Model().getRandomMaster(0, classfyId, cost == null ? null : cost.toPlainString())
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(list -> {
                    // An empty result stays on this screen with a toast; only the first expert
                    // returned is used.
                    if (list.isEmpty()) {
                        Toasts.show(activity, "暂无可选专家");
                        return;
                    }
                    MasterListBean.DataBean bean = list.get(0);
                    Intent intent = new Intent(getIntent());
                    intent.setClass(activity, ChooseTypeFromMasterActivity.class);
                    // Overwrites the int classfyId copied from the incoming intent with a String,
                    // which is the type the next screen reads it as.
                    intent.putExtra("classfyId", classfyId + "");
                    intent.putExtra("realName", bean.realName);
                    intent.putExtra("headImg", bean.headImg);
                    // The expert's goodFiled travels under "type", replacing nothing from the
                    // form.
                    intent.putExtra("type", bean.goodFiled);
                    // Converted to text because the next screen builds a BigDecimal from the
                    // string extra.
                    intent.putExtra("price", "" + bean.appraisalCost);
                    intent.putExtra("id", bean.id);
                    startActivity(intent);
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        Toasts.show(activity, ((ApiException) throwable).getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes a pending service load or random match so neither callback touches this
        // finished screen.
        compositeDisposable.clear();
    }
}
