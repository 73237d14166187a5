/*
 * Stores per-drama like flags, like counts and lock flags as ints in multi-process MMKV. Each one
 * sits under a key built from a prefix, the source and the drama id, for example
 * "drama_like:ks:42".
 */
package app.drama.baidu;

import com.obbevel.mygold.Application;
import com.tencent.mmkv.MMKV;

import app.base.main.util.AppInfo;

public class DramaLikeStore {
    public static boolean isLiked(String src, String dramaId) {
        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        return mmkv.getInt("drama_like:" + src + ":" + dramaId, 0) == 1;
    }

    public static void setLiked(String src, String dramaId, boolean liked) {
        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        mmkv.putInt("drama_like:" + src + ":" + dramaId, liked ? 1 : 0).commit();
    }

    public static int getLikeCount(String src, String dramaId) {
        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        // The stored count gets one added while the drama is liked. For example, a stored 10 plus
        // a like gives 11.
        return mmkv.getInt("drama_like_c:" + src + ":" + dramaId, 0) + (isLiked(src, dramaId) ? 1 : 0);
    }

    public static void setLikeCount(String src, String dramaId, int count) {
        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        mmkv.putInt("drama_like_c:" + src + ":" + dramaId, count).commit();
    }

    public static boolean isLocked(String src, String dramaId) {
        // The "ad" channel treats every drama as unlocked without reading storage.
        if ("ad".equals(AppInfo.getChannel(Application.get())))
            return false;

        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        // A missing entry defaults to 1, so a drama stays locked until setUnlocked writes 0. No
        // method here locks it again.
        return mmkv.getInt("drama_lock:" + src + ":" + dramaId, 1) == 1;
    }

    public static void setUnlocked(String src, String dramaId) {
        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        mmkv.putInt("drama_lock:" + src + ":" + dramaId, 0).commit();
    }
}
