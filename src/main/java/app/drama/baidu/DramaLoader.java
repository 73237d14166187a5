/*
 * Pulls full drama catalogues from the DJXSdk service, the KS tube page and Baidu's CPUManager,
 * turns each record into a DramaInfo, and exports the list as a CSV file offered through a share
 * chooser. The DJX catalogue arrives in one request. KS and Baidu page recursively: each non-empty
 * page asks for the next, and an empty page triggers the export. Static loading flags stop a
 * second load of the same source while one is running. Static page counters carry paging state
 * between callbacks. loadDramaDetails separately reports which requested DJX ids the service did
 * not return.
 */
package app.drama.baidu;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.mobads.cpu.api.CPUDramaRequestParams;
import com.baidu.mobads.cpu.api.CPUDramaResponse;
import com.baidu.mobads.cpu.api.CPUManager;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.kwad.sdk.api.tube.KSTubeChannelData;
import com.kwad.sdk.api.tube.request.KSTubeLoadListener;
import com.kwad.sdk.api.tube.request.KSTubeResult;
import com.obbevel.mygold.Application;

import app.base.main.ResultCallback;
import app.base.main.io.FileHelper;
import app.base.main.util.AppInfo;
import app.base.main.util.Logger;
import app.base.main.util.TextFileWriter;
import app.base.main.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DramaLoader {
    /**
     * One CSV row. Each source fills only some fields, and the unfilled ones export as empty.
     */
    public static class DramaInfo {
        public String dramaId;
        public String title;
        public String coverImage;
        public String classifyId;
        public String status;
        public String type;
        public String introduce;
        public String source;
        public String scriptAuthor;
        public String scriptName;
        public String icpNumber;
        /**
         * Only Baidu records set this, so other sources export -1 in the isRepresent column.
         */
        public int represent = -1;
        public int totalEpisodes;

        @Override
        public String toString() {
            return "TestModel{" +
                    "title='" + title + '\'' +
                    ", drama_id='" + dramaId + '\'' +
                    '}';
        }
    }

    /**
     * A comma, double quote or line break triggers quoting, with inner quotes doubled, so "a,b"
     * becomes "\"a,b\"". A null or empty value becomes an empty field.
     */
    public static String quoteCsvField(String field) {
        if (TextUtils.isEmpty(field))
            return "";

        if (field.contains(",") || field.contains("\"") || field.contains("\n") || field.contains("\r")) {
            field = "\"" + field.replace("\"", "\"\"") + "\"";
        }

        return field;
    }

    /**
     * Only the local time of day goes into the export file name.
     */
    public static String formatTime(long time) {
        final SimpleDateFormat sdfhm = new SimpleDateFormat("HH:mm:ss");
        return sdfhm.format(new Date(time));
    }

    /**
     * 导出到 csv 中
     * @param result 内容
     * @param callback 回调
     */
    public static void exportDramaList(final Context context, final List<DramaInfo> result, final ResultCallback<Boolean> callback) {
        // A null or empty list returns before the callback is invoked and before any file is
        // written.
        if (result == null || result.size() == 0)
            return;

        // With a callback present, the call only reports true and writes no file. Callers that
        // want the CSV pass null.
        if (callback != null) {
            callback.onResult(true);
            return;
        }

        Logger.log("drama", "loadEnd: 总共 = " + result.size());
        // The file name takes the source of the first record. Each loader fills the list from a
        // single source.
        String source = result.get(0).source;

        String CSV = DramaLoader.toCsv(result);
        // For example, 65 "ks" records at 14:03:09 give "ks_Drama_65_14:03:09.csv".
        String fileName = String.format("%s_Drama_%d_%s.csv", source, result.size(), formatTime(System.currentTimeMillis()));
        String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + Application.get().getPackageName() + "/cache/drama/";
        String filePath = cacheDir + fileName;
        File cacheDirFile = new File(cacheDir);
        // An existing drama cache directory is cleared through FileHelper.clearDir before the new
        // file is written.
        if (cacheDirFile.exists())
            FileHelper.clearDir(cacheDir);

        TextFileWriter.write(CSV, filePath, false);
        File file = new File(filePath);
        // The share intent is sent only if the file exists after the write. Read and write URI
        // grants go with the stream.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, FileHelper.getUriForFile(file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("*/*");
            context.startActivity(Intent.createChooser(intent, "分享到"));
        }
    }

    public static boolean ttLoading;

    public static void startTtLoad(Context context) {
        // ttLoading blocks re-entry. It is cleared in onError, and when onSuccess finishes.
        if (ttLoading) {
            ToastUtils.show(context, "头条正在请求中");
        } else {
            ttLoading = true;
            DJXSdk.service().requestAllDrama(1, Integer.MAX_VALUE, false, new IDJXService.IDJXDramaCallback() {
                @Override
                public void onError(int i, String s) {
                    Logger.log("drama", "getTTDramaList onError: i = " + i + " s = " + s);
                    ttLoading = false;
                }

                @Override
                public void onSuccess(List<? extends DJXDrama> list, Map<String, Object> map) {
                    List<DramaInfo> result = new ArrayList<>();
                    HashMap<String, DramaInfo> exMapKey = new HashMap<>();
                    Set<DramaInfo> exAllKey = new LinkedHashSet<>();
                    // An empty or null list writes nothing but still clears ttLoading below.
                    if (list != null && list.size() > 0) {
                        Logger.log("drama", "onSuccess: 总共请求大小 = " + list.size());
                        for (DJXDrama drama : list) {
                            DramaInfo test = new DramaInfo();
                            test.title = drama.title;
                            test.coverImage = drama.coverImage;
                            test.icpNumber = drama.icpNumber;
                            test.dramaId = "" + drama.id;
                            if (!TextUtils.isEmpty(drama.desc))
                                test.introduce = drama.desc.trim().replaceAll("\n", "").replaceAll("\r", "").replaceAll(",", "，");
                            test.scriptAuthor = drama.scriptAuthor;
                            test.scriptName = drama.scriptName;
                            test.source = "tt";
                            test.status = "" + drama.status;
                            // The same DJX type value fills both the type and classify_id columns.
                            test.classifyId = test.type = drama.type;
                            test.totalEpisodes = drama.total;
                            // Titles seen before add both the new record and the first record with
                            // that title to exAllKey. DramaInfo does not override equals, so the
                            // set dedupes by identity: three records titled "A" give three
                            // entries. Duplicates are only logged; every record stays in result.
                            if (exMapKey.containsKey(test.title)) {
                                exAllKey.add(test);
                                exAllKey.add(exMapKey.get(test.title));
                            } else {
                                exMapKey.put(test.title, test);
                            }

                            result.add(test);
                        }
                        Logger.log("drama", "onSuccess: 所有的剧 请求完成 " + result.size() + " 总共重复的有 " + exAllKey.size());
                        for (DramaInfo info : exAllKey) {
                            Logger.log("drama", "onSuccess: 重复的 有 = " + info.toString());
                        }

                        // A null callback makes this export the file rather than just report
                        // success.
                        exportDramaList(context, result, null);
                    }
                    ttLoading = false;
                }
            });
        }
    }

    public static boolean ksLoading;
    /**
     * Last KS page requested. It is raised before each request, so the first request asks for page
     * 1.
     */
    public static int ksPage;

    public static void requestKsPage(Context context, List<DramaInfo> result) {
        // Each page request builds a new BaiduDramaController for its tube page.
        ksPage++;
        new BaiduDramaController().getOrCreateKsTubePage().requestTube(ksPage, 30, new KSTubeLoadListener() {
            @Override
            public void onError(int i, String s) {
                Logger.log("drama", "快手短剧 onError: i = " + i + " s = " + s);
                // A null list makes exportDramaList return at once, so records gathered from
                // earlier pages are not exported.
                exportDramaList(context, null, null);
                ksLoading = false;
            }

            @Override
            public void onSuccess(KSTubeResult ksTubeResult) {
                List<KSTubeChannelData> list = ksTubeResult.tubeList;
                if (list != null && list.size() > 0) {
                    Logger.log("drama", "快手短剧 onSuccess: 单次返回内容 = " + ksTubeResult.tubeList.size());
                    for (KSTubeChannelData tubeChannelData : ksTubeResult.tubeList) {
                        DramaInfo test = new DramaInfo();
                        test.title = tubeChannelData.getTubeName();
                        test.coverImage = tubeChannelData.getCoverUrl();
                        // isFinished maps to "0" and unfinished to "1".
                        test.status = tubeChannelData.isFinished() ? "0" : "1";
                        test.dramaId = tubeChannelData.getTubeId() + "";
                        test.source = "ks";
                        test.totalEpisodes = tubeChannelData.getTotalEpisodeCount();
                        result.add(test);
                    }
                    // Any non-empty page leads to another request. Paging ends only on an empty
                    // page or an error. For example, pages returning 30, 30 and 5 lead to a fourth
                    // request, and when that one comes back empty 65 rows are exported.
                    loadKsPage(context, result);
                } else {
                    exportDramaList(context, result, null);
                    ksLoading = false;
                }
            }
        });
    }

    /**
     * Returns the value it was given, so the call can be used inline as a condition.
     */
    public static boolean setKsLoading(boolean ksLoading) {
        DramaLoader.ksLoading = ksLoading;
        return ksLoading;
    }

    public static void startKsLoad(Context context) {
        // The page counter is reset only when a new load starts.
        List<DramaInfo> result = new ArrayList<>();
        // The list is created even when a load is already running; it is then dropped unused.
        if (ksLoading) {
            ToastUtils.show(context, "快手正在请求中");
        } else {
            ksLoading = true;
            ksPage = 0;
            requestKsPage(context, result);
        }
    }

    /**
     * Shared by every page of one Baidu load. It is rebuilt, together with the response map and
     * page counter, each time a load starts.
     */
    public static CPUDramaRequestParams baiduRequestParams;
    public static HashMap<String, CPUDramaResponse> baiduResponses;
    public static boolean baiduLoading;
    public static int baiduPage;

    public static boolean setBaiduLoading(boolean baiduLoading) {
        DramaLoader.baiduLoading = baiduLoading;
        return baiduLoading;
    }

    public static void startBaiduLoad(Context context, ResultCallback<Boolean> callback) {
        if (baiduLoading) {
            ToastUtils.show(context, "百度正在请求中");
        } else {
            baiduLoading = true;
            baiduPage = 0;
            // Holds the responses of the current load, keyed by sub-video id. A repeated id keeps
            // only the last response.
            baiduResponses = new HashMap<>();
            baiduRequestParams = new CPUDramaRequestParams.Builder()
                    .setAppSid("YOUR_BAIDU_APP_SID").setSubChannelId("YOUR_SUB_CHANNEL_ID").setCustomUserId(AppInfo.getUserId(context)).build();
            requestBaiduPage(context, new ArrayList<>(), callback);
        }
    }

    public static void requestBaiduPage(Context context, List<DramaInfo> result, ResultCallback<Boolean> callback) {
        baiduPage++;
        // A one-element array lets the anonymous callback clear its captured callback after
        // reporting failure, since captured locals must stay effectively final.
        final ResultCallback<Boolean>[] callbacks = new ResultCallback[]{callback};
        CPUManager manager = new CPUManager(context);
        manager.requestDramaAll(baiduRequestParams, baiduPage, 20, new CPUManager.DramaCallback() {
            @Override
            public void onError(int i, String s) {
                Logger.log("drama", "百度短剧 onError: i = " + i + " s = " + s);
                // A null list makes exportDramaList return at once in both branches. Both branches
                // clear baiduLoading, and a held callback receives false.
                if (callbacks[0] != null) {
                    exportDramaList(context, null, callbacks[0]);
                    callbacks[0].onResult(false);
                    callbacks[0] = null;
                    baiduLoading = false;
                } else {
                    exportDramaList(context, null, null);
                    baiduLoading = false;
                }
            }

            @Override
            public void onSuccess(List<CPUDramaResponse> list) {
                if (list != null && list.size() > 0) {
                    Logger.log("drama", "onSuccess: 单次返回内容 = " + list.size());
                    for (CPUDramaResponse response : list) {
                        // This map is keyed by sub-video id, while DramaCache.saveBaiduDrama keys
                        // by content id.
                        baiduResponses.put(response.getDramaSubVideoId(), response);

                        DramaInfo test = new DramaInfo();
                        test.title = response.getDramaTitle();
                        test.coverImage = response.getDramaCoverImage();
                        // The exported id joins the content id and sub-video id with "@", for
                        // example "123@456".
                        test.dramaId = response.getDramaContentId() + "@" + response.getDramaSubVideoId();
                        test.represent = response.getRepresent();
                        test.source = "baidu";
                        if (response.getTabs() != null && response.getTabs().size() > 0) {
                            // Brackets are removed from the tab list's printed form. If the list
                            // prints as "[a, b]", the result "a, b" contains a comma, so
                            // quoteCsvField quotes it.
                            test.type = response.getTabs().toString();
                            test.type = test.type.replace("[", "");
                            test.type = test.type.replace("]", "");
                        }
                        test.totalEpisodes = response.getTotal();
                        result.add(test);
                    }
                    // The same callback is carried forward, so it is still present when a later
                    // page ends the load.
                    loadBaiduDramas(context, result, callbacks[0]);
                } else {
                    // With a held callback and a non-empty list, this only reports true and writes
                    // nothing. With an empty list it returns without calling the callback.
                    exportDramaList(context, result, callbacks[0]);
                    baiduLoading = false;
                }
            }
        });
    }

    /**
     * Continues paging with the accumulated list; baiduPage is raised inside requestBaiduPage.
     */
    public static void loadBaiduDramas(Context context, List<DramaInfo> result, ResultCallback<Boolean> callback) {
        requestBaiduPage(context, result, callback);
    }

    public static void loadKsPage(Context context, List<DramaInfo> result) {
        requestKsPage(context, result);
    }

    public static String toCsv(List<DramaInfo> dataList) {
        if (dataList == null || dataList.size() == 0)
            return "";

        StringBuilder csvBuilder = new StringBuilder();

        // The header row is written just before the first data row, so an empty list yields "" and
        // never a header alone.
        for (int i = 0; i < dataList.size(); i++) {
            DramaInfo item = dataList.get(i);
            if (i == 0) {
                // Write header row
                csvBuilder.append("drama_id").append(",");
                csvBuilder.append("source").append(",");
                csvBuilder.append("title").append(",");
                csvBuilder.append("type").append(",");
                csvBuilder.append("cover_image").append(",");
                csvBuilder.append("introduce").append(",");
                csvBuilder.append("classify_id").append(",");
                csvBuilder.append("status").append(",");
                csvBuilder.append("total_of_episodes").append(",");
                csvBuilder.append("isRepresent").append(",");
                csvBuilder.append("scriptAuthor").append(",");
                csvBuilder.append("scriptName").append(",");
                csvBuilder.append("icpNumber");
                csvBuilder.append("\n");
            }

            // Write data rows
            // Handle potential comma characters in the field by enclosing in quotes
            csvBuilder.append(quoteCsvField(item.dramaId)).append(",");
            csvBuilder.append(quoteCsvField(item.source)).append(",");
            csvBuilder.append(quoteCsvField(item.title)).append(",");
            csvBuilder.append(quoteCsvField(item.type)).append(",");
            csvBuilder.append(quoteCsvField(item.coverImage)).append(",");
            csvBuilder.append(quoteCsvField(item.introduce)).append(",");
            csvBuilder.append(quoteCsvField(item.classifyId)).append(",");
            csvBuilder.append(quoteCsvField(item.status)).append(",");
            // The two int columns are written raw, without quoting, because they never contain
            // commas.
            csvBuilder.append(item.totalEpisodes).append(",");
            csvBuilder.append(item.represent).append(",");
            csvBuilder.append(quoteCsvField(item.scriptAuthor)).append(",");
            csvBuilder.append(quoteCsvField(item.scriptName)).append(",");
            csvBuilder.append(quoteCsvField(item.icpNumber));
            csvBuilder.append("\n");
        }

        return csvBuilder.toString();
    }

    /**
     * On success, the caller's list is changed in place and passed back, holding only the ids the
     * service did not return. On error the callback receives null.
     */
    public static void loadDramaDetails(Context context, List<Long> ids, ResultCallback<List<Long>> callback) {
        DJXSdk.service().requestDrama(ids, new IDJXService.IDJXDramaCallback() {
            @Override
            public void onError(int i, String s) {
                ToastUtils.show(context, "全部请求失败");
                if (callback != null)
                    callback.onResult(null);
            }

            @Override
            public void onSuccess(List<? extends DJXDrama> list, Map<String, Object> map) {
                if (list != null && list.size() > 0) {
                    for (DJXDrama drama : list) {
                        // Boxing with Long.valueOf selects remove(Object), so the id is removed by
                        // value and not as an index.
                        ids.remove(Long.valueOf(drama.id));
                    }
                }

                callback.onResult(ids);
            }
        });
    }

}
