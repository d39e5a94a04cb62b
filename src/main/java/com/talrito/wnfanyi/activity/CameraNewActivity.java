package com.talrito.wnfanyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.base.BaseHttp;
import com.talrito.wnfanyi.base.NewHttpObserver;
import com.talrito.wnfanyi.bean.BDPictureResult;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Random;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Photo translation: takes a photo with the system camera or picks one from the gallery, sends it
 * to Baidu picture translation (into Chinese) and opens ResultActivity, or, with extra goto="1",
 * returns the recognized text to WordLearnActivity222 as its "key".
 */
public class CameraNewActivity extends BaseActivity {
    private static final String APP_ID = "YOUR_BAIDU_APP_ID";
    private static final String SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";
    private static final String CUID = "APICUID";
    private static final String MAC = "mac";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private File photo;

    @Override
    protected int getLayout() {
        return R.layout.activity_camera_new;
    }

    @Override
    protected void initView() {
        RelativeLayout topBar = findViewById(R.id.top_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        params.height = Super.getStatusBarHeight(this);
        topBar.setLayoutParams(params);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        findViewById(R.id.take_photo).setOnClickListener(v -> {
            photo = newPhotoFile("photo_");
            Uri uri = FileProvider.getUriForFile(this, "com.talrito.wnfanyi.fileprovider", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        });
        findViewById(R.id.pick_photo).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        try {
            byte[] bytes;
            if (requestCode == REQUEST_GALLERY) {
                // The picked image is copied into the cache, so ResultActivity can show it by path.
                bytes = readAll(getContentResolver().openInputStream(data.getData()));
                photo = newPhotoFile("pick_");
                FileOutputStream out = new FileOutputStream(photo);
                out.write(bytes);
                out.close();
            } else {
                bytes = readAll(new FileInputStream(photo));
            }
            translate(bytes);
        } catch (Exception e) {
            ToastUtils.makeToast(this, "读取图片失败");
        }
    }

    private void translate(byte[] bytes) throws Exception {
        String salt = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
        String sign = Super.stringToMD5(APP_ID + md5(bytes) + salt + CUID + MAC + SECRET_KEY);
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", photo.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), bytes));
        showLoading();
        BaseHttp.getInstance().getApi().pictureTrans(image, "auto", "zh", APP_ID, salt, CUID, MAC, "3", sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewHttpObserver<BDPictureResult>() {
                    @Override
                    protected void onResult(BDPictureResult result) {
                        if (!"0".equals(result.getError_code())) {
                            ToastUtils.makeToast(CameraNewActivity.this, result.getError_msg());
                            return;
                        }
                        showResult(result.getData().getSumSrc(), result.getData().getSumDst());
                    }

                    @Override
                    protected void onResult() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.makeToast(CameraNewActivity.this, "网络异常，请稍后重试");
                        super.onError(e);
                    }

                    @Override
                    protected void onOver() {
                        closeLoading();
                    }
                });
    }

    private void showResult(String sumSrc, String sumDst) {
        if ("1".equals(getIntent().getStringExtra("goto"))) {
            startActivity(new Intent(this, WordLearnActivity222.class).putExtra("key", sumSrc.trim()));
        } else {
            // A null translation makes ResultActivity show its "no text found" hint.
            startActivity(new Intent(this, ResultActivity.class)
                    .putExtra("img", photo.getPath())
                    .putExtra("sumSrc", sumSrc)
                    .putExtra("sumDst", sumSrc.trim().isEmpty() ? null : sumDst)
                    .putExtra("intentLange", "中文"));
        }
        finish();
    }

    private File newPhotoFile(String prefix) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Lowercase hex MD5 of raw bytes. */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
