/*
 * Persists per-video playback progress in the SQLite table videoProgressData, whose columns are
 * playId, episode and schedule. The constructor compiles an upsert adapter and a shared delete
 * statement once. insert and deleteAll each wrap their single statement in a transaction that
 * rolls back if it throws. getAll reads every row by fixed column index into new entities. Each
 * method first asserts that the caller is not inside a suspending transaction.
 */
package com.example.myapplication.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.myapplication.local.table.VideoProgressData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VideoProgressDao_Impl implements VideoProgressDao {

    private final RoomDatabase db;

    private final EntityInsertionAdapter<VideoProgressData> insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public VideoProgressDao_Impl(final RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<VideoProgressData>(database) {
            @Override
            public String createQuery() {
                // Placeholders follow the column order, so bind positions 1, 2 and 3 map to
                // playId, episode and schedule.
                return "INSERT OR REPLACE INTO `videoProgressData` (`playId`,`episode`,`schedule`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final VideoProgressData entity) {
                // playId and episode are ints widened to long for binding, so they are never null;
                // only schedule needs a null check.
                statement.bindLong(1, entity.getPlayId());
                statement.bindLong(2, entity.getEpisode());
                // A missing schedule is stored as SQL NULL instead of being passed to bindString.
                if (entity.getSchedule() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSchedule());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM videoProgressData";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final VideoProgressData videoProgressData) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The insert happens inside a transaction: if it throws, endTransaction in finally
            // rolls it back.
            this.insertionAdapter.insert(videoProgressData);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is borrowed before the transaction begins and returned in finally, so the
        // pool gets it back even when executeUpdateDelete fails.
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            // The result is the number of deleted rows, and 0 when the table was already empty.
            final int _result = stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public List<VideoProgressData> getAll() {
        final String _sql = "SELECT `videoProgressData`.`playId` AS `playId`, `videoProgressData`.`episode` AS `episode`, `videoProgressData`.`schedule` AS `schedule` FROM videoProgressData";
        // The query has no placeholders, so zero bind arguments are declared.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final List<VideoProgressData> _result = new ArrayList<VideoProgressData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpPlayId;
                // Indexes 0, 1 and 2 follow the SELECT list order. getInt turns a NULL id or
                // episode into 0.
                _tmpPlayId = _cursor.getInt(0);
                final int _tmpEpisode;
                _tmpEpisode = _cursor.getInt(1);
                final String _tmpSchedule;
                // A NULL schedule becomes a null field rather than an empty string.
                if (_cursor.isNull(2)) {
                    _tmpSchedule = null;
                } else {
                    _tmpSchedule = _cursor.getString(2);
                }
                final VideoProgressData _item = new VideoProgressData(_tmpPlayId, _tmpEpisode, _tmpSchedule);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
