/*
 * Moves the schema from version 1 to 2: creates the search history and video progress tables, then
 * drops seven version 1 tables, keeping sysFavorsData.
 */
package com.example.myapplication.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AppDatabase_Migration_1_2 : Migration(1, 2){
    override fun migrate(database: SupportSQLiteDatabase) {
        // These statements equal the version 2 CREATE strings in AppDatabase_Migrations, so Room's
        // schema check after migrating finds the tables it expects.
        database.execSQL("CREATE TABLE IF NOT EXISTS `searchHistoryData` (`content` TEXT NOT NULL, PRIMARY KEY(`content`))")
        database.execSQL("CREATE TABLE IF NOT EXISTS `videoProgressData` (`playId` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `schedule` TEXT NOT NULL, PRIMARY KEY(`playId`, `episode`))")
        // IF EXISTS lets each drop succeed even when the table is already absent.
        database.execSQL("DROP TABLE IF EXISTS `sysGiftData`")
        database.execSQL("DROP TABLE IF EXISTS `sysWealthLevelData`")
        database.execSQL("DROP TABLE IF EXISTS `messagePriceData`")
        database.execSQL("DROP TABLE IF EXISTS `sysCharmLevelData`")
        database.execSQL("DROP TABLE IF EXISTS `userBagData`")
        database.execSQL("DROP TABLE IF EXISTS `sysPrivateGiftCnt`")
        database.execSQL("DROP TABLE IF EXISTS `sysGiftDataItemListBean`")
    }
}
