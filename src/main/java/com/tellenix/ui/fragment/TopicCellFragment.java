/*
 * Shows one question of a practice sequence inside a Fragment. newInstance packs a
 * TopicFgtDoorBell into the arguments. onCreateView binds the layout views, reads those arguments
 * back into fields, and then fills the question text, type label, progress counter, statistics,
 * analysis and answers. Option buttons and answer display are handed to a TopicViewRenderer, which
 * reports an answered option to the hosting activity when that activity implements
 * TopicItemListener. Every later method reads the fields set from the arguments, so
 * updateAnswerVisibility, the note dialog and the feed-detail launch all expect onCreateView to
 * have run first.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.tellenix.api.ApiUrls;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.doorbell.TopicFgtDoorBell;
import com.tellenix.business.topic.QuestionImageLoader;
import com.tellenix.business.topic.TopicViewRenderer;
import com.tellenix.callback.TopicItemListener;
import com.tellenix.database.DBAdapter;
import com.tellenix.enumerate.SkinMode;
import com.tellenix.enumerate.TopicType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.network.task.DialogTask;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.TopicFeedBackActivity;
import com.tellenix.ui.fragment.base.BaseMvpFragment;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one question. Its state lives in fields set during onCreateView and in views
 * bound by ButterKnife, and those views are null between onDestroyView and the next onCreateView.
 */
public class TopicCellFragment extends BaseMvpFragment {
    public static final String TAG = "TopicCellFragment";
    /**
     * newInstance stores the doorbell under this key and readArguments reads it back, so the two
     * must use the same key.
     */
    private static final String BELL_KEY = "TopicFgtDoorBell";

