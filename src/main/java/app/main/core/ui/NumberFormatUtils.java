package app.main.core.ui;

/** Counts and times as the comment list shows them. */
public class NumberFormatUtils {
    /** 9999 stays "9999"; 12345 becomes "1.2万". */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.CHINESE, "%.1f万", count / 10000f);
    }

    /** How long ago the time (ms) was: 刚刚, n分钟前, n小时前, n天前. */
    public static String formatTime(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }
}
