/*
 * Shows the signed-in user's avatar and, once bound to an activity, lets a click replace it. A
 * click starts a gallery pick, and handleActivityResult takes the returned picture. upload then
 * decodes the picture small, sends it, fetches the new address and updates UserInfo; this work
 * runs on an I/O thread and the result arrives on the main thread. The view listens to UserInfo
 * only while attached, and release cancels an upload and drops the activity.
 */
package com.tellenix.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.sytatia.escode.R;
import com.tellenix.api.ApiUrls;
import com.tellenix.callback.UserInfoCallback;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's round avatar. It shows {@link UserInfo#getImg()} and follows changes of the user.
 * Once {@link #bindActivity(Activity)} is called, a click picks a picture from the gallery; the
 * host passes its results to {@link #handleActivityResult(int, int, Intent)}, which uploads the
 * picture (multipart POST to {@link ApiUrls#uploadAvatarUrl} with {@code username} and
 * {@code file}), asks {@link ApiUrls#imgPathUrl} for the new avatar address (the reply body is the
 * URL) and stores it in UserInfo.
 */
public class UserIcon extends CircleImageView {

    private static final String TAG = "UserIcon";
    /**
     * Marks results as this view's pick; the host's other results pass through
     * handleActivityResult untouched.
     */
    private static final int REQUEST_PICK_IMAGE = 0x7301;
    /**
     * Longest side of the uploaded picture, in pixels.
     */
    private static final int UPLOAD_SIZE = 300;

    /**
     * Set by bindActivity and cleared by release; while it is null, clicks do nothing.
     */
    private Activity activity;
    private Subscription uploading;

    private final UserInfoCallback userListener = new UserInfoCallback() {
        @Override
        public void onLogin(UserInfo userInfo) {
            showIcon();
        }

        @Override
        public void onLogout() {
            showIcon();
        }

        @Override
        public void onUserSaved(UserInfo userInfo) {
            showIcon();
        }

        @Override
        public void onUserUpdate(UserInfo userInfo) {
            showIcon();
        }

        @Override
        public void onUserCleared(UserInfo userInfo) {
            showIcon();
        }
    };

    public UserIcon(Context context) {
        super(context);
    }

    public UserIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Makes a click open the gallery; the activity receives the pick in onActivityResult.
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
    }

    private void pickImage() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Handles the gallery pick started by this view; other results are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored when the request is not this view's, when the user cancelled, or when no picture
        // URI came back.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        upload(data.getData());
    }

    /**
     * Stops a running upload and lets go of the activity.
     */
    public void release() {
        if (uploading != null) {
            uploading.unsubscribe();
        }
        activity = null;
    }

    private void upload(final Uri uri) {
        // The decode and the toasts use the application context rather than the view's own
        // context.
        final Context appContext = getContext().getApplicationContext();
        // Read on the calling thread before the work starts, then used both as a form field and in
        // the address request.
        final String username = UserInfo.getInstance().getPhoneNum();
        // The callable runs on Schedulers.io(), and the subscriber runs on the main thread, where
        // it may touch the view.
        uploading = Observable.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                Bitmap bitmap = decode(appContext, uri);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                OkHttpClient client = new OkHttpClient();
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("username", username)
                        .addFormDataPart("file", "avatar.jpg",
                                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()))
                        .build();
                Response response = client.newCall(new Request.Builder()
                        .url(ApiUrls.uploadAvatarUrl).post(body).build()).execute();
                // Closed at once because only the status code is used.
                response.close();
                // A failed upload throws, which sends the chain to onError and skips the address
                // request.
                if (!response.isSuccessful()) {
                    throw new IOException("upload avatar: HTTP " + response.code());
                }
                Response pathResponse = client.newCall(new Request.Builder()
                        .url(ApiUrls.imgPathUrl + username).build()).execute();
                // The reply body, trimmed of surrounding whitespace, is taken as the new avatar
                // URL.
                String path = pathResponse.body().string().trim();
                pathResponse.close();
                // Both values go to onNext in one array: the bitmap first, the path second.
                return new Object[]{bitmap, path};
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object[]>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from decoding, the upload or the address request ends
                        // here, and a short toast is shown.
                        Log.e(TAG, "upload avatar failed", e);
                        Toast.makeText(appContext, "头像上传失败，请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object[] result) {
                        // The local bitmap shows at once, whether or not the path is stored.
                        setImageBitmap((Bitmap) result[0]);
                        String path = (String) result[1];
                        // A reply that does not start with "http" leaves UserInfo unchanged;
                        // showIcon likewise loads only such addresses.
                        if (path.startsWith("http")) {
                            UserInfo.getInstance().setImg(path);
                        }
                        Toast.makeText(appContext, "头像上传成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reads the picked picture scaled down so its longer side is about {@link #UPLOAD_SIZE}.
     */
    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        // Doubles the sample while halving again would keep the longer side at 300 px or more. For
        // example, 1200 px steps through 1, 2 and 4, then stops because 1200 / 8 = 150, and
        // decodes to 300 px. Pictures under 600 px keep sample 1 and full size, as does a picture
        // whose size could not be read (outWidth is -1).
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= UPLOAD_SIZE) {
            sample *= 2;
        }
        // The second pass decodes the pixels from a newly opened stream, because the first stream
        // was read through and closed.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // A URI that is not a decodable picture gives null here, which fails the upload with an
        // IOException.
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }
        return bitmap;
    }

    private void showIcon() {
        String img = UserInfo.getInstance().getImg();
        // The avatar loads only when the user is logged in and the address starts with "http";
        // anything else shows the default.
        if (UserInfo.getInstance().hasLogin() && !TextUtils.isEmpty(img) && img.startsWith("http")) {
            Picasso.with(getContext()).load(img)
                    .placeholder(R.drawable.ic_user_icon_default)
                    .error(R.drawable.ic_user_icon_default)
                    .into(this);
        } else {
            setImageResource(R.drawable.ic_user_icon_default);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Redraws on attach, because user changes made while detached were not heard.
        showIcon();
        // Registered only while attached, and removed again on detach.
        UserInfo.getInstance().addListener(userListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        UserInfo.getInstance().removeListener(userListener);
        super.onDetachedFromWindow();
    }
}
