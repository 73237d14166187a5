/*
 * Keeps per-drama playback positions and stored Baidu drama responses as JSON maps in
 * multi-process MMKV, and routes a drama to the player for its source. Each map is loaded lazily
 * into a static field by its load method. Saves first null the field and reload it, so they merge
 * with what another process wrote, and then write the whole map back. startDramaPlayer reads the
 * saved position before launching, so a player opens at the larger of the requested and stored
 * positions.
 */
package app.drama.baidu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mobads.cpu.api.CPUDramaResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.api.tube.KSTubeChannelData;
import com.kwad.sdk.api.tube.log.KSTubeLog;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.KsDramaPlayerActivity;
import com.obbevel.mygold.drama.TTDramaPlayerActivity;
import com.obbevel.mygold.drama.rongliang.RongLiangDramaPlayerActivity;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

public class DramaCache {
    /**
     * Maps src + "_" + dramaId to a saved position. It stays null until loadLikeHistory runs, and
     * saveDramaPosition resets it to null each time.
     */
    public static HashMap<String, Integer> baiduDramas;

    public static void flush() {
    }

    public static void loadLikeHistory() {
        // The map loads only while it is null. Reads keep the in-memory copy; saveDramaPosition
        // nulls it first, so a save starts from what is stored and keeps the other process's data.
        if (baiduDramas == null) {
            // A missing key decodes to the given empty default, which skips parsing. A malformed
            // string throws JsonSyntaxException, which is swallowed.
            String json = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeString("local_dram_history", "");
            try {
                if (!TextUtils.isEmpty(json))
                    baiduDramas = new Gson().fromJson(json, new TypeToken<HashMap<String, Integer>>() {
                    }.getType());
            } catch (JsonSyntaxException e) {

            }

            // Reached on a missing entry, malformed JSON, or a null result from Gson, so callers
            // of loadLikeHistory always see a non-null map.
            if (baiduDramas == null)
                baiduDramas = new HashMap<>();
        }
    }

    /**
     * Returns 1 when nothing is stored. For example, src "ks" and id "42" look up the key "ks_42".
     */
    public static int getSavedPosition(String src, String dramaId) {
        loadLikeHistory();
        String key = src + "_" + dramaId;
        if (baiduDramas != null && baiduDramas.containsKey(key))
            return baiduDramas.get(key);

        return 1;
    }

    /**
     * @noinspection ConstantConditions
     */
    public static void saveDramaPosition(String src, String dramaId, int pos) {
        baiduDramas = null;
        loadLikeHistory();
        String key = src + "_" + dramaId;
        // Skips the write when the stored value already equals pos. The stored Integer is unboxed
        // for this comparison.
        if (baiduDramas == null || (baiduDramas.containsKey(key) && baiduDramas.get(key) == pos))
            return;

        baiduDramas.put(key, pos);
        // The whole map is serialized again and replaces the stored string.
        String json = new Gson().toJson(baiduDramas);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("local_dram_history", json);
    }

    /**
     * Maps getDramaContentId to the full response and is persisted under its own key. It uses the
     * same lazy-load and reset-before-save pattern as baiduDramas.
     */
    public static HashMap<String, CPUDramaResponse> likeCounts;

    public static void loadBaiduHistory() {
        if (likeCounts == null) {
            String json = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeString("local_baidu_dram_history", "");
            try {
                if (!TextUtils.isEmpty(json))
                    likeCounts = new Gson().fromJson(json, new TypeToken<HashMap<String, CPUDramaResponse>>() {
                    }.getType());
            } catch (JsonSyntaxException e) {

            }

            if (likeCounts == null)
                likeCounts = new HashMap<>();
        }
    }

    public static void saveBaiduDrama(CPUDramaResponse dramaResponse) {
        if (dramaResponse == null)
            return;

        // Dropping the loaded map forces a reload from storage, so entries written elsewhere are
        // kept. A response with an existing content id replaces the older one.
        likeCounts = null;
        loadBaiduHistory();
        if (likeCounts != null) {
            likeCounts.put(dramaResponse.getDramaContentId(), dramaResponse);
            String json = new Gson().toJson(likeCounts);
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("local_baidu_dram_history", json);
        }

        flush();
    }

    /**
     * Unlike the save path, this reuses an already loaded map without reloading it. It returns
     * null for an id that is not stored.
     */
    public static CPUDramaResponse getBaiduDrama(String dramaId) {
        flush();
        loadBaiduHistory();
        if (likeCounts != null && likeCounts.containsKey(dramaId))
            return likeCounts.get(dramaId);

        return null;
    }

    public static void reportKsTubeLog(BaiduDramaController controller, DramaItem item, int type) {
        // item.id must parse as a long; otherwise Long.parseLong throws NumberFormatException.
        if (controller != null && controller.getOrCreateKsTubePage() != null) {
            KSTubeLog ksTubeLog = KSTubeLog.obtain()
                    .setTubePageType(type)
                    .setKsTubeChannelData(KSTubeChannelData.obtain()
                            .setTubeId(Long.parseLong(item.id))
                            .setTubeName(item.title)
                            .setAuthorName(item.scriptAuthor)
                            .setAuthorId(item.scriptAuthorId));

            controller.getOrCreateKsTubePage().reportKSTubeLog(ksTubeLog);
        }
    }

    public static void openDrama(Context context, DramaItem item, int pos, BaiduDramaController controller) {
        // Passes an empty "from" value.
        startDramaPlayer(context, item, pos, "", controller);
    }

    public static void startDramaPlayer(Context context, DramaItem item, int pos, String where, BaiduDramaController controller) {
        if (item == null || context == null)
            return;

        Intent intent = null;
        // Only "tt", "ks" and "api" get an intent. "baidu" and any other src leave it null.
        if (TextUtils.equals("tt", item.src)) {
            intent = new Intent(context, TTDramaPlayerActivity.class);
        } else if (TextUtils.equals("ks", item.src)) {
            intent = new Intent(context, KsDramaPlayerActivity.class);
        } else if (TextUtils.equals("baidu", item.src)) {
            // pass
        } else if (TextUtils.equals("api", item.src)) {
            intent = new Intent(context, RongLiangDramaPlayerActivity.class);
        }

        // 获取缓存的 pos
        int cachePos = getSavedPosition(item.src, item.id);
        // A stored position replaces pos only when it is larger. For example, requested 3 with 7
        // saved starts at 7, while requested 9 with 7 saved stays at 9.
        if (cachePos > pos)
            pos = cachePos;

        // 百度黄牛这快 要特别处理一下
        if (controller != null && TextUtils.equals("baidu", item.src)) {
            controller.playDrama(context, item, where);
            return;
        }

        // Reached only for the sources that were given a player activity above.
        if (intent != null) {
            intent.putExtra("drama", item);
            intent.putExtra("pos", pos);
            intent.putExtra("from", where);
            context.startActivity(intent);
        }
    }
}
