/*
 * Keeps one process-wide current AppProduct, rebuilding it at first use from a SharedPreferences
 * file and switching it on request. The stored type chooses the source: the built-in product is
 * created in code, and any other type is parsed from JSON saved under that type's key.
 * switchProduct checks whether the target's local data is present; it either swaps the product on
 * an IO thread or hands off to a download task. When a user is logged in it then logs in again,
 * reporting through LoginCallback. setCurrentProduct persists the choice, resets database helpers
 * and notifies registered listeners on the application's handler; setApplication must run before
 * the first getInstance.
 */
package com.tellenix.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.oblelio.views.LoadingDialog;
import com.tellenix.database.DatabaseHelper;
import com.tellenix.task.DownloadResourceTask;
import com.tellenix.task.UserLoginTask;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.widget.AppDialogs;
import com.tellenix.util.FileUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.video.db.VideoDbOpenHelper;
import com.sytatia.escode.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * APP 产品管理类，用于管理 AppProduct 的切换
 */
public class AppProductManager {

    /**
     * Preference key whose value is the type string of the selected product; each product's JSON
     * is stored under a key equal to its type.
     */
    private static final String PREF_CURRENT_PRODUCT = "currentAppProduct";

    public static final String TAG = "AppProductManager";
    public static final String ZHULI_PRODUCT_TYPE = "ZHULIYISHI";
    public static final String COLLECTION_PRODUCT_TYPE = "ESCOLLECTION";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AppProductManager instance;
    /**
     * Must be set through setApplication before getInstance is first called, because the
     * constructor reads preferences from it and the static helpers use it for files, assets and
     * databases.
     */
    public static Application application;
    private AppProduct currentProduct;
    /**
     * Listeners are only invoked from runnables posted to the application handler; entries stay
     * until removeListener is called, and duplicates are kept and called twice.
     */
    private List<AppProductListener> productListeners = new ArrayList<>();


    /**
     * 单例
     *
     * @param context context
     * @return instance AppProductManager
     * @deprecated use {@link #getInstance()} instead.
     */
    @Deprecated
    public static AppProductManager getInstance(Context context) {
        // The context argument is ignored; the instance is always built from the static
        // application.
        return getInstance();
    }

    public static AppProductManager getInstance() {
        if (instance == null) {
            synchronized (AppProductManager.class) {
                if (instance == null) {
                    // Built with the static application rather than a caller's context, so a null
                    // application at this point fails inside the constructor.
                    instance = new AppProductManager(application);
                }
            }
        }

        return instance;
    }

    public static void setApplication(Application application) {
        AppProductManager.application = application;
    }

    private AppProductManager(Context context) {
        // With no saved selection the default is the built-in type, so a fresh install starts on
        // the product created in code.
        final String productType = getPreferences(context).getString(PREF_CURRENT_PRODUCT, ZHULI_PRODUCT_TYPE);
        if (TextUtils.equals(productType, ZHULI_PRODUCT_TYPE)) {
            currentProduct = createZhuliProduct(context);
        } else {
            // For any other type the product is parsed from its saved JSON; if that JSON is absent
            // or fails to parse, currentProduct is left null.
            currentProduct = loadProduct(context, productType);
        }
    }

