/*
 * Builds a share message that links to a question's web page and opens the system chooser to send
 * it as text. A single instance is kept, but the category is a static field overwritten by each
 * getInstance call, so share() uses the category from the latest call.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.content.Intent;

import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.util.StringEncoder;
import com.sytatia.escode.R;

public class ShareHelper {
    private static Context appContext;
    private static ShareHelper instance;
    /**
     * This is shared by all callers; the last getInstance call decides which category share()
     * links to.
     */
    private static int categoryId;
    private ShareHelper() {
    }

    /**
     * Only the first call stores the context; every call sets the category that share() links to.
     */
    public synchronized static ShareHelper getInstance(Context context,
                                                       int catgoryId) {
        if (instance == null) {
            // This keeps the first caller's context as given, and every later share starts
            // activities with it.
            appContext = context;
            instance = new ShareHelper();
        }
        categoryId = catgoryId;

        return instance;
    }

    private String getShareUrl(int catgoryId, int questionId) {
        String url = "www.share-site.example/webq/"
                + EverStarApplication.appProduct.getProductType() + "/"
                + catgoryId + ".html?questionId=" + questionId;
        UserInfo userInfo = UserInfo.getInstance();
        // The name is encoded before the login check, but it is added to the URL only for a
        // logged-in user.
        String shareUserName = StringEncoder.encode(userInfo.username);
        if (userInfo.hasLogin()) {
            url += "&ShareUserName=" + shareUserName;
        }
        return url;
    }

    /**
     *
     * @param position
     *            传入题号
     */
    public void share(int position) {

        String message = appContext.getString(R.string.share_language)
                + getShareUrl(categoryId, position);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/*"); // 分享内容
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // NEW_TASK lets startActivity work even when appContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(Intent.createChooser(intent, "分享"));

    }
}
