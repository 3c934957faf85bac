/*
 * Static helpers that build and show the app's dialogs: a bottom comment-entry sheet, confirm and
 * icon dialogs, a call-support prompt, a login prompt, version-update prompts and a bottom share
 * sheet. Most methods follow the same order: configure a builder, call show(), then fetch the
 * buttons (android.R.id.button1 is positive, button2 negative, button3 neutral) from the dialog
 * window and recolor them. The lookups come after show() because the buttons only exist once the
 * dialog's layout is installed. Two dialogs keep state in SpUtil preferences: the comment sheet
 * keeps a draft under "comm_content", and the deprecated version dialog stores an ignored version
 * under "new_ignore_version".
 */
package com.tellenix.ui.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.tellenix.bean.VersionBean;
import com.tellenix.global.EverStarApplication;
import com.tellenix.task.AppUpdater;
import com.tellenix.api.ApiUrls;
import com.tellenix.share.ShareHelper;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.util.SpUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

/**
 * Holds no fields, so every method depends only on its arguments, application globals and
 * preferences. The methods that return AlertDialog return an instance that is already showing, so
 * the caller can dismiss it or read its views.
 */
public class AppDialogs {
    /**
     * Shows a full-width comment box pinned to the bottom of the screen and returns the showing
     * dialog. The caller's listener handles the send button and gets nothing else, so it must use
     * the returned dialog to find the CommentEditText, read the text and dismiss. The draft is
     * restored from preferences when the dialog opens and saved again when it closes.
     */
    public static AlertDialog showCommentDialog(final Activity context, View.OnClickListener onClickListener) {
        final View commentLayout = LayoutInflater.from(context).inflate(R.layout.alert_comment_dialog, null);
        Button btn_send_comment = (Button) commentLayout.findViewById(R.id.btn_send_comment);
        btn_send_comment.setOnClickListener(onClickListener);
        Button btn_cancel = (Button) commentLayout.findViewById(R.id.btn_cancel);
        final CommentEditText commentEdit = (CommentEditText) commentLayout.findViewById(R.id.cet_reply_comment);
        // Loads the draft saved by the dismiss listener below, with "" when none exists, and puts
        // the cursor after its last character.
        commentEdit.setText(SpUtil.getString("comm_content", ""));
        commentEdit.setSelection(commentEdit.getText().length());
        // The dialog is created without builder content because the inflated layout is put
        // straight into its window after show().
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(context,
                R.style.app_dialog).create();
        // show() runs before window.setContentView because AlertDialog installs its own layout
        // when it first shows; setting the content afterwards keeps that step from replacing the
        // custom layout.
        dialog.show();
        // 监听回退按钮Event
        commentEdit.setBackListener(new CommentEditText.BackListener() {

            @Override
            public void onBack(TextView text) {
                // Back from the edit text closes the dialog and hides the keyboard in one step, so
                // the user does not need a second back press to close the keyboard.
                dialog.dismiss();
                InputMethodManager im = (InputMethodManager) commentEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);

            }
        });