    /**
     * 从偏好设置中读取保存的产品信息
     */
    private AppProduct loadProduct(Context context, String productType) {
        AppProduct product = null;
        // Reads the JSON written by setCurrentProduct under the product type as key.
        String json = getPreferences(context).getString(productType, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Parse errors are logged and swallowed, so callers get null instead of an
                // exception.
                product = AppProduct.objectFromData(json);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
        return product;
    }


    public interface AppProductListener {
        void onProductChanging();

        void onProductChanged(AppProduct newProduct);
    }

    public void addListener(AppProductListener listener) {
        productListeners.add(listener);
    }

    public void removeListener(AppProductListener listener) {
        productListeners.remove(listener);
    }

    /**
     * Compares only the type string, so any product whose type equals the built-in constant
     * counts, whatever its other fields.
     */
    public boolean isZhuliProduct(AppProduct product) {
        return TextUtils.equals(ZHULI_PRODUCT_TYPE, product.getProductType());
    }


    /**
     * True only when all three hold: dev mode is on, the bundled Resource.zip asset is judged
     * invalid, and the current product has the built-in type.
     */
    public boolean needsResourceDownload() {
        return isDevMode()
                && !isAssetResourceValid()
                && TextUtils.equals(ZHULI_PRODUCT_TYPE, currentProduct.getProductType());
    }

    public boolean isCollectionBuild() {
        return TextUtils.equals(ZHULI_PRODUCT_TYPE, COLLECTION_PRODUCT_TYPE);
    }

    public boolean isCurrentZhuli() {
        return TextUtils.equals(ZHULI_PRODUCT_TYPE, currentProduct.getProductType());
    }

    public boolean isCurrentCollection() {
        return TextUtils.equals(COLLECTION_PRODUCT_TYPE, currentProduct.getProductType());
    }

    /**
     * Always resolves the folder of the built-in type, not that of the current product;
     * CrashHandler writes its crash logs below this path.
     */
    public static String getProductFolder() {
        return FileUtils.getProductDir(application, ZHULI_PRODUCT_TYPE);
    }

    /**
     * Static shortcut that goes through getInstance, so it carries the same requirement that the
     * application was set first.
     */
    public static AppProduct getCurrentProduct() {
        return getInstance().getProduct();
    }


    public AppProduct getProduct() {
        return currentProduct;
    }

    /**
     * 当AppProduct 引导产品信息发生改变通知所有AppProduct 引导产品的监听者。
     */
    private void notifyProductChanged() {
        // Posting to the application's handler moves the callbacks onto that handler's thread,
        // since setCurrentProduct can run on an RxJava IO thread during a switch.
        EverStarApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < productListeners.size(); i++) {
                    productListeners.get(i).onProductChanged(currentProduct);
                }
            }
        });

    }

    /**
     * 通知AppProduct 引导产品正在转换（消耗一定时间）
     */
    private void notifyProductChanging() {
        // Delivered asynchronously like notifyProductChanged, so listeners may hear of the change
        // after switchProduct has already returned.
        EverStarApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < productListeners.size(); i++) {
                    productListeners.get(i).onProductChanging();
                }
            }
        });

    }

    /**
     * Entry point for changing product; context must be an Activity if a re-login can fail,
     * because login casts it for the relogin button.
     */
    public void switchProduct(final Context context, final AppProduct product, final LoginCallback callback) {
        // Switching to an equal product returns at once: no listener notice, no dialog and no
        // callback call.
        if (product.equals(getProduct())) {
            LogUtil.d(TAG, "appProduct.equals(getCurrentAppProduct())");
            return;
        }

        // Listeners are told a switch is starting before any work, and on every path past the
        // equality check.
        notifyProductChanging();

        // The same dialog instance is passed down to the download task and to login; every
        // terminal branch dismisses it.
        final LoadingDialog dialog = LoadingDialog.show(context);

        // A product counts as ready when its database and two resource XML files exist locally;
        // otherwise the download branch runs.
        if (isProductDataReady(product)) {

            Observable
                    .create(new Observable.OnSubscribe<Boolean>() {

                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            try {
                                // Fixed one-second sleeps before and after the swap run on the IO
                                // thread, so the loading dialog stays visible for at least two
                                // seconds.
                                SystemClock.sleep(1000);

                                // The built-in product is recreated in code, while any other is
                                // parsed from the JSON that setCurrentProduct saved under its
                                // type.
                                final AppProduct iProduct = isZhuliProduct(product) ?
                                        createZhuliProduct(context) : AppProduct.objectFromData(getPreferences(context).getString(product.getProductType(), null));
                                // Persists and broadcasts the new product from this IO thread;
                                // listeners still run on the handler thread because
                                // notifyProductChanged posts.
                                setCurrentProduct(iProduct);
                                SystemClock.sleep(1000);

                                // Any exception while building or setting the product skips this
                                // emission and reaches onError instead.
                                subscriber.onNext(true);
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {

                        @Override
                        public void onCompleted() {

                        }

                        // Runs on the main thread because of observeOn; it reports onFailed and
                        // closes the dialog.
                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.onFailed();
                            }
                            dialog.dismiss();
                        }


                        // True with a logged-in user leads to a re-login under the new product;
                        // true without one reports DONT_NEED_LOGIN; false reports onFailed.
                        private void handleResult(Boolean result) {
                            if (result) {
                                if (UserInfo.getInstance().hasLogin()) {
                                    login(context, dialog, callback);
                                } else {
                                    if (callback != null) {
                                        callback.onResult(LoginCallback.LoginResult.DONT_NEED_LOGIN);
                                    }
                                    dialog.dismiss();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed();
                                }
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((Boolean) o);
                        }
                    });
        } else {
            // Download branch: the task receives the target product and the shared dialog, and its
            // listener takes over the remaining flow.
            DownloadResourceTask task = new DownloadResourceTask(context, product, dialog);
            task.setListener(new DownloadResourceTask.ResultListener() {
                @Override
                public void onSuccess() {
                    // Mirrors handleResult's success path so both branches end the same way for
                    // callers.
                    if (UserInfo.getInstance().hasLogin()) {
                        login(context, dialog, callback);
                    } else {
                        if (callback != null) {
                            callback.onResult(LoginCallback.LoginResult.DONT_NEED_LOGIN);
                        }
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onFailed();
                    }
                    dialog.dismiss();
                }
            });
            // Started with an empty Void array as its only argument.
            task.startWork(new Void[0]);
        }
    }

    /**
     * Re-authenticates the stored user after a switch and maps the outcome to LOGIN_SUCCESS or
     * LOGIN_ERROR on the callback.
     */
    private void login(final Context context, final LoadingDialog dialog, final LoginCallback callback) {

        // The dialog may already be dismissed by an earlier step, so it is reopened before its
        // text is changed.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            dialog.setMessage("登录中...");
        }

        // Credentials are the saved phone number, password and device value of the current user.
        final UserInfo userInfo = UserInfo.getInstance();
        UserLoginTask.Credentials credentials = new UserLoginTask.Credentials(userInfo.getPhoneNum(),
                userInfo.getPassword(), userInfo.getTmDevice());

        new UserLoginTask(context, credentials, new UserLoginTask.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
            }

            @Override
            public void onLoginFinished(boolean success) {
                super.onLoginFinished(success);
                dialog.dismiss();
                // A failed re-login while still marked as logged in logs the user out, so later
                // code does not treat the old session as valid.
                if (!success && UserInfo.getInstance().hasLogin()) {
                    UserInfo.getInstance().logout(0);
                }

                if (!success) {
                    // Non-cancelable notice offering relogin or ignore; the callback below is
                    // called without waiting for the user's choice.
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle(R.string.notice)
                            .setMessage(R.string.loging_notice_service_error)
                            .setPositiveButton(R.string.relogin, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Casting requires the context given to switchProduct to be an
                                    // Activity, otherwise the click throws ClassCastException.
                                    Login2Activity.launch((Activity) context);
                                }
                            }).setNegativeButton(R.string.ignore, new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    }).show();
                    AppDialogs.setButtonColors(alertDialog);

                }
                // Called after the alert is shown, with success mapped to LOGIN_SUCCESS and
                // failure to LOGIN_ERROR.
                if (callback != null) {
                    callback.onResult(success ? LoginCallback.LoginResult.LOGIN_SUCCESS : LoginCallback.LoginResult.LOGIN_ERROR);
                }

            }
        }).startWork();
    }

    /**
     * APP引导产品的登录回调接口
     */
    public interface LoginCallback {
        /**
         * 产品切换成功
         *
         * @param success 是否登陆成功
         */
        void onResult(LoginResult success);

        /**
         * DONT_NEED_LOGIN means the switch finished with no user logged in; the other two values
         * report the re-login outcome.
         */
        enum LoginResult {
            /**
             * 无需登录
             */
            DONT_NEED_LOGIN,
            /**
             * 登录成功
             */
            LOGIN_SUCCESS,
            /**
             * 登录失败
             */
            LOGIN_ERROR;
        }

        /**
         * 产品切换失败
         */
        void onFailed();
    }

    /**
     * 判断本地是否有指定类型产品的数据包
     */
    public static boolean isProductTypeDataReady(String productType) {
        // The built-in type needs no downloaded data and stays ready by default.
        boolean ready = true;
        if (!TextUtils.equals(productType, ZHULI_PRODUCT_TYPE)) {
            String productFolder;
            // With external storage mounted the data lives under an EverStar folder there,
            // otherwise under the app's internal files directory.
            if (Environment.getExternalStorageState().equals("mounted")) {
                productFolder = Environment.getExternalStorageDirectory() + File.separator + "EverStar" + File.separator
                        + productType + File.separator;
            } else {
                productFolder = application.getFilesDir().getPath() + File.separator + productType + File.separator;
            }
            // Ready only if none of the three checks is false: a database named type plus
            // "_EVERSTAR_DB" exists, and chapterinfo.xml and everstarversion.xml exist under
            // Resource. For type "ABC" the database must be "ABC_EVERSTAR_DB". All three checks
            // run, since they are built as list elements.
            ready = !Arrays.asList(
                    Arrays.asList(application.databaseList()).contains(productType + "_EVERSTAR_DB"),
                    new File(productFolder + "Resource", "chapterinfo.xml").exists(),
                    new File(productFolder + "Resource", "everstarversion.xml").exists())
                    .contains(false);
        }
        return ready;
    }


    /**
     * Returns a new instance on every call, built from fixed values, and logs its JSON.
     */
    public static AppProduct createZhuliProduct(Context context) {
        AppProduct zhuLiProduct = new AppProduct(context, ZHULI_PRODUCT_TYPE, "临床助理医师");
        // The port is parsed from "10028" to 10028, and the four module switches are parsed from
        // "true" to enabled.
        zhuLiProduct.setProductServerPort(Integer.valueOf("10028")).
                setGuestUserName("GUEST_USER_NAME").
                setGuestPassword("GUEST_PASSWORD").
                setVideoModuleEnable(Boolean.parseBoolean("true")).
                setNewsModuleEnable(Boolean.parseBoolean("true")).
                setTeachcastEnable(Boolean.parseBoolean("true")).
                setCircleModuelEnable(Boolean.parseBoolean("true"));
        logProduct(zhuLiProduct);
        return zhuLiProduct;
    }

    /**
     * Private preferences file named after TAG; it holds both the selected type and the JSON of
     * each product ever selected.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    private static void logProduct(AppProduct product) {
        Log.i(TAG, product.toJson());
    }

    public static boolean isCollectionApp() {
        return TextUtils.equals(COLLECTION_PRODUCT_TYPE, ZHULI_PRODUCT_TYPE);
    }

    public static boolean isAssetResourceValid() {
        InputStream resStream = null;
        try {
            resStream = application
                    .getAssets().open("Resource.zip");
            // Valid means the stream reports at least 0.5 × 1024² = 524288 bytes available.
            return resStream.available() >= 0.5 * Math.pow(1024, 2);
        } catch (IOException e) {
            e.printStackTrace();
            // If the asset cannot be opened it counts as valid, so needsResourceDownload stays
            // false.
            return true;
        } finally {
            if (resStream != null) {
                try {
                    resStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断当前是否是开发模式
     */
    public static boolean isDevMode() {
        // Parses a fixed string, so the result is decided at build time and false as written.
        return Boolean.parseBoolean("false");
    }

    /**
     * Repoints the video database name and clears cached DatabaseHelper instances for the given
     * product.
     */
    private void resetDatabase(AppProduct product) {
        VideoDbOpenHelper.resetDbName(product);
        DatabaseHelper.clearInstances(product);
    }


    /**
     * 判断本地是否有该产品的数据包，若干个文件都存在就认为是ready的；
     * 当然可能存在角标的文件或是异步存储的情况，导致检测不全面，可以引入md5校验值丰富检测规则。
     *
     * @return 该产品Ready 状态
     */
    public boolean isProductDataReady(AppProduct product) {
        // Same rule as isProductTypeDataReady, but with the folder and database name taken from
        // the product object.
        if (isZhuliProduct(product)) {
            return true;
        }
        // getFolderInSd is joined directly with "Resource", so it must end with a separator.
        final String productFolder = product.getFolderInSd();
        return !Arrays.asList(
                Arrays.asList(application.databaseList()).contains(product.getEverstarDbName()),
                new File(productFolder + "Resource", "chapterinfo.xml").exists(),
                new File(productFolder + "Resource", "everstarversion.xml").exists())
                .contains(false);
    }



    /**
     * Selects product as current; the caller must pass non-null, and an equal product leaves state
     * unchanged with nothing saved or notified.
     */
    public void setCurrentProduct(@NonNull AppProduct product) {
        if (product.equals(currentProduct)) {
            return;
        }
        currentProduct = product;
        // Uses the static application rather than a caller's context, so it works from the IO
        // thread in switchProduct.
        SharedPreferences preferences = getPreferences(application);
        // The type and the JSON are saved in two separate asynchronous apply calls.
        preferences.edit().putString(PREF_CURRENT_PRODUCT, product.getProductType()).apply();
        preferences.edit().putString(product.getProductType(), product.toJson()).apply();
        // Keeps the application's static copy in step with this manager's field.
        EverStarApplication.appProduct = currentProduct;
        // Databases are reset before listeners are notified, so listeners reacting to the change
        // already see the new product's helpers.
        resetDatabase(product);
        notifyProductChanged();
    }
}
