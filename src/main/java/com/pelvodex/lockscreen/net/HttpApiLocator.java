/*
 * Static access point that returns the HttpApiImpl singleton typed as HttpApi.
 */
package com.pelvodex.lockscreen.net;

import com.pelvodex.lockscreen.api.HttpApi;
import com.pelvodex.lockscreen.api.impl.HttpApiImpl;

public class HttpApiLocator {

    public static HttpApi getHttpApi() {
        return HttpApiImpl.getInstance();
    }

}
