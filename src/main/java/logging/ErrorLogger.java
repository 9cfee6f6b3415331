/*
 * Logs a throwable as an Android error under the ErrorLogger tag, and a null message is written as
 * "null".
 */
package logging;

import android.util.Log;

/**
 * Writes errors to the Android log.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
