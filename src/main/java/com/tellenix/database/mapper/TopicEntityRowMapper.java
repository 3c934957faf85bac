/*
 * Builds a TopicEntity from one joined question row. Ids and type come from the DataBaseTest
 * columns, and text is decoded by DBAdapter.decodeHexString. It takes up to five options, plus the
 * user's answer, note and favourite flag from the joined columns.
 */
package com.tellenix.database.mapper;

import android.database.Cursor;
import android.text.TextUtils;

import com.tellenix.bean.TopicEntity;
import com.tellenix.database.BaseDatabase;
import com.tellenix.database.DBAdapter;
import com.tellenix.enumerate.TopicType;

import java.util.ArrayList;
import java.util.List;

/**
 * DataBaseTest.* 连接 TopicAnswer.UserAnswer、MyNote.MyNote、MyFavorite.QuestionId AS MyFavorite
 * 的一行 -> TopicEntity。题干、选项、解析为十六进制编码的 UTF-8，在这里解码。
 * 有共同题干时题目为“共同题干\n题干”。
 */
public class TopicEntityRowMapper implements BaseDatabase.RowMapper<TopicEntity> {

    private static final String[] OPTION_COLUMNS = {"AnswerA", "AnswerB", "AnswerC", "AnswerD", "AnswerE"};

    @Override
    public TopicEntity mapRow(Cursor cursor, int rowNum) {
        TopicEntity entity = new TopicEntity();
        // rowNum starts at 0, so the index is 1-based: the first row gets 1.
        entity.setIndex(rowNum + 1);
        entity.setQuestionId(cursor.getInt(cursor.getColumnIndex("QuestionId")));
        // 没有子题时 SubQuestionId 为 null，getInt 得 0，与作答记录的 IFNULL(...,0) 一致
        entity.setSubquestionId(cursor.getInt(cursor.getColumnIndex("SubQuestionId")));
        entity.setMainTestItem(cursor.getInt(cursor.getColumnIndex("MainTestItem")));
        entity.setChapterId(cursor.getInt(cursor.getColumnIndex("ChartperId")));
        entity.setOriginTopicType(cursor.getString(cursor.getColumnIndex("QuestionType")));

        String commonSubject = DBAdapter.decodeHexString(cursor.getString(cursor.getColumnIndex("CommonTestSubject")));
        String testSubject = DBAdapter.decodeHexString(cursor.getString(cursor.getColumnIndex("TestSubject")));
        entity.setCommonSubject(commonSubject);
        entity.TestSubject = testSubject;
        // With an empty common subject the title is the subject alone; otherwise common C and
        // subject S give "C\nS".
        entity.setTitle(TextUtils.isEmpty(commonSubject) ? testSubject : commonSubject + "\n" + testSubject);

        List<String> options = new ArrayList<>();
        // Empty option columns are skipped and the rest keep column order; with only AnswerA to
        // AnswerC filled, the list has three entries.
        for (String column : OPTION_COLUMNS) {
            String option = DBAdapter.decodeHexString(cursor.getString(cursor.getColumnIndex(column)));
            if (!TextUtils.isEmpty(option)) {
                options.add(option);
            }
        }
        entity.setOptions(options);
        // No options at all marks the topic as Analysis; one or more makes it MultipleChoices.
        entity.setType(options.isEmpty() ? TopicType.Analysis : TopicType.MultipleChoices);

        // The right answer, user answer and note are stored raw, without hex decoding.
        entity.setRightAnswer(cursor.getString(cursor.getColumnIndex("QuestionAnswer")));
        entity.setAnalysis(DBAdapter.decodeHexString(cursor.getString(cursor.getColumnIndex("Analysis"))));
        entity.setUserAnswer(cursor.getString(cursor.getColumnIndex("UserAnswer")));
        entity.setMyNote(cursor.getString(cursor.getColumnIndex("MyNote")));
        // When there is no matching favourite row, MyFavorite is null, which maps to false.
        entity.setMyFavorite(!cursor.isNull(cursor.getColumnIndex("MyFavorite")));
        return entity;
    }
}
