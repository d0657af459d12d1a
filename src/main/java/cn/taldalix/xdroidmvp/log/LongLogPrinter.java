package cn.taldalix.xdroidmvp.log;

import android.annotation.TargetApi;
import android.util.Log;

public class LongLogPrinter {
    static final int MAX_CHUNK_LENGTH = 3500;

    /**
     * The line separator string of the operating system.
     */
    public static String LINE_SEPARATOR = detectLineSeparator();

    /**
     * Return system line separator, or "\n" if it cannot be determined.
     *
     * @return system line separator
     */
    @TargetApi(19)
    private static String detectLineSeparator() {
        try {
            // Class.forName throws ClassNotFoundException when the Android Build class is absent.
            // The catch then falls back to "\n".
            Class.forName("android.os.Build");
            return System.lineSeparator();
        } catch (Exception e) {
            return "\n";
        }
    }

    private static void printRaw(int logType, String tag, String msg) {
        Log.println(logType, tag, msg);
    }

    /**
     * Prints the message as one log entry if it fits, otherwise as consecutive entries. message
     * must not be null, because length() is called on it first.
     */
    public static void printLong(int priority, String tag, String message) {
        int length = message.length();
        if (length <= MAX_CHUNK_LENGTH) {
            printRaw(priority, tag, message);
            return;
        }
        // Splits by character count into chunks of at most MAX_CHUNK_LENGTH. For example, 8000
        // chars prints [0,3500), [3500,7000), [7000,8000) as three entries under the same tag and
        // priority.
        for (int i = 0, end = length, next = MAX_CHUNK_LENGTH; i < end; i = next, next = Math.min(i + MAX_CHUNK_LENGTH, end)) {
            printRaw(priority, tag, message.substring(i, next));
        }
    }

}
