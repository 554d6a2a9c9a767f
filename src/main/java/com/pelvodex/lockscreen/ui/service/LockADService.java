/*
 * Refreshes the stored ad set each time it is started: it loads stored ads, posts the user id to
 * the ad-list endpoint, and lets ADListCallback fill fetchedAds and call syncAds. syncAds diffs
 * stored against fetched ads, deletes dropped ads and their cached images, saves new ones,
 * downloads their images, then stops the service. The four lists are shared with the callback and
 * set to null on destroy.
 */
package com.pelvodex.lockscreen.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.net.AdStoreLocator;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.DownloadThread;
import com.pelvodex.lockscreen.util.FileManager;
import com.pelvodex.lockscreen.vo.ADbean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LockADService extends Service {

    /**
     * localAds mirrors the ad store, fetchedAds is filled by ADListCallback, and adsToRemove and
     * adsToAdd hold the difference computed in syncAds.
     */
    public List<ADbean> localAds = new ArrayList<>();
    public List<ADbean> fetchedAds = new ArrayList<>();

    public List<ADbean> adsToRemove = new ArrayList<>();
    public List<ADbean> adsToAdd = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("***************onCreate****************");
    }

    @Override
    public void onDestroy() {
        System.out.println("***************onDestroy****************");
        // A callback arriving after this finds localAds null and takes the save-everything branch
        // of syncAds, while the null check skips the removal block.
        adsToAdd = null;
        adsToRemove = null;
        localAds = null;
        fetchedAds = null;
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("***************onStartCommand****************");
        refresh();
        return super.onStartCommand(intent, flags, startId);
    }

    private void refresh() {
        // Stored ads are loaded before the request is posted, so localAds is already set when
        // syncAds compares the two lists.
        loadLocalAds();
        requestAds();
    }

    /**
     * 从本地存储中获取广告
     */
    private void loadLocalAds() {
        localAds = AdStoreLocator.getAdStore().findAll();
    }

    private void requestAds() {
        String url = "http://api.example/v1/home/lockadlist.php";
        String[] keys = {"uid"};
        String[] values = {Constants.uid};
        HttpApiLocator.getHttpApi().post(keys, values, url, new ADListCallback(this));
    }

    final void syncAds() {
        if (localAds != null) {
            for (int i = 0; i < localAds.size(); i++) {
                // Membership uses ADbean equality. Example: stored {A,B} and fetched {B,C} put A
                // in adsToRemove and C in adsToAdd, and leave B alone.
                if (!fetchedAds.contains(localAds.get(i))) {
                    adsToRemove.add(localAds.get(i));
                    LogUtils.i("本地应该去掉 ：" + localAds.get(i).getName());
                }
            }
            for (int i = 0; i < fetchedAds.size(); i++) {
                if (!localAds.contains(fetchedAds.get(i))) {
                    adsToAdd.add(fetchedAds.get(i));
                    LogUtils.i("本地应该添加 ：" + fetchedAds.get(i).getName());
                }
            }
        } else {
            // With no stored list, every fetched ad is saved, and adsToAdd becomes the same list,
            // so the block below downloads an image for each of them.
            AdStoreLocator.getAdStore().saveAll(fetchedAds);
            adsToAdd = fetchedAds;
        }
        if (adsToRemove != null) {
            AdStoreLocator.getAdStore().deleteAll(adsToRemove);
            for (int i = 0; i < adsToRemove.size(); i++) {
                // An ad's image is its id plus ".jpg" under Constants.downImageDir.
                String fileName = adsToRemove.get(i).getId() + ".jpg";
                // Names that fail the check are skipped, so the deleted path cannot leave
                // downImageDir.
                if (!isSingleFileName(fileName)) {
                    continue;
                }
                FileManager.getInstance().deleteFile(Constants.downImageDir + fileName);
            }
        }
        if (adsToAdd != null) {
            AdStoreLocator.getAdStore().saveAll(adsToAdd);
            for (int i = 0; i < adsToAdd.size(); i++) {
                String fileName = adsToAdd.get(i).Name + ".jpg";
                if (!isSingleFileName(fileName)) {
                    continue;
                }
                // Each download is invoked through run() inside this loop, in turn, before
                // stopSelf is reached.
                new DownloadThread(LockADService.this, adsToAdd.get(i).getImageURL(), fileName).run();
            }
        }
        stopSelf();
    }

    /**
     * Accepts only a bare file name. It rejects "." and "..", any backslash, and any name whose
     * File.getName differs from it; "ab.jpg" passes, while "../x.jpg" yields "x.jpg" and fails.
     */
    private static boolean isSingleFileName(String fileName) {
        return !fileName.equals(".") && !fileName.equals("..")
                && fileName.indexOf('\\') < 0
                && new File(fileName).getName().equals(fileName);
    }
}
