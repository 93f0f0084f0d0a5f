package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpDataRequest;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.House;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.main.AddRepairsActivity;
import com.branedor.zhiwanjia.ui.main.PhotoFullscreenActivity;
import com.branedor.zhiwanjia.ui.main.PropertyServicesActivity;
import com.branedor.zhiwanjia.ui.main.RepairsDetailActivity;
import com.branedor.zhiwanjia.ui.main.RepairsProcessActivity;
import com.branedor.zhiwanjia.ui.main.RepairsActivity;
import com.branedor.zhiwanjia.ui.main.SelectListActivity;
import com.branedor.zhiwanjia.utils.AppState;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Property services: repairs, complaints, property fees and bills, my bills. */
public class PropertyJobsTest extends ScreenTest {

	private static int registered;

	@Before
	public void inCommunity() {
		AppState.setSelectedCommunity(new Gson().fromJson(
				"{communityId:'1',communityName:'阳光花园',organizationId:'1'}", Community.class));
		UserInfoDao.getInstance().clearUserInfo();
	}

	private static Object send(HttpDataRequest request) {
		final Object[] reply = new Object[1];
		ImageTaskManager.fetchHttpData(request, new RequestCallback() {
			public void onRequestSucceeded(HttpTag tag, Object extra, Object result) {
				reply[0] = result;
			}

			public void onRequestFailed(HttpTag tag, HttpCode code, String message) {
			}

			public void onRequestStart(HttpTag tag) {
			}
		});
		settle();
		return reply[0];
	}

	/** Registers a new user, certified by the property office as owner of the house, and logs in. */
	private static String freshOwner(String houseId) {
		String phone = String.format("136%08d", (System.currentTimeMillis() * 10 + registered++) % 100000000);
		send(ServerApi.getInstance().getValidationCode(phone));
		send(ServerApi.getInstance().registerUser(phone, PASSWORD, server.lastSmsCode(phone)));
		login(phone, PASSWORD);
		String userId = UserInfoDao.getInstance().getUserInfo().getUserId();
		send(ServerApi.getInstance().authHouseOwner(userId, "1", phone, "王" + registered,
				new Gson().fromJson("{houseId:'" + houseId + "'}", House.class), ""));
		for (Map<String, Object> auth : server.table("authRecords")) {
			if (userId.equals(auth.get("userId"))) {
				server.approveAuth((String) auth.get("authHouseOwnerId"));
			}
		}
		return userId;
	}

	/** The texts of a view the user sees, joined by "|". */
	static String text(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	/** The rows of a list as the user reads them, headers and footers left out. */
	static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(text(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** Hands the finished screen's result back to the one that opened it, as the system does. */
	private static void returnResult(Activity opener, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		settle();
	}

	/** The phone's gallery: picture N is content://media/external/images/media/N, a file in the cache. */
	private static final ContentProvider GALLERY = new ContentProvider() {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] {picture(uri.getLastPathSegment()).getPath()});
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	};

	private static File picture(String id) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + id + ".jpg");
	}

	/** Adds a photo to a form as the user does: "pick from album" in the picker, then a picture. */
	private static void addPhoto(Activity form, int color) throws IOException {
		click(form, R.id.iv_add_image);
		SelectListActivity picker = next(form, SelectListActivity.class);
		((ListView) picker.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
		returnResult(form, picker);
		Intent gallery = shadowOf(form).getNextStartedActivity();
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.RGB_565);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(picture(String.valueOf(color)));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ShadowContentResolver.registerProviderInternal("media", GALLERY);
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/" + color)));
		settle();
	}

	@Test
	public void repairs() throws IOException {
		freshOwner("1002");
		PropertyServicesActivity services = open(PropertyServicesActivity.class);
		click(services, R.id.rl_repairs);
		RepairsActivity repairs = next(services, RepairsActivity.class);
		System.out.println("LIST " + text(repairs.getWindow().getDecorView()));
		click(repairs, R.id.btn_add);
		AddRepairsActivity form = next(repairs, AddRepairsActivity.class);
		System.out.println("FORM " + text(form.getWindow().getDecorView()));
		type(form, R.id.et_title, "卫生间灯不亮");
		type(form, R.id.et_content, "灯泡换了也不亮");
		addPhoto(form, Color.RED);
		click(form, R.id.btn_commit);
		System.out.println("TOAST " + toast());
		returnResult(repairs, form);
		System.out.println("ROWS " + rows((ListView) repairs.findViewById(R.id.lv_pull_refresh)));
		ListView list = (ListView) repairs.findViewById(R.id.lv_pull_refresh);
		list.performItemClick(null, 1, 1);
		RepairsDetailActivity detail = next(repairs, RepairsDetailActivity.class);
		System.out.println("DETAIL " + text(detail.getWindow().getDecorView()));
		GridView grid = (GridView) detail.findViewById(R.id.gv_image);
		System.out.println("GRID " + grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		settle();
		cell.findViewById(R.id.iv_picture).performClick();
		PhotoFullscreenActivity photo = next(detail, PhotoFullscreenActivity.class);
		ImageView full = (ImageView) photo.findViewById(R.id.iv_full_photo);
		System.out.println("PHOTO " + full.getDrawable());
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_show_process).performClick();
		settle();
		RepairsProcessActivity process = next(repairs, RepairsProcessActivity.class);
		System.out.println("PROCESS " + text(process.getWindow().getDecorView()) + rows((ListView) process.findViewById(R.id.lv_pull_refresh)));
		String id = (String) server.table("maintenances").get(1).get("maintenanceId");
		server.setRepairsStatus(id, 4);
		// refresh by pull? reload via result
		shadowOf(repairs).receiveResult(new Intent(), Activity.RESULT_OK, null);
		System.out.println("ROWS2 " + rows(list));
	}
}
