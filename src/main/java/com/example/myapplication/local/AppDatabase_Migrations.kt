/*
 * Supplies Room with AppDatabase's migration chain and records, for each schema version 1 to 3,
 * the CREATE statement of every table that version holds. build returns the 1-to-2 and 2-to-3
 * migrations, which AppDatabase passes to addMigrations. buildScheme maps each version to a
 * SchemeInfo from a private builder; each builder makes an empty table map, wraps it in a
 * SchemeInfo carrying the version, then puts TableInfo entries into that map, each TableInfo
 * taking the same SchemeInfo as its first argument.
 */
package com.example.myapplication.local

import androidx.room.migration.Migration

import dev.matrix.roomigrant.model.SchemeInfo
import dev.matrix.roomigrant.model.TableInfo

object AppDatabase_Migrations{
    fun build(): Array<Migration> {
        val result = mutableListOf<Migration>()
        result.add(AppDatabase_Migration_1_2)
        result.add(AppDatabase_Migration_2_3)
        return result.toTypedArray()
    }

    /**
     * Version 1 had eight tables: the seven that the 1-to-2 migration drops, plus sysFavorsData,
     * which it keeps.
     */
    private fun buildSchemeInfo_1(): SchemeInfo {
        val tables = HashMap<String, TableInfo>()
        val schemeInfo = SchemeInfo(1, tables)

        // The map key, the name given to TableInfo and the name in the CREATE statement are the same
        // string for every table.
        val sysGiftDataEntity = TableInfo(schemeInfo,
            "sysGiftData",
            "CREATE TABLE IF NOT EXISTS `sysGiftData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `label` TEXT, `show` INTEGER NOT NULL, `item_list` TEXT)",
            HashMap<String, Any>())
        // sysGiftData's id lacks NOT NULL, while the AUTOINCREMENT ids of sysFavorsData,
        // sysPrivateGiftCnt and messagePriceData carry it.
        tables["sysGiftData"] = sysGiftDataEntity

        val sysGiftDataItemListBeanEntity = TableInfo(schemeInfo,
            "sysGiftDataItemListBean",
            "CREATE TABLE IF NOT EXISTS `sysGiftDataItemListBean` (`gift_id` INTEGER NOT NULL, `gift_name` TEXT, `coins` INTEGER NOT NULL, `gift_url` TEXT, `effect_url` TEXT, `type` INTEGER NOT NULL, `count` INTEGER NOT NULL, `desc` TEXT, `woman_coins` INTEGER NOT NULL, `item_desc_woman` TEXT, `item_desc_man` TEXT, PRIMARY KEY(`gift_id`))",
            HashMap<String, Any>())
        // Keyed by gift_id, a plain INTEGER NOT NULL primary key, not an AUTOINCREMENT id like
        // sysGiftData.
        tables["sysGiftDataItemListBean"] = sysGiftDataItemListBeanEntity

        val sysCharmLevelDataEntity = TableInfo(schemeInfo,
            "sysCharmLevelData",
            "CREATE TABLE IF NOT EXISTS `sysCharmLevelData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `level` INTEGER NOT NULL, `min_value` INTEGER NOT NULL, `max_value` INTEGER NOT NULL, `image` TEXT, `female_image` TEXT)",
            HashMap<String, Any>())
        // sysCharmLevelData and sysWealthLevelData, below, have identical columns: level, a
        // min_value to max_value range, image and female_image.
        tables["sysCharmLevelData"] = sysCharmLevelDataEntity

        val sysWealthLevelDataEntity = TableInfo(schemeInfo,
            "sysWealthLevelData",
            "CREATE TABLE IF NOT EXISTS `sysWealthLevelData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `level` INTEGER NOT NULL, `min_value` INTEGER NOT NULL, `max_value` INTEGER NOT NULL, `image` TEXT, `female_image` TEXT)",
            HashMap<String, Any>())
        tables["sysWealthLevelData"] = sysWealthLevelDataEntity

        val sysFavorsDataEntity = TableInfo(schemeInfo,
            "sysFavorsData",
            "CREATE TABLE IF NOT EXISTS `sysFavorsData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `level` INTEGER NOT NULL, `max_value` INTEGER NOT NULL, `min_value` INTEGER NOT NULL, `image` TEXT, `title_image` TEXT, `back_image` TEXT, `content_image` TEXT, `content1` TEXT, `content2` TEXT, `show` INTEGER NOT NULL)",
            HashMap<String, Any>())
        // sysFavorsData's statement is the same string in all three versions.
        tables["sysFavorsData"] = sysFavorsDataEntity

        val userBagDataEntity = TableInfo(schemeInfo,
            "userBagData",
            "CREATE TABLE IF NOT EXISTS `userBagData` (`id` INTEGER NOT NULL, `index` INTEGER NOT NULL, `name` TEXT, `gift_num` INTEGER NOT NULL, `image_url` TEXT, `effect_url` TEXT, `expire_time` TEXT, `desc` TEXT, `type` INTEGER NOT NULL, `coins` TEXT, PRIMARY KEY(`id`))",
            HashMap<String, Any>())
        // `index` and `desc` are SQL keywords; the backticks let them serve as column names.
        tables["userBagData"] = userBagDataEntity

        val sysPrivateGiftCntEntity = TableInfo(schemeInfo,
            "sysPrivateGiftCnt",
            "CREATE TABLE IF NOT EXISTS `sysPrivateGiftCnt` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Cnt` INTEGER NOT NULL, `Text` TEXT)",
            HashMap<String, Any>())
        // Cnt and Text are capitalised unlike the other columns; SQLite matches column names
        // without regard to case.
        tables["sysPrivateGiftCnt"] = sysPrivateGiftCntEntity

        val messagePriceDataEntity = TableInfo(schemeInfo,
            "messagePriceData",
            "CREATE TABLE IF NOT EXISTS `messagePriceData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `price` INTEGER NOT NULL, `need_level` INTEGER NOT NULL, `msgType` INTEGER NOT NULL)",
            HashMap<String, Any>())
        tables["messagePriceData"] = messagePriceDataEntity

        // The returned object is the SchemeInfo built before the entries were added; the tables
        // variable it received is the map filled above.
        return schemeInfo
    }

