/*
 * Asks the server to delete the user's wrong-answer options and, when the reply is dispatched to
 * setFirst, clears local upload records. It follows the same steps as the favourite deletion, with
 * a different endpoint and deleteUploadInfo arguments 3 and 2 instead of 1 and 2. execute2 runs it
 * and returns the Boolean result.
 */
package com.tellenix.sync;

import com.tellenix.database.DBAdapter;
import com.tellenix.global.EverStarApplication;
import com.tellenix.callback.base.StringMapBase;
import com.tellenix.util.HttpUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

public class DeleteWrongTask extends BaseTask {

    String option = null;

    public DeleteWrongTask() {

    }

    public DeleteWrongTask(String questionIds) {
        this.option = questionIds;
    }

    /**
     * 删除错题
     */
    public Boolean deleteWrong() {
        // Stays false unless dispatchByCode returns a value; any exception in the request or the
        // callback is logged and false is returned.
        Boolean blRet = false;
        try {

            FormBody.Builder builder = new FormBody.Builder();
            builder.add("username" , EverStarApplication.getUserInfo().getUsername())
                    .add("optionInfo", option)
                    .add("meId", EverStarApplication.getUserInfo().getTmDevice())
                    .add("productType", EverStarApplication.getCurrentProduct().getProductType());

            String cpApplyXmlString = NetUtil.getInstance().postForm(
                    "http://mobile.studyhub.example/mobileUser/deleteMyWrongOption.do", builder);
            blRet = HttpUtils.dispatchByCode(cpApplyXmlString, new StringMapBase<Boolean>() {

                @Override
                public Boolean setFirst(String s) {
                    //更新数据库中的上传记录
                    DBAdapter.deleteUploadInfo(EverStarApplication.getInstance(), 3, 2);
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
        return deleteWrong();
    }
}
