/*
 * Shows a search screen: on creation it binds views and loads hot keywords from the server into a
 * four-column grid, and on each resume it rebuilds the history grid from the comma-joined
 * "searchHis" preference. Tapping the search button appends the trimmed input to that preference
 * and opens SearchResultActivity with it as the "key" extra. The delete icon clears the preference
 * after a confirmation dialog. Network subscriptions are collected in compositeDisposable and
 * cleared in onDestroy.
 */
package com.melrevo.identify.Activity;

import Adapter.HistroyListAdapter;
import Adapter.HotListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.Bean.MyBody;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private SearchActivity activity;
    private RelativeLayout rlTop;
    private ImageView ivBack;
    private LinearLayout llSearch;
    private EditText etSearch;
    private TextView tvSearch;

    private RelativeLayout rlHis;
    private TextView tvNo;
    private ImageView ivDelete;
    private RecyclerView rvHis;
    /**
     * Replaced in onResume with the split history string; the list from Arrays.asList is
     * fixed-size, so nothing can be added to or removed from it.
     */
    private List<String> listHis = new ArrayList<>();
    private LinearLayout llNoSearch;

    private RecyclerView rvHot;
    /**
     * Holds the hot-list subscription so onDestroy can dispose it and the callback does not touch
     * a destroyed screen.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach);
        activity = this;

        initView();


        getHotList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only after onCreate, so a key appended in onClick shows up
        // when the user comes back from the result screen.
        if (SpUtil.getInstance().getString("searchHis") == null || TextUtils.isEmpty(SpUtil.getInstance().getString("searchHis"))) {
            //没有数据
            tvNo.setVisibility(View.VISIBLE);
            rlHis.setVisibility(View.GONE);
        } else {
            //有数据
            tvNo.setVisibility(View.GONE);

            // Entries are split on commas, so "a,b" yields two items; a key that itself contains a
            // comma comes back as several items, and a repeated search appears more than once.
            listHis = Arrays.asList(SpUtil.getInstance().getString("searchHis").split(","));

            rlHis.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created on each resume rather than updating the
            // previous adapter.
            rvHis.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
            HistroyListAdapter adapter = new HistroyListAdapter(listHis, activity);
            rvHis.setAdapter(adapter);
            rvHis.setVisibility(View.VISIBLE);
        }

    }

    private void getHotList() {
        MyBody myBody = new MyBody();

        Model model = new Model();
        // Requests hot keywords with an empty MyBody; on success the result becomes the hot grid's
        // adapter, and an error is swallowed, leaving the grid without items.
        Disposable disposable = model.getHot(myBody)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(beans -> {

                    HotListAdapter adapter = new HotListAdapter(beans, activity);
                    rvHot.setAdapter(adapter);


                }, throwable -> {
                    //error
                });
        compositeDisposable.add(disposable);
    }


    private void initView() {
        tvNo = findViewById(R.id.tvNo);
        ivDelete = findViewById(R.id.ivDelete);
        rlHis = findViewById(R.id.rlHis);
        rvHis = findViewById(R.id.rvHis);
        rvHot = findViewById(R.id.rvHot);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        llSearch = findViewById(R.id.llSearch);
        ivBack = findViewById(R.id.ivBack);
        etSearch = findViewById(R.id.etSearch);
        tvSearch = findViewById(R.id.tvSearch);

        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        // Only the hot grid gets its layout manager here; the history grid gets one in onResume,
        // which runs after onCreate.
        rvHot.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSearch:
                // The input is trimmed, so whitespace-only text counts as empty and triggers the
                // toast.
                String key = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    Toasts.show(activity, "请输入要搜索的内容！");
                } else {
                    // The first key is stored alone and later keys are appended after a comma,
                    // e.g. "tea" then "jade" gives "tea,jade"; no check for duplicates is made.
                    if (SpUtil.getInstance().getString("searchHis") == null || TextUtils.isEmpty(SpUtil.getInstance().getString("searchHis"))) {
                        SpUtil.getInstance().putString("searchHis", key);
                    } else {
                        SpUtil.getInstance().putString("searchHis", SpUtil.getInstance().getString("searchHis") + "," + key);
                    }


                    // The extra is read back from the field and trimmed again, so it equals key.
                    Intent intent = new Intent(activity, SearchResultActivity.class);
                    intent.putExtra("key", etSearch.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            case R.id.ivDelete:
                CommonDialogUtils.showCommonDialog(activity, new CommonDialogUtils.OnDialogListener() {
                    @Override
                    public void clickPositive() {
                        // An empty string is treated by onResume the same as no history; the grid
                        // is hidden at once, while tvNo only becomes visible at the next onResume.
                        SpUtil.getInstance().putString("searchHis", "");
                        rvHis.setVisibility(View.GONE);
                    }

                    @Override
                    public void clickNegative() {

                    }

                    @Override
                    public void clickFunction(int function) {

                    }
                }, "删除记录", "删除您的搜索历史", "确定", "取消");
                break;
            default:
                break;
        }
    }
}
