/*
 * Asks the server to delete the user's favourite options and, when the reply is dispatched to
 * setFirst, clears local upload records through DBAdapter.deleteUploadInfo. The form carries the
 * option string given to the constructor together with the user name, device id and product type.
 * execute2 runs this and returns the Boolean result.
 */
package com.tellenix.sync;

import com.tellenix.database.DBAdapter;
import com.tellenix.global.EverStarApplication;
import com.tellenix.callback.base.StringMapBase;
import com.tellenix.util.HttpUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

public class DeleteFavoriteTask extends BaseTask {

    String option = null;

    public DeleteFavoriteTask() {
    }

    public DeleteFavoriteTask(String questionIds) {
        this.option = questionIds;
    }

    public Boolean deleteFavorite() {
        // Stays false unless dispatchByCode returns a value; any exception while building, sending
        // or dispatching is logged and false is returned.
        Boolean blRet = false;
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("username" , EverStarApplication.getUserInfo().getUsername())
                    .add("optionInfo", option)
                    .add("meId", EverStarApplication.getUserInfo().getTmDevice())
                    .add("productType", EverStarApplication.getCurrentProduct().getProductType());

            String cpApplyXmlString = NetUtil.getInstance().postForm(
                    "http://mobile.studyhub.example/mobileUser/deleteMyFavoriteOption.do", builder);
            blRet = HttpUtils.dispatchByCode(cpApplyXmlString, new StringMapBase<Boolean>() {
                @Override
                public Boolean setFirst(String s) {
                    DBAdapter.deleteUploadInfo(EverStarApplication.getInstance(), 1, 2);
                    return true;
                }

            });
        } catch (Exception e) {
            LogUtil.logException(getClass(), e);
        }

        return blRet;
    }

    @Override
    public Boolean execute2() {
        return deleteFavorite();
    }
}
