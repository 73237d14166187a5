/*
 * Stores and reads search history in the SQLite table searchHistoryData through a RoomDatabase;
 * each row holds one text column, content. The constructor builds a reusable insert adapter and a
 * shared delete statement once. insert and deleteAll each run in their own transaction, and getAll
 * copies every row into a new list.
 */
package com.example.myapplication.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.myapplication.local.table.SearchHistoryData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistoryDao_Impl implements SearchHistoryDao {

    private final RoomDatabase db;

    private final EntityInsertionAdapter<SearchHistoryData> insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public SearchHistoryDao_Impl(final RoomDatabase database) {
        this.db = database;
        // INSERT OR REPLACE means a row that breaks a uniqueness constraint replaces the existing
        // row instead of raising an error.
        this.insertionAdapter = new EntityInsertionAdapter<SearchHistoryData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `searchHistoryData` (`content`) VALUES (?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final SearchHistoryData entity) {
                // A null content is bound explicitly as SQL NULL rather than passed to bindString.
                if (entity.getContent() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getContent());
                }
            }
        };
        // One compiled DELETE is shared: deleteAll borrows it with acquire and hands it back with
        // release, so it is reused rather than recompiled.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM searchHistoryData";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final SearchHistoryData history) {
        this.db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(history);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is released in finally, after endTransaction, so it returns to the shared
        // pool even when the delete fails.
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            // Returns how many rows were removed, for example 3 when three entries existed, or 0
            // on an empty table.
            final int _result = stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public List<SearchHistoryData> getAll() {
        final String _sql = "SELECT `searchHistoryData`.`content` AS `content` FROM searchHistoryData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // The list is presized to the row count, and an empty table yields an empty list, not
            // null.
            final List<SearchHistoryData> _result = new ArrayList<SearchHistoryData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // A NULL content cell becomes a null field on the entity.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                final SearchHistoryData _item_1 = new SearchHistoryData(_item);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
