/*
 * Posts user feedback, either general or tied to one question, to a fixed feedback endpoint along
 * with the user's name, device id and product type. submitAdvice builds the form, sends it, and
 * maps the reply through the shared code dispatcher, whose success branch yields true. execute2
 * returns that Boolean to the base task.
 */
package com.tellenix.sync;

import com.tellenix.callback.base.StringMapBase;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.HttpUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

public class SubmitAdviceTask extends BaseTask {
    private String advice;
    private String contactWay;
    private String questionId;

    /**
     * 反馈意见
     *
     * @param advice     意见反馈文本
     * @param contactWay 用户联系方式
     */
    public SubmitAdviceTask(String advice,
                            String contactWay) {
        this.advice = advice;
        this.contactWay = contactWay;
        // "-1" is the question id sent with feedback that is not tied to any question.
        this.questionId = "-1";
    }


    /**
     * 针对题目做出反馈
     *
     * @param questionId 题目ID
     * @param advice     反馈意见
     * @param contactWay 用户联系方式
     */
    public SubmitAdviceTask(String questionId, String advice,
                            String contactWay) {
        this.questionId = questionId;
        this.advice = advice;
        this.contactWay = contactWay;
    }


    public Boolean submitAdvice() {
        Boolean result = false;

        // An exception anywhere in building, posting or dispatching is logged and leaves result
        // false.
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("username", EverStarApplication.getUserInfo().getUsername())
                    .add("questionId", questionId)
                    .add("meId", EverStarApplication.getUserInfo().getTmDevice())
                    .add("advice", advice)
                    .addEncoded("contactWay", contactWay)
                    .add("productType", EverStarApplication.getCurrentProduct().getProductType());

            String responseString = NetUtil.getInstance().post2("http://mobile.edu-service.example/mobileUser/submitAdvice.do", builder.build());

            // Only the success branch's mapper is overridden here; what other codes yield is
            // decided by the dispatcher.
            result = HttpUtils.dispatchByCode(responseString, new StringMapBase<Boolean>() {
                @Override
                public Boolean setFirst(String string) {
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
        return submitAdvice();
    }
}
