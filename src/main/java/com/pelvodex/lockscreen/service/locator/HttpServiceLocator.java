/*
 * Static access point returning the HttpServiceImpl singleton, which loads DeviceInfo on first
 * use.
 */
package com.pelvodex.lockscreen.service.locator;

import com.pelvodex.lockscreen.service.HttpService;
import com.pelvodex.lockscreen.service.impl.HttpServiceImpl;

public class HttpServiceLocator {

    public static HttpService getHttpService() {
        return HttpServiceImpl.getInstance();
    }

}
