/*
 * Static access point that returns the FileDownloadServiceImpl singleton, created on the first
 * call and typed as FileDownloadService.
 */
package com.pelvodex.lockscreen.service.locator;

import com.pelvodex.lockscreen.service.FileDownloadService;
import com.pelvodex.lockscreen.service.impl.FileDownloadServiceImpl;

public class FileDownloadServiceLocator {

    public static FileDownloadService getFileDownloadService() {
        return FileDownloadServiceImpl.getInstance();
    }

}
