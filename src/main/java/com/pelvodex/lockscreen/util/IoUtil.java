/*
 * Small external-storage helpers: the path of the mounted SD card, and a buffered copy from a
 * stream to a file.
 */
package com.pelvodex.lockscreen.util;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtil {
    /**
     * 获得SD卡路径，SD卡未挂载时返回null
     * @return
     */
    public static String getSdcardPath() {
        // Null for any state other than MEDIA_MOUNTED, including read-only.
        File sdcard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
                : null;
        if (sdcard != null) {
            return sdcard.toString();
        } else
            return null;
    }

    /**
     * 复制文件流到目标文件。
     * @param is 文件输入流
     * @param file 目标文件。
     * @throws IOException
     */
    public static void copyStreamToFile(InputStream is, File file)
            throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(file));
        byte buffer[] = new byte[1024];
        try {
            // Copies in 1 KB chunks until read returns -1. The output file is overwritten, and the
            // input stream is not closed, so the caller still owns it.
            for (int len = 0; (len = is.read(buffer, 0, buffer.length)) != -1; bos.write(buffer, 0, len))
                ;
        } finally {
            bos.close();
        }
    }
}
