/*
 * Fetches the city list from the server, saves a copy to a file, and puts it into AppState when
 * its version is newer. refreshCityList clears the ImageTaskManager cache and then starts the
 * request. This shared instance is passed as the callback, so the answer arrives in
 * onRequestSucceeded; the start, failure and image callbacks do nothing.
 */
package com.branedor.zhiwanjia.utils;

import android.graphics.Bitmap;

import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.command.ImageCallback;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.model.pojo.CityList;
import com.branedor.zhiwanjia.task.ImageTaskManager;

public class CityListUpdater implements ImageCallback, RequestCallback {

    private static CityListUpdater instance = null;

    private CityListUpdater() {
    }

    public static synchronized CityListUpdater getInstance() {
        if (instance == null) {
            instance = new CityListUpdater();
        }
        return instance;
    }

    private void requestCityList() {
        // The city list is fetched as a data request, and its result comes back to this object's
        // callbacks.
        ImageTaskManager.fetchHttpData(ServerApi.getInstance()
                .getCityList(), this);
    }

    public void refreshCityList() {
        ImageTaskManager.clearCache();
        requestCityList();
    }


    @Override
    public void onRequestStart(HttpTagDispatch.HttpTag hd) {

    }

    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag hd, HttpCode code, String error) {

    }

    @Override
    public void onRequestSucceeded(HttpTagDispatch.HttpTag hd, Object dto, Object result) {
        if (HttpTagDispatch.HttpTag.CITY_LIST.equals(hd)) {
            CityList cityList = (CityList) result;
            // The result is written to the file before any version check, so the saved copy is the
            // server's list even when AppState keeps the old one.
            FileUtils.writeObject(cityList, "/sdcard/CityList_v1.0.dat");			//缓存城市到本地

            CityList oldList = AppState.getCityList();
            // AppState changes only when both lists exist and the new version, read as a float, is
            // higher. For example, old 1.0 and new 1.1 give 1.0 < 1.1, so the new list is set,
            // while equal versions keep the old list.
            if (cityList != null && oldList != null) {
                if (Float.valueOf(oldList.getVersion()) < Float
                        .valueOf(cityList.getVersion())) {
                    AppState.setCityList(cityList);
                }
            }

        }
    }

    @Override
    public void onImageLoaded(ImageType imageType, Object dto, Bitmap bitmap,
                              String imageUrl) {

    }

    @Override
    public void onImageFailed(ImageType imageType, Object dto,
                              int resImageFailedResId) {

    }
}
