/*
 * Shows a list of exam products fetched from a remote service, grouped into categories, and lets
 * the user switch the app's current product by tapping one. loadProducts streams each product from
 * the response through filters, a per-product-type dedupe and two side collections (downloaded and
 * hot), then groups the products by parent id. Each group becomes a category titled by its parent
 * entry, and the categories are sorted and shown in the RecyclerView. A tap reaches the switch
 * listener, which asks AppProductManager to switch and, on success, leaves through getPlayerView,
 * the same path used by back and toolbar navigation.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.TkApkDetail;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.api.ServiceFactory;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.adapter.ProductSelectAdapter;
import com.tellenix.ui.callback.OnItemFilter;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.GroupedObservable;

/**
 * 选择产品用的Activity
 */
public class ProductSelectActivity extends UsageTrackingActivity {


    public static final String TAG = "ProductSelectActivity";

    /**
     * Status container that loadProducts moves between loading, empty, error, network-error and
     * content states; its reload callback, set in onCreate, restarts loading.
     */
    @BindView(R.id.changingfaces_news)
    ChangingFaces2 mChangingfacesNews;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Carries uri as intent data; getPlayerView later forwards that same data to
     * Main2Activity.start.
     */
    public static void start(Context context, Uri uri) {
        Intent i = new Intent(context, ProductSelectActivity.class);
        i.setData(uri);
        context.startActivity(i);
    }


    /**
     * Receives item taps from ProductSelectAdapter; onItemAction performs the product switch.
     */
    OnItemFilter<TkApkDetail.DataBean.ProductDetail> productSwitchListener = new OnItemFilter<TkApkDetail.DataBean.ProductDetail>() {
        @Override
        public boolean accept(TkApkDetail.DataBean.ProductDetail data, int position, int tag) {
            return false;
        }

        @Override
        public void onItemAction(TkApkDetail.DataBean.ProductDetail detail, int position, int tag) {
            final AppProductManager manager = AppProductManager.getInstance();
            final AppProduct currentProduct = manager.getProduct();
            // Only a product of a different type starts a switch; tapping the product already in
            // use does nothing, so no login or navigation happens.
            if (!TextUtils.equals(detail.getProductType(), currentProduct.getProductType())) {
                final AppProduct newProduct = new AppProduct(activity, detail.getProductType(), detail.getName());
                manager.switchProduct(activity, newProduct, new AppProductManager.LoginCallback() {
                    @Override
                    public void onResult(LoginResult result) {
                        // Only LOGIN_SUCCESS and DONT_NEED_LOGIN lead on to getPlayerView; any
                        // other result stays on this screen, and the log line below is written in
                        // every case.
                        switch (result) {
                            case LOGIN_SUCCESS:
                            case DONT_NEED_LOGIN:
                                getPlayerView();
                                break;
                        }
                        LogUtil.log(TAG, "切换成功:" + newProduct);
                    }

                    @Override
                    public void onFailed() {
                        // A failed switch only shows a toast and leaves the screen as it was.
                        ToastUtil.showToastWithDuration("切换失败", false);
                    }
                });
            }

        }
    };

