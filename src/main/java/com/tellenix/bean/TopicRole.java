/*
 * Builds the unlock rule for one question-set chapter and, for share-gated chapters, shows the
 * dialog that starts sharing. obtainRole reads the chapter's configured role, share count and
 * share text. It then rewrites the role from login state, VIP state and share progress, taken from
 * UserInfo and TopicRoleType. The result is a plain holder. showShare reads its message, required
 * count and set id back when the user confirms, so it expects a role built by obtainRole or one
 * whose message has been set.
 */
package com.tellenix.bean;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;

import com.tellenix.bean.xml.TopicChapter;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.fragment.FreeTopicFragment;
import com.sytatia.escode.R;

public class TopicRole {


    /**
     * Copied from the chapter id and passed on to the share call in showShare.
     */
    private int topicSetId;

    private TopicRoleType mTopicRoleType;

    /**
     * Set only for Free, Taste and Pay roles: 100 when logged in, otherwise the chapter's own
     * value. It stays 0 for every other role.
     */
    private int extValue;

    private String message;

    private String shareDesc;

    private String shareUrl;

    /**
     * Remaining shares needed. It is set only for Share chapters and can reach zero or go negative
     * once enough shares are recorded.
     */
    private int requireShareCount;

    public int getExtValue() {
        return extValue;
    }

    public String getMessage() {
        return message;
    }

    public int getRequireShareCount() {
        return requireShareCount;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public TopicRoleType getTopicRoleType() {
        return mTopicRoleType;
    }

    public int getTopicSetId() {
        return topicSetId;
    }

    public void setExtValue(int extValue) {
        this.extValue = extValue;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequireShareCount(int requireShareCount) {
        this.requireShareCount = requireShareCount;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTopicRoleType(TopicRoleType mTopicRoleType) {
        this.mTopicRoleType = mTopicRoleType;
    }

    public void setTopicSetId(int topicSetId) {
        this.topicSetId = topicSetId;
    }

    /**
     * 传入chapter
     *
     * @param chapter
     * @return 生成一个简单的Role实体
     */
    public static TopicRole obtainRole(Context context, TopicChapter chapter) {
        TopicRole role = new TopicRole();
        // Login state is read once, up front, and used only for the extValue decision below.
        boolean hasLogined = UserInfo.getInstance().hasLogin();

        role.setTopicSetId(chapter.getId());
        String extMessage = chapter.getExtname();
        // A null or empty extname falls back to the string resource, so the message is never null
        // here; showShare relies on this when it calls concat.
        role.setMessage(TextUtils.isEmpty(extMessage) ? context.getString(R.string.qqUnLock) : extMessage);

        TopicRoleType topicRoleType = TopicRoleType.convertTopicRole(chapter.getRole());
        // This count is subtracted from the required shares in the Share branch below.
        int shareInsp = TopicRoleType.getShareCountInsp(context, chapter.getId());

        if (topicRoleType == TopicRoleType.Share) {
            /**
             * 未配置分享次数时默认需分享一次
             */
            int requireShareCount = chapter.getExtvalue();
            // Example: extvalue 0 becomes 1. With a count of 1 from getShareCountInsp, the
            // remaining count is 1 - 1 = 0, which turns the role into VIP further down.
            requireShareCount = requireShareCount == 0 ? 1 : requireShareCount;
            role.setRequireShareCount(requireShareCount - shareInsp);
        }

        /**
         * VIP 用户直接修改role
         */
        if (UserInfo.getInstance().isVip() && !chapter.getExtsforce()) {
            // This override runs after the share count is stored, so requireShareCount keeps its
            // value. A chapter with extsforce set keeps its own role even for VIP users.
            topicRoleType = TopicRoleType.VIP;
        }

        /**
         * 分享次数已满足，转为VIP
         */
        if (topicRoleType == TopicRoleType.Share && role.getRequireShareCount() <= 0) {
            topicRoleType = TopicRoleType.VIP;
        }
        /**
         * 检查模块的权限
         */
        if (topicRoleType == TopicRoleType.Free || topicRoleType == TopicRoleType.Taste || topicRoleType == TopicRoleType.Pay) {
            if (hasLogined) {
                // Logged-in users always get 100 here, whatever the chapter configures.
                role.setExtValue(100);
            } else {
                //未登录时使用章节配置的权限值
                role.setExtValue(chapter.getExtvalue());
            }
        }

        role.setShareUrl(chapter.getExtsurl());
        role.setShareDesc(chapter.getExtsdesc());
        // The type is stored last, after every override, so getTopicRoleType returns the final
        // decision.
        role.setTopicRoleType(topicRoleType);
        return role;
    }

    /**
     * Shows a two-button dialog asking for getRequireShareCount shares. The positive button passes
     * this role and its set id to FreeTopicFragment.shareTopic; the empty negative listener leaves
     * only the default dismiss.
     */
    public void showShare(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.setTitle("分享解锁").setMessage("分享到" + getRequireShareCount() + "个" + getMessage().concat("本套试题"))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FreeTopicFragment.shareTopic(activity, getMessage(), TopicRole.this, getTopicSetId());
                    }
                })
                .show();
        // The button views exist only after show(), so recoloring must come after it. button1 is
        // the positive share button and button2 the negative one.
        Window window = alertDialog.getWindow();
        Button button1 = (Button) window.findViewById(android.R.id.button1);
        button1.setTextColor(activity.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        Button button2 = (Button) window.findViewById(android.R.id.button2);
        button2.setTextColor(activity.getResources().getColor(R.color.gray));
    }
}
