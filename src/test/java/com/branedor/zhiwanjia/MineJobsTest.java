package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.main.LoginActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;
import com.branedor.zhiwanjia.ui.main.MineActivity;
import com.branedor.zhiwanjia.ui.view.NavigationBar;
import com.branedor.zhiwanjia.utils.AppState;
import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.junit.Test;

public class MineJobsTest extends ScreenTest {

	@Before
	public void chooseCommunity() {
		AppState.setSelectedCommunity(new Gson().fromJson(new Gson().toJson(server.table("communities").get(0)), Community.class));
	}

	@Test
	public void mine() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.btn_mine);
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		shadowOf(mine).setParent(main);
		settle();
		System.out.println("DBG mine=" + mine + " nologin " + mine.findViewById(R.id.rl_no_login).getVisibility());
		click(mine, R.id.rl_no_login);
		Intent i = shadowOf(main).peekNextStartedActivity();
		System.out.println("DBG main next " + i + " mine next " + shadowOf(mine).peekNextStartedActivity());
		LoginActivity login = next(mine, LoginActivity.class);
		type(login, R.id.et_phone, PHONE);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.btn_login);
		System.out.println("DBG finishing " + login.isFinishing() + " result " + shadowOf(login).getResultCode());
		shadowOf(mine).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		settle();
		System.out.println("DBG name " + ((TextView) mine.findViewById(R.id.tv_user_name)).getText() + " pts " + ((TextView) mine.findViewById(R.id.tv_points)).getText());
	}
}