        Window window = dialog.getWindow();
        window.setContentView(commentLayout);
        // AlertDialog sets this flag when its own content has no text input, which keeps the soft
        // keyboard from appearing for the dialog. Clearing it lets the keyboard show for the
        // custom edit text.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // FILL_PARENT together with BOTTOM gravity makes the dialog a full-width bar at the bottom
        // of the screen, just above the keyboard.
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        // Focus and the soft keyboard are requested 200 ms after show, because the dialog window
        // must be attached and focused before showSoftInput can take effect. The task is posted
        // to the edit text and runs on the main thread.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commentEdit != null) {
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) commentEdit.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentEdit, 0);
                }
            }
        }, 200);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Runs on every kind of close (cancel button, back, send handler, outside touch).
        // Non-empty text is saved as the next draft, and an empty box leaves the stored draft as
        // it was.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!TextUtils.isEmpty(commentEdit.getText()))
                    SpUtil.putString2("comm_content", commentEdit.getText().toString());
            }
        });
        return dialog;
    }

    /**
     * 通用的确认对话框，没有icon,title可以为null
     */
    public static AlertDialog showConfirmDialog(final Activity context, CharSequence title, CharSequence message,
                                                String positiveText, String negativeText, final Runnable onPositive) {
        // Shows a two-button dialog. Only the positive button runs onPositive, and it dismisses
        // first, so the callback runs after the dialog has started closing. A null onPositive
        // makes the positive button only close the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onPositive != null) {
                            onPositive.run();
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
        // The window lookups need the dialog already shown. Before that the button views are not
        // in the window and the casts would act on null.
        Window window = dialog.getWindow();
        Button button1 = (Button) window.findViewById(android.R.id.button1);
        // The positive color comes from the com.oblelio.ccvideo R class, while the gray comes from
        // this app's R class. Both must exist at runtime.
        button1.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        Button button2 = (Button) window.findViewById(android.R.id.button2);
        button2.setTextColor(context.getResources().getColor(R.color.gray));
        return dialog;
    }

    /**
     * 通用的确认对话框，没有icon,title可以为null
     */
    public static AlertDialog showNeutralConfirmDialog(final Activity context, CharSequence title,
                                                       CharSequence message, String positiveText, String negativeText,
                                                       String neutralText, final Runnable onPositive,
                                                       final Runnable onNeutral) {
        // Same as showConfirmDialog plus a third, neutral button that runs onNeutral. That button
        // is colored gray like the negative one.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onPositive != null) {
                            onPositive.run();
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                    // Unlike the other two buttons, this one calls no dismiss() itself. It relies
                    // on AlertDialog closing the dialog after any of its buttons is clicked.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onNeutral != null) {
                            onNeutral.run();
                        }
                    }
                }).create();
        dialog.show();
        Window window = dialog.getWindow();
        Button button1 = (Button) window.findViewById(android.R.id.button1);
        button1.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        Button button2 = (Button) window.findViewById(android.R.id.button2);
        button2.setTextColor(context.getResources().getColor(R.color.gray));
        Button button3 = (Button) window.findViewById(android.R.id.button3);
        button3.setTextColor(context.getResources().getColor(R.color.gray));
        return dialog;
    }

    @Deprecated
    public static AlertDialog showNewVersionDialog(final Activity context, CharSequence title, final Integer version,
                                                   String positiveText, String negativeText, String neutralText,
                                                   final Runnable onPositive, boolean showNeutral) {
        // The message is a fixed prefix followed by the version number. When showNeutral is false,
        // the neutral label is "" and AlertDialog hides a button whose label is empty, which
        // removes the ignore option.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage("发现了新版本:" + version)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onPositive != null) {
                            onPositive.run();
                        }
                    }
                })
                .setNeutralButton(showNeutral ? neutralText : "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the version as an int so later checks can skip prompting for this
                        // version. A null version would fail at intValue() only when this button
                        // is clicked.
                        SpUtil.putInt2("new_ignore_version", version.intValue());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
        Window window = dialog.getWindow();
        Button button1 = (Button) window.findViewById(android.R.id.button1);
        button1.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        Button button2 = (Button) window.findViewById(android.R.id.button2);
        button2.setTextColor(context.getResources().getColor(R.color.gray));
        Button button3 = (Button) window.findViewById(android.R.id.button3);
        button3.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        return dialog;
    }

    /**
     * 联系客服的对话框
     */
    public static AlertDialog showCallDialog(final Activity activity, CharSequence title, @Nullable String number) {
        // Shows a non-cancelable prompt to dial customer service. The number comes from the
        // logged-in user's info, and the number parameter is never read.
        final String phoneService =
                EverStarApplication.getUserInfo().getPhoneService();
        // Example: when getPhoneService() gives a value that SpanUtil.isNullString treats as
        // empty, the string resource about_tip_mailbox is dialed and displayed instead.
        final String phone = SpanUtil.isNullString(phoneService) ? activity.getString(R.string.about_tip_mailbox)
                : phoneService;
        // With setCancelable(false), back and outside touches do nothing, so the dial and cancel
        // buttons are the only ways to close the dialog. The message is title and phone joined and
        // shown in the primary color.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("拨打").setCancelable(false)
                .setMessage(SpanUtil.colorText(title + phone, activity.getResources()
                        .getColor(com.oblelio.ccvideo.R.color.colorPrimary)))
                .setPositiveButton(SpanUtil.colorText("拨打", activity.getResources()
                        .getColor(com.oblelio.ccvideo.R.color.colorPrimary)),
                        new DialogInterface.OnClickListener() {
                            // 确定按钮
                            public void onClick(DialogInterface dlg, int i) {
                                // 打开拨号程序
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer, so it needs the CALL_PHONE permission at runtime.
                                // Without the permission startActivity throws before the dialog is
                                // dismissed.
                                activity.startActivity(intent);
                                dlg.dismiss();
                            }
                        })
                .setNegativeButton(activity.getString(R.string.cancle), // 取消
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).create();
        // Setting the icon on the created dialog, before show(), has the same effect as setting it
        // on the builder.
        dialog.setIcon(android.R.drawable.ic_menu_call);

        dialog.show();
        Window window = dialog.getWindow();
        Button button1 = (Button) window.findViewById(android.R.id.button1);
        button1.setTextColor(activity.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        Button button2 = (Button) window.findViewById(android.R.id.button2);
        button2.setTextColor(activity.getResources().getColor(R.color.gray));
        return dialog;
    }

    /**
     * Asks the user to log in. The positive button opens Login2Activity and the negative button
     * only closes the dialog.
     */
    public static AlertDialog showLoginDialog(final Activity activity, String msg) {
        // A null or empty message falls back to the default pleaseLogin text.
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(R.string.pleaseLogin);
        }
        // Builder.show() creates and shows the dialog in one call, so the button lookups below
        // find views that already exist.
        AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.remindLogin))
                .setMessage(msg)
                .setPositiveButton(activity.getString(R.string.login), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        ActivityUtils.startActivity(activity, Login2Activity.class);
                    }
                }).setIcon(R.drawable.teacher_cool)
                .setNegativeButton(activity.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
        Window window = dlg.getWindow();
        Button button1 = (Button) window.findViewById(android.R.id.button1);
        button1.setTextColor(activity.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        Button button2 = (Button) window.findViewById(android.R.id.button2);
        button2.setTextColor(activity.getResources().getColor(R.color.gray));
        return dlg;
    }

    /**
     * 通用的确认对话框，没有icon,title可以为null
     *
     * @param icon 图标资源，-1 表示不设置
     */
    public static AlertDialog showIconDialog(Context context, @DrawableRes int icon, CharSequence title,
                                             CharSequence message, String positiveText, String negativeText,
                                             final Runnable onPositive) {
        // Like showConfirmDialog, but it takes any Context instead of an Activity and can show a
        // drawable icon next to the title.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                        .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (onPositive != null) {
                                    onPositive.run();
                                }
                            }
                        })
                        .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog dialog = builder.create();
        // -1 is the sentinel for no icon. Any other value is passed to setIcon as a drawable
        // resource id.
        if (icon != -1) dialog.setIcon(icon);
        dialog.show();
        Window window = dialog.getWindow();
        Button button1 = (Button) window.findViewById(android.R.id.button1);
        button1.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        Button button2 = (Button) window.findViewById(android.R.id.button2);
        button2.setTextColor(context.getResources().getColor(R.color.gray));
        return dialog;
    }

    /**
     * Recolors an already shown dialog's buttons by position: index 0 is positive, 1 negative, 2
     * neutral. Example: setButtonColors(d) with no colors uses blue for positive and gray for
     * negative. setButtonColors(d, a, b, c) colors all three buttons.
     */
    public static AlertDialog setButtonColors(AlertDialog dialog, @ColorRes int... colors) {
        if (colors == null || colors.length == 0) {
            colors = new int[]{
                    R.color.textColorBlue,
                    R.color.textColorGray
            };
        }

        for (int index = 0; index < colors.length; index++) {
            @ColorRes int color = colors[index];
            // Resolves the resource id to an ARGB color. The same variable then holds the color
            // value, not the id.
            color = dialog.getContext().getResources().getColor(color);
            Button button = null;
            // getButton returns null for a button the dialog was built without, so each color
            // passed must match a button that exists. Entries after the third match no case and
            // are not applied.
            switch (index) {
                case 0:button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setTextColor(color);
                    break;
                case 1: button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    button.setTextColor(color);
                    break;
                case 2: button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    button.setTextColor(color);
                    break;
            }
        }
        return dialog;
    }

    /**
     * Shares the current product's web link using the launcher icon as the thumbnail. A null
     * listener keeps the system "more" option visible.
     */
    public static void showShareDialog(Activity activity) {
        String description = activity.getString(R.string.share_language);
        String img = ApiUrls.getShareWebqUrl(EverStarApplication.getCurrentProduct().getProductType());
        showShareDialogWithResIcon(activity, img, description, R.drawable.ic_launcher, null);
    }

    /**
     * Shows the update prompt for a server version record and returns nothing. A forced update
     * leaves only the download button and turns off cancel.
     */
    public static void showVersionUpdateDialog(final Activity context, final VersionBean version) {
        // Without an APK name there is nothing to download, so no dialog is shown.
        if (version == null || TextUtils.isEmpty(version.getApkName())) {
            return;
        }
        // An empty version description falls back to the generic app_update_text string.
        String versionInfo =
                TextUtils.isEmpty(version.getApkVersionDesc()) ? context.getString(R.string.app_update_text) : version
                        .getApkVersionDesc();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("星题库: " + version.getApkVersion())
                .setMessage(versionInfo).setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    // 确定按钮
                    public void onClick(DialogInterface dlg, int i) {
                        // The dialog closes right after the download starts. What happens next is
                        // up to AppUpdater.
                        AppUpdater.downloadApk(context, version.getApkName());
                        dlg.dismiss();
                    }
                });
        // The ignore option appears only when all three conditions hold. For example, a forced
        // update never gets it, even if ignoring is otherwise allowed.
        if (version.checkVersionIgnore() && version.isShowInMain() && !version.updateTypeForce()) {

            builder.setNeutralButton("忽略该版本", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only records the ignored version. The dialog is closed by AlertDialog's own
                    // handling of the button click.
                    version.saveIgnoreVersion();
                }
            });
        }
        if (!version.updateTypeForce()) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Together with the missing cancel button, this leaves download as the only way out of a
        // forced update.
        if (version.updateTypeForce()) {
            dialog.setCancelable(false);
        }
        dialog.show();
        Window window = dialog.getWindow();
        Button button1 = (Button) window.findViewById(android.R.id.button1);
        button1.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
        Button button2 = (Button) window.findViewById(android.R.id.button2);
        button2.setTextColor(context.getResources().getColor(R.color.TextColorLightGray));
        Button button3 = (Button) window.findViewById(android.R.id.button3);
        button3.setTextColor(context.getResources().getColor(R.color.TextColorLightGray));
    }

    /**
     * 分享到微信，微信朋友圈，QQ，
     *
     * @param activity
     * @param webPage       点击分享内容的跳转网址
     * @param description   分享内容描述
     * @param imgResId      分享消息缩略图
     * @param actionListner 分享回调
     */
    public static void showShareDialogWithResIcon(final Activity activity, final String webPage,
                                                  final String description, int imgResId, @Nullable final PlatformActionListener actionListner) {
        // Decodes the drawable resource into a Bitmap for the share thumbnail, then hands off to
        // the bitmap variant.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), imgResId);
        showShareDialogWithBitmap(activity, webPage, description, bitmap, actionListner);
    }

    /**
     * Shows a full-width share sheet at the bottom with QQ, QZone, WeChat, WeChat Moments and the
     * system share option. Each SDK option passes description, link, thumbnail and listener to
     * ShareHelper.
     */
    public static void showShareDialogWithBitmap(final Activity activity, final String webPage,
                                                 final String description, final Bitmap bitmap, @Nullable final PlatformActionListener actionListner) {

        // show() runs before setContentView so the layout AlertDialog installs when it first shows
        // does not replace dialog_share.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).show();
        dialog.setContentView(R.layout.dialog_share);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // A transparent window background lets the layout's own shape show through, and setLayout
        // below stretches the sheet to the full display width.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        int displayWidth = activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout(displayWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView ib_qq_share = (TextView) dialog.findViewById(R.id.ib_qq_share);
        TextView ib_qqzone_share = (TextView) dialog.findViewById(R.id.ib_qqzone_share);
        TextView ib_wechat = (TextView) dialog.findViewById(R.id.ib_wechat);
        TextView ib_wechat_moment = (TextView) dialog.findViewById(R.id.ib_wechat_friend);
        TextView tv_more = (TextView) dialog.findViewById(R.id.tv_more);
        // The system chooser has no callback, so it is hidden when the caller wants share results.
        // Results then come only through the SDK paths.
        if (actionListner != null) {
            tv_more.setVisibility(View.GONE);
        }

        try {
            ib_qq_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ShareHelper.getInstance(activity).shareToQQ(description, webPage, bitmap, actionListner);
                }
            });
            ib_qqzone_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ShareHelper.getInstance(activity).shareToQZone(description, webPage, bitmap, actionListner);
                }
            });
            ib_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WeChat shares before dismissing, while the other three options dismiss
                    // first. Every option both shares and closes the sheet.
                    ShareHelper.getInstance(activity).shareToWechat(description, webPage, bitmap, actionListner);
                    dialog.dismiss();
                }
            });
            ib_wechat_moment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ShareHelper.getInstance(activity).shareToWechatMoments(description, webPage, bitmap, actionListner);
                }
            });

            // 系统自带分享
            tv_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends only the link as plain text, and the chooser lets the user pick any
                    // app that handles ACTION_SEND.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, webPage);
                    sendIntent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(sendIntent, "分享到"));
                    dialog.dismiss();
                }
            });
        } catch (ActivityNotFoundException e) {
            // Shows the share_class_not_found text as a toast. The second argument is passed to
            // ToastUtil unchanged.
            ToastUtil.show(activity.getString(R.string.share_class_not_found), 0);
        }
    }
}
