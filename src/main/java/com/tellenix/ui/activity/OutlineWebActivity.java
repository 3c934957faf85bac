/*
 * Shows a single page in a WebView, chosen by the "Title" and "url" intent extras, with the "Item"
 * extra shown as the heading. For the five local-page titles it builds a file name from the url
 * extra plus ".html". It prefers a copy under the product folder on external storage and falls
 * back to the asset bundled in the APK. For the three account-style titles it turns on JavaScript
 * and file access and loads the url extra unchanged. File picking, location prompts, link clicks
 * and downloads then go through handlers that share the two callback fields with onActivityResult.
 * Back steps through the web history before it closes the screen.
 */
package com.tellenix.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellenix.global.EverStarApplication;
import com.sytatia.escode.R;

import java.io.File;

@Deprecated
public class OutlineWebActivity extends Activity {

    /**
     * Request code used by every chooser launch below; onActivityResult only answers results that
     * carry it.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private TextView    titleView;
    private WebView     webView;
    private ImageButton backButton;
    /**
     * Pending callback from the openFileChooser overloads, which expect a single Uri; it is set
     * when a picker opens and cleared in onActivityResult once answered.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending callback from onShowFileChooser, which expects a Uri array; it is held until
     * onActivityResult passes it the parsed result, then cleared.
     */
    private ValueCallback<Uri[]> filePathCallbacks;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_compass_content);
        // Registers with the application's activity list; onDestroy removes it again, so the two
        // calls must stay paired.
        EverStarApplication.getInstance().addActivity(this);
        String item;
        titleView = (TextView) findViewById(R.id.app_title);
        String title = getIntent().getStringExtra("Title");// 考试大纲，或者经验
        item = getIntent().getStringExtra("Item");
        titleView.setText(item);

        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webViewOutline);
        webView.getSettings().setBuiltInZoomControls(true);

        // Example: a url extra of "ch1" gives "ch1.html". Only the local-page branches use this
        // name; the JavaScript branch below loads the raw url extra.
        String item_page = getIntent().getStringExtra("url") + ".html";
        String path = EverStarApplication.appProduct.getFolderInSd();

        // 读取系统考试大纲的网页
        if (title.compareTo("考试大纲") == 0) {
            String localPath = path + "Resource/assets/kaoshidagang/" + item_page;
            if (!(new File(localPath).exists())) {
                localPath = "file:///android_asset/kaoshidagang/" + item_page;
            } else {
                localPath = "file://" + localPath;
            }

            webView.loadUrl(localPath);
        }

        if (title.compareTo("考试经验") == 0) {
            String localPath = path + "Resource/assets/kaoshijingyan/" + item_page;
            if (!(new File(localPath).exists())) {
                localPath = "file:///android_asset/kaoshijingyan/" + item_page;
            } else {
                localPath = "file://" + localPath;
            }
            webView.loadUrl(localPath);
        }

        if (title.compareTo("考点速记") == 0) {
            String localPath = path + "Resource/assets/kaodiansuji/" + item_page;
            if (!(new File(localPath).exists())) {
                localPath = "file:///android_asset/kaodiansuji/" + item_page;
            } else {
                localPath = "file://" + localPath;
            }
            webView.loadUrl(localPath);
        }
        if (title.compareTo("考前必读") == 0) {
            String localPath = path + "Resource/assets/kaoqianbidu/" + item_page;
            if (!(new File(localPath).exists())) {
                localPath = "file:///android_asset/kaoqianbidu/" + item_page;
            } else {
                localPath = "file://" + localPath;
            }
            webView.loadUrl(localPath);
        }

        // Unlike the other local branches, this one looks in the assets root itself rather than in
        // a subfolder.
        if (title.compareTo("注册") == 0) {
            String localPath = path + "Resource/assets/" + item_page;
            if (!(new File(localPath).exists())) {
                localPath = "file:///android_asset/" + item_page;
            } else {
                localPath = "file://" + localPath;
            }
            webView.loadUrl(localPath);

        }
        if (title.compareTo("系列产品") == 0) {
        }
        // Each title is compared on its own, so a title that matches none of the branches leaves
        // the WebView empty.
        if (title.compareTo("软件解绑定") == 0 || title.compareTo("系列产品") == 0
                || title.compareTo("个人中心") == 0) {
            // 启用JavaScript
            webView.getSettings().setJavaScriptEnabled(true);
            //开启插件
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            //允许JavaScript打开窗口
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            //允许访问文件
            webView.getSettings().setAllowFileAccess(true);
            //设置编码格式
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // 使用概览模式和宽视口适配屏幕
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            webView.setVisibility(View.VISIBLE);
            webView.setWebChromeClient(new WebChromeClient() {
                // The three openFileChooser overloads carry no @Override; each stores a single-Uri
                // callback and opens a system picker for any openable content type.
                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    filePathCallback = valueCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
                }

                public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                    filePathCallback = valueCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    filePathCallback = valueCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
                }

                // Stores the array callback and returns true, which tells the WebView that the
                // answer will come later, through onActivityResult.
                @Override
                public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                    filePathCallbacks = valueCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
                    return true;
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    //允许定位，不保留授权
                    callback.invoke(origin, true, false);
                    // The callback has already been invoked with the grant before the superclass
                    // handler runs.
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                /**
                 * 在WebView中继续加载，而不是在外部Web浏览器中加载。
                 */
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loading the URL here means the WebView does not also
                    // handle the navigation itself.
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.setDownloadListener(new ExternalDownloadListener());
            // Loads the url extra exactly as given, with no ".html" suffix and no local-file
            // lookup.
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent intent){
        super.onActivityResult(requestCode,resultCode,intent);
        // Whichever callback a chooser path stored is answered once and then nulled, so the next
        // picker starts clean. For the single-Uri callback, a cancelled pick or a missing intent
        // gives null.
        if(requestCode==FILE_CHOOSER_REQUEST_CODE){
            if(filePathCallback!=null){
                Uri result=intent==null||resultCode!=RESULT_OK? null:intent.getData();
                filePathCallback.onReceiveValue(result);
                filePathCallback=null;
            }
            if(filePathCallbacks!=null){
                filePathCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,intent));
                filePathCallbacks=null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides and then destroys the WebView after the superclass teardown; the view must not be
        // used after this.
        webView.setVisibility(View.GONE);
        webView.destroy();
        EverStarApplication.getInstance().removeActivity(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back in the page history. Only when there is no history does it set
        // RESULT_OK and close. Back is always reported as handled, and other keys go to the
        // superclass.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键时的操作
            webView.goBack();
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the WebView so its page work pauses with the activity; onResume
        // below starts it again.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * 点击网页的超链接下载文件，用系统浏览器下载。
     */
    private class ExternalDownloadListener implements DownloadListener
    {
        @Override
        public void onDownloadStart(String url,String userAgent,String contentDisposition,String mimetype,long contentLength){
            // Hands the download URL to whichever app handles ACTION_VIEW for it; this WebView
            // saves nothing itself.
            Uri uri=Uri.parse(url);
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
    }
}
