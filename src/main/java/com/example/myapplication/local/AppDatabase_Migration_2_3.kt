/*
 * Steps from version 2 to 3 without SQL; both versions list identical tables.
 */
package com.example.myapplication.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AppDatabase_Migration_2_3 : Migration(2, 3){
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
