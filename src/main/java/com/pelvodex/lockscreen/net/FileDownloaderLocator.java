/*
 * Static access point that returns the FileDownloaderImpl singleton typed as FileDownloader.
 */
package com.pelvodex.lockscreen.net;

import com.pelvodex.lockscreen.api.FileDownloader;
import com.pelvodex.lockscreen.api.impl.FileDownloaderImpl;

public class FileDownloaderLocator {

    public static FileDownloader getFileDownloader() {
        return FileDownloaderImpl.getInstance();
    }

}
