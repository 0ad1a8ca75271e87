/*
 * Builds and shows the app's modal dialogs: an identify-type chooser, a web page, two payment
 * sheets, a general confirm box, a card with a background image, a code image and a copyable
 * number, a full-size image view, a waiting box and a contact box. Each show method inflates a
 * layout and fills its views. It wires click handlers that report back through OnDialogListener,
 * then hands the dialog to one of the showDialogIn* helpers, which set the window's title,
 * background, width and position before showing it. Several methods keep their dialog in the
 * static commentDialog field so that dismiss() or cancle() can close it later; the rest hold their
 * dialog locally and close it from their own buttons. The payment sheets read price settings from
 * SpUtil and write the urgent choice back to it.
 */
package com.melrevo.identify.Utils;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.melrevo.identify.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only. Every dialog is created against the Context passed in, which must be able
 * to host a window, such as an Activity, for show() to succeed.
 */
public class CommonDialogUtils {

    /**
     * Holds the latest dialog opened by showChooseIdentifyDialog, showPayDialog, showPayDialog2,
     * showBigImage, showWaiting, showNoDialog or showCommonDialog2. Only this latest one can be
     * closed through dismiss() or cancle(). The two pay methods close the previous dialog first;
     * the others simply replace the reference.
     */
    public static Dialog commentDialog;

    //选择鉴定类型
    public static void showChooseIdentifyDialog(Context context, OnDialogListener listener) {
        // Stored in the shared field so the caller can close this chooser with dismiss() once a
        // choice is handled; none of the handlers below dismiss it themselves.
        commentDialog = new Dialog(context);
        commentDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.chooseidentify_type, null);

