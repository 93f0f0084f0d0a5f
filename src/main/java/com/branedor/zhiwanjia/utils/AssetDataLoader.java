/*
 * Reads two serialized objects, a city list and a second-hand category list, from the app's assets
 * under config, through one lazily created shared instance. Each load opens the asset and passes
 * the stream to FileUtils.readObject, then casts the result.
 */
package com.branedor.zhiwanjia.utils;

import android.content.Context;

import com.branedor.zhiwanjia.model.pojo.CityList;
import com.branedor.zhiwanjia.model.pojo.SecondhandCateList;

import java.io.File;
import java.io.IOException;

public class AssetDataLoader {

	private static AssetDataLoader instance = null;
	private String tempPath = null;


	/**
	 * Synchronized so that threads racing on first use get the same instance; the instance is
	 * logged on every call.
	 */
	public static synchronized AssetDataLoader getInstance() {
		if (instance == null) {
			instance = new AssetDataLoader();
		}
		Logger.log("TempManager", "tempManager:" + instance.toString());
		return instance;
	}

	private AssetDataLoader() {
	}

	/**
	 * 加载assets文件夹下config目录下的CityList文件
	 * @param context
	 * @return
	 */
	public CityList loadCityList(Context context){
		CityList cityList = null;
		try {
			// If the asset cannot be opened or read, the stack trace is printed and null is
			// returned, so callers must handle null.
			cityList = (CityList) FileUtils.readObject(context
					.getAssets().open(
							"config" + File.separator + "CityList_v1.0.dat"));

		} catch (IOException e1) {
			e1.printStackTrace();

		}

		return  cityList;
	}

	/**
	 * 加载assets文件夹下config目录下的SecondhandCateList文件
	 * @param context
	 * @return
	 */
	public SecondhandCateList loadSecondhandCateList(Context context){
		SecondhandCateList cateList = null;
		try {
			cateList = (SecondhandCateList) FileUtils.readObject(context
					.getAssets().open(
							"config" + File.separator + "SecondhandCate_v1.0.dat"));

		} catch (IOException e1) {
			e1.printStackTrace();

		}

		return  cateList;
	}

}
