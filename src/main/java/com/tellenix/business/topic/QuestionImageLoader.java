/*
 * Shows question text in a TextView, turning image names in square brackets such as "[a.PNG]" into
 * inline images that load in the background. parseAndSetText finds the tags with a regex and swaps
 * them for a "♂" marker. It then splits the text around the markers and appends the text pieces
 * and Html image spans in order. Each span's getter at once returns a placeholder drawable and
 * starts a download on a cached thread pool. When the bitmap arrives, the getter puts it into the
 * placeholder and sets the text again to redraw. setApplication must run before any image is
 * shown, because the placeholder and error bitmaps are decoded from its resources.
 */
package com.tellenix.business.topic;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.global.AppProductManager;
import com.tellenix.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionImageLoader {

    /**
     * Cached pool: one task per image, with threads created on demand and reused when idle.
     */
    private final static Executor executor = Executors.newCachedThreadPool();
    /**
     * Read without a null check by PlaceholderDrawable and onLoadFailed.
     */
    private static Application application;

    public static final String LOG_TAG = "ShowQuestionWithPicture";


    public static void setApplication(Application context) {
        application = context;
    }

    public static void setTextWithImages(Context context, TextView view, String text) {

        parseAndSetText(view, text);
    }


    /**
     * 将题目规整成标准的后缀
     */
    private static String normalizeExtensions(String content) {
        // Only exact upper-case forms are changed, and anywhere in the text, not just in tags;
        // "[a.PNG]" becomes "[a.png]", while "Png" stays as it is.
        return content.replace("JPG", "jpg")
                .replace("PNG", "png")
                .replace("GIF", "gif")
                .replace("JPEG", "jpeg")
                .replace("BMP", "bmp");
    }

    /**
     * 将带有格式的题目中的图片文字，用不可见的键替换
     */
    private static String replaceImageTags(String text, ArrayList<String> list, String key) {
        // The text is normalized the same way as the pictureList entries, so each "[name]" tag
        // matches its entry exactly.
        String content = normalizeExtensions(text);
        for (String src : list) {
            // Example: "see [a.PNG] here" with list ["a.png"] gives "see ♂ here".
            content = content.replace("[" + src + "]", key);
        }
        return content;
    }

    /**
     * 分割字符串
     */
    private static ArrayList<String> splitKeepDelimiter(String content, String regex) {

        ArrayList<String> arrayList = new ArrayList<>();
        while (content.indexOf(regex) != -1) {
            LogUtil.debug("!!!!!!!!", "arraylist=" + arrayList);
            int seperatorIndex = content.indexOf(regex);
            String splitStr = content.substring(0, seperatorIndex);

            arrayList.add(splitStr);
            arrayList.add(regex);
            // Skipping only one character after the match works because the delimiter passed in is
            // the single character "♂".
            content = content.substring(seperatorIndex + 1);
            // The trailing piece is added only after the last delimiter; "x♂y♂" gives
            // ["x","♂","y","♂",""], and text with no delimiter gives an empty list.
            if (content.indexOf(regex) == -1) {
                arrayList.add(content);
            }
        }

        return arrayList;
    }

    private static void parseAndSetText(TextView view, String textWithImageTag) {

        ArrayList<String> pictureList = new ArrayList<>();

        //匹配所有正则表达式
        String REGEX = "\\[{1}(\\S)*?\\.(gif|jpg|jpeg|png|bmp)\\]{1}";
        Pattern p = Pattern.compile(REGEX, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(textWithImageTag);

        while (m.find()) {
            String txt = m.group();
            // This removes every bracket, keeping only the file name that is later passed to
            // getDrawable.
            txt = txt.replace("[", "").replace("]", "");
            txt = normalizeExtensions(txt);
            pictureList.add(txt);
        }
        //将带格式的问题，替换为不可见的键

        String replacedText = replaceImageTags(textWithImageTag, pictureList, "♂");
        ArrayList<String> tempList = splitKeepDelimiter(replacedText, "♂");

        Iterator<String> it = tempList.iterator();
        int i = 0;
        // An empty split list means no tags were found, so the original text is shown as is.
        if (tempList.size() > 0) {
            view.setText("");
        } else {
            view.setText(textWithImageTag);
        }
        while (it.hasNext()) {
            String str = it.next();
            // Markers and pictureList are both in text order, so the i-th marker stands for the
            // i-th matched image.
            if (!str.equals("♂")) {
                view.append(str);
            } else {
                String temp = "<img src='" + pictureList.get(i) + "' alt='123'/>";
                LogUtil.debug("lina", "dddd=" + temp);
                // fromHtml calls getDrawable on a new getter for each image, so each image gets
                // its own placeholder.
                view.append(Html.fromHtml("<img src='" + pictureList.get(i) + "' alt='123'/>", new TextViewImageGetter(view), null));
                i++;
            }
        }
    }

    /**
     * Supplies drawables for Html img tags: it returns a placeholder at once and, when the
     * background load finishes, fills it with the loaded bitmap or an error image. It holds the
     * TextView only weakly, so a pending download does not keep the view alive.
     */
    public static class TextViewImageGetter implements Html.ImageGetter {


        /**
         * Only used in log messages.
         */
        private String currentUrl;

        PlaceholderDrawable placeholder;

        final WeakReference<TextView> viewRef;

        public TextViewImageGetter(TextView textView) {
            placeholder = new PlaceholderDrawable();
            viewRef = new WeakReference<>(textView);

        }

        private void refreshView() {
            TextView textView = viewRef.get();
            if (textView != null) {


                // Setting the same text again makes the view lay out and redraw the spans, so the
                // placeholder's new bitmap and bounds show.
                textView.setText(textView.getText());
                LogUtil.debug(LOG_TAG, "refreshTextView:" + System.currentTimeMillis());
            }
        }

        public void onLoadFailed() {
            LogUtil.debug(LOG_TAG, "url:" + currentUrl + " onError:" + System.currentTimeMillis());
            Bitmap bitmap = BitmapFactory.decodeResource(application.getResources(), R.drawable.error_in_topic_img);
            placeholder.setBitmap(bitmap);
            refreshView();
        }

        public void onLoadSuccess(Bitmap bitmap) {
            LogUtil.debug(LOG_TAG, "url:" + currentUrl + " onSuccess:" + System.currentTimeMillis());
            placeholder.setBitmap(bitmap);
            refreshView();
        }


        @Override
        public Drawable getDrawable(String url) {

            currentUrl = url;

            ImageDownloadTask downloadTask = new ImageDownloadTask();
            downloadTask.executeOnExecutor(executor, url);

            LogUtil.debug(LOG_TAG, "getDrawable:" + url);

            // The download is still running, so the placeholder is returned now and changed later
            // by onLoadSuccess or onLoadFailed.
            return placeholder;

        }

        /**
         * doInBackground runs on the pool; onPostExecute runs on the main thread, which is where
         * the view is updated.
         */
        public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {


            @Override
            protected Bitmap doInBackground(String... imgNames) {
                return loadBitmap(imgNames);
            }


            protected Bitmap loadBitmap(String[] imgNames) {
                Bitmap bitmap = null;
                String imgFileName;

                try {
                    imgFileName = imgNames[0];

                    String folderName = AppProductManager.getCurrentProduct().getFolderInSd() + "Resource" + File.separator + "Picture";
                    String url = ApiUrls.getWebqPathUrl(AppProductManager.getInstance().getProduct().getProductType(), imgFileName);
                    File file = new File(folderName, imgFileName);

                    // Lookup order: the plain file name in the product's Picture folder, then a
                    // Base64-named copy there, then the web URL.
                    if (file.exists()) {
                        bitmap = Picasso.with(application).load(file).get();
                    } else {

                        String base64Name = null;
                        try {
                            String[] nameParts = imgFileName.split("\\.");
                            // Example: "q1.png" becomes the Base64 of "q1" plus ".png". A name
                            // with no dot throws here, the exception is caught, and the plain-name
                            // file is kept.
                            base64Name = Base64.encodeToString(nameParts[0].getBytes(Charset.defaultCharset()), Base64.NO_WRAP) + "." + nameParts[1];
                        } catch (Exception ex) {
                            LogUtil.debug(LOG_TAG, "base 64 error,imgName:" + imgFileName);
                        }
                        if (!TextUtils.isEmpty(base64Name)) {
                            file = new File(folderName, base64Name);
                        }
                        if (file.exists()) {
                            LogUtil.debug(LOG_TAG, " 成功获取base64编码后的图片");
                            bitmap = Picasso.with(application).load(file).get();
                        } else {
                            // Picasso's get() blocks, which is allowed here because this runs on a
                            // background thread.
                            bitmap = Picasso.with(application).load(url).get();
                        }

                    }

                } catch (IOException ex) {
                    LogUtil.error(LOG_TAG, ex);
                }
                return bitmap;
            }


            protected void deliverResult(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap == null) {
                    onLoadFailed();
                } else {
                    onLoadSuccess(bitmap);
                }

            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                deliverResult(bitmap);
            }
        }

    }

    /**
     * A drawable whose bitmap can be swapped after it has been placed in a span, resizing its
     * bounds to the new bitmap each time.
     */
    public static class PlaceholderDrawable extends BitmapDrawable {

        private Bitmap bitmap;

        public PlaceholderDrawable() {
            // Needs setApplication to have been called first; the bounds start at the placeholder
            // image's size.
            bitmap = BitmapFactory.decodeResource(application.getResources(), R.drawable.placeholder_in_topic_img);
            this.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }


        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (null != bitmap) {
                // The current bitmap is drawn at the origin with the drawable's paint, over
                // whatever super.draw drew.
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }

        }
    }
}
