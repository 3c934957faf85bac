/*
 * Reads and writes quiz data in the local SQLite store through DefaultDatabase: answers in
 * TopicAnswer, progress JSON in DoTopicInfo, question-id lists in TestNumber, and rows in the
 * wrong-answer and upload tables. Batch writes run inside writeDb callbacks that open a
 * transaction, log any exception, and end the transaction without rethrowing. Answers carry a text
 * HasSync flag: the app's own saves store "false", getUnsyncedAnswers collects those rows,
 * markAllSynced sets them to "true", and answers from the server are stored as "true". Topic lists
 * are built by collecting question ids, normalising them with toIdList, and running one joined
 * SELECT in queryTopics.
 */
package com.tellenix.topic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.callback.ZoneProvider;
import com.tellenix.database.DBAdapter;
import com.tellenix.database.DefaultDatabase;
import com.tellenix.database.schema.TestNumberColumns;
import com.tellenix.database.mapper.TopicEntityRowMapper;
import com.tellenix.database.BaseDatabase.RowMapper;
import com.tellenix.database.BaseDatabase.WriteCallback;
import com.tellenix.enumerate.GatherTopicSource;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.enumerate.TopicNetRankType;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicDataOperater {
	public static final String LOG_TAG = "TopicDataOperater";

	/**
	 * Sort order for every topic list from queryTopics: by QuestionType first, then by QuestionId
	 * within each type.
	 */
	private static String ORDER_BY_CLAUSE = "DataBaseTest"
			+ "." + "QuestionType" + " ASC" + ", "
			+ "DataBaseTest" + "."
			+ "QuestionId" + " ASC";

	/**
	 * Counts this zone's answers in the given mode that still have HasSync stored as the text
	 * 'false', matching how the save methods write the flag ("" + false).
	 */
	public static int countUnsyncedAnswers(Context c, ZoneProvider provider,
			TopicMode topicMode) {
		DefaultDatabase d = new DefaultDatabase(c);
		String setBlocked = "HasSync = 'false'";
		RowMapper<Integer> mapper = new RowMapper<Integer>() {
			@Override
			public Integer mapRow(Cursor c, int index) {
				return c.getInt(0);
			}
		};
		return d.queryForObject(mapper, "TopicAnswer",
				new String[] { "count(*)" },
				"ZoneId" + "=? AND " + setBlocked + " AND "
						+ "TopicMode" + " = ?",
				new String[] { provider.getZoneId(),String.valueOf(topicMode.getLocalId()) }, null, null,
				null, null);
	}

	/**
	 * 获得作答记录中做过的试题数，非试题总数.
	 * 
	 * @param questionIds
	 *            sql字符串,e.g:'1','2'
	 */
	public static int countQuestions(Context context, String questionIds) {
		// An empty or null id string returns 0 without querying. For "'1','2'", toIdList yields
		// "1,2", so the selection is QuestionId IN (1,2). The count is of DataBaseTest rows, so
		// ids missing from that table are not counted.
		int c = 0;
		if (!TextUtils.isEmpty(questionIds)) {
			String selection = "QuestionId" + " IN ("
					+ toIdList(questionIds) + ")";
			Integer count = new DefaultDatabase(context).queryForObject(
					new RowMapper<Integer>() {
						@Override
						public Integer mapRow(Cursor c, int index) {
							return c.getInt(0);
						}
					}, "DataBaseTest",
					new String[] { " count(*) " }, selection, null, null, null,
					null, null);
			// A null result from queryForObject is treated as no matching questions.
			c = count == null ? 0 : count;

		}
		return c;
	}

	/**
	 * Writes only the entities whose isHasModify is set, each stamped with the current time, the
	 * zone id and the HasSync flag as "true" or "false". INSERT OR REPLACE makes a later save of
	 * the same answer overwrite the earlier row. Returns the number of entities written; an empty
	 * or null list returns 0 without opening the database.
	 */
	private static long saveZoneAnswers(final Context c, final String zoneId,
			final List<TopicEntity> entities, final TopicMode mode, final boolean hasSync) {
		if (CollectionUtil.isEmpty(entities)) {
			return 0;
		}
		final String sql = "INSERT OR REPLACE INTO "
				+ "TopicAnswer" + " ( "
				+ "QuestionId" + ","
				+ "SubQuestionId" + ","
				+ "TopicMode" + ","
				+ "UpdateTime" + ","
				+ "UserAnswer" + ","
				+ "ZoneId" + ","
				+ "HasSync" + " ) " + " VALUES "
				+ " (?,?,?,?,?,?,?)";

		DefaultDatabase dataBase = new DefaultDatabase(c);
		long affectRows = dataBase.writeDb(new WriteCallback() {
			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
				long affectRows = 0;
				try {
					// If any statement throws, setTransactionSuccessful is skipped, so
					// endTransaction in the finally block rolls back the whole batch instead of
					// keeping part of it.
					db.beginTransaction();

					// One compiled statement is reused for every entity; each bindXxx call
					// replaces the previous value at that index before the next execute.
					SQLiteStatement statement = db.compileStatement(sql);
					for (TopicEntity entity : entities) {
						if (entity.isHasModify()) {
							statement.bindLong(1, entity.getQuestionId());
							statement.bindLong(2, entity.getSubquestionId());
							statement.bindLong(3, mode.getLocalId());
							statement.bindLong(4,
									System.currentTimeMillis());
							statement.bindString(5,
									entity.getUserAnswer());
							statement.bindString(6, zoneId);
							statement.bindString(7, "" + hasSync);
							affectRows++;
							statement.execute();
						}
					}

					db.setTransactionSuccessful();
				} catch (Exception e) {
					LogUtil.e(LOG_TAG, e);
				} finally {
					db.endTransaction();
				}
				return affectRows;
			}
		});
		LogUtil.d("baseSaveAnswer", "lines:" + affectRows);
		return affectRows;
	}

	/**
	 * 记录对错题的结果：做对的记入上传表，做错的记入错题本
	 */
	public static long recordAnswerResults(final Context c, final ArrayList<TopicEntity> entities, final boolean shouldAddWrongIntoServer) {
		// Writes nothing for an empty or null list and returns 0; the callback also returns 0, so
		// the result never reports how many rows were written.
		if (CollectionUtil.isEmpty(entities)) {
			return 0;
		}

		DefaultDatabase d = new DefaultDatabase(c);
		return d.writeDb(new WriteCallback() {

			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
				try {
					db.beginTransaction();

					for (int i = 0; i < entities.size(); i++) {
						TopicEntity entity = entities.get(i);
						// Questions left unanswered are neither right nor wrong and are skipped.
						if (TextUtils.isEmpty(entity.getUserAnswer())) {
							continue;
						}

						// Right or wrong is an exact string comparison of the stored correct
						// answer with the user's answer; TextUtils.equals also treats two nulls as
						// equal.
						boolean doRight = TextUtils.equals(entity.getRightAnswer(), entity.getUserAnswer());
						// The question id is concatenated into the SQL text rather than bound, so
						// a new statement is compiled for each entity.
						if (doRight) {
							//做对了，记入上传表
							final String STR_INSERT_DATAO_OPERATION = "INSERT OR REPLACE INTO UserInfoUpload(QuestionId,InfoTable,OperFlag,MyNote)"
									+ "VALUES ("
									+ entity.getQuestionId()
									+ ",4,1,\"\")";
							SQLiteStatement statement = db
									.compileStatement(STR_INSERT_DATAO_OPERATION);
							statement.execute();
							statement.clearBindings();
						}else {
							//做错的话更新到错题本表中
							final String STR_INSERT_DATABASE_TEST = "INSERT OR REPLACE INTO "
									+ "MyWrongSet"
									+ "("
									+ "QuestionId"
									+ "," + "MainTestItem"
									+ ")" + "VALUES ("
									+ entity.getQuestionId() + ","
									+ entity.getMainTestItem() + ")";
							SQLiteStatement statement = db
									.compileStatement(STR_INSERT_DATABASE_TEST);
							statement.execute();
							statement.clearBindings();

							// This upload row differs from the correct-answer one only in its
							// InfoTable value, 3 here against 4 above.
							if (shouldAddWrongIntoServer) {
								// 同时记入上传表
								final String STR_INSERT_DATAO_OPERATION = "INSERT OR REPLACE INTO UserInfoUpload(QuestionId,InfoTable,OperFlag,MyNote)"
										+ "VALUES ("
										+ entity.getQuestionId()
										+ ",3,1,\"\")";
								SQLiteStatement statement2 = db
								.compileStatement(STR_INSERT_DATAO_OPERATION);
								statement2.execute();
								statement2.clearBindings();
							}
						}
					}

					db.setTransactionSuccessful();
				} catch (Exception e) {
					LogUtil.e(LOG_TAG, e);
				} finally {
					db.endTransaction();
				}

				return 0;
			}
		});
	}

	/**
	 * 保存做题记录
	 */
	public static long saveAnswers(Context c, List<TopicEntity> entities, BaseTopicDoorBell doorBell) {
		// Doorbells that provide a zone save into that zone; any others go through
		// saveModifiedAnswers, which writes no ZoneId. Both paths mark the answers as not yet
		// synced.
		if (doorBell instanceof ZoneProvider) {
			return saveZoneAnswers(c, ((ZoneProvider) doorBell).getZoneId(), entities, doorBell.getTopicMode(),
					false);
		}else {
			return saveModifiedAnswers(c, entities, doorBell.getTopicMode(),
					false);
		}
	}
	
	/**
	 * Stores answers downloaded from the server, so every row gets HasSync "true" and is not
	 * picked up again for upload. All answers are written, with no modify check, and the method
	 * returns answers.size() even if the batch was rolled back.
	 */
	public static long saveServiceAnswers(final Context c,
			final List<AnswerBean> answers,final TopicMode topicMode) {
		if (CollectionUtil.isEmpty(answers)) {
			return 0;
		}
		final String sql = "INSERT OR REPLACE INTO "
				+ "TopicAnswer" + " ( "
				+ "QuestionId" + ","
				+ "SubQuestionId" + ","
				+ "TopicMode" + ","
				+ "UpdateTime" + ","
				+ "UserAnswer" + ","
				+ "ZoneId" + ","
				+ "HasSync" + " ) " + " VALUES "
				+ " (?,?,?,?,?,?,? )";

		DefaultDatabase dataBase = new DefaultDatabase(c);
		return dataBase.writeDb(new WriteCallback() {
			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
				SQLiteStatement statement = db.compileStatement(sql);
				try {
					db.beginTransaction();
					for (AnswerBean bean : answers) {
						// Integer.valueOf throws NumberFormatException for a non-numeric id; the
						// catch below logs it and the whole batch is rolled back.
						statement.bindLong(1, Integer.valueOf(bean.getQuestionId()));
						statement.bindLong(2, Integer.valueOf((bean.getQuestionBId())));
						statement.bindLong(3, topicMode.getLocalId());
						statement.bindLong(4, System.currentTimeMillis());
						// Null answers and Kstype values are stored as empty strings, since
						// bindString does not accept null.
						statement.bindString(5, bean.getAnsow() == null ? "" : bean.getAnsow());
						// The bean's Kstype value is what fills the ZoneId column for server
						// answers.
						statement.bindString(6, bean.getKstype() == null ? "" : bean.getKstype());
						statement.bindString(7, "true");
						statement.execute();
						LogUtil.d(LOG_TAG, "updateUserAnswersFromService:" + bean.toString());
					}
					
					db.setTransactionSuccessful();
				} catch (Exception e) {
					LogUtil.e(LOG_TAG, e);
				} finally {
					db.endTransaction();
				}
				return answers.size();
			}
		});
		
	}
	
	/**
	 * Writes without a zone id, using the caller's HasSync flag instead of the fixed "false" of
	 * the doorbell overload.
	 */
	public static long saveAnswers(Context c, List<TopicEntity> entities, TopicMode mode, boolean hasSync) {
		return saveModifiedAnswers(c, entities, mode, hasSync);
	}

	/**
	 * 重做试卷
	 */
	public static long resetAndSaveAnswers(Context c, List<TopicEntity> entities, BaseTopicDoorBell doorBell, boolean hasSync) {
		if (CollectionUtil.isEmpty(entities)) {
			return 0;
		}

		// setUserAnswerAndMarkModify clears each answer and marks it modified; the save methods
		// write only modified entities, so without this the untouched ones would keep their old
		// answers.
		for (int i = 0; i < entities.size(); i++) {
			TopicEntity entity = entities.get(i);
			entity.setUserAnswerAndMarkModify("");
		}
		// Written in the set's zone, where saveAnswers put the answers, so they are replaced.
		if (doorBell instanceof ZoneProvider) {
			return saveZoneAnswers(c, ((ZoneProvider) doorBell).getZoneId(), entities, doorBell.getTopicMode(), hasSync);
		}
		return saveModifiedAnswers(c, entities, doorBell.getTopicMode(), hasSync);
	}

	/**
	 * Same write as saveZoneAnswers but the INSERT lists no ZoneId column, so the statement has
	 * six placeholders. Returns the count of modified entities written.
	 */
	private static long saveModifiedAnswers(Context c, List<TopicEntity> entities, TopicMode mode, boolean hasSync) {
		if (CollectionUtil.isEmpty(entities)) {
			return 0;
		}

		final String sql = "INSERT OR REPLACE INTO " + "TopicAnswer" + " ( "
				+ "QuestionId" + "," + "SubQuestionId" + "," + "TopicMode"
				+ "," + "UpdateTime" + "," + "UserAnswer" + ","
				+ "HasSync" + " ) " + " VALUES " + " (?,?,?,?,?,? )";

		DefaultDatabase d = new DefaultDatabase(c);
		long lines = d.writeDb(new WriteCallback() {

			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
				long lines = 0;
				try {
					db.beginTransaction();
					SQLiteStatement statement = db.compileStatement(sql);
					for (TopicEntity entity : entities) {
						if (entity.isHasModify()) {
							statement.bindLong(1, entity.getQuestionId());
							statement.bindLong(2, entity.getSubquestionId());
							statement.bindLong(3, mode.getLocalId());
							statement.bindLong(4, System.currentTimeMillis());
							statement.bindString(5, entity.getUserAnswer());
							statement.bindString(6, "" + hasSync);
							lines++;
							statement.execute();
						}
					}

					db.setTransactionSuccessful();
				} catch (Exception e) {
					LogUtil.e(LOG_TAG, e);
				} finally {
					db.endTransaction();
				}
				return lines;
			}
		});

		LogUtil.d("baseSaveAnswer", "lines:" + lines);
		return lines;
	}

	public static HasChapterTopicInfo getLastTopicInfo(Context c) {
		// Takes the most recent progress record in Exam or Practice mode across all zones; the
		// ordering by UpdateTime DESC with a limit of 1 picks that row.
		final String whereClause = "TopicMode" + " = " + TopicMode.Exam.getLocalId()
				+ " OR " + "TopicMode" + " = " + TopicMode.Practice.getLocalId();
		DefaultDatabase d = new DefaultDatabase(c);
		String json = d.queryForObject(new RowMapper<String>() {

			@Override
			public String mapRow(Cursor cursor, int index) {
				return cursor.getString(0);
			}

		}, "DoTopicInfo", new String[] { "DoTopicInfoBean" },
				whereClause, null, null, null, " " + "UpdateTime" + " DESC", " 1");
		HasChapterTopicInfo info = null;
		// With no matching row the JSON is null and the method returns null instead of parsing.
		if (json != null) {
			info = HasChapterTopicInfo.objectFromData(json);
		}
		return info;
	}

	/**
	 * Returns the raw progress JSON of the newest record in the given mode, or null if there is
	 * none; the context is not passed to DefaultDatabase.
	 */
	public static String getLastDoTopicInfoJson(Context c, TopicMode mode) {
		final String selection = "TopicMode" + " =?";
		DefaultDatabase d = new DefaultDatabase();
		return d.queryForObject(new RowMapper<String>() {

			@Override
			public String mapRow(Cursor cursor, int index) {
				return cursor.getString(0);
			}

		}, "DoTopicInfo", new String[] { "DoTopicInfoBean" },
				selection, new String[] {String.valueOf(mode.getLocalId())}, null, null,
				" " + "UpdateTime" + " DESC", " 1");
	}
	
	public static String getLastDoTopicInfoJsonByZone(Context c, TopicMode mode,
			String zoneId) {
		// Both ZoneId and DoTopicInfoBean are selected, but the mapper reads column 0, so only the
		// JSON is returned.
		final String selection = "TopicMode"
				+ " =? AND " + "ZoneId" + " =? ";
		DefaultDatabase d = new DefaultDatabase();
		return d.queryForObject(new RowMapper<String>() {
			@Override
			public String mapRow(Cursor cursor, int index) {
				return cursor.getString(0);
			}
		}, "DoTopicInfo", new String[] {
				"DoTopicInfoBean",
				"ZoneId" }, selection, new String[] {
				String.valueOf(mode.getLocalId()), zoneId }, null, null,
				" " + "UpdateTime" + " DESC", " 1");
	}

	/**
	 * 获取题目
	 * 
	 * @param testNumberType
	 *            题号类型
	 */
	public static List<TopicEntity> getTopicsForZone(Context c, int testNumberType, TopicMode mode) {
		// The numbers come from DBAdapter.getTestNumberList and then pass through the same
		// toIdList parsing as any other id string.
		String numberList = DBAdapter.getTestNumberList(c, testNumberType);
		return getTopicsByIds(c, numberList, mode);
	}

	public static List<TopicEntity> getNoteTopics(Context c, GatherTopicSource source) {
		// group_concat gives all note question ids as one comma-separated string, which
		// queryTopics then filters by source.
		String ids = queryQuestionIds(c, "MyNote");
		return queryTopics(ids, TopicMode.LookUpNotes, source);
	}

	/**
	 * 排行榜相关试题
	 */
	@Deprecated
	public static List<TopicEntity> getRankTopics(Context c, TopicNetRankType type) {
		String ids = getRankNumberList(c, type);
		return getTopicsByIds(c, ids, TopicMode.ViewRank);
	}

	public static List<TopicEntity> getTopicsByIds(Context c, String ids, TopicMode mode) {
		// The context is not used on this path, which is why getViewRankTopics can pass null.
		return queryTopics(ids, mode, null);
	}
	
	/**
	 * 查阅排行榜时按题号获取试题，模式为viewRank
	 */
	public static List<TopicEntity> getViewRankTopics(String ids) {
		return getTopicsByIds(null, ids , TopicMode.ViewRank);
	}

	/**
	 * 带有限定的MainTestItem，可根据来源做不同的筛选
	 * 
	 * @param ids
	 * @param mode
	 * @param source
	 */
	public static List<TopicEntity> queryTopics(String ids, TopicMode mode, GatherTopicSource source) {
		// A null source or GatherTopicSource.All adds no filter; any other source limits rows to
		// its MainTestItem id.
		String sourceSQL = "";
		if (source != null && source != GatherTopicSource.All) {
			sourceSQL = " AND " + "DataBaseTest" + "."
					+ "MainTestItem" + " = "
					+ source.getId();
		}

		// LEFT JOINs keep every question even without an answer, note or favourite; those columns
		// are then NULL. Only answers in the given mode are joined, and IFNULL maps a NULL
		// SubQuestionId to 0 so plain questions match answers saved with sub id 0.
		// MyFavorite.QuestionId comes back under the alias MyFavorite, non-null only when
		// favourited.
		String sql = " SELECT DataBaseTest.* ,TopicAnswer.UserAnswer , MyNote.MyNote , MyFavorite.QuestionId AS MyFavorite"
				+ " FROM DataBaseTest"
				+ " LEFT JOIN TopicAnswer ON DataBaseTest.QuestionId=TopicAnswer.QuestionId"
				+ " AND  IFNULL (DataBaseTest.SubQuestionId,0)=TopicAnswer.SubQuestionId"
				+ " AND TopicMode = " + mode.getLocalId()
				+ " LEFT JOIN MyFavorite ON DataBaseTest.QuestionId=MyFavorite.QuestionId"
				+ " LEFT JOIN MyNote ON DataBaseTest.QuestionId=MyNote.QuestionId"
				+ " WHERE DataBaseTest.QuestionId IN  ( " + toIdList(ids) + " )"
				+ sourceSQL + " ORDER BY " + ORDER_BY_CLAUSE;

		List<TopicEntity> entities = queryTopicEntities(null, sql);
		return entities;
	}

	public static boolean saveTestNumbers(Context c, int testNumberType,
			String numbers) {
		// The length check runs before trimming, so fewer than 10 characters is rejected: "1,2,3"
		// returns false, while "1,2,3,4,5," passes.
		if (TextUtils.isEmpty(numbers) || numbers.length() < 10) {
			return false;
		}

		// Only one leading and one trailing comma are removed; "1,2,3,4,5," becomes "1,2,3,4,5",
		// which splits into five parts, so AllTestNum is 5.
		if (numbers.endsWith(",")) {
			numbers = numbers.substring(0, numbers.length() - 1);
		}
		if (numbers.startsWith(",")) {
			numbers = numbers.substring(1);
		}

		final ContentValues values = new ContentValues();
		String[] answerList = numbers.split(",");
		values.put(TestNumberColumns.TEST_NUMBER_TYPE, testNumberType);
		values.put("TestNumberList", numbers);
		values.put("AllTestNum", answerList.length);

		// The write result is ignored; true only means the input passed the checks above.
		DefaultDatabase dataBase = new DefaultDatabase(c.getApplicationContext());
		dataBase.writeDb(new WriteCallback() {
			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
				return db.insertWithOnConflict(
						"TestNumber", null,
						values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		});

		return true;
	}

	/**
	 * 保存答题进度
	 * 
	 * @param c
	 * @param bean
	 * @param mode
	 */
	public static boolean saveDoTopicInfo(Context c, DoTopicInfo bean,
			TopicMode mode) {
		// The stamp uses milliseconds, which getDoTopicInfos reads back with getLong.
		final ContentValues values = new ContentValues();
		values.put("UpdateTime",
				System.currentTimeMillis());
		if (bean instanceof ZoneProvider) {
			values.put("ZoneId", ((ZoneProvider) bean)
					.getZoneId());
		} else {
			// Beans that do not provide a zone are stored under ZoneId 0.
			values.put("ZoneId", 0);
		}
		// values1 is the same object as values, so these puts land in the ContentValues the
		// callback writes.
		ContentValues values1 = values;

		values1.put("TopicMode",
				mode.getLocalId());
		// 把JSON 保存到数据库中
		values1.put("DoTopicInfoBean",
				bean.toJson());

		DefaultDatabase d = new DefaultDatabase(c);
		long l = d.writeDb(new WriteCallback() {

			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
				return db.insertWithOnConflict("DoTopicInfo",
						null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		});
		// True unless writeDb yields 0 for the insert.
		return l != 0;
	}

	/**
	 * 章节的做题进度记录
	 * 
	 * @param zoneId
	 */
	public static HasChapterTopicInfo getLastTopicInfoByZone(Context c, final String zoneId) {

		// The zone id is bound as an argument, while the two mode ids are concatenated because
		// they come from the enum.
		final String whereClause = "ZoneId"
				+ " = ? " + " AND " + "(" + "TopicMode"
				+ " = " + TopicMode.Exam.getLocalId() + " OR "
				+ "TopicMode" + " = "
				+ TopicMode.Practice.getLocalId() + " )";
		DefaultDatabase d = new DefaultDatabase(c);

		String json = d.queryForObject(new RowMapper<String>() {

			@Override
			public String mapRow(Cursor cursor, int index) {
				return cursor.getString(0);
			}

		}, "DoTopicInfo", new String[] { "DoTopicInfoBean" },
				whereClause, new String[]{zoneId}, null, null, " " + "UpdateTime" + " DESC", " 1");
		HasChapterTopicInfo info = null;
		if (json != null) {
			info = HasChapterTopicInfo.objectFromData(json);
		}
		return info;
	}

	/**
	 * 获取排行榜试题
	 */
	private static String getRankNumberList(Context c, TopicNetRankType type) {
		DefaultDatabase d = new DefaultDatabase();
		return d.queryForObject(new RowMapper<String>() {

			@Override
			public String mapRow(Cursor cursor, int index) {
				return cursor.getString(cursor
						.getColumnIndex("TestNumberList"));
			}

		}, "TestNetRank", new String[] { "TestNumberList" },
				"InfoTable" + "=?",
				new String[] { String.valueOf(type.getId()) }, null, null, null, null);
	}

	/**
	 * 获取所有尚未同步到服务器的做题记录
	 */
	public static List<AnswerBean> getUnsyncedAnswers(Context c) {
		DefaultDatabase d = new DefaultDatabase(c);
		return d.queryForList(new RowMapper<AnswerBean>() {

			@Override
			public AnswerBean mapRow(Cursor cursor, int index) {
				AnswerBean bean = new AnswerBean();
				bean.setQuestionId(cursor.getString(cursor.getColumnIndex("QuestionId")));
				bean.setQuestionBId(cursor.getString(cursor.getColumnIndex("SubQuestionId")));
				bean.setAnsow(cursor.getString(cursor.getColumnIndex("UserAnswer")));
				bean.setKstype("" + cursor.getInt(cursor.getColumnIndex("TopicMode")));
				return bean;
			}

		}, "TopicAnswer", null,
				"HasSync" + " = 'false' AND "
						+ "TopicMode" + " <= " + TopicMode.Exam.getLocalId(), null,
				null, null, null, null);
	}

	public static List<TopicEntity> getWrongTopics(Context c, GatherTopicSource source) {
		String ids = queryQuestionIds(c, "MyWrongSet");
		return queryTopics(ids, TopicMode.RedoWrong, source);
	}

	/**
	 * 获取所有的答题进度
	 */
	public static List<DoTopicInfo> getDoTopicInfos(Context c, TopicMode topicMode) {
		// A null mode leaves the selection null, so every progress record is returned.
		String selection = null;
		if (topicMode != null) {
			selection = "TopicMode" + "="
					+ topicMode.getLocalId();
		}

		DefaultDatabase d = new DefaultDatabase(c);
		RowMapper<DoTopicInfo> rowMapper = new RowMapper<DoTopicInfo>() {
			@Override
			public DoTopicInfo mapRow(Cursor cursor, int index) {
				String json = cursor.getString(0);
				// The time stamp is read with getLong, so a millisecond UpdateTime is kept whole.
				return DoTopicInfo.objectFromData(json).setTimeStamp(
						cursor.getLong(1));
			}
		};

		return d.queryForList(rowMapper, "DoTopicInfo",
				new String[] { "DoTopicInfoBean", "UpdateTime" },
				selection, null, null, null, null, null);
	}

	/**
	 * 获取指定表中所有试题id(如收藏、笔记)
	 * 
	 * @param joinedTable
	 * @return ids sql字符串,e.g:1,2
	 */
	private static String queryQuestionIds(Context c, String joinedTable) {
		DefaultDatabase d = new DefaultDatabase(c);
		return d.queryForObject(new RowMapper<String>() {
			@Override
			public String mapRow(Cursor c, int index) {
				return c.getString(0);
			}
		}, joinedTable, new String[] { "group_concat(" + "QuestionId"
				+ ")" }, null, null, null, null, null, null);
	}

	/**
	 * 将逗号分隔的题号(可带引号)转换为数字列表,e.g:1,2
	 */
	private static String toIdList(String ids) {
		// Non-numeric parts are dropped and quotes stripped: "'1', \"2\",x" yields "1,2". Parsing
		// with Long.parseLong means only digits reach the SQL that concatenates this string.
		StringBuilder sb = new StringBuilder();
		if (ids != null) {
			for (String part : ids.split(",")) {
				String id = part.trim();
				// A lone quote character is shorter than 2 and is left as is, then fails parsing
				// and is skipped.
				if (id.length() >= 2
						&& ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
					id = id.substring(1, id.length() - 1).trim();
				}
				try {
					long value = Long.parseLong(id);
					// The comma is added only between parsed ids, so skipped parts leave no empty
					// entries.
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(value);
				} catch (NumberFormatException e) {
					// 忽略非数字题号
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The SQL is run with no selection arguments, so all values must already be in the string.
	 */
	private static List<TopicEntity> queryTopicEntities(Context c, String sql) {
		DefaultDatabase d = new DefaultDatabase();
		return d.queryForList(new TopicEntityRowMapper(), sql, null);
	}
	
	/**
	 * 统计题库中与指定表关联的试题数
	 * 
	 * @param joinedTable
	 */
	public static int countJoinedTopics(Context c, String joinedTable) {
		// An inner join counts only joined rows whose question exists in DataBaseTest; a question
		// listed twice in the joined table is counted twice.
		String table = "DataBaseTest INNER JOIN " + joinedTable + " ON DataBaseTest.QuestionId="
				+ joinedTable + ".QuestionId";
		DefaultDatabase d = new DefaultDatabase(c);
		Integer result = d.queryForObject(new RowMapper<Integer>() {
			@Override
			public Integer mapRow(Cursor c, int index) {
				return c.getInt(0);
			}
		}, table, new String[] { " count (*)" }, null, null, null, null,
				null, null);
		return NumberUtils.orDefault(result, 0);
	}

	public static long markAllSynced(Context c, final List<AnswerBean> answers) {
		DefaultDatabase d = new DefaultDatabase(c);
		// Each update is a separate statement with no explicit transaction, and the callback
		// returns 0 whatever was updated.
		return d.writeDb(new WriteCallback() {
			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
				// Only the rows uploaded, with the answer they were uploaded with.
				for (AnswerBean answer : answers) {
					db.execSQL("UPDATE TopicAnswer SET HasSync = 'true' WHERE QuestionId = ? AND SubQuestionId = ?"
							+ " AND TopicMode = ? AND UserAnswer = ?", new Object[] { answer.getQuestionId(),
							answer.getQuestionBId(), answer.getKstype(), answer.getAnsow() });
				}
				return 0;
			}
		});

	}
	
	/**
	 * Favourite ids come from MyFavorite and are shown in ReviewCollection mode, filtered by
	 * source like notes and wrong answers.
	 */
	public static List<TopicEntity> getFavoriteTopics(Context c, GatherTopicSource source) {
		String ids = queryQuestionIds(c, "MyFavorite");
		return queryTopics(ids, TopicMode.ReviewCollection, source);
	}
}
