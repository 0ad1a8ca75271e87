/*
 * Shows a web page inside the app under a fixed title. Callers build the launch Intent with
 * actionView, which stores the title and URL as extras. onCreate reads them before initView, which
 * sets the title text and then configures and loads the WebView. A WebChromeClient turns
 * JavaScript alerts into native dialogs and drives the progress bar, while a WebViewClient shows
 * the bar during loading and blocks one fixed address.
 */
package com.melrevo.identify.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrevo.identify.R;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebActivity activity;
    private RelativeLayout rlTop;
    private ImageView ivBack;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private WebView wv;
    /**
     * Both come from the launch Intent and are null if the activity is started without these
     * extras.
     */
    private String url, title;

    /**
     * The keys "title" and "url" must match those read back in onCreate.
     */
    public static Intent actionView(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        activity = this;
        // Read before initView, because initView sets the title and initWeb loads the URL.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initView();

    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity,rlTop);
        tvTitle = findViewById(R.id.tvTitle);
        wv = findViewById(R.id.wv);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTitle.setText(title);
        initWeb();
    }

    /**
     * init WebSettings
     */
    private void initWeb() {
        wv.loadUrl(url);
        // Exposes this activity to page scripts as a global object named android.
        wv.addJavascriptInterface(this, "android");
        wv.setWebChromeClient(webChromeClient);
        wv.setWebViewClient(webViewClient);
        wv.getSettings().setJavaScriptEnabled(true);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            // A null listener on the positive button means tapping it just dismisses the dialog.
            builder.setMessage(message).setPositiveButton("确定", null);

            builder.setCancelable(false);
            builder.create().show();
            // The result is confirmed right away, so the page script resumes without waiting for
            // the tap; returning true stops the WebView from showing its own alert.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            /**
             * 这块儿的时候 可以将从网页上获取到的到的标题进行设置，但是一般我们都是固定的显示标题，不采用这样的方式
             * */
            Log.e("ansen", "网页标题:" + title);
        }

        // 加载进度变化的时候调用
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress is the 0 to 100 load percentage and is passed to the bar unchanged.
            progressBar.setProgress(newProgress);

        }
    };
    private WebViewClient webViewClient = new WebViewClient() {

        /**
         * 网页开始加载的时候
         * */
        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            // Shown on every page start, including links followed inside the WebView, and hidden
            // again in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * 网页加载结束的时候
         * */
        @Override
        public void onPageFinished(WebView view, final String url) {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * 拦截URL
         ***/
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i("ansen", "拦截url:" + url);
            // Only this exact URL string is blocked; returning true cancels that navigation after
            // the toast.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(activity, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;//表示我已经处理过了
            }


            // Any other URL falls through to the default behaviour, which lets the WebView load it
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

}
