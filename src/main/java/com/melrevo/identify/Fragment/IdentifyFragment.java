/*
 * Collects an appraisal request, made of a category, a name, an optional description and pictures
 * and/or one video, and passes it on once the media are uploaded. lazyLoad binds the views and
 * builds the category buttons. onClick opens the system picker, onActivityResult stores the picks
 * in picList or vedioUri, and next validates the form and calls upload. upload shows a waiting
 * dialog, posts all pictures in one multipart request, then copies any video to the cache and
 * hands it to OssService on its own thread, waiting for the success broadcast. The OnUpload
 * callback starts ChooseTypeActivity with the picture addresses and the video object name.
 */
package com.melrevo.identify.Fragment;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import block.Model;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melrevo.identify.Activity.ChooseTypeActivity;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.R;
import com.melrevo.identify.application.MyApplication;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.Utils.Utils;
import com.melrevo.identify.base.BaseFragment;
import com.melrevo.identify.service.OssService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * 鉴定: the appraisal form (category, name, description, pictures or a video). The media are
 * uploaded, then ChooseTypeActivity goes on with them. The static helpers below pick and upload
 * media for the other appraisal screens too.
 */
public class IdentifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * OSS account for the videos; placeholders like the other keys of the app. The endpoint is
     * the host the detail screens play the videos from (identify.server, where set).
     */
    private static final String OSS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String OSS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";
    /**
     * Evaluated once, when the class is initialised, so setting the property later has no effect.
     */
    private static final String OSS_ENDPOINT = System.getProperty("identify.server", "https://media-upload.example");
    private static final String OSS_BUCKET = "media-upload";
    /**
     * Request codes sent with startActivityForResult and matched again in onActivityResult; they
     * are public so screens using pickIntent can use the same codes.
     */
    public static final int PICK_IMG = 1;
    public static final int PICK_VEDIO = 2;
    private RelativeLayout rlTop, rlAddImg, rlVedio;
    private RadioGroup rgType;
    private LinearLayout llPicture;
    private ImageView ivCover;
    private TextView tvAddVedio, tvNext;
    private EditText etName, etDesc;
    /**
     * Picked pictures in the order they were chosen; showPictures removes entries from this same
     * list when a thumbnail is tapped, so the list and the strip stay in step.
     */
    private List<Uri> picList = new ArrayList<>();
    /**
     * Holds only one video, and a new pick replaces the old Uri; null means no video, which upload
     * reports as a null object name.
     */
    private Uri vedioUri;
    /**
     * Set by the listener in initType from the checked button's tag; stays 0 when no categories
     * were stored.
     */
    private int classfyId;
    /**
     * Keeps the upload subscription so onDestroy can drop it; this does not stop a video copy
     * already running on its own thread.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Receives the addresses of the uploaded pictures and the video's object name (null without a
     * video).
     */
    public interface OnUpload {
        void onUpload(ArrayList<String> imgList, String objName);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_identify;
    }

    @Override
    protected void lazyLoad() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(getActivity(), rlTop);
        rgType = findViewById(R.id.rgType);
        etName = findViewById(R.id.etName);
        etDesc = findViewById(R.id.etDesc);
        llPicture = findViewById(R.id.llPicture);
        rlAddImg = findViewById(R.id.rlAddImg);
        rlVedio = findViewById(R.id.rlVedio);
        ivCover = findViewById(R.id.ivCover);
        tvAddVedio = findViewById(R.id.tvAddVedio);
        tvNext = findViewById(R.id.tvNext);
        rlAddImg.setOnClickListener(this);
        rlVedio.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        initType();
    }

    /**
     * One button per category of the comma-joined typeName/typeImage/typeId that MainActivity
     * stored; the first is chosen.
     */
    private void initType() {
        // The listener is attached before any button exists, so the check of the first button
        // below already sets classfyId; the tag read back is the Integer parsed from ids.
        rgType.setOnCheckedChangeListener((group, checkedId) -> classfyId = (int) group.findViewById(checkedId).getTag());
        // Without stored ids no buttons are built and classfyId keeps its default of 0.
        if (TextUtils.isEmpty(SpUtil.getInstance().getString("typeId"))) {
            return;
        }
        // The three arrays are parallel, so index i of each describes one category: typeName
        // "A,B", typeImage "u1,u2" and typeId "3,7" give button A tagged 3 and button B tagged 7.
        String[] names = SpUtil.getInstance().getString("typeName").split(",");
        String[] images = SpUtil.getInstance().getString("typeImage").split(",");
        String[] ids = SpUtil.getInstance().getString("typeId").split(",");
        // 36 dp in pixels is the icon size, and padding and margin are fractions of it: at 108 px
        // (density 3) the padding is 36 px wide and 27 px high and the right margin 36 px.
        int size = Utils.dip2px(getContext(), 36);
        // Stops at the shorter of ids and names, so extra entries in either are ignored; a shorter
        // images array only leaves the later buttons without an icon.
        for (int i = 0; i < ids.length && i < names.length; i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setId(View.generateViewId());
            radioButton.setTag(Integer.parseInt(ids[i]));
            radioButton.setText(names[i]);
            // Removes the radio circle, so only the icon and the text show.
            radioButton.setButtonDrawable(null);
            radioButton.setGravity(Gravity.CENTER);
            // The chosen category shows in orange.
            radioButton.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{Color.parseColor("#EE8055"), Color.parseColor("#333333")}));
            radioButton.setPadding(size / 3, size / 4, size / 3, size / 4);
            if (i < images.length) {
                // Glide loads the icon asynchronously at size by size and puts it above the text
                // once ready; until then the button has text only.
                Glide.with(getContext()).load(images[i]).asBitmap().into(new SimpleTarget<Bitmap>(size, size) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        BitmapDrawable drawable = new BitmapDrawable(radioButton.getResources(), resource);
                        // setCompoundDrawables draws nothing unless the drawable has bounds,
                        // unlike the WithIntrinsicBounds variant.
                        drawable.setBounds(0, 0, size, size);
                        radioButton.setCompoundDrawables(null, drawable, null, null);
                    }
                });
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = size / 3;
            rgType.addView(radioButton, params);
            if (i == 0) {
                rgType.check(radioButton.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlAddImg) {
            startActivityForResult(pickIntent("image/*"), PICK_IMG);
        } else if (id == R.id.rlVedio) {
            startActivityForResult(pickIntent("video/*"), PICK_VEDIO);
        } else if (id == R.id.tvNext) {
            next();
        }
    }

    /**
     * The checks run in order (login, then name, then media) and only the first failure is
     * reported; pictures alone, a video alone or both are accepted.
     */
    private void next() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else if (TextUtils.isEmpty(name)) {
            Toasts.show(getContext(), "请输入藏品名称");
        } else if (picList.isEmpty() && vedioUri == null) {
            Toasts.show(getContext(), "请上传藏品图片或视频");
        } else {
            // ChooseMasterActivity reads name and description from these keys.
            SpUtil.getInstance().putString("IdentifyContent", name);
            SpUtil.getInstance().putString("IdentifyDesc", etDesc.getText().toString().trim());
            // Keeping the Disposable lets onDestroy stop the picture upload from delivering its
            // result.
            compositeDisposable.add(upload(getActivity(), picList, vedioUri, (imgList, objName) -> {
                Intent intent = new Intent(getContext(), ChooseTypeActivity.class);
                intent.putStringArrayListExtra("imgList", imgList);
                // isVedio is a string flag, "1" when a video object was uploaded and "0"
                // otherwise, in which case objName is null.
                intent.putExtra("isVedio", objName == null ? "0" : "1");
                intent.putExtra("objName", objName);
                intent.putExtra("classfyId", classfyId);
                startActivity(intent);
            }));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_IMG) {
            // Picks accumulate: each new selection is appended to the earlier ones, and duplicates
            // are kept.
            picList.addAll(getUris(data));
            showPictures(llPicture, picList);
        } else if (requestCode == PICK_VEDIO && data.getData() != null) {
            vedioUri = data.getData();
            tvAddVedio.setText("已选择视频");
            Glide.with(getContext()).load(vedioUri).into(ivCover);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    public static Intent pickIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, type.startsWith("image"));
        return intent;
    }

    public static List<Uri> getUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // A multiple pick arrives in ClipData and a single pick may come only through getData, so
        // ClipData is checked first; the list is empty when neither is present.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * Shows the chosen pictures in llPicture; tapping one takes it out.
     */
    public static void showPictures(LinearLayout llPicture, List<Uri> pics) {
        // The whole strip is rebuilt on each call: all views are removed, then one 70 dp square
        // with an 8 dp gap is added per Uri.
        Context context = llPicture.getContext();
        int size = Utils.dip2px(context, 70);
        llPicture.removeAllViews();
        for (Uri uri : pics) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = Utils.dip2px(context, 8);
            Glide.with(context).load(uri).into(iv);
            // Removes the first equal Uri from the caller's own list and redraws, so the list
            // passed in must be the modifiable one that is later uploaded.
            iv.setOnClickListener(v -> {
                pics.remove(uri);
                showPictures(llPicture, pics);
            });
            llPicture.addView(iv, params);
        }
    }

    /**
     * Uploads the pictures in one multipart body to uploadFile, then the video (if any) to OSS,
     * whose success comes back as the OssService.uploadSuccess broadcast. A failed OSS upload
     * sends nothing; the waiting dialog can be closed with back.
     */
    public static Disposable upload(Activity activity, List<Uri> pics, Uri vedio, OnUpload done) {
        AlertDialog dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setView(View.inflate(activity, R.layout.dialog_upload, null))
                .create();
        dialog.show();
        // With no pictures, the request is skipped and an empty list is emitted, so a video-only
        // upload runs through the same subscriber.
        Observable<List<String>> imgs = pics.isEmpty() ? Observable.just(new ArrayList<>()) : uploadImg(activity, pics);
        return imgs.subscribe(list -> {
            if (vedio == null) {
                dialog.dismiss();
                // A new ArrayList is passed because OnUpload takes that type.
                done.onUpload(new ArrayList<>(list), null);
                return;
            }
            // A name of the form vedio/<current millis>.mp4, the same one given to OSS and to
            // done.
            String objName = "vedio/" + System.currentTimeMillis() + ".mp4";
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregisters on the first broadcast, so each receiver completes at most one
                    // upload; if the dialog was already closed, done is not called.
                    activity.unregisterReceiver(this);
                    // A closed dialog means the user gave up waiting.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        done.onUpload(new ArrayList<>(list), objName);
                    }
                }
            };
            // Registered before the upload starts, so an early success broadcast is not missed;
            // only senders holding the app's receiver permission reach it.
            activity.registerReceiver(receiver, new IntentFilter(OssService.uploadSuccess), MyApplication.RECEIVER_PERMISSION, null);
            // The application context stays valid after the activity is destroyed, which matters
            // for the background copy.
            uploadVedio(activity.getApplicationContext(), vedio, objName);
        }, throwable -> {
            dialog.dismiss();
            // Only an ApiException shows a message; any other error, such as an unreadable
            // picture, just closes the dialog.
            if (throwable instanceof ApiException) {
                Toasts.show(activity, ((ApiException) throwable).getDisplayMessage());
            }
        });
    }

    private static Observable<List<String>> uploadImg(Context context, List<Uri> pics) {
        // The token is read when the Observable is built, not when the request runs.
        String token = "Bearer " + SpUtil.getInstance().getString("token");
        // fromCallable defers reading the pictures until subscription, so a read failure becomes
        // an error of the Observable; handleResult then turns the reply into the List<String> of
        // addresses.
        return Observable.fromCallable(() -> {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < pics.size(); i++) {
                // Each picture is read fully into memory and added as a part named file, called
                // img0.jpg, img1.jpg and so on, always declared as JPEG.
                try (BufferedSource source = Okio.buffer(Okio.source(context.getContentResolver().openInputStream(pics.get(i))))) {
                    builder.addFormDataPart("file", "img" + i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), source.readByteArray()));
                }
            }
            return builder.build();
        }).flatMap(body -> new Model().sumbitImg(token, body))
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers());
    }

    /**
     * OSS uploads from a file, so the video is first copied to the cache.
     */
    private static void uploadVedio(Context context, Uri vedio, String objName) {
        // Runs outside the Rx chain, so disposing the upload subscription does not stop the copy
        // or the OSS upload.
        new Thread(() -> {
            // The cache file has a fixed name, so each video upload overwrites the previous copy.
            File file = new File(context.getCacheDir(), "vedio.mp4");
            try (Source source = Okio.source(context.getContentResolver().openInputStream(vedio));
                 BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(source);
            } catch (Exception e) {
                Log.e("IdentifyFragment", "copy video", e);
                return;
            }
            // A new OssService is created for every video.
            OssService ossService = new OssService(context, OSS_KEY_ID, OSS_KEY_SECRET, OSS_ENDPOINT, OSS_BUCKET);
            ossService.initOSSClient();
            ossService.beginupload(context, objName, file.getPath());
        }).start();
    }
}