        LinearLayout llImage = view.findViewById(R.id.llImage);
        LinearLayout rlEmail = view.findViewById(R.id.llEmail);
        LinearLayout llVedio = view.findViewById(R.id.llVedio);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        //自选鉴定
        llImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes passed to clickFunction here are 1 for llImage, 2 for llVedio and 3 for
                // the llEmail row; the listener decides what each one starts.
                listener.clickFunction(1);
            }
        });

        //视频鉴定
        llVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.clickFunction(2);
            }
        });
        rlEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickFunction(3);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only reports clickNegative and leaves closing to the listener,
                // since the helper below also makes the dialog non-cancelable.
                listener.clickNegative();
            }
        });
        // Passing false keeps the chooser modal: neither back press nor an outside touch can close
        // it.
        showDialogInCenter(view, commentDialog, context, false);
    }

    //加密协议
    public static void showWebDialog(Context context, String url,OnDialogListener listener) {
        // Local and not stored in commentDialog, so dismiss() does not reach it; only the close
        // icon closes it.
        Dialog webDialog = new Dialog(context);
        webDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_web, null);
        WebView webView = view.findViewById(R.id.webView);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        // Loading starts before the dialog is shown and uses the WebView's default settings, in
        // which JavaScript is off.
        webView.loadUrl(url);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon reports clickPositive, not clickNegative, before dismissing.
                // There is no null check here, so callers must pass a listener.
                listener.clickPositive();
                webDialog.dismiss();
            }
        });
        showDialogInCenterSmall4(view, webDialog, context, false);
    }

    /**
     * Same sizing as showDialogInCenter: centred by default gravity at 85% of screen width, so a
     * 1080 px screen gives 918 px, with height wrapping the content.
     */
    public static void showDialogInCenterSmall4(View view, Dialog dialog, Context context, boolean isCanceled) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(isCanceled);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //支付
    public static void showPayDialog(int payFlag, String price, String payname, String paytype, Context context, OnDialogListener listener) {

        // Resets the stored urgent flag first so a choice left from an earlier sheet never carries
        // into this payment.
        SpUtil.getInstance().putBoolean("isHurry",false);
        // Closes whatever dialog the shared field still points at before replacing it, so two
        // sheets are not stacked.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        commentDialog = new Dialog(context);
        commentDialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        LinearLayout llWx = view.findViewById(R.id.llWx);
        LinearLayout llZfb = view.findViewById(R.id.llZfb);
        TextView tvXieyi = view.findViewById(R.id.tvAgree);//逻辑处理
        tvXieyi.setText("我已阅读并同意" + "《" + context.getResources().getString(R.string.app_name) + "》" + "用户隐私保护政策");
        TextView tvHurry = view.findViewById(R.id.tvHurry);
        RelativeLayout rlHurry = view.findViewById(R.id.rlHurry);
        TextView tvHurryPrice = view.findViewById(R.id.tvHurryPrice);
        // The stored UrgentCost is divided by 100 for display. For example, "500" shows ¥5元 and
        // "1999" shows ¥19.99元. Division by 100 is always exact, so no rounding mode is needed.
        // The string must parse as a decimal, or the BigDecimal constructor throws
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(SpUtil.getInstance().getString("UrgentCost"));
        tvHurryPrice.setText("¥"+bigDecimal.divide(BigDecimal.valueOf(100))+"元");
        CheckBox cbHurry = view.findViewById(R.id.cbHurry);
        TextView tvPayType = view.findViewById(R.id.tvPayType);
        TextView tvPall = view.findViewById(R.id.tvPayName);
        TextView tvPrice = view.findViewById(R.id.tvPayPrice);
        tvHurry.setText(SpUtil.getInstance().getString("urgentMsg"));
        //加急开关
        if (SpUtil.getInstance().getString("urgentOpen").equals("1")) {
            rlHurry.setVisibility(View.VISIBLE);
            tvHurry.setVisibility(View.VISIBLE);
            if (payname.contains("课程")||payFlag==1){
                rlHurry.setVisibility(View.GONE);
                tvHurry.setVisibility(View.GONE);
            }else{
                rlHurry.setVisibility(View.VISIBLE);
                tvHurry.setVisibility(View.VISIBLE);
            }
        } else {
            rlHurry.setVisibility(View.GONE);
            tvHurry.setVisibility(View.GONE);
        }
        Log.e("sadfasdfasd",payname);
        // tvPrice shows the labelled amount and tvRealPrice the bare number, so the urgent toggle
        // below updates both together.
        tvPayType.setText("支付类型：" + paytype);
        tvPall.setText(payname);
        tvPrice.setText("支付金额：" + price + "元");
        TextView tvRealPrice = view.findViewById(R.id.tvPrice);
        tvRealPrice.setText(price);
        // Toggling adds or removes the urgent fee on both price views and mirrors the state into
        // isHurry. For example, price "39.9" with UrgentCost "500" gives 39.9 + 5 = 44.9. price
        // must itself be a decimal string, or new BigDecimal(price) throws on the first tick.
        cbHurry.setOnClickListener(view1 -> {
            if (cbHurry.isChecked()){
                SpUtil.getInstance().putBoolean("isHurry",true);
                tvPrice.setText("支付金额：" + (new BigDecimal(price).add(new BigDecimal(SpUtil.getInstance().getString("UrgentCost")).divide(BigDecimal.valueOf(100))))+"元");
                tvRealPrice.setText((new BigDecimal(price).add(new BigDecimal(SpUtil.getInstance().getString("UrgentCost")).divide(BigDecimal.valueOf(100)))+""));
            }else{
                SpUtil.getInstance().putBoolean("isHurry",false);
                tvPrice.setText("支付金额：" + price+"元");
                tvRealPrice.setText(price);
            }
        });
        CheckBox cbAgree = view.findViewById(R.id.cbAgree);//逻辑处理
        ImageView ivWx = view.findViewById(R.id.ivWx);
        ImageView ivZfb = view.findViewById(R.id.ivZfb);
        // Pre-selects the icon from the stored payFlag: "ali" highlights ivZfb and any other value
        // highlights ivWx. The listener is not told about this initial state, only about clicks.
        if (SpUtil.getInstance().getString("payFlag").equals("ali")) {
            ivWx.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_unselected));
            ivZfb.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_selected));
        } else {
            ivWx.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_selected));
            ivZfb.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_unselected));
        }
        TextView tvGoPay = view.findViewById(R.id.tvGoPay);
        //微信支付
        llWx.setOnClickListener(view1 -> {
            // Tapping a row swaps the two icons and reports the method: llWx sends 2 and llZfb
            // sends 1.
            ivWx.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_selected));
            ivZfb.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_unselected ));
            if (listener != null) {
                listener.clickFunction(2);
            }
        });
        //支付宝支付
        llZfb.setOnClickListener(view1 -> {
            ivWx.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_unselected));
            ivZfb.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_selected));

            if (listener != null) {
                listener.clickFunction(1);
            }
        });
        //确认支付
        tvGoPay.setOnClickListener(view1 -> {
            // Payment proceeds only with cbAgree ticked; otherwise a toast asks for it and the
            // sheet stays open. Dismissal sits inside the listener check, right after
            // clickPositive.
            if (cbAgree.isChecked()) {
                if (listener != null) {
                    listener.clickPositive();
                    commentDialog.dismiss();
                }
            } else {
                Toasts.show(context, "请勾选同意服务协议！");
            }
        });
        // A bottom sheet spanning the full screen width; true lets back press and outside touch
        // close it.
        showDialogInBottom(view, commentDialog, context, true);
    }

    /**
     * Second payment sheet with an extra identify-type line from masterType. It works like
     * showPayDialog, except that the urgent row depends on urgentOpen alone, with no payFlag or
     * payname exclusion.
     */
    public static void showPayDialog2(String price, String payname, String paytype, String masterType, Context context, OnDialogListener listener) {
        SpUtil.getInstance().putBoolean("isHurry",false);
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        commentDialog = new Dialog(context);
        commentDialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay2, null);
        LinearLayout llWx = view.findViewById(R.id.llWx);
        LinearLayout llZfb = view.findViewById(R.id.llZfb);
        TextView tvHurry = view.findViewById(R.id.tvHurry);
        RelativeLayout rlHurry= view.findViewById(R.id.rlHurry);
        TextView tvXieyi = view.findViewById(R.id.tvAgree);//逻辑处理
        tvXieyi.setText("我已阅读并同意" + "《" + context.getResources().getString(R.string.app_name) + "》" + "用户隐私保护政策");
        TextView tvPayType = view.findViewById(R.id.tvPayType);
        TextView tvMType = view.findViewById(R.id.tvMasterType);
        TextView tvPayName = view.findViewById(R.id.tvPayName);
        TextView tvPrice = view.findViewById(R.id.tvPayPrice);
        TextView tvUrgentPrice = view.findViewById(R.id.tvHurryPrice);
        CheckBox cbHurry = view.findViewById(R.id.cbHurry);

        tvPayType.setText("支付类型：" + paytype);
        tvPayName.setText(payname);
        tvMType.setText("鉴定类型：" + masterType);
        tvPrice.setText("支付金额：" + price + "元");
        // Same conversion as the first sheet: UrgentCost is divided by 100 for the fee label, so
        // "250" shows ¥2.5元.
        BigDecimal bigDecimal = new BigDecimal(SpUtil.getInstance().getString("UrgentCost"));
        tvUrgentPrice.setText("¥"+bigDecimal.divide(BigDecimal.valueOf(100))+"元");
        TextView tvRealPrice = view.findViewById(R.id.tvPrice);
        // Visibility here follows urgentOpen alone: "1" shows the urgent row and message, and
        // anything else hides both.
        if (SpUtil.getInstance().getString("urgentOpen").equals("1")){
            rlHurry.setVisibility(View.VISIBLE);
            tvHurry.setVisibility(View.VISIBLE);
        }else{rlHurry.setVisibility(View.GONE);
            tvHurry.setVisibility(View.GONE);}
        tvHurry.setText(SpUtil.getInstance().getString("urgentMsg"));
        tvRealPrice.setText(price);
        CheckBox cbAgree = view.findViewById(R.id.cbAgree);//逻辑处理
        ImageView ivWx = view.findViewById(R.id.ivWx);
        ImageView ivZfb = view.findViewById(R.id.ivZfb);
        // Same toggle as the first sheet; the Log.e calls echo the stored isHurry after each
        // write.
        cbHurry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbHurry.isChecked()){
                    SpUtil.getInstance().putBoolean("isHurry",true);
                    Log.e("dsafasdfd",""+SpUtil.getInstance().getBoolean("isHurry"));
                    tvPrice.setText("支付金额：" + (new BigDecimal(price).add(new BigDecimal(SpUtil.getInstance().getString("UrgentCost")).divide(BigDecimal.valueOf(100))))+"元");
                    tvRealPrice.setText((new BigDecimal(price).add(new BigDecimal(SpUtil.getInstance().getString("UrgentCost")).divide(BigDecimal.valueOf(100)))+""));
                }else{
                    SpUtil.getInstance().putBoolean("isHurry",false);
                    Log.e("dsafasdfd",""+SpUtil.getInstance().getBoolean("isHurry"));
                    tvPrice.setText("支付金额：" + price+"元");
                    tvRealPrice.setText(price);
                }
            }
        });
        // Same initial icon choice from payFlag, and the same codes below, 2 for llWx and 1 for
        // llZfb.
        if (SpUtil.getInstance().getString("payFlag").equals("ali")) {
            ivWx.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_unselected));
            ivZfb.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_selected));
        } else {
            ivWx.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_selected));
            ivZfb.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_unselected));
        }
        TextView tvGoPay = view.findViewById(R.id.tvGoPay);
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivWx.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_selected));
                ivZfb.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_unselected));
                if (listener != null) {
                    listener.clickFunction(2);
                }

            }
        });
        llZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivWx.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_unselected));
                ivZfb.setBackground(context.getResources().getDrawable(R.mipmap.ic_pay_selected));
                if (listener != null) {
                    listener.clickFunction(1);
                }
            }
        });
        // Requires cbAgree. With a listener, clickPositive runs before the shared dialog is
        // dismissed.
        tvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbAgree.isChecked()) {
                    if (listener != null) {
                        listener.clickPositive();
                        commentDialog.dismiss();
                    }
                } else {
                    Toasts.show(context, "请勾选同意服务协议！");
                }
            }
        });
        showDialogInBottom(view, commentDialog, context, true);
    }




    /**
     * 通用dialog
     *
     * @param context      上下文
     * @param listener     回调接口
     * @param title        标题
     * @param content      内容
     * @param positiveBtn  按钮文本
     * @param negativeText 取消文本 为空不显示
     */
    public static void showCommonDialog(Context context, OnDialogListener listener, String title, String content, String positiveBtn, String negativeText) {
        // Local dialog closed only by its own buttons. It is not cancelable, and
        // showDialogInCenterSmall is passed false to match.
        Dialog commondialog = new Dialog(context);
        commondialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        TextView tvNegative = view.findViewById(R.id.tvNegative);
        TextView tvPositive = view.findViewById(R.id.tvPositive);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvSubtitle = view.findViewById(R.id.tvSubTitle);

        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the negative
        // button and leaves a single-button dialog.
        if (TextUtils.isEmpty(negativeText)) {
            tvNegative.setVisibility(View.GONE);
        } else {
            tvNegative.setVisibility(View.VISIBLE);
            tvNegative.setText(negativeText);
        }
        tvPositive.setText(positiveBtn);
        tvSubtitle.setText(content);
        tvTitle.setText(title);

        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons call the listener and then dismiss. Dismissal sits inside the null
                // check, so closing depends on a listener being passed.
                if (listener != null) {
                    listener.clickNegative();
                    commondialog.dismiss();
                }
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.clickPositive();
                    commondialog.dismiss();
                }
            }
        });
        showDialogInCenterSmall(view, commondialog, context, false);
    }

    /**
     * Card tinted by bgColor with two remote images and a copyable number. It is not stored in
     * commentDialog, so it closes only through its close icon.
     */
    public static void showDrainageDialog(Context context, OnDialogListener listener, String bgImageUrl, String bgColor, String wechatCodeUrl, String wechatNumber) {
        Dialog drainageDialog = new Dialog(context);
        drainageDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.drainage_dialog, null);
        RelativeLayout rl_dialog = view.findViewById(R.id.rl_dialog);
        RelativeLayout rl_wechat_code = view.findViewById(R.id.rl_wechat_code);
        TextView tv_copy = view.findViewById(R.id.tv_copy);
        TextView tv_wechat_number = view.findViewById(R.id.tv_wechat_number);
        ImageView iv_bg = view.findViewById(R.id.iv_bg);
        ImageView iv_wechat_code = view.findViewById(R.id.iv_wechat_code);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        // Clips the card's outline to a 10 dp corner radius, converted to pixels for this screen.
        Utils.setClipViewCornerRadius(rl_dialog, Utils.dip2px(context, 10));
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". It throws
        // IllegalArgumentException for text it cannot parse, before the dialog is shown.
        int color = Color.parseColor(bgColor);
        // Tint is applied only when the layout gave a view a shape (GradientDrawable) background;
        // any other background is left unchanged. The code frame gets a 1 dp border and the copy
        // button a solid fill.
        if (rl_wechat_code.getBackground() instanceof GradientDrawable) {
            GradientDrawable backgroundDrawable = (GradientDrawable) rl_wechat_code.getBackground();
            backgroundDrawable.setStroke(Utils.dip2px(context, 1), color);
        }
        if (tv_copy.getBackground() instanceof GradientDrawable) {
            GradientDrawable backgroundDrawable = (GradientDrawable) tv_copy.getBackground();
            backgroundDrawable.setColor(color);
        }
        // Glide loads both images asynchronously, so the dialog may appear before they arrive.
        Glide.with(context).load(bgImageUrl).into(iv_bg);
        Glide.with(context).load(wechatCodeUrl).into(iv_wechat_code);
        tv_wechat_number.setText("微信号：" + wechatNumber);

        // 关闭按钮点击事件
        iv_close.setOnClickListener(view1 -> {
            // The listener is optional here; the dialog is dismissed either way.
            if (listener != null) {
                listener.clickNegative();
            }
            if (drainageDialog != null) {
                drainageDialog.dismiss();
            }
        });
        // 复制按钮点击事件
        tv_copy.setOnClickListener(view1 -> {
            // 获取剪切板管理器
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建剪切板数据
            ClipData clipData = ClipData.newPlainText("Label", wechatNumber.trim());
            // 将数据放入剪切板
            clipboardManager.setPrimaryClip(clipData);
            // The clipboard receives wechatNumber with surrounding spaces trimmed, without the
            // label prefix shown in the view. wechatNumber must be non-null for trim.
            Toasts.show(context, "复制成功");
        });
        // 长按二维码保存到相册
        iv_wechat_code.setOnLongClickListener(view1 -> {
            // A 50 ms vibration confirms the long press before any permission prompt.
            Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            // Runtime permission prompts exist only from Android 6.0 (API 23); older devices save
            // directly in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissionItems = new ArrayList<>();
                permissionItems.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                // WRITE_EXTERNAL_STORAGE is added only up to API 29 (Q); from API 30 on, only the
                // read permission is requested.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    permissionItems.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // PermissionX needs a FragmentActivity, so the dialog's context must be one or
                // this cast throws ClassCastException. explainReasonBeforeRequest shows the
                // rationale dialog before the first system prompt. onForwardToSettings offers the
                // settings screen for permissions denied permanently.
                PermissionX.init((FragmentActivity) context).permissions(permissionItems).explainReasonBeforeRequest()
                        .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
                            scope.showRequestReasonDialog(deniedList, "允许快鉴定请求使用以下权限",
                                    "允许", "拒绝");
                        })
                        .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                            scope.showForwardToSettingsDialog(deniedList, context.getString(R.string.manually_enable_some_permissions),
                                    context.getString(R.string.i_know), context.getString(R.string.cancel));
                        })
                        .request((allGranted, grantedList, deniedList) -> {
                            // Saving happens only when every requested permission is granted; a
                            // partial grant shows the denial toast.
                            if (allGranted) {
                                saveImageToGallery(context, wechatCodeUrl);
                            } else {
                                Toasts.show(context, R.string.you_have_denied_permission);
                            }
                        });
            } else {
                saveImageToGallery(context, wechatCodeUrl);
            }
            // Returning true consumes the long press so no ordinary click is delivered after it.
            return true;
        });
        // Fixed width of 297 dp converted to pixels, rather than a fraction of the screen.
        showDialogInCenterSmall2(view, drainageDialog, context, false, Utils.dip2px(context, 297));
    }

    /**
     * Loads the code image again as a Bitmap through Glide instead of reading the ImageView, then
     * passes it to Utils.saveImageToGallery from Glide's callback. If the load fails,
     * onResourceReady never runs and nothing is saved or shown.
     */
    private static void saveImageToGallery(Context context, String wechatCodeUrl) {
        Glide.with(context).load(wechatCodeUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Utils.saveImageToGallery(context, resource);
            }
        });
    }

    /**
     * Stored in the shared field. A tap on the image closes it, and true also allows back press
     * and outside touch.
     */
    public static void showBigImage(Context context, String url) {
        commentDialog = new Dialog(context);
        commentDialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bigimage, null);
        ImageView iv = view.findViewById(R.id.iv);
        Glide.with(context).load(url).into(iv);
        iv.setOnClickListener(view1 -> commentDialog.dismiss());
        showDialogInCenter(view, commentDialog, context, true);
    }

    //等待框
    public static void showWaiting(Context context) {
        // The dialog has no controls, so the caller closes it with cancle() or dismiss().
        // setCancelable(true) comes first, but the helper is passed false, which wins, so back
        // press cannot close it.
        commentDialog = new Dialog(context);
        commentDialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);
        showDialogInCenter(view, commentDialog, context, false);
    }

    /**
     * Same effect as dismiss(): closes the dialog in commentDialog and does nothing before any
     * dialog has been stored there.
     */
    public static void cancle() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    /**
     * Reuses the big-image layout but loads no picture. Tapping the image view calls dismiss(),
     * which closes this dialog because it was just stored in commentDialog.
     */
    public static void showNoDialog(Context context) {
        commentDialog = new Dialog(context);
        commentDialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bigimage, null);
        ImageView iv = view.findViewById(R.id.iv);
        iv.setOnClickListener(view1 -> {
                    dismiss();
                }
        );
        showDialogInCenter(view, commentDialog, context, true);
    }
    //客服
    public static void showCommonDialog2(Context context, String contact) {
        // Shows the contact text with a copy icon. setCancelable(false) here is overridden by the
        // true passed to showDialogInCenterSmall, so back press and outside touch do close it.
        commentDialog = new Dialog(context);
        commentDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_kefu, null);
        ImageView getCopy = view.findViewById(R.id.ivCopy);
        TextView tvSubTitle3 = view.findViewById(R.id.tvSubTitle3);
        TextView tvPositive = view.findViewById(R.id.tvPositive);
        tvSubTitle3.setText(contact);
        tvPositive.setOnClickListener(v -> {
            dismiss();
        });
        // Copies the trimmed text the view displays, so the clipboard matches what the user sees.
        getCopy.setOnClickListener(v -> {
            // 获取剪切板管理器
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建剪切板数据
            ClipData clipData = ClipData.newPlainText("Label", tvSubTitle3.getText().toString().trim());
            // 将数据放入剪切板
            clipboardManager.setPrimaryClip(clipData);
            Toasts.show(context, "复制成功");
        });
        showDialogInCenterSmall(view, commentDialog, context, true);
    }
    /**
     * Closes whichever dialog commentDialog points at; dialogs held only in locals (web, common,
     * drainage) are untouched.
     */
    public static void dismiss() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    //对话框在底部
    public static void showDialogInBottom(View view, Dialog dialog, Context context, boolean isCanceled) {
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added. The cancel flag set here overrides any
        // setCancelable the caller made earlier.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(isCanceled);
        Window dialogWindow = dialog.getWindow();
        // Gravity.BOTTOM plus full screen width makes a sheet along the bottom edge; the
        // transparent background lets the layout's own shape and corners show.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //对话框在中间
    public static void showDialogInCenter(View view, Dialog dialog, Context context, boolean isCanceled) {
        // Centred at 85% of screen width. The (int) cast truncates, so 1080 px gives 918 px and
        // 1440 px gives 1224 px.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(isCanceled);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //对话框在中间小
    public static void showDialogInCenterSmall(View view, Dialog dialog, Context context, boolean isCanceled) {
        // Narrower box at 65% of screen width, so a 1080 px screen gives 702 px after truncation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(isCanceled);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.65);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 对话框在中间，宽度由调用方指定
     *
     * @param width 对话框宽度（像素）
     */
    public static void showDialogInCenterSmall2(View view, Dialog dialog, Context context, boolean isCanceled, int width) {
        // The width is used as-is in pixels, so callers convert dp first, as showDrainageDialog
        // does for 297 dp.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(isCanceled);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * Callback shared by the dialogs. The int passed to clickFunction depends on the dialog: 1, 2
     * or 3 for the identify chooser, and 2 or 1 for the llWx and llZfb payment rows.
     */
    public interface OnDialogListener {
        void clickNegative();

        void clickPositive();

        void clickFunction(int function);
    }

}
