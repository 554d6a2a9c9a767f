/*
 * Static access point returning the AdRepositoryImpl singleton, which creates its database on
 * first use.
 */
package com.pelvodex.lockscreen.service.locator;

import com.pelvodex.lockscreen.service.AdRepository;
import com.pelvodex.lockscreen.service.impl.AdRepositoryImpl;

public class AdRepositoryLocator {

    public static AdRepository getAdRepository() {
        return AdRepositoryImpl.getInstance();
    }

}
