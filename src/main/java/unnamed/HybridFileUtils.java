package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HybridFileUtils {
    private static String buildHybridBaseUrl(Context context) {
        int hybridVersion = AppPreferences.getHybridVersion();
        if (hybridVersion > 0) {
            return "file://" + getFilesSubdirPath(context, "system") + hybridVersion + File.separator;
        } else {
            return "";
        }
    }

    public static String getHybridUrl(Context context) {
        // A null context falls back to the application context saved by AppPreferences.init.
        return buildHybridBaseUrl(context != null ? context : AppPreferences.getInstance().getContext());
    }

    public static String getFilesSubdirPath(Context context, String folderName) {
        return new StringBuilder()
                .append(context.getFilesDir().getPath())
                .append(File.separator)
                .append(folderName)
                .append(File.separator)
                .toString();
    }

    public static String encodeFileToBase64(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        InputStream inputStream = null;
        String encoded = null;
        try {
            inputStream = new FileInputStream(filePath);
            // Reads the whole file in one read sized by available(). NO_WRAP keeps the Base64
            // output on a single line. An empty path or an IOException returns null.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return encoded;
    }
}
