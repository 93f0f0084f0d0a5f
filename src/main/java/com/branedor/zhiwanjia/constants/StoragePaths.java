/*
 * Computes the app's storage directories once, when the class loads, all under appDir on the
 * device storage path. userDir adds the app's version code, so each app version gets its own
 * directory.
 */
package com.branedor.zhiwanjia.constants;

import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.io.File;

public class StoragePaths {
public static final String separator = File.separator;
/** 基础路径*/
public static final String appDir = DeviceInfoUtils.getSdcardPath()+"SampleCorp"+separator+"SampleApp";
/** 数据缓存路径*/
public static final String dataDir = appDir + "/data/";
/** 图片目录*/
public static final String imageDir = dataDir+"image/";
/** 版本号*/
public static final String userDir = dataDir+DeviceInfoUtils.getVersionCode()+"/";
/** 记录目录*/
public static final String recordDir = dataDir+"record/";
}
