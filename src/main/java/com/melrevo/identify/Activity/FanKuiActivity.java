/*
 * Lets a signed-in user send a piece of free-text feedback to the server. A tap on the submit
 * button first checks for a stored token and then for non-blank text, and only then calls
 * submitMyWord. submitMyWord sends the trimmed text with a Bearer token header and reacts on the
 * callbacks: a success dialog, or a toast on failure. The one subscription is kept in
 * compositeDisposable, which onDestroy clears.
 */
package com.melrevo.identify.Activity;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import block.Model;

import com.melrevo.identify.Bean.SubmitBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FanKuiActivity extends BaseActivity implements View.OnClickListener {
    private EditText etFanKui;
    private TextView tvSubmit;
    private FanKuiActivity activity;
    private ImageView ivBack;
    private RelativeLayout rlTop;
    /**
     * Holds the submit subscription so that onDestroy can cancel it, and a late response then does
     * not touch views of a finished screen.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        // Kept as the Context for the toasts, dialogs and intents built inside the anonymous
        // listeners below.
        activity = this;
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }
    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);

        tvSubmit = findViewById(R.id.tvSubmit);
        etFanKui = findViewById(R.id.etFanKui);
        ivBack = findViewById(R.id.ivBack);
        tvSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSubmit:
                // TextUtils.isEmpty treats a missing (null) token like an empty one, so either
                // case opens LoginActivity and the typed text stays in the field.
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))){
                    startActivity(new Intent(activity,LoginActivity.class));
                }else {
                    // Because of trim, input of only spaces counts as empty; submitMyWord trims
                    // the same way, so the checked text is the text that is sent.
                    if (TextUtils.isEmpty(etFanKui.getText().toString().trim())){
                        Toasts.show(activity,"请输入您的意见或建议");
                    }else {
                        submitMyWord();
                    }
                }
                break;
        }
    }

    private void submitMyWord() {
        NormalRequest request = new NormalRequest();
        request.content = etFanKui.getText().toString().trim();
        // The result reaches the first Consumer only after passing both composed transformers; any
        // error from the call or from those transformers goes to the second Consumer.
        Disposable disposable = new Model()
                .sumbitComment("Bearer " + SpUtil.getInstance().getString("token"),request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<SubmitBean.DataBean>() {
                    @Override
                    public void accept(SubmitBean.DataBean submitBean) throws Exception {
                        // Only the code string "true" counts as success; the field is cleared only
                        // then, so after a failure the text is still there to resend.
                        if (submitBean.code.equals("true")){
                            etFanKui.setText("");
                            // The listener callbacks are empty, so the dialog only informs the
                            // user and changes no state when closed.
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
                            }, "提交成功", "感谢您的支持与反馈！", "确定", "");
                        }else {
                            Toasts.show(activity,"提交失败，请稍后再试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toasts.show(activity,"提交失败，请稍后再试");
                    }
                });
        compositeDisposable.add(disposable);
    }
}