    /**
     * Version 2 holds sysFavorsData plus the two tables the 1-to-2 migration creates, with the
     * same strings that migration executes.
     */
    private fun buildSchemeInfo_2(): SchemeInfo {
        val tables = HashMap<String, TableInfo>()
        val schemeInfo = SchemeInfo(2, tables)

        val sysFavorsDataEntity = TableInfo(schemeInfo,
            "sysFavorsData",
            "CREATE TABLE IF NOT EXISTS `sysFavorsData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `level` INTEGER NOT NULL, `max_value` INTEGER NOT NULL, `min_value` INTEGER NOT NULL, `image` TEXT, `title_image` TEXT, `back_image` TEXT, `content_image` TEXT, `content1` TEXT, `content2` TEXT, `show` INTEGER NOT NULL)",
            HashMap<String, Any>())
        tables["sysFavorsData"] = sysFavorsDataEntity

        val searchHistoryDataEntity = TableInfo(schemeInfo,
            "searchHistoryData",
            "CREATE TABLE IF NOT EXISTS `searchHistoryData` (`content` TEXT NOT NULL, PRIMARY KEY(`content`))",
            HashMap<String, Any>())
        tables["searchHistoryData"] = searchHistoryDataEntity

        // Composite primary key: at most one row per playId and episode pair, so a plain second
        // insert of the same pair violates the key.
        val videoProgressDataEntity = TableInfo(schemeInfo,
            "videoProgressData",
            "CREATE TABLE IF NOT EXISTS `videoProgressData` (`playId` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `schedule` TEXT NOT NULL, PRIMARY KEY(`playId`, `episode`))",
            HashMap<String, Any>())
        tables["videoProgressData"] = videoProgressDataEntity

        return schemeInfo
    }

    /**
     * The same three tables with the same statements as version 2, matching the 2-to-3 migration
     * that runs no SQL.
     */
    private fun buildSchemeInfo_3(): SchemeInfo {
        val tables = HashMap<String, TableInfo>()
        val schemeInfo = SchemeInfo(3, tables)

        val sysFavorsDataEntity = TableInfo(schemeInfo,
            "sysFavorsData",
            "CREATE TABLE IF NOT EXISTS `sysFavorsData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `level` INTEGER NOT NULL, `max_value` INTEGER NOT NULL, `min_value` INTEGER NOT NULL, `image` TEXT, `title_image` TEXT, `back_image` TEXT, `content_image` TEXT, `content1` TEXT, `content2` TEXT, `show` INTEGER NOT NULL)",
            HashMap<String, Any>())
        tables["sysFavorsData"] = sysFavorsDataEntity

        val searchHistoryDataEntity = TableInfo(schemeInfo,
            "searchHistoryData",
            "CREATE TABLE IF NOT EXISTS `searchHistoryData` (`content` TEXT NOT NULL, PRIMARY KEY(`content`))",
            HashMap<String, Any>())
        tables["searchHistoryData"] = searchHistoryDataEntity

        val videoProgressDataEntity = TableInfo(schemeInfo,
            "videoProgressData",
            "CREATE TABLE IF NOT EXISTS `videoProgressData` (`playId` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `schedule` TEXT NOT NULL, PRIMARY KEY(`playId`, `episode`))",
            HashMap<String, Any>())
        tables["videoProgressData"] = videoProgressDataEntity

        return schemeInfo
    }

    /**
     * Keys 1 to 3 match the version passed to each SchemeInfo built below.
     */
    fun buildScheme(): Map<Int, SchemeInfo> {
        // HashMap keeps no order, so code that walks the versions in sequence must sort the keys.
        val result = HashMap<Int, SchemeInfo>()
        result[1] = buildSchemeInfo_1()
        result[2] = buildSchemeInfo_2()
        result[3] = buildSchemeInfo_3()
        return result
    }
}
