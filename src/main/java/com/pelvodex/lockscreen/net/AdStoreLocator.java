/*
 * Static access point that returns the AdStoreImpl singleton typed as AdStore.
 */
package com.pelvodex.lockscreen.net;

import com.pelvodex.lockscreen.api.AdStore;
import com.pelvodex.lockscreen.api.impl.AdStoreImpl;

public class AdStoreLocator {

    public static AdStore getAdStore() {
        return AdStoreImpl.getInstance();
    }

}
