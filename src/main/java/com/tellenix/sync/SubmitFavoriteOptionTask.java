/*
 * Posts a free-text suggestion from the favorites screen, together with the user's name, device id
 * and product type. It returns true when the reply takes the dispatcher's success branch. That
 * branch also deletes the upload-table entries passed as 1, 1, so they are cleared only after the
 * server accepts the post. Exceptions are logged and give false.
 */
package com.tellenix.sync;

import com.tellenix.callback.base.StringMapBase;
import com.tellenix.database.DBAdapter;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.HttpUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

/**
 * 收藏界面提交优化建议
 */
public class SubmitFavoriteOptionTask extends BaseTask {

    String optionInfo;

    public SubmitFavoriteOptionTask(String optionInfo) {
        this.optionInfo = optionInfo;
    }

    public Boolean submitFavoriteOption() {

        Boolean result = false;
        try {

            FormBody.Builder builder = new FormBody.Builder();
            builder.add("username", EverStarApplication.getUserInfo().getUsername())
                    .add("optionInfo", optionInfo)
                    .add("meId", EverStarApplication.getUserInfo().getTmDevice())
                    .add("productType", EverStarApplication.getCurrentProduct().getProductType());

            String responseString = NetUtil.getInstance().postForm("http://mobile.edu-service.example/mobileUser/submitMyFavoriteOption.do", builder);
            result = HttpUtils.dispatchByCode(responseString, new StringMapBase<Boolean>() {
                @Override
                public Boolean setFirst(String string) {
                    // Because the delete runs inside the success mapper, a failed reply keeps
                    // these queue entries.
                    DBAdapter.deleteUploadInfo(EverStarApplication.getInstance(), 1, 1);
                    return true;
                }
            });
        } catch (Exception e) {
            LogUtil.logException(getClass(), e);

        }
        return result;
    }

    @Override
    public Object execute2() {
        return submitFavoriteOption();
    }
}
