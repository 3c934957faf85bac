/*
 * Renders a topic's options as toggle buttons and keeps them in sync with the TopicEntity's
 * answer. bindOptions inflates one button per option and records it in optionButtons.
 * onOptionClicked and updateAnswerState both walk that list by index, so they must follow a
 * bindOptions call for the same topic. Each click rewrites the topic's answer first, then
 * re-checks every button from it, then notifies the listener.
 */
package com.tellenix.business.topic;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tellenix.bean.TopicEntity;
import com.tellenix.enumerate.Alphabet;
import com.tellenix.enumerate.SkinMode;
import com.tellenix.ui.fragment.TopicCellFragment;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 把一道题的选项画成一排按钮，处理点选，并在显示答案时标出对错。
 * 正确答案只有一个字母时为单选，否则可多选。
 */
public class TopicViewRenderer {

    public interface OnTopicActionListener {
        void onTopicAction();
    }

    private final SkinMode skinMode;
    /**
     * Filled by bindOptions; index i corresponds to the option letter Alphabet.values()[i].
     */
    private final List<CompoundButton> optionButtons;
    private final TopicCellFragment fragment;
    private final boolean optionsClickable;
    private final OnTopicActionListener listener;

    public TopicViewRenderer(SkinMode skinMode, List<CompoundButton> optionButtons, TopicCellFragment fragment,
                             boolean optionsClickable, OnTopicActionListener listener) {
        this.skinMode = skinMode;
        this.optionButtons = optionButtons;
        this.fragment = fragment;
        this.optionsClickable = optionsClickable;
        this.listener = listener;
    }

    /**
     * 每个选项一行 "A. 选项内容"，加到 container 里
     */
    public void bindOptions(LinearLayout container, final TopicEntity topic) {
        optionButtons.clear();
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        List<String> options = topic.getOptions();
        // Letters are taken from Alphabet by position, so more options than there are Alphabet
        // constants would index past the end of the array.
        for (int i = 0; i < options.size(); i++) {
            final String key = Alphabet.values()[i].name();
            CompoundButton button = (CompoundButton) inflater.inflate(R.layout.item_topic_option, container, false);
            button.setText(key + ". " + options.get(i));
            button.setChecked(topic.isUserAnswerIncludeOption(i));
            // Disabled buttons take no clicks, so when optionsClickable is false the answer cannot
            // be changed from here.
            button.setEnabled(optionsClickable);
            if (skinMode != null && skinMode.isNightMode()) {
                button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.topicNightText));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClicked(topic, key, ((CompoundButton) v).isChecked());
                }
            });
            container.addView(button);
            optionButtons.add(button);
        }
    }

    private void onOptionClicked(TopicEntity topic, String key, boolean checked) {
        // A right answer that is null or one character, such as "B", means single choice; "AC"
        // allows several options to be chosen.
        boolean single = topic.getRightAnswer() == null || topic.getRightAnswer().length() <= 1;
        if (single) {
            // In single mode the clicked key replaces the answer whatever checked says, so tapping
            // the chosen option again unchecks it only until the loop below checks it back.
            topic.setUserAnswerAndMarkModify(key);
        } else if (checked) {
            topic.addUserAnswer(key);
        } else {
            topic.removeUserAnswer(key);
        }
        // 按钮的选中状态以用户答案为准（单选时其它选项取消）
        for (int i = 0; i < optionButtons.size(); i++) {
            optionButtons.get(i).setChecked(topic.isUserAnswerIncludeOption(i));
        }
        if (listener != null) {
            listener.onTopicAction();
        }
    }

    /**
     * answerVisibility 为 true 时，正确选项标绿，选错的标红，并不能再改
     */
    public void updateAnswerState(TopicEntity topic, boolean answerVisibility) {
        // A null right answer becomes empty text, so no option turns green and every chosen option
        // turns red.
        String right = topic.getRightAnswer() == null ? "" : topic.getRightAnswer();
        for (int i = 0; i < optionButtons.size(); i++) {
            CompoundButton button = optionButtons.get(i);
            String key = Alphabet.values()[i].name();
            button.setChecked(topic.isUserAnswerIncludeOption(i));
            if (answerVisibility) {
                // contains matches letter by letter: with right answer "AC", options A and C turn
                // green and a chosen B turns red.
                if (right.contains(key)) {
                    button.setBackgroundResource(R.color.optionRight);
                } else if (topic.isUserAnswerIncludeOption(i)) {
                    button.setBackgroundResource(R.color.optionWrong);
                } else {
                    button.setBackgroundResource(0);
                }
                button.setEnabled(false);
            } else {
                button.setBackgroundResource(0);
                button.setEnabled(optionsClickable);
            }
        }
    }
}
