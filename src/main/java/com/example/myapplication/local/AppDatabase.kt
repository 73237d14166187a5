/*
 * Room database at schema version 3 over the search history and video progress tables, shared as
 * one instance per process. getInstance reads the volatile INSTANCE first and takes the lock only
 * when it is null, checking again inside so concurrent first calls build the database once.
 * buildDatabase opens tanglian.db with the migrations from AppDatabase_Migrations and permits
 * queries on the main thread.
 */
package com.example.myapplication.local

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.example.myapplication.local.dao.SearchHistoryDao
import com.example.myapplication.local.dao.VideoProgressDao
import com.example.myapplication.local.table.SearchHistoryData
import com.example.myapplication.local.table.VideoProgressData

@Database(entities = [SearchHistoryData::class,VideoProgressData::class],version = 3, exportSchema = true)
abstract class AppDatabase:RoomDatabase() {
    abstract fun videoProgressDao():VideoProgressDao
    abstract fun searchHistoryDao():SearchHistoryDao

    companion object{
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context):AppDatabase{
            return INSTANCE?: synchronized(this){
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context:Context):AppDatabase{
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "tanglian.db",
            ).allowMainThreadQueries().addMigrations(
                *AppDatabase_Migrations.build()).
            allowMainThreadQueries().build()
        }
    }
}