    /**
     * 加载数据
     */
    private void loadProducts() {
        // Every call, including reloads from the error views, builds fresh local collections, so a
        // retry starts from empty lists instead of adding to the previous result.
        mChangingfacesNews.showLoadingView();
        // 加载网络试题类型
        final List<TkApkDetail.CategoryProduct> categories = new ArrayList<>();

        // Holds every product by id, including ones the later filters drop, so a group can still
        // find its parent entry when the parent itself has no apk or product type.
        final Map<String, TkApkDetail.DataBean.ProductDetail> detailsById = new HashMap<>();

        // Side categories filled while the stream runs; a product can land in one of these and
        // also in its parent-id category.
        final TkApkDetail.CategoryProduct readyCategory = new TkApkDetail.CategoryProduct();
        final TkApkDetail.CategoryProduct hotCategory = new TkApkDetail.CategoryProduct();


        // 这里加载了所有的产品，需要按照parentId分组
        final Subscription subscription = ServiceFactory.createDownloadTkApkService()
                .getTkApkDetail("ZHULIYISHI")
                .map(new Func1<TkApkDetail, List<TkApkDetail.DataBean.ProductDetail>>() {
                    @Override
                    public List<TkApkDetail.DataBean.ProductDetail> call(TkApkDetail tkApkDetail) {
                        // The row list is flattened by the next concatMap into single products, so
                        // each following step sees one product at a time.
                        return tkApkDetail.getData().getRow();
                    }
                })
                .concatMap(new Func1<List<TkApkDetail.DataBean.ProductDetail>, Observable<TkApkDetail.DataBean.ProductDetail>>() {
                    @Override
                    public Observable<TkApkDetail.DataBean.ProductDetail> call(List<TkApkDetail.DataBean.ProductDetail> productDetailList) {
                        // 将一个productary转换为多个产品的dataBean
                        return Observable.from(productDetailList);
                    }
                })
                .map(new Func1<TkApkDetail.DataBean.ProductDetail, TkApkDetail.DataBean.ProductDetail>() {
                    @Override
                    public TkApkDetail.DataBean.ProductDetail call(TkApkDetail.DataBean.ProductDetail productDetail) {
                        // Runs before the filters, so parents that are filtered out are still
                        // present in the map for the parent lookup in the group subscriber.
                        detailsById.put(productDetail.getId(), productDetail);
                        return productDetail;
                    }
                })

                // 过滤掉没有apk或没有产品类型(ProductType)的产品
                .filter(new Func1<TkApkDetail.DataBean.ProductDetail, Boolean>() {
                    @Override
                    public Boolean call(TkApkDetail.DataBean.ProductDetail productDetail) {
                        // Products lacking an apk name or a product type stop here, after being
                        // recorded in detailsById.
                        return !TextUtils.isEmpty(productDetail.getApkname()) && !TextUtils.isEmpty(productDetail.getProductType());
                    }
                })
                // 排除ESCOLLECTION类型
                .filter(new Func1<TkApkDetail.DataBean.ProductDetail, Boolean>() {
                    @Override
                    public Boolean call(TkApkDetail.DataBean.ProductDetail productDetail) {
                        return !TextUtils.equals(productDetail.getProductType(), "ESCOLLECTION");
                    }
                })
                // 根据productTyp去重
                .distinct(new Func1<TkApkDetail.DataBean.ProductDetail, String>() {
                    @Override
                    public String call(TkApkDetail.DataBean.ProductDetail productDetail) {
                        // Only the first product with a given type passes; e.g. two rows with type
                        // X, only the earlier one reaches the ready, hot and grouping steps.
                        return productDetail.getProductType();
                    }
                })
                // 判断是否已经下载资源
                .map(new Func1<TkApkDetail.DataBean.ProductDetail, TkApkDetail.DataBean.ProductDetail>() {
                    @Override
                    public TkApkDetail.DataBean.ProductDetail call(TkApkDetail.DataBean.ProductDetail productDetail) {
                        // Two checks: a static check on the type, then a check on an AppProduct
                        // built from it; only products passing both are flagged dataIsReady and
                        // added to the downloaded category.
                        if (AppProductManager.isProductTypeDataReady(productDetail.getProductType())) {
                            AppProduct tmpProduct = new AppProduct(ProductSelectActivity.this
                                    , productDetail.getProductType(), productDetail.getName());
                            if (AppProductManager.getInstance().isProductDataReady(tmpProduct)) {
                                productDetail.dataIsReady = true;
                                readyCategory.getProductDetailList().add(productDetail);
                            }
                        }
                        return productDetail;
                    }
                })
                .map(new Func1<TkApkDetail.DataBean.ProductDetail, TkApkDetail.DataBean.ProductDetail>() {
                    @Override
                    public TkApkDetail.DataBean.ProductDetail call(TkApkDetail.DataBean.ProductDetail productDetail) {
                        // Hot products are collected here as well as staying in the stream, so
                        // they also appear under their own parent.
                        if (productDetail.isHot()) {
                            hotCategory.getProductDetailList().add(productDetail);
                        }
                        return productDetail;
                    }
                })
                // 按照parentId分组
                .groupBy(new Func1<TkApkDetail.DataBean.ProductDetail, String>() {
                    @Override
                    public String call(TkApkDetail.DataBean.ProductDetail productDetail) {
                        // Products sharing a parent id form one group; the group's title entry
                        // comes from detailsById.
                        return productDetail.getParentid();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<GroupedObservable<String, TkApkDetail.DataBean.ProductDetail>>() {
                    @Override
                    public void onNext(GroupedObservable<String, TkApkDetail.DataBean.ProductDetail> groupedObservable) {
                        // Each group gets its own subscriber and category object; the category
                        // joins categories only when the group completes.
                        groupedObservable.subscribe(new CancelableSubscriber<TkApkDetail.DataBean.ProductDetail>() {
                            // 基本分类
                            final TkApkDetail.CategoryProduct category = new TkApkDetail.CategoryProduct();


                            @Override
                            public void onNext(TkApkDetail.DataBean.ProductDetail productDetail) {
                                category.getProductDetailList().add(productDetail);
                                // The parent is set from the first item; if the lookup returns
                                // null it is tried again on later items, which share the same
                                // parent id, so it stays null.
                                if (category.getProductDetail() == null) {
                                    // 设置父类
                                    category.setProductDetail(detailsById.get(productDetail.getParentid()));
                                }

                            }

                            @Override
                            public void onCompleted() {
                                // 分组为空时不进行任何处理
                                if (CollectionUtil.isEmpty(category.getProductDetailList())
                                        || category.getProductDetail() == null) {
                                    return;
                                }
                                // 分组的内部排序
                                Collections.sort(category.getProductDetailList(), new Comparator<TkApkDetail.DataBean.ProductDetail>() {
                                    @Override
                                    public int compare(TkApkDetail.DataBean.ProductDetail o1, TkApkDetail.DataBean.ProductDetail o2) {
                                        // Items within a category are ordered with
                                        // String.compareTo, which compares UTF-16 code units
                                        // rather than locale rules.
                                        return o1.getName().compareTo(o2.getName());
                                    }
                                });
                                // 添加到整个集合中
                                categories.add(category);
                            }
                        });


                    }

                    @Override
                    public void onCompleted() {
                        // 分组之间的排序
                        if (CollectionUtil.isEmpty(categories)) {
                            // 结果为空,强制显示空页面
                            mChangingfacesNews.showEmptyView();
                        } else {
                            Observable.from(categories)
                                    .toSortedList(new Func2<TkApkDetail.CategoryProduct, TkApkDetail.CategoryProduct, Integer>() {
                                        @Override
                                        public Integer call(TkApkDetail.CategoryProduct o1, TkApkDetail.CategoryProduct o2) {
                                            // "其他"放到尾部
                                            return TextUtils.equals(o1.getProductDetail().getName().trim(), "其他") ? 1 : TextUtils.equals(o2.getProductDetail().getName().trim(), "其他") ? -1 : o1.getProductDetail().getName().compareTo(o2.getProductDetail().getName());
                                        }
                                    })
                                    .map(new Func1<List<TkApkDetail.CategoryProduct>, List<TkApkDetail.CategoryProduct>>() {
                                        @Override
                                        public List<TkApkDetail.CategoryProduct> call(List<TkApkDetail.CategoryProduct> categoryProducts) {
                                            // 加入"热门"
                                            if (!CollectionUtil.isEmpty(hotCategory.getProductDetailList())) {
                                                TkApkDetail.DataBean.ProductDetail hot = new TkApkDetail.DataBean.ProductDetail();
                                                hot.setName("热门科目");
                                                hotCategory.setProductDetail(hot);
                                                categoryProducts.add(0, hotCategory);
                                            }
                                            return categoryProducts;
                                        }
                                    })
                                    .map(new Func1<List<TkApkDetail.CategoryProduct>, List<TkApkDetail.CategoryProduct>>() {
                                        @Override
                                        public List<TkApkDetail.CategoryProduct> call(List<TkApkDetail.CategoryProduct> categoryProducts) {
                                            // 加入"已选"
                                            if (!CollectionUtil.isEmpty(readyCategory.getProductDetailList())) {
                                                TkApkDetail.DataBean.ProductDetail selected = new TkApkDetail.DataBean.ProductDetail();
                                                selected.setName(String.format("已选考试(%d)", readyCategory.getProductDetailList().size()));
                                                readyCategory.setProductDetail(selected);
                                                categoryProducts.add(0, readyCategory);
                                            }
                                            return categoryProducts;
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new CancelableSubscriber<List<TkApkDetail.CategoryProduct>>() {
                                        @Override
                                        public void onNext(List<TkApkDetail.CategoryProduct> categoryProducts) {
                                            // A new adapter and layout manager are set on every
                                            // successful load, replacing whatever an earlier load
                                            // showed.
                                            ProductSelectAdapter adapter = new ProductSelectAdapter(categoryProducts, productSwitchListener);

                                            mRecyclerView.setLayoutManager(new LinearLayoutManager(ProductSelectActivity.this));
                                            mRecyclerView.setAdapter(adapter);

                                            mChangingfacesNews.showContentView();
                                        }

                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            // A failure in the sorting and labelling stage shows
                                            // the general error view, from which the user can
                                            // reload.
                                            mChangingfacesNews.showErrorView();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure of the request or of any step before grouping shows the
                        // network-error view, which can also trigger a reload.
                        mChangingfacesNews.showNetErrorView();
                    }
                });
        // Registers the request with the base class's subscription manager.
        getSubscriptionManager().add(subscription);


    }

    /**
     * Decides where to go after a switch or on back: when the application reports no current
     * activity, it either keeps the user here with a notice while resources still need
     * downloading, or opens Main2Activity with this screen's intent data; otherwise it just
     * finishes.
     */
    protected void getPlayerView() {
        EverStarApplication app = EverStarApplication.getInstance();
        if (app.getCurrentActivity() == null) {
            if (AppProductManager.getInstance().needsResourceDownload()) {
                // The dialog cannot be cancelled and its only button just dismisses it, so the
                // user stays on this screen to pick a product.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle(R.string.notice)
                        .setMessage("请选择科目")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                Main2Activity.start(this, getIntent().getData());
            }

        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so leaving depends wholly on getPlayerView; while
        // resources are still needed, back only shows the notice.
        getPlayerView();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);
        // Binding must come before the listeners below, since mToolbar and mChangingfacesNews are
        // null until bound.
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar navigation takes the same route as the back key.
                onBackPressed();
            }
        });
        mChangingfacesNews.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                // A reload repeats the full request and rebuilds every category from scratch.
                loadProducts();
            }
        });
        // 请求必要的试题分类
        loadProducts();


    }


}
