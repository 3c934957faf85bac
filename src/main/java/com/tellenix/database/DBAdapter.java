/*
 * Static helpers over the app's SQLite database, reached through DatabaseHelper: the question bank
 * table DataBaseTest, the user's favorites, wrong set and notes, per-chapter question lists in
 * TestNumber, ranking rows, and a queue of pending sync operations in UserInfoUpload. Most writes
 * take the shared dbLock, open the writable database, run either a query-then-update-or-insert or
 * a batch inside a transaction, log any exception and still return a fixed success value. Some
 * writes go through DefaultDatabase.writeDb with a callback instead. Several add and delete
 * methods also append an UploadUserInfo row, which getUploadList, getUploadCount and
 * deleteUploadInfo later read and clear. Question text columns are stored hex-encoded and pass
 * through decodeHexString before reaching FavoriteTopicInfo, and createTestNumberTable rebuilds
 * the chapter lists from DataBaseTest, so it reflects a replaced question bank only when run after
 * attachProductDb or attachDb.
 */
package com.tellenix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.MyContentInfo;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.database.BaseDatabase.RowMapper;
import com.tellenix.database.BaseDatabase.WriteCallback;
import com.tellenix.database.mapper.UploadUserInfoMapper;
import com.tellenix.database.schema.FavoriteTableSchema;
import com.tellenix.database.schema.NoteTableSchema;
import com.tellenix.database.schema.MyWrongSetTable;
import com.tellenix.database.schema.TestNumberColumns;
import com.tellenix.database.table.UserInfoColumns;
import com.tellenix.database.table.UserInfoUploadTable;
import com.tellenix.topic.db.TopicDataOperater;
import com.tellenix.enumerate.TopicNetRankType;
import com.tellenix.exam.HexUtils;
import com.tellenix.global.AppProduct;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DBAdapter {
	/**
	 * Process-wide lock that the direct write methods here acquire before getWritableDatabase and
	 * release in a finally block, so their query-then-write sequences do not interleave; read-only
	 * methods never take it.
	 */
	public static final Lock dbLock = new ReentrantLock();
	public static final String TAG = "DBAdapter";



    /**
	 * 根据数据库类型取得排行榜记录数
	 */
	public static int getRankingCount(int dbType,Context context) {
		// Stays 0 when the query throws, so a failure reads the same as having no ranking rows for
		// this database type.
		int ret = 0;
		Cursor cUpdate = null;
		try {
			SQLiteDatabase dbRead = DatabaseHelper.getInstance(context).getReadableDatabase();
			String sql = "DataBaseType="+dbType;
			cUpdate = dbRead.query("MyRanking",
					new String[] { "Credit" }, sql, null, null,
					null, null);	
			// Only the number of matching MyRanking rows matters; the selected Credit column is
			// never read.
			ret = cUpdate.getCount();
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		} finally {
			if (null != cUpdate) {
				cUpdate.close();
			}
			cUpdate = null;
		}
		return ret;
	}	


	/**
	 * The rank type's id goes into InfoTable and the comma list into TestNumberList.
	 * CONFLICT_REPLACE overwrites an existing row only if the table has a unique constraint that
	 * the new row collides with. The result is whatever writeDb returns for the callback.
	 */
	public static long saveNetRank(Context context, final TopicNetRankType rankType, final String testNumberList) {
		return new DefaultDatabase(context).writeDb(new WriteCallback() {

			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
				ContentValues values = new ContentValues();
				values.put("InfoTable", rankType.getId());
				values.put("TestNumberList", testNumberList);
				return db.insertWithOnConflict("TestNetRank", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		});
	}

	public static long insertUploadUserInfos(Context context, final List<UploadUserInfo> infos) {
		// An empty or null list returns 0 without opening the database.
		if (CollectionUtil.isEmpty(infos))
			return 0;
		
		return new DefaultDatabase(context).writeDb(new WriteCallback() {
			
			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
				// Accumulates the values returned by each insert, which are row ids, so it is a
				// sum of ids rather than a row count: rows 4 and 5 give 9.
				long result =0;
				try {
					// All rows go in one transaction, so an exception part-way skips
					// setTransactionSuccessful and endTransaction rolls every insert back, even
					// though result still holds the partial sum.
					db.beginTransaction();
					for (UploadUserInfo info : infos) {
						ContentValues values = new ContentValues();
						values.put("QuestionId", info.testid);
						values.put("InfoTable", info.tableinfo);
						values.put("OperFlag", info.operflag);
						values.put("MyNote", info.mynote);
						
						result += db.insertWithOnConflict("UserInfoUpload", null, values, SQLiteDatabase.CONFLICT_REPLACE);
					}
					
					db.setTransactionSuccessful();
				} catch (Exception e) {
					LogUtil.error("insertOrUpdateUserInfoUpload", e);
				} finally {
					db.endTransaction();
				}
				return result;
			}
		});
		
	}	
		
	
	/**
	 * Builds year, month, day and hour with no separators or padding, then a colon and a
	 * zero-padded minute.
	 */
	public static String getCurrentTimeString() {
		String result = null;
        Calendar c = Calendar.getInstance();
        result = c.get(Calendar.YEAR)+"";
        // Calendar months start at 0, so the stored month is one higher: index 2 is written as 3.
        result += (c.get(Calendar.MONTH)+1)+"";
        result += c.get(Calendar.DAY_OF_MONTH)+"";
        result += c.get(Calendar.HOUR_OF_DAY)+":";
        
        int minute=c.get(Calendar.MINUTE);
        // Only the minute is padded, so minute 5 becomes "05" while a single-digit day or hour
        // stays one character.
        if (minute<10)        
            result += "0";
        result += minute;
        return result;
    }

	/**
	 * Returns "" for null. Otherwise it reads the string as consecutive hex digit pairs and
	 * decodes the resulting bytes as UTF-8.
	 */
	public static String decodeHexString(String str) {
		String strRet = "";
		if (null != str) {

			// One byte for every two characters. With an odd length, such as 5, the array holds 2
			// bytes and the loop bound drops the last character.
			byte[] b = new byte[str.length() / 2];
			int nIndex = 0, nHigh = 0, nLow = 0;
			for (int i = 0; i < str.length() && i < str.length() - 1; i += 2) {
				nHigh = HexUtils.hexDigitValue(str.charAt(i));
				nLow = HexUtils.hexDigitValue(str.charAt(i + 1));
				b[nIndex++] = (byte) HexUtils.toByteValue(nHigh, nLow);
			}
			try {
				strRet = new String(b, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				strRet = "";
				e.printStackTrace();
			}
		}
		return strRet;
	}

	/**
	 * Returns the answer as option text, each option followed by ";". Each letter of answer
	 * selects one option.
	 */
	public static String buildAnswerText(String strType, String answer,
			String strAnswerA, String strAnswerB, String strAnswerC, String strAnswerD,
			String strAnswerE, String strAnalyse) {
		String strReturn = "";
		// In this branch the options come from strAnswerA alone, split on "@". Letter 'A' maps to
		// index 1 and 'B' to index 2, so the slot before the first "@" is never used.
		if (strType.compareTo("") == 0) {
			String answerArray[] = strAnswerA.split("@");
			for (int i = 0; i < answer.length(); i++) {
				strReturn += answerArray[answer.charAt(i) - 'A' + 1];
				strReturn += ";";
			}
		} else if (strType.compareTo("") == 0) {
			strReturn = strAnalyse;
		} else if (strType.compareTo("") == 0) {
			if (answer.compareTo("") == 0) {
				strReturn = "";
			} else if (answer.compareTo("") == 0) {
				strReturn = "";
			}
		} else {
			// Each letter maps to the matching option text, and any letter other than A–D falls
			// through to E. For example, answer "AC" gives the A text, ";", the C text, ";".
			for (int i = 0; i < answer.length(); i++) {
				strReturn += (answer.charAt(i) == 'A' ? strAnswerA : (answer
						.charAt(i) == 'B' ? strAnswerB : (answer.charAt(i) == 'C' ? strAnswerC
						: (answer.charAt(i) == 'D' ? strAnswerD : strAnswerE))));
				strReturn += ";";
			}
		}
		return strReturn;
	}

	/**
	 * Loads questions as FavoriteTopicInfo, with the set picked by tableType. 1 joins MyFavorite,
	 * 2 joins MyWrongSet, 5 joins MyNote, and 3 and 4 both select the ids in strTestArrary. A
	 * mainItem of 0 means no MainTestItem filter. Any error is logged and the rows read so far are
	 * returned.
	 */
	public static List<FavoriteTopicInfo> queryFavoriteTopics(Context context,int mainItem,int tableType, String strTestArrary) {
		List<FavoriteTopicInfo> Infolist = new ArrayList<FavoriteTopicInfo>();
		String strSql = "";
		Cursor cursor = null;

		try {
			SQLiteDatabase  db = null;
			String strAnswer = "";
			String strType = "";
			String strAnalyse = "";
			String strAnswerA = "";
			String strAnswerB = "";
			String strAnswerC = "";
			String strAnswerD = "";
			String strAnswerE = "";
			String strTestAnswer = "";
			db = DatabaseHelper.getInstance(context).getReadableDatabase();
			if (tableType == 1) {
				if (mainItem == 0)
					strSql = "SELECT * FROM DataBaseTest INNER JOIN MyFavorite ON DataBaseTest.QuestionId=MyFavorite.QuestionId ORDER BY DataBaseTest.QuestionType  ASC, DataBaseTest.QuestionId  ASC";
				else
					strSql = "SELECT * FROM DataBaseTest INNER JOIN MyFavorite ON DataBaseTest.MainTestItem = "
							+ mainItem
							+ " and DataBaseTest.QuestionId=MyFavorite.QuestionId ORDER BY DataBaseTest.QuestionType  ASC, DataBaseTest.QuestionId  ASC";
			} else if (tableType == 2) {
				if (mainItem == 0)
					strSql = "SELECT * FROM DataBaseTest INNER JOIN MyWrongSet ON DataBaseTest.QuestionId=MyWrongSet.QuestionId ORDER BY DataBaseTest.QuestionType  ASC, DataBaseTest.QuestionId  ASC";
				else
					strSql = "SELECT * FROM DataBaseTest INNER JOIN MyWrongSet ON DataBaseTest.MainTestItem = "
							+ mainItem
							+ " and DataBaseTest.QuestionId=MyWrongSet.QuestionId ORDER BY DataBaseTest.QuestionType  ASC, DataBaseTest.QuestionId  ASC";
			} else if (tableType == 3) {

				// strTestArrary is pasted into the IN clause as-is, so it must be a
				// comma-separated list of numeric ids, such as "3,8,12".
				strSql = "SELECT * FROM DataBaseTest WHERE QuestionId in (" + strTestArrary + ")";
				strSql += " ORDER BY DataBaseTest.QuestionType  ASC, DataBaseTest.QuestionId  ASC";
			} else if (tableType == 4) {
				strSql = "SELECT * FROM DataBaseTest WHERE QuestionId in (" + strTestArrary + ")";
				strSql += " ORDER BY DataBaseTest.QuestionType  ASC, DataBaseTest.QuestionId  ASC";
			} else if (tableType == 5) {
				if (mainItem == 0)
					strSql = "SELECT * FROM DataBaseTest INNER JOIN MyNote ON DataBaseTest.QuestionId=MyNote.QuestionId ORDER BY DataBaseTest.QuestionType  ASC, DataBaseTest.QuestionId  ASC";
				else
					strSql = "SELECT * FROM DataBaseTest INNER JOIN MyNote ON DataBaseTest.MainTestItem = "
							+ mainItem
							+ " and DataBaseTest.QuestionId=MyNote.QuestionId ORDER BY DataBaseTest.QuestionType  ASC, DataBaseTest.QuestionId  ASC";
			}
			
			
			// Every branch sorts by QuestionType then QuestionId, the same order
			// getQuestionIndexMap uses for its positions.
			cursor = db.rawQuery(strSql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				
				strAnswer = cursor.getString(cursor
						.getColumnIndex("QuestionAnswer"));
				strType = cursor.getString(cursor
						.getColumnIndex("QuestionType"));
				
				strAnalyse = cursor.getString(cursor
						.getColumnIndex("Analysis"));
				// Analysis, the option columns and both subject columns are stored hex-encoded and
				// decoded here before use; QuestionAnswer and QuestionType are used raw.
				strAnalyse = decodeHexString(strAnalyse);
				strAnswerA = cursor.getString(cursor
						.getColumnIndex("AnswerA"));
				strAnswerA = decodeHexString(strAnswerA);
				strAnswerB = cursor.getString(cursor
						.getColumnIndex("AnswerB"));
				strAnswerB = decodeHexString(strAnswerB);
				strAnswerC = cursor.getString(cursor
						.getColumnIndex("AnswerC"));
				strAnswerC = decodeHexString(strAnswerC);
				strAnswerD = cursor.getString(cursor
						.getColumnIndex("AnswerD"));
				strAnswerD = decodeHexString(strAnswerD);
				strAnswerE = cursor.getString(cursor
						.getColumnIndex("AnswerE"));
				strAnswerE = decodeHexString(strAnswerE);
				strTestAnswer = buildAnswerText(strType, strAnswer, strAnswerA,
						strAnswerB, strAnswerC, strAnswerD, strAnswerE,
						strAnalyse);

				int testid = cursor.getInt(cursor
						.getColumnIndex("QuestionId"));

				FavoriteTopicInfo testInf = new FavoriteTopicInfo();
				testInf.setTestID(testid);
				{
					String strcommsbj = cursor
							.getString(cursor
									.getColumnIndex("CommonTestSubject"));
					strcommsbj = decodeHexString(strcommsbj);
					testInf.setCommonSubject(strcommsbj);
					strcommsbj = cursor.getString(cursor
							.getColumnIndex("TestSubject"));
					strcommsbj = decodeHexString(strcommsbj);
					testInf.setTestSubject(strcommsbj);
				}
				testInf.setTestAnswer(strTestAnswer);
				Infolist.add(testInf);
				cursor.moveToNext();
			}

		} catch (Exception Ex) {
			LogUtil.error(TAG, Ex);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			cursor = null;
		}
		return Infolist;
	}
	
	public static Map<Integer, Integer> getQuestionIndexMap(Context context, int classId) {
		Cursor cursor = null;
		// The chapter's comma list from TestNumber is wrapped in parentheses to form the IN list.
		String strTestNumberList = "(" + getTestNumberList(context, classId) + ")";
		// LinkedHashMap keeps the query order, so iterating yields ids in display order.
		Map<Integer, Integer> result = new LinkedHashMap<Integer, Integer>();
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
			String sql = "SELECT QuestionId FROM DataBaseTest WHERE QuestionId in "
					+ strTestNumberList
					+ " ORDER BY QuestionType  ASC, QuestionId  ASC";
			cursor = db.rawQuery(sql, null);
			
			cursor.moveToFirst();
			int i = 0;
			while (!cursor.isAfterLast()) {
				// Maps each QuestionId to its zero-based position in the QuestionType, QuestionId
				// order. If rows come back as 7 then 12, the map is {7=0, 12=1}.
				result.put(cursor.getInt(cursor.getColumnIndex("QuestionId")), i++);
				cursor.moveToNext();
			}
		} catch(Exception e) {
			LogUtil.error(TAG, e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	@Deprecated
	public static void insertMyRanking(ContentValues values,Context context){
		try
		{
			dbLock.lock();	
			DatabaseHelper.getInstance(context).getWritableDatabase().insert(
                    "MyRanking", 
					null, values);
		} catch(Exception e){
			LogUtil.error(TAG, e);
		}
		finally{
			dbLock.unlock();
		}
	}


    /**
     * Here tableType 1 means wrong set, 2 note and anything else favorite, and mainItem is passed
     * on as the single QuestionId to delete. Each branch also queues an upload entry; the note
     * branch does so because it passes true.
     */
    public static void deleteRecords(Context context, int mainItem, int tableType) {
        if (tableType == 1) {
            deleteWrongSet(context, mainItem);
        } else if (tableType == 2) {
            deleteNote(context, mainItem, true);
        } else {
            deleteFavorite(context, mainItem);
        }
    }


    public static void saveFavorites(Context context, final String[] strIdArray) {
		// A null array does nothing. All ids are inserted in one transaction.
		if (null != strIdArray) {
			
			
			SQLiteDatabase db = null;
			try {		
				dbLock.lock();
				db = DatabaseHelper.getInstance(context)
						.getWritableDatabase();
				db.beginTransaction();
				// INSERT OR REPLACE makes a repeated id overwrite its row instead of failing, and
				// the compiled statement is reused for each id.
				String sql = "INSERT OR REPLACE INTO MyFavorite (QuestionId) VALUES(?)";
				SQLiteStatement stmtInsert = db.compileStatement(sql);

				for (int i = 0; i < strIdArray.length; i++) {
					// A non-numeric entry throws here. The transaction is then never marked
					// successful and endTransaction discards the inserts already made in this
					// call.
					stmtInsert.bindLong(1, Long.parseLong(strIdArray[i]));
					stmtInsert.executeInsert();
				}
				db.setTransactionSuccessful();

			} catch (Exception e) {
				LogUtil.error(TAG, e);
			} finally {
				if(null != db)
				{
					db.endTransaction();
				}
				dbLock.unlock();
			}
		}
	}

    public static void attachProductDb(AppProduct appProduct) {
        SQLiteDatabase db = null;
        try {
            dbLock.lock();
            db = DatabaseHelper.getInstance(appProduct).getWritableDatabase();

            // The product file path is the product's SD folder, then "Resource", a separator and
            // the product type, attached under the alias mydb.
            db.execSQL("attach database '" + appProduct.getFolderInSd() + "Resource" + File.separator + appProduct.getProductType() + "' AS mydb");
            // The old table is dropped in the same transaction that copies the new one, so a
            // failed copy keeps the old questions. It is named with main, as the attached file
            // holds a table of the same name.
            db.beginTransaction();
            db.execSQL("DROP TABLE IF EXISTS main.DataBaseTest");
            db.execSQL("create table DataBaseTest as select * from mydb.DataBaseTest");
            db.setTransactionSuccessful();
            db.endTransaction();

            // Detach the database.
            db.execSQL("detach database mydb");
            // The index is built only after the copy and the detach; create table as select copies
            // no indexes.
            db.execSQL("create index QuestionSubIndex on DataBaseTest(QuestionId,SubQuestionId)");
            LogUtil.info(TAG, "attachDb: success,productType"+ appProduct.getProductType());
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            // After a failure inside the copy, ending the unsuccessful transaction rolls back the
            // drop, and the attached file is then detached.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
                db.execSQL("detach database mydb");
            }
        } finally {
            dbLock.unlock();
        }
    }


	
	@Deprecated
	public static boolean updateRanking(int dbType,int credit, Context context){		
		// Sets Credit and a fresh DoTestTime on every MyRanking row of this database type; it
		// always returns true.
		ContentValues values = new ContentValues();	
		values.clear();
		values.put("Credit", credit);
		values.put("DoTestTime", getCurrentTimeString());
		String strSql = "DataBaseType="+dbType;	
		try
		{
			dbLock.lock();
			DatabaseHelper.getInstance(context).getWritableDatabase().update("MyRanking", values, strSql, null);
			
		} catch(Exception e){
			LogUtil.error(TAG, e);  
		}
		finally{
			dbLock.unlock();
		}
		return true;
	}

    /**
     * Stores a chapter's comma-separated question ids and their count. It updates the chapter's
     * TestNumber row if one exists and inserts one otherwise, and always returns true.
     */
    public static boolean saveTestNumberList(Context context,int chartper, String numbers) {
		boolean result = true;
		Cursor cUpdate = null;
        
		
		String strTestList = numbers;
		String strArray[] = null;
		
		// One trailing and one leading comma are trimmed before counting, so ",3,5,9," becomes
		// "3,5,9" with AllTestNum 3. An empty string still splits into one piece and counts as 1.
		if(strTestList.endsWith(","))
			strTestList=strTestList.substring(0, strTestList.length()-1);
		if(strTestList.startsWith(","))
			strTestList=strTestList.substring(1);
		ContentValues values = new ContentValues();
		strArray = strTestList.split(",");
		values.clear();
		values.put("TestNumberList",strTestList);
		int allTest = strArray.length;
		
		values.put("AllTestNum", allTest);
		try
		{
			dbLock.lock();
			SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context).getWritableDatabase();
		
			String sql = TestNumberColumns.CHAPTER_ID+"="+chartper;
			
			cUpdate = dbWrite.query("TestNumber",
					new String[] { "TestNumberList" }, sql, null, null,
					null, null);
			
			if (null != cUpdate)
				cUpdate.moveToFirst();
			if (null != cUpdate && cUpdate.getCount() != 0) {
				
				dbWrite.update("TestNumber", values,sql, null); 
			} else {
				// The insert needs the chapter id column as well, so the values are rebuilt rather
				// than reused.
				values.clear();
				values.put(TestNumberColumns.CHAPTER_ID, chartper);
				values.put("TestNumberList",strTestList);
				values.put("AllTestNum", allTest);
				
				dbWrite.insert("TestNumber", null, values);
			}

		} catch(Exception e){
			LogUtil.error(TAG, e);
		}
		finally{
			if (null != cUpdate)
				cUpdate.close();
			cUpdate = null;
			dbLock.unlock();
		}
		return result;
	}

	/**
	 * Removes the note for question nId and, when isInsert is true, queues an upload entry built
	 * with nId, 2, 2 and an empty note. It always returns true.
	 */
	public static boolean deleteNote(Context context,int nId,boolean isInsert) {
		String deleteSql = "QuestionId=" + nId;
		try 
		{	dbLock.lock();
			DatabaseHelper.getInstance().getWritableDatabase()
					.delete("MyNote", deleteSql, null);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
		finally
		{
			dbLock.unlock();
		}
		
		// The lock is already released here; insertUploadInfo does its own write through
		// DefaultDatabase.
		if(isInsert) // 同步
		{
			UploadUserInfo info = new UploadUserInfo(nId, 2, 2, "", System.currentTimeMillis());
			insertUploadInfo(context, info);
		}
		return true;

	}

	/**
	 * Upserts the note keyed by QuestionId, storing its text, MainTestItem and the current time.
	 * It then queues an upload entry built with the id, 2, 1 and the note text. Null info returns
	 * false without writing.
	 */
	public static boolean saveFavoriteNote(Context context, FavoriteTopicInfo info) {
		if (null == info)
			return false;
		ContentValues newValues = new ContentValues();
		newValues.put("QuestionId", info.testid);
		newValues.put("MyNote", info.testnote);
		newValues.put("MainTestItem", info.mainitem);
		newValues.put("TimeDate", System.currentTimeMillis());

		
		UploadUserInfo uploadInfo = new UploadUserInfo(info.testid, 2, 1, info.testnote, System.currentTimeMillis());

		Cursor cMyFavorite = null;
		try 
		{
			dbLock.lock();
			SQLiteDatabase dbWrite = DatabaseHelper.getInstance()
					.getWritableDatabase();
			String strSql = "QuestionId=" + info.testid;		
			cMyFavorite = dbWrite.query("MyNote",
					new String[] { "MyNote" }, strSql, null, null,
					null, null);


			if (cMyFavorite.getCount() != 0) {

				dbWrite.update("MyNote", newValues, strSql, null);
			} else {
				dbWrite.insert("MyNote", null, newValues);	
			}
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
		finally {
			if (null != cMyFavorite)
				cMyFavorite.close();
			cMyFavorite = null;
			dbLock.unlock();
		}
		// Called after the lock is released and whatever the upsert's outcome, so a failed save
		// still leaves a queue entry.
		insertUploadInfo(context,uploadInfo);

		return true;
	}

	/**
	 * Inserts the favorite only if no MyFavorite row has this QuestionId, so a repeat call changes
	 * nothing. An upload entry with InfoTable 1 and OperFlag 1 is queued only when this call
	 * inserted the row and isInsert is true.
	 */
	public static boolean addFavorite(Context context,FavoriteTopicInfo info, boolean isInsert) {
		if (null == info)
			return false;
		ContentValues newValues = new ContentValues();
		newValues.clear();
		newValues.put("QuestionId", info.testid);
		newValues.put("MainTestItem", info.mainitem);
		boolean isNeedUpload = false;
		Cursor cMyFavorite = null;
		try 
		{
			dbLock.lock();
			SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			String strSql = "QuestionId=" + info.testid;		
			cMyFavorite = dbWrite.query("MyFavorite",
					new String[] { "QuestionId" }, strSql, null, null,
					null, null);
			if (null != cMyFavorite) 
				cMyFavorite.moveToFirst();
			if (null != cMyFavorite && cMyFavorite.getCount() == 0) {
				dbWrite.insert("MyFavorite", null, newValues);
				isNeedUpload = true;
			}
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
		finally {
			if (null != cMyFavorite)
				cMyFavorite.close();
			cMyFavorite = null;
			dbLock.unlock();
		}
		if(isNeedUpload && isInsert)
		{	
			UploadUserInfo infoT = new UploadUserInfo();
			infoT.testid = info.testid;
			infoT.tableinfo = 1;
			infoT.operflag = 1;
			infoT.mynote = "";
			insertUploadInfo(context, infoT);
		}
		return true;
	}

	/**
	 * Upserts a note's text and time. An update leaves the existing MainTestItem in place, while
	 * an insert stores MainTestItem 0. Unlike saveFavoriteNote, no upload entry is queued.
	 */
	public static boolean saveMyNote(Context context, MyContentInfo info) {
		if (null == info)
			return false;
		ContentValues newValues = new ContentValues();
		newValues.clear();
		newValues.put("MyNote", info.content);
		newValues.put("TimeDate", info.timedate);
		Cursor cNoteContent = null;
		String strSql = "QuestionId=" + info.testid;
		try
		{
			dbLock.lock();
			SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context).getWritableDatabase();	
			cNoteContent = dbWrite.query("MyNote", new String[] { "MyNote" }, strSql, null, null, null,
					null);
			if (null != cNoteContent) 
				cNoteContent.moveToFirst();
			if (null != cNoteContent && cNoteContent.getCount() != 0) {
				dbWrite.update("MyNote", newValues, strSql, null);					
			} else {
				newValues.clear();
				newValues.put("QuestionId", info.testid);
				newValues.put("MyNote", info.content);
				newValues.put("TimeDate", info.timedate);
				newValues.put("MainTestItem", 0);
				dbWrite.insert("MyNote", null, newValues);
			}
	
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
		finally {
			if (null != cNoteContent)
				cNoteContent.close();
			cNoteContent = null;
			dbLock.unlock();
		}
		return true;
	}
	
	/**
	 * Queues one sync operation, keeping the question id, the table code, the operation flag and
	 * the note text. Null info returns false, and otherwise the result is true unless writeDb
	 * returns 0.
	 */
	public static boolean insertUploadInfo(Context context, final UploadUserInfo info) {
		if (null == info)
			return false;

		return new DefaultDatabase(context).writeDb(new WriteCallback() {
			
			@Override
			public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
				ContentValues values = new ContentValues();
				values.put("QuestionId", info.testid);
				values.put("InfoTable", info.tableinfo);
				values.put("OperFlag", info.operflag);
				values.put("MyNote", info.mynote);				
				// Whether an earlier entry is replaced depends on the UserInfoUpload table's
				// unique constraints.
				return db.insertWithOnConflict("UserInfoUpload", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		})!=0;
	}	
	
	public static boolean tableExists(Context context, String tableName) {
		boolean result = false;
		Cursor c = null;
		try {
			SQLiteDatabase dbRead = DatabaseHelper.getInstance(context)
					.getReadableDatabase();
			// The table name is bound as a parameter, and count(*) always yields one row, so one
			// read decides the result.
			String sqlStr = "select count(*) as c from sqlite_master where type='table' and name=?";
			c = dbRead.rawQuery(sqlStr, new String[] { tableName });
			while (c.moveToNext()) {
				int count = c.getInt(0);
				if (count > 0)
					result = true;
				break;
			}
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		} finally {
			if (null != c)
				c.close();
		}
		return result;
	}
	

	/**
	 * strIdArray must be a comma-separated id list; it is pasted into an IN clause, and every
	 * matching note gets TimeDate nTime. Always returns true.
	 */
	public static boolean updateNoteTime(Context context,String strIdArray,Long nTime)
	{
		ContentValues values = new ContentValues();	        
        values.clear();
		values.put("TimeDate", nTime);
    	String strSql = "(" + strIdArray + ")";
    	strSql = " QuestionID in " + strSql;
		try
		{
			dbLock.lock();
			DatabaseHelper.getInstance().getWritableDatabase().update("MyNote", values, strSql, null);
			
		} catch(Exception e){
			LogUtil.error(TAG, e);
		}
		finally {
			dbLock.unlock();
		}
		return true;
	}

	/**
	 * Tells whether the CREATE statement recorded in sqlite_master for tableName contains key, for
	 * example a column name, which checks a table's shape without querying it. Returns false if
	 * the table is missing.
	 */
	public static boolean tableSqlContains(Context context, String tableName, String key) {
		boolean result = false;
		Cursor c = null;
		try {
			SQLiteDatabase dbRead = DatabaseHelper.getInstance(context)
					.getReadableDatabase();
			String sqlStr = "select sql from sqlite_master where type='table' and name=?";
			c = dbRead.rawQuery(sqlStr, new String[] { tableName });
			while (c.moveToNext()) {
				String sql = c.getString(0);
				if(sql.contains(key)){
					result = true;
				}
				// Only the first row is examined.
				break;
			}
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		} finally {
			if (null != c)
				c.close();
		}
		return result;
	}

	/**
	 * Same replacement as attachProductDb with an explicit directory and file name. pathName is
	 * joined directly to dbName, so it must end with a separator. Returns false if any step
	 * throws.
	 */
	public static boolean attachDb(String dbName, String pathName) {
		boolean result = true;
		SQLiteDatabase db = null;
		try {
			dbLock.lock();
			db = DatabaseHelper.getInstance().getWritableDatabase();

			db.execSQL("attach database '" + pathName + dbName + "' AS mydb");
			// As in attachProductDb: the old table goes only with a good copy.
			db.beginTransaction();
			db.execSQL("DROP TABLE IF EXISTS main.DataBaseTest");
			db.execSQL("create table DataBaseTest as select * from mydb.DataBaseTest");
			db.setTransactionSuccessful();
			db.endTransaction();

			// Detach the database.
			db.execSQL("detach database mydb");
			db.execSQL("create index QuestionSubIndex on DataBaseTest(QuestionId,SubQuestionId)");
		} catch (Exception e) {
			result = false;
			LogUtil.error(TAG, e);
			if (db != null && db.inTransaction()) {
				db.endTransaction();
				db.execSQL("detach database mydb");
			}
		} finally {
			dbLock.unlock();
		}

		return result;
	}

	/**
	 * Always returns a three-element array of user name, password and token from the first
	 * UserInfo row. The entries stay null when the table is empty or the read fails.
	 */
	public static String[] getUserInfo(Context context) {
		Cursor cUserInfo = null;
        String[] userInfoStrings = new String[3];
		try {
			cUserInfo = DatabaseHelper.getInstance(context).getReadableDatabase()
					.query("UserInfo",
							new String[] { UserInfoColumns.USER_NAME,UserInfoColumns.PASSWORD,UserInfoColumns.TOKEN },
							null, null, null, null, null);
			if (cUserInfo.getCount() != 0) {
				cUserInfo.moveToFirst();
				userInfoStrings[0] = cUserInfo.getString(cUserInfo
						.getColumnIndex(UserInfoColumns.USER_NAME));
				userInfoStrings[1] = cUserInfo.getString(cUserInfo
						.getColumnIndex(UserInfoColumns.PASSWORD));
				userInfoStrings[2] = cUserInfo.getString(cUserInfo
						.getColumnIndex(UserInfoColumns.TOKEN));
			}
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
		finally {
			if (null != cUserInfo)
				cUserInfo.close();
			cUserInfo = null;
		}
		return userInfoStrings;
	}

    /**
     * Returns every queued sync row, each converted by UploadUserInfoMapper.
     */
    public static List<UploadUserInfo> getUploadList(Context context) {

        return new DefaultDatabase(context).queryForList(new UploadUserInfoMapper(),"UserInfoUpload",null,null,null,null,null,null,null);
    }
	
	

	/**
	 * Drops and recreates the favorite, wrong-set, note and upload-queue tables in one
	 * transaction. A failure part-way rolls back and leaves the old tables and their data in
	 * place.
	 */
	public static void resetUserData() {
		dbLock.lock();
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL("DROP TABLE IF EXISTS " + "MyFavorite");
			db.execSQL("DROP TABLE IF EXISTS " + "MyWrongSet");
			db.execSQL("DROP TABLE IF EXISTS " + "MyNote");
			db.execSQL("DROP TABLE IF EXISTS " + "UserInfoUpload");

			db.execSQL(FavoriteTableSchema.createTableSql());
			db.execSQL(MyWrongSetTable.createTableSql());
			db.execSQL(NoteTableSchema.createTableSql());
			db.execSQL(UserInfoUploadTable.createTableSql());
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.error("DelUserInfoData", e);
		} finally {
			db.endTransaction();
			dbLock.unlock();
		}

	}

	/**
	 * Inserts each id into MyWrongSet in one transaction. A null array does nothing.
	 */
	public static void saveWrongSet(Context context,String[] strIdArray) {
		if (null == strIdArray) 
			return;
		SQLiteDatabase db = null;
		try {
			dbLock.lock();
			db = DatabaseHelper.getInstance(context)
					.getWritableDatabase();
			db.beginTransaction();

			String sql = "INSERT OR REPLACE INTO MyWrongSet (QuestionId) VALUES(?)";

			SQLiteStatement stmtInsert = db.compileStatement(sql);

			for (int i = 0; i < strIdArray.length; i++) {
				String strNumber = strIdArray[i];
				// On an entry that is not all digits, the return still runs the finally block. The
				// transaction was never marked successful, so every insert from this call is
				// rolled back. An empty string passes this check and then fails in parseLong,
				// which has the same effect.
				if( TextUtils.isDigitsOnly(strNumber))
				{
					stmtInsert.bindLong(1, Long.parseLong(strIdArray[i]));
					stmtInsert.executeInsert();
				}
				else
					return;
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			LogUtil.error(TAG, e);
		} finally {
			if (null != db)
				db.endTransaction();
			dbLock.unlock();
		}

	}

	/**
	 * Rebuilds TestNumber from scratch, with one row per non-null ChartperId in DataBaseTest.
	 * Questions 10 and 11 in chapter 4 yield the row (4, "10,11", 2). SQLite does not define the
	 * order of ids inside group_concat.
	 */
	public static void createTestNumberTable(AppProduct appProduct) {
		try {
			dbLock.lock();
			SQLiteDatabase db = DatabaseHelper.getInstance(appProduct).getWritableDatabase();

			db.execSQL("DROP TABLE IF EXISTS TestNumber");
			db.execSQL("create table TestNumber as select ChartperId as " + TestNumberColumns.CHAPTER_ID + ",group_concat( QuestionId ) as TestNumberList , count(*) as AllTestNum from DataBaseTest where ChartperId is not null group by ChartperId");
		} catch (Exception e) {
			LogUtil.error("UpdateTestNumCount", e);
		} finally {
			dbLock.unlock();
		}
	}
	
	
	/**
	 * Always queues an upload entry with InfoTable 1 and OperFlag 2, even when no favorite row
	 * matched or the delete failed, and always returns true.
	 */
	public static boolean deleteFavorite(Context context, int nId) {
		String deleteSql = "QuestionId=" + nId;
		try {
			dbLock.lock();
			DatabaseHelper.getInstance(context)
					.getWritableDatabase().delete("MyFavorite", deleteSql, null);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
		finally{
			dbLock.unlock();
		}

        UploadUserInfo info = new UploadUserInfo();
		info.testid = nId;
		info.tableinfo = 1;
		info.operflag = 2;
		info.mynote = "";
		insertUploadInfo(context, info);
		return true;
	}

	/**
	 * Clears rows by chapter: tableType 1 is the wrong set, 2 notes and 3 favorites, and other
	 * values delete nothing. A chapter of 0 empties the whole table. Unlike the single-row
	 * deletes, no upload entries are queued.
	 */
	public static boolean deleteByMainItem(Context context, int nCurChapter,int tableType) {
        try {
            dbLock.lock();
            String deleteSql = null;
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
            deleteSql = "MainTestItem = " + nCurChapter;
            if (tableType == 1) {
                if (nCurChapter == 0)
                    db.delete("MyWrongSet", null, null);
                else
                    db.delete("MyWrongSet", deleteSql, null);
            } else if (tableType == 2) {
                if (nCurChapter == 0)
                    db.delete("MyNote", null, null);
                else
                    db.delete("MyNote", deleteSql, null);
            } else if (tableType == 3) {
                if (nCurChapter == 0)
                    db.delete("MyFavorite", null, null);
                else
                    db.delete("MyFavorite", deleteSql, null);

            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        } finally {
            dbLock.unlock();
        }

		return true;
	}

	/**
	 * Upserts the TestNumberList row for one InfoTable value by checking for an existing row
	 * first, so it does not depend on a unique constraint the way saveNetRank does. Always returns
	 * true.
	 */
	public static boolean saveTestNetRank(Context context, int infoTable,String testList) {
		boolean result = true;
		Cursor cNetRank = null;
		ContentValues newValues = new ContentValues();
		newValues.clear();
		newValues.put("TestNumberList", testList);
		try
		{
			dbLock.lock();
			SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context)
					.getWritableDatabase();

			String strSql = "InfoTable="+infoTable;
			cNetRank = dbWrite.query("TestNetRank",
					new String[] { "TestNumberList" }, strSql, null, null,
					null, null);
			if (null != cNetRank) 
				cNetRank.moveToFirst();
	
			if (null != cNetRank && cNetRank.getCount() != 0) {
				dbWrite.update("TestNetRank", newValues, strSql, null);
			} else {
				newValues.clear();
				newValues.put("InfoTable", infoTable);
				newValues.put("TestNumberList", testList);
				dbWrite.insert("TestNetRank", null, newValues);
			}
		} catch (Exception e) {
			LogUtil.error("UpdateTestNetRank", e);
		}
		finally {
			if (null != cNetRank)
				cNetRank.close();
			cNetRank = null;
			dbLock.unlock();
		}
		return result;

	}


	
	/**
	 * Empties MyFavorite without queuing any upload entries. Always returns true.
	 */
	public static boolean clearFavorites(Context context) {
		try 
		{	dbLock.lock();
			DatabaseHelper.getInstance(context).getWritableDatabase().delete("MyFavorite", null, null);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
		finally {
			dbLock.unlock();
		}
		return true;
	}
	
	
	/**
	 * Always queues an upload entry with InfoTable 3 and OperFlag 2 after the delete attempt, and
	 * always returns true.
	 */
	public static boolean deleteWrongSet(Context context, int nId) {
		String deleteSql = "QuestionId=" + nId;
		try 
		{	dbLock.lock();
			DatabaseHelper.getInstance(context)
					.getWritableDatabase().delete("MyWrongSet", deleteSql, null);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
		finally{
			dbLock.unlock();
		}

		UploadUserInfo info = new UploadUserInfo();
		info.testid = nId;
		info.tableinfo = 3;
		info.operflag = 2;
		info.mynote = "";
		insertUploadInfo(context, info);

		return true;
	}
	
	
	/**
	 * Removes the queued sync entries matching both the table code and the operation flag. Always
	 * returns true.
	 */
	public static boolean deleteUploadInfo(Context context,int infoTable,int operFlag)
	{
		try {
			dbLock.lock();
			String str = "InfoTable=" + infoTable + " and OperFlag=" + operFlag;
			DatabaseHelper.getInstance(context).getWritableDatabase().delete("UserInfoUpload", str, null);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		} finally {
			dbLock.unlock();
		}
		return true;
	}

	/**
	 * Returns the chapter's comma-separated question ids as stored by saveTestNumberList or
	 * createTestNumberTable. A chapter with no row, or a failed read, gives "".
	 */
	public static String getTestNumberList(Context context, int chartper) {
		Cursor cTestNumber =null;
		try {
			cTestNumber = DatabaseHelper.getInstance(context).getReadableDatabase()
					.query("TestNumber",
                            new String[]{"TestNumberList"},
                            TestNumberColumns.CHAPTER_ID +"="+ chartper, null, null,
							null, null);	
			
			String strTestNumberList="";
			if (null != cTestNumber) {
				cTestNumber.moveToFirst();
				if (cTestNumber.getCount()!=0){
					strTestNumberList = cTestNumber
						.getString(cTestNumber
								.getColumnIndex("TestNumberList"));

				}
			}	
			return strTestNumberList;
		} catch (Exception e) {
			LogUtil.error(TAG,e);
			return "";
		}
		finally {
			 // Runs after either return above, so the cursor is closed on both paths.
			 if (null != cTestNumber ) 
				cTestNumber.close();   
            cTestNumber=null;		   
		}
	}

	public static boolean clearWrongSet(Context context) {
		try 
		{	dbLock.lock();
			DatabaseHelper.getInstance(context).getWritableDatabase().delete("MyWrongSet", null, null);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		} finally {
			dbLock.unlock();
		}
		return true;
	}
	

	/**
	 * Counts the rows in the upload queue, giving 0 on error.
	 */
	public static int getUploadCount(Context context) {
			Cursor cUserInfo = null; {			
			String[] columns = { "QuestionId" };
			int nUserCount = 0;

			try {
				
				cUserInfo = DatabaseHelper.getInstance(context)
						.getReadableDatabase()
						.query("UserInfoUpload", columns, null, null, null, null,
								null);

				if (null == cUserInfo) {		
					nUserCount = 0;
				} else
					nUserCount = cUserInfo.getCount();

			} catch (Exception e) {
				LogUtil.error(TAG, e);
			} finally {
				if (null != cUserInfo)
					cUserInfo.close();
				cUserInfo = null;
			}
			return nUserCount;
		}
	}
	

	/**
	 * Counts a chapter's questions by handing its stored id list to
	 * TopicDataOperater.countQuestions.
	 */
	public static int countTestNumbers(Context context, int classId) {
		return countByTestItem(context, classId);
	}
	

	/**
	 * Returns the newest note TimeDate, or 0 if the read fails.
	 */
	public static long getLatestNoteTime(Context context) {
		long nTime = 0;
		Cursor cSqlTestNum = null;
		
		String sql = "select Max(TimeDate) from MyNote";
		try {

			cSqlTestNum = DatabaseHelper.getInstance(context).getReadableDatabase()
					.rawQuery(sql, null);
			
			cSqlTestNum.moveToFirst();
			while (!cSqlTestNum.isAfterLast()) {

				nTime = cSqlTestNum.getLong(cSqlTestNum
						.getColumnIndex("Max(TimeDate)"));

				cSqlTestNum.moveToNext();
			}
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		} finally {
			if (null != cSqlTestNum)
				cSqlTestNum.close();
		}
		return nTime;
	}

	@Deprecated
	public static String getNetRankTestList(Context context, int infoTable) {
		String strTestNumberList = "";
		Cursor cNetRankTestList = null;
		{

			String[] columns = { "TestNumberList" };
			String strWhere = "InfoTable = "+infoTable;
			try {
				
				cNetRankTestList = DatabaseHelper.getInstance(context)
						.getReadableDatabase()
						.query("TestNetRank", columns, strWhere, null, null, null,
								null);
				
				if (null != cNetRankTestList)
					cNetRankTestList.moveToFirst();
				if (null != cNetRankTestList && cNetRankTestList.getCount() != 0) {
					strTestNumberList = cNetRankTestList
							.getString(cNetRankTestList
									.getColumnIndex("TestNumberList"));
				}

			} catch (Exception e) {
				LogUtil.error("GetTestListNumFromNetRank", e);
			} finally {
				if (null != cNetRankTestList)
					cNetRankTestList.close();
				cNetRankTestList = null;
			}
			return strTestNumberList;
		}
	}

	private static int countByTestItem(Context context, int classId) {
		String sqlTestNumbers = getTestNumberList(context, classId);
		int nTestCount = TopicDataOperater.countQuestions(context,
                sqlTestNumbers);
		return nTestCount;
	}
	
	public static long countQuestionsByMainItem(Context context, int nMainItem) {
        Cursor cSqlTestNum = null;
        long nTestCount = 0;

        // Counts DataBaseTest rows in one MainTestItem; the aggregate yields exactly one row, read
        // by the loop.
        String sqlStr = "select count(QuestionId) from DataBaseTest Where MainTestItem = " + nMainItem;
        try {
            cSqlTestNum = DatabaseHelper.getInstance(context).getReadableDatabase()
                    .rawQuery(sqlStr, null);

            cSqlTestNum.moveToFirst();
            while (!cSqlTestNum.isAfterLast()) {

                nTestCount = cSqlTestNum.getLong(cSqlTestNum
                        .getColumnIndex("count(QuestionId)"));

                cSqlTestNum.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.error("GetTestNumByMainTestItem", e);
        } finally {
            if (null != cSqlTestNum)
                cSqlTestNum.close();
        }

        return nTestCount;

    }

    /**
     * 检测是否存在题目资源。
     *
     * @param context
     * @return true 存在题目
     */
    public static boolean hasQuestions(Context context) {
        try {
            boolean result = false;
			// count(*) always yields one row, and the mapper reads it as a Long. A null or zero
			// count, or any exception, means no question bank is loaded.
			Long count = new DefaultDatabase().queryForObject(new RowMapper<Long>() {

				@Override
				public Long mapRow(Cursor cursor, int rowNum) {
					return cursor.getLong(0);
				}
			}, "DataBaseTest", new String[] {"count(*)"}, null, null, null, null, null, null);
			
			if (count == null || count == 0 ) {
				result = false;
			} else {
				result = true;
			}

            return result;
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return false;

	}

}