    /**
     * Carries the question, its statistics, the skin, its position (index and size) and display
     * flags. readArguments sets it once per view creation.
     */
    private TopicFgtDoorBell doorBell;
    private Unbinder unbinder;
    private TopicEntity topicEntity;
    /**
     * Server statistics for the question, which may be null. When null, bindStats hides the
     * rating, collect count and wrong rate, and openFeedDetail always asks the server for the feed
     * id.
     */
    private ChaperInfoNew.ListBean topicInfo;
    @BindView(R.id.tv_topic_type)
    TextView mTvTopicType;
    @BindView(R.id.tv_topic_progress)
    TextView mTvTopicProgress;
    @BindView(R.id.tv_topic)
    TextView mTvTopic;
    @BindView(R.id.ll_topic_main)
    LinearLayout mLlTopicMain;
    @BindView(R.id.ratingbar)
    AppCompatRatingBar mRatingbar;
    @BindView(R.id.tv_comments)
    TextView mTvComments;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.tv_true_answer)
    TextView mTvTrueAnswer;
    @BindView(R.id.tv_my_answer)
    TextView mTvMyAnswer;
    @BindView(R.id.tv_collect_count)
    TextView mTvCollectCount;
    @BindView(R.id.tv_wrong_rate)
    TextView mTvWrongRate;
    @BindView(R.id.analyse)
    TextView mAnalyse;
    @BindView(R.id.tv_analysis)
    TextView mTvAnalysis;
    @BindView(R.id.tv_addnote)
    TextView mTvAddnote;
    @BindView(R.id.tv_my_note)
    TextView mTvMyNote;
    @BindView(R.id.btn_feedback_error)
    TextView mBtnFeedbackError;
    @BindView(R.id.ll_down)
    LinearLayout mLlDown;
    /**
     * Bound from a different R class than the other views, so this id must still be present in the
     * inflated layout or binding fails.
     */
    @BindView(com.oblelio.ccvideo.R.id.scrollView)
    NestedScrollView mScrollView;
    private TopicViewRenderer topicRenderer;
    private SkinMode skinMode;
    /**
     * Passed to TopicViewRenderer as this same list instance in setupViews; the fragment itself
     * never reads it.
     */
    private List<CompoundButton> optionButtons = new ArrayList<>();

    /**
     * The doorbell travels through the arguments Bundle as a Serializable, so it is restored from
     * there when the system recreates the fragment.
     */
    public static TopicCellFragment newInstance(TopicFgtDoorBell fgtDoorBell) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BELL_KEY, fgtDoorBell);
        TopicCellFragment cellFragment = new TopicCellFragment();
        cellFragment.setArguments(bundle);
        return cellFragment;
    }

    /**
     * Returns the user's answer unchanged. bindAnswers prefixes it with a label, and whether that
     * line shows is decided separately from getUserAnswer.
     */
    private String getAnswerText(TopicEntity item) {
        return item.getUserAnswer();
    }

    /**
     * Looks up the feed id for the current question and then starts the prepared intent with it.
     * The intent and bundle come from openFeedDetail and already hold the headerView and topicType
     * extras.
     */
    private void openFeedDetailFromServer(final Intent intent, final Bundle bundle) {
        new DialogTask(getContext(), null) {

            @Override
            protected Object runInBackground(Object... param) {
                // The question id becomes a string by concatenation with an empty string, and the
                // product's server port is part of the URL.
                String feed_url = ApiUrls.getFeedQuestionUrl("" + topicEntity.getQuestionId(), AppProductManager.getInstance().getProduct().getProductServerPort());
                // Removing the cached entry first keeps an earlier response for this URL from
                // being returned.
                NetUtil.getInstance().removeCache(NetUtil.CachePolicy.NetFirst, feed_url);
                String result = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst, feed_url);
                String feedID = null;
                // feedID stays null for an empty response or for JSON without a feedId key, where
                // getString throws JSONException that is logged. onResult then shows an error
                // toast.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        feedID = jsonObject.getString("feedId");
                    } catch (JSONException e) {
                        LogUtil.logError(TopicCellFragment.class, e);
                    }
                }
                return feedID;
            }

            @Override
            protected void onResult(Object resultObject) {
                // Receives the value runInBackground returned, so the cast to String holds. A null
                // or empty value means the lookup failed, and no activity starts.
                String feedID = (String) resultObject;
                if (!TextUtils.isEmpty(feedID)) {
                    bundle.putString("feed_id", feedID);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.show("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u8bd5\u8bd5", Toast.LENGTH_SHORT);
                }

            }
        }.startWork();


    }


    /**
     * Must run after newInstance has set the arguments. A fragment created without them fails here
     * with a NullPointerException, and this call sits outside the try in onCreateView.
     */
    private void readArguments() {
        doorBell = (TopicFgtDoorBell) getArguments().getSerializable(BELL_KEY);
        topicEntity = doorBell.getTopicEntity();
        topicInfo = doorBell.getTopicInfo();
        skinMode = doorBell.getSkinMode();
    }

    /**
     * Fills every bound view from the fields readArguments set, so it must follow both
     * ButterKnife.bind and readArguments.
     */
    private void setupViews() {
        // The renderer receives the options container through bindOptions next. Its callback
        // passes the question's index and entity, with 0 as the third argument, to the host
        // activity. It does nothing when the fragment is detached or the host does not implement
        // TopicItemListener.
        topicRenderer = new TopicViewRenderer(skinMode, optionButtons, this, doorBell.isOptionesClickable(), new TopicViewRenderer.OnTopicActionListener() {
            @Override
            public void onTopicAction() {
                if (getActivity() != null && getActivity() instanceof TopicItemListener) {
                    ((TopicItemListener) getActivity()).onTopicAnswered(doorBell.getIndex(), topicEntity, 0);
                }
            }
        });
        topicRenderer.bindOptions(mLlTopicMain, topicEntity);
        String questionString = topicEntity.title;
        String topicTypeString = "";
        // the first line of the title, if any, holds the topic type
        if (!SpanUtil.isNullString(questionString) && questionString.contains("\n")) {
            // For a title such as Single, newline, What is 2+2?, the type becomes Single and the
            // question becomes What is 2+2?. Only the first newline splits, so any later newlines
            // stay in the question.
            String question = questionString.substring(questionString.indexOf("\n") + 1);
            topicTypeString = questionString.substring(0, questionString.indexOf("\n"));
            QuestionImageLoader.setTextWithImages(getContext().getApplicationContext(), mTvTopic, question);
        } else {
            QuestionImageLoader.setTextWithImages(getContext().getApplicationContext(), mTvTopic, questionString);
        }

        // A non-empty description from getType() is used first, then the first title line. When
        // neither exists, the label is hidden but keeps its space.
        TopicType type = topicEntity.getType();
        if (type != null && !TextUtils.isEmpty(type.getDesc())) {
            mTvTopicType.setText(type.getDesc());
        } else if (!TextUtils.isEmpty(topicTypeString)) {
            mTvTopicType.setText(topicTypeString);
        } else {
            mTvTopicType.setVisibility(View.INVISIBLE);
        }
        // Runs after the choice above, so a first title line, trimmed, replaces the type
        // description whenever both are present.
        if (!TextUtils.isEmpty(topicTypeString)) {
            mTvTopicType.setText(topicTypeString.trim());
        }

        // Position is shown one-based. Index 0 of size 10 gives 1/10, the slash sits at 1, and
        // only the leading 1 gets the blue color and the 16dp size.
        String temp = (doorBell.getIndex() + 1) + "/" + doorBell.getSize();
        SpannableString spannableString = new SpannableString(temp);
        int index = temp.indexOf("/");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(41, 123, 232));
        spannableString.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(absoluteSizeSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTopicProgress.setText(spannableString);
        // The lower panel is shown only when the doorbell asks for answers. Its statistics,
        // analysis and answers are filled below either way.
        if (doorBell.isShowAnswer()) {
            mLlDown.setVisibility(View.VISIBLE);
        } else {
            mLlDown.setVisibility(View.GONE);
        }
        bindStats();
        // The renderer starts with answer visibility off; updateAnswerVisibility passes the real
        // value later.
        topicRenderer.updateAnswerState(topicEntity, false);
    }

    /**
     * When statistics exist, a difficulty of 0 leaves the rating bar at its layout value, and any
     * other value is rounded to whole stars, so 3.6 becomes 4. The wrong-rate text joins getWrongs
     * and getDos with a slash, such as 3/20, rather than giving a percentage. Without statistics
     * those views are hidden, and the comment label falls back to the fixed text used for zero
     * notes.
     */
    private void bindStats() {
        if (topicInfo != null) {
            if (topicInfo.getDifficulty() != 0) {
                mRatingbar.setRating(Math.round(topicInfo.getDifficulty()));
            }
            // Zero notes shows a fixed prompt. Otherwise the count leads the label, so 5 notes
            // gives 5 followed by the suffix text.
            int noteCount = topicInfo.getNotes();
            String commentTitle;
            if (noteCount == 0) {
                commentTitle = "\u6211\u8981\u8bc4\u8bba";
            } else {
                commentTitle = noteCount + "\u6761\u8bc4\u8bba";
            }
            mTvComments.setText(commentTitle);
            mTvCollectCount.setText("\u5171" + topicInfo.getFavorites() + "\u4eba\u6536\u85cf\u672c\u9898");
            mTvWrongRate.setText("\u9519\u8bef\u7387" + topicInfo.getWrongs() + "/" + topicInfo.getDos());

        } else {
            mRatingbar.setVisibility(View.GONE);
            mTvComments.setText("\u6211\u8981\u8bc4\u8bba");
            mTvCollectCount.setVisibility(View.GONE);
            mTvWrongRate.setVisibility(View.GONE);
        }

        // The analysis is rendered whether or not statistics exist, and the answers are bound
        // last.
        QuestionImageLoader.setTextWithImages(getContext().getApplicationContext(), mTvAnalysis, topicEntity.getAnalysis());

        bindAnswers();
    }


    /**
     * Both answer prefixes are four characters plus a space. Each color span therefore starts at
     * index 5 and covers only the answer text after the prefix.
     */
    private void bindAnswers() {
        SpannableString trueAnswerSpannableString = new SpannableString("\u6b63\u786e\u7b54\u6848 " + topicEntity.rightAnswer);
        trueAnswerSpannableString.setSpan(new ForegroundColorSpan(0xFF297BE8), 5, trueAnswerSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTrueAnswer.setText(trueAnswerSpannableString);

        SpannableString myAnswerSpannableString = new SpannableString("\u6211\u7684\u7b54\u6848 " + getAnswerText(topicEntity));
        myAnswerSpannableString.setSpan(new ForegroundColorSpan(0xFFF75266), 5, myAnswerSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMyAnswer.setText(myAnswerSpannableString);
        // The user's answer line is hidden when SpanUtil.isNullString is true for getUserAnswer;
        // the correct answer line is always set.
        mTvMyAnswer.setVisibility(SpanUtil.isNullString(topicEntity.getUserAnswer()) ? View.GONE : View.VISIBLE);
        mTvMyNote.setText(topicEntity.getMyNote());
    }

    /**
     * 笔记对话框
     */
    private void showNoteDialog() {
        // Only logged-in users can edit notes. Others get a Snackbar whose action opens the login
        // screen, and that Snackbar needs the fragment's view to exist.
        if (EverStarApplication.getUserInfo().hasLogin()) {
            View contentView = View.inflate(getContext(), R.layout.edittext_note, null);
            final EditText etContent = (EditText) contentView.findViewById(R.id.edit_text);
            etContent.setText(topicEntity.getMyNote());
            etContent.setHint(R.string.remindAddNote);
            // Places the cursor after any existing note text, or at 0 when there is none.
            etContent.setSelection(TextUtils.isEmpty(topicEntity.getMyNote()) ? 0 : topicEntity.getMyNote().length());
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(true)
                    .setView(contentView)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String notes = etContent.getText().toString();
                            // Empty text does nothing, so clearing the field and pressing OK keeps
                            // the old note; deleting goes only through the neutral button.
                            if (!TextUtils.isEmpty(notes)) {
                                // The database is written before the entity and the note view are
                                // updated, so all three hold the same text afterwards.
                                saveNote(notes);
                                Toast.makeText(getContext(), R.string.notesHaveSave, Toast.LENGTH_SHORT).show();
                                topicEntity.setMyNote(notes);
                                mTvMyNote.setText(notes);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the stored note for this question id, then clears both the
                            // entity's note and the note view.
                            DBAdapter.deleteNote(getContext().getApplicationContext(), topicEntity.questionId, true);
                            Toast.makeText(getContext(), "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
                            topicEntity.myNote = "";
                            mTvMyNote.setText(null);
                        }
                    }).show();
            // Stretches the dialog to the full screen width while its height follows the content.
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // The buttons exist only once show() has run, which is why the coloring comes after
            // it.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));

            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.TextColorLightGray));
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.TextColorLightGray));
        } else {
            Snackbar.make(getView(), R.string.pleaseLogin, Snackbar.LENGTH_LONG)
                    .setAction(R.string.login, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Login2Activity.launch(getActivity());
                        }
                    }).show();
        }
    }

    /**
     * A null getType() passes no type description. A feed id already held in topicInfo
     * is used directly; otherwise the id is fetched from the server.
     */
    public void openFeedDetail() {
        final Intent intent = new Intent(getContext(), FeedDetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("headerView", false);
        TopicType type = topicEntity.getType();
        bundle.putString("topicType", type != null ? type.getDesc() : null);
        String feedId = null;
        if (topicInfo != null) {
            feedId = topicInfo.getFeedId();
        }
        // An empty feed id counts as unknown, so the server lookup runs for both null and empty
        // values.
        if (!TextUtils.isEmpty(feedId)) {
            //直接使用feedID
            bundle.putString("feed_id", feedId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // 重新请求。
            openFeedDetailFromServer(intent, bundle);
        }
    }

    /// 保存笔记
    protected void saveNote(String notes) {
        // Builds a note record keyed by the question id and carrying its main test item, then
        // hands it to DBAdapter.saveFavoriteNote. The caller updates the entity and the view
        // itself.
        FavoriteTopicInfo favoriteTestinfo = new FavoriteTopicInfo();
        favoriteTestinfo.setTestID(topicEntity.getQuestionId());
        favoriteTestinfo.setTestnote(notes);
        favoriteTestinfo.setMainitem(topicEntity.getMainTestItem());
        DBAdapter.saveFavoriteNote(getContext().getApplicationContext(), favoriteTestinfo);
    }

    /**
     * Needs onCreateView to have run, since it uses the bound views and the renderer. showState
     * toggles the lower panel and rebinds the answer lines so a newly chosen answer appears.
     * answerVisibility goes to the renderer independently.
     */
    public void updateAnswerVisibility(boolean showState, boolean answerVisibility) {
        if (showState) {
            mLlDown.setVisibility(View.VISIBLE);
            bindAnswers();
        } else {
            mLlDown.setVisibility(View.GONE);
        }
        topicRenderer.updateAnswerState(topicEntity, answerVisibility);
    }

    /**
     * Every bound view routes its clicks here, but only the comment label, the error-feedback
     * button and the add-note label do anything; clicks on the rest fall through the switch.
     */
    @OnClick({R.id.tv_topic_type, R.id.tv_topic_progress, R.id.tv_topic, R.id.ll_topic_main, R.id.ratingbar, R.id.tv_comments, R.id.tv_answer,
            R.id.tv_true_answer, R.id.tv_my_answer, R.id.tv_collect_count, R.id.tv_wrong_rate, R.id.analyse, R.id.tv_analysis, R.id.tv_addnote,
            R.id.tv_my_note, R.id.btn_feedback_error, R.id.ll_down, com.oblelio.ccvideo.R.id.scrollView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comments:
                openFeedDetail();
                break;
            case R.id.btn_feedback_error:
                // Opens the feedback screen for this question and its chapter.
                TopicFeedBackActivity.start(topicEntity.getQuestionId(), topicEntity.getChapterId(), getActivity());
                break;
            case R.id.tv_addnote:
                showNoteDialog();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root tag's layout parameters are not resolved
        // against a container.
        View layout = inflater.inflate(R.layout.fragment_topic_cell, null);
        unbinder = ButterKnife.bind(this, layout);
        // The order matters: views are bound first, arguments are read second, and views are
        // filled last, because setupViews depends on both earlier steps.
        readArguments();
        // A failure while filling views is logged, and the partly filled layout is still returned,
        // so the page shows instead of the fragment crashing.
        try {
            setupViews();
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears every bound view field and its click listener. Use it once per bind,
        // because a second unbind throws IllegalStateException.
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Adds nothing beyond the base class's pause handling.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
