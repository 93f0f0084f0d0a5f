package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.utils.AppState;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

public class AccountJobsTest extends ScreenTest {

	@Before
	public void chooseCommunity() {
		AppState.setSelectedCommunity(new Gson().fromJson(new Gson().toJson(server.table("communities").get(0)), Community.class));
	}

	@Test
	public void login() {
		login(PHONE, PASSWORD);
		assertEquals("张三", UserInfoDao.getInstance().getUserInfo().getUserName());
		assertEquals("JPush1", JPushInterface.getAlias());
	}

	@Test
	public void login2() {
		System.out.println("DBG before " + UserInfoDao.getInstance().getUserInfo());
		login(PHONE, "1234567");
		System.out.println("DBG toast " + toast());
		assertNull(UserInfoDao.getInstance().getUserInfo());
	}
}
