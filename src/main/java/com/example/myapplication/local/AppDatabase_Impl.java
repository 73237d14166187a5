/*
 * Room opens the database file through the helper built in createOpenHelper. Its delegate creates,
 * drops and checks the two tables and passes open events to the builder's callbacks. The
 * invalidation tracker watches both tables, so observers of queries on them hear of writes. Each
 * DAO is built on first request under a lock and then shared. clearAllTables empties both tables
 * in one transaction, then checkpoints the write-ahead log and vacuums the file.
 */
package com.example.myapplication.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.myapplication.local.dao.SearchHistoryDao;
import com.example.myapplication.local.dao.SearchHistoryDao_Impl;
import com.example.myapplication.local.dao.VideoProgressDao;
import com.example.myapplication.local.dao.VideoProgressDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for search history and video progress (schema version 3). Opening an older file
 * runs the migrations given to the builder; the identity hash guards against a changed schema.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // volatile lets the unlocked first read in videoProgressDao see a DAO that was fully built by
    // another thread under the lock.
    private volatile VideoProgressDao _videoProgressDao;

    private volatile SearchHistoryDao _searchHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // RoomOpenHelper calls this delegate while opening: createAllTables on a new file,
        // onValidateSchema to check the tables, and onOpen at the end. The version given to the
        // delegate must match the tables that the statements below create.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // content is the primary key, so a search string is stored only once. A second
                // insert of the same text conflicts, and the DAO's statement decides the outcome.
                db.execSQL("CREATE TABLE IF NOT EXISTS `searchHistoryData` (`content` TEXT NOT NULL, PRIMARY KEY(`content`))");
                // The key is the pair (playId, episode), so each episode of a play has one row,
                // with its schedule stored as text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `videoProgressData` (`playId` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `schedule` TEXT NOT NULL, PRIMARY KEY(`playId`, `episode`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash of this schema. The same string is passed to
                // RoomOpenHelper below, which compares it with this stored row when a file is
                // opened.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '127a17ae662dffc80a538f9ba70e5703')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Only the two app tables are dropped. When RoomOpenHelper takes the destructive
                // path it then calls createAllTables, so the tables come back empty.
                db.execSQL("DROP TABLE IF EXISTS `searchHistoryData`");
                db.execSQL("DROP TABLE IF EXISTS `videoProgressData`");
                // mCallbacks is read into a local once, so the null check and the loop see the
                // same list.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set up before the builder callbacks
                // run, so a callback's onOpen can already query through this database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // DBUtil removes FTS sync triggers before migrations run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Builds the shape the entity expects and compares it with TableInfo.read from the
                // file. On a mismatch it returns an invalid result carrying both descriptions, and
                // RoomOpenHelper reports this as an error instead of opening.
                final HashMap<String, TableInfo.Column> _columnsSearchHistoryData = new HashMap<String, TableInfo.Column>(1);
                // The Column arguments are name, type, not-null (true) and position in the primary
                // key (1, the only key column), with no default value.
                _columnsSearchHistoryData.put("content", new TableInfo.Column("content", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearchHistoryData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearchHistoryData = new TableInfo("searchHistoryData", _columnsSearchHistoryData, _foreignKeysSearchHistoryData, _indicesSearchHistoryData);
                final TableInfo _existingSearchHistoryData = TableInfo.read(db, "searchHistoryData");
                if (!_infoSearchHistoryData.equals(_existingSearchHistoryData)) {
                    return new RoomOpenHelper.ValidationResult(false, "searchHistoryData(com.example.myapplication.local.table.SearchHistoryData).\n"
                                    + " Expected:\n" + _infoSearchHistoryData + "\n"
                                    + " Found:\n" + _existingSearchHistoryData);
                }
                final HashMap<String, TableInfo.Column> _columnsVideoProgressData = new HashMap<String, TableInfo.Column>(3);
                // The key positions 1 for playId and 2 for episode fix the key order. schedule
                // below has 0 because it is not part of the key, so a key declared as (episode,
                // playId) would fail this check.
                _columnsVideoProgressData.put("playId", new TableInfo.Column("playId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoProgressData.put("episode", new TableInfo.Column("episode", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoProgressData.put("schedule", new TableInfo.Column("schedule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoProgressData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoProgressData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoProgressData = new TableInfo("videoProgressData", _columnsVideoProgressData, _foreignKeysVideoProgressData, _indicesVideoProgressData);
                final TableInfo _existingVideoProgressData = TableInfo.read(db, "videoProgressData");
                if (!_infoVideoProgressData.equals(_existingVideoProgressData)) {
                    return new RoomOpenHelper.ValidationResult(false, "videoProgressData(com.example.myapplication.local.table.VideoProgressData).\n"
                                    + " Expected:\n" + _infoVideoProgressData + "\n"
                                    + " Found:\n" + _existingVideoProgressData);
                }
                // Both tables match, so opening continues.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "127a17ae662dffc80a538f9ba70e5703", "f5619df971bf20f1fb90268b1c86da5f");
        // The file name comes from the builder's configuration; with a null name
        // SupportSQLiteOpenHelper keeps the database in memory.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and the tracker
        // watches only the two named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "searchHistoryData","videoProgressData");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed it, because the deletes
        // and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction. If either throws, setTransactionSuccessful is
            // skipped and endTransaction rolls both back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `searchHistoryData`");
            _db.execSQL("DELETE FROM `videoProgressData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These steps run in finally, even after a failed delete. The checkpoint writes the
            // log back into the main file, and VACUUM is skipped while an outer transaction is
            // still open, because SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO lists the type converter classes it needs, keyed by DAO interface, so Room can
        // check them against the converters given to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(VideoProgressDao.class, VideoProgressDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // The set is empty, so no auto-migration specs are required.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // The list is empty, so only migrations added to the builder can upgrade an older file.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public VideoProgressDao videoProgressDao() {
        // The lock is taken only while the field is still null, and the second check inside stops
        // two threads that both saw null from building two DAOs.
        if (_videoProgressDao != null) {
            return _videoProgressDao;
        } else {
            synchronized(this) {
                if(_videoProgressDao == null) {
                    _videoProgressDao = new VideoProgressDao_Impl(this);
                }
                return _videoProgressDao;
            }
        }
    }

    @Override
    public SearchHistoryDao searchHistoryDao() {
        if (_searchHistoryDao != null) {
            return _searchHistoryDao;
        } else {
            synchronized(this) {
                if(_searchHistoryDao == null) {
                    // The DAO is bound to this database instance, and every later call returns
                    // this same object.
                    _searchHistoryDao = new SearchHistoryDao_Impl(this);
                }
                return _searchHistoryDao;
            }
        }
    }
}
