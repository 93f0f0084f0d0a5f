package com.branedor.zhiwanjia.utils;

import android.text.TextUtils;

import com.branedor.zhiwanjia.model.pojo.ProductInfo;

import java.util.Comparator;

public class ProductTypeComparator implements Comparator {
	/**
	 * Orders by productTypeName in String order. If either name is null or empty the result is -1,
	 * whichever argument it is.
	 */
	public int compareByProductType(ProductInfo proInfo, ProductInfo proInfo2) {
		if (!TextUtils.isEmpty(proInfo.getProductTypeName())
				&& !TextUtils.isEmpty(proInfo2.getProductTypeName())) {
			return proInfo.getProductTypeName().compareTo(
					proInfo2.getProductTypeName());
		}
		return -1;

	}

	@Override
	public int compare(Object a, Object b) {
		return compareByProductType((ProductInfo) a, (ProductInfo) b);
	}
}
