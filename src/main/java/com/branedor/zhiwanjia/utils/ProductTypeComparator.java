package com.branedor.zhiwanjia.utils;

import android.text.TextUtils;

import com.branedor.zhiwanjia.model.pojo.ProductInfo;

import java.util.Comparator;

public class ProductTypeComparator implements Comparator {
	/**
	 * Orders by productTypeName in String order. Null or empty names sort before all others and
	 * compare equal to each other.
	 */
	public int compareByProductType(ProductInfo proInfo, ProductInfo proInfo2) {
		if (!TextUtils.isEmpty(proInfo.getProductTypeName())
				&& !TextUtils.isEmpty(proInfo2.getProductTypeName())) {
			return proInfo.getProductTypeName().compareTo(
					proInfo2.getProductTypeName());
		}
		boolean empty = TextUtils.isEmpty(proInfo.getProductTypeName());
		boolean empty2 = TextUtils.isEmpty(proInfo2.getProductTypeName());
		if (empty && empty2) {
			return 0;
		}
		return empty ? -1 : 1;

	}

	@Override
	public int compare(Object a, Object b) {
		return compareByProductType((ProductInfo) a, (ProductInfo) b);
	}
}
