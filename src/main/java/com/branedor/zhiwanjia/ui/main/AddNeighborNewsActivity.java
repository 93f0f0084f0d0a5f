/*
 * Shows a form for posting neighbor news: text content plus up to three images, each picked from
 * the gallery or taken with the camera. The add-image button opens SelectListActivity with two
 * choices under request 201. Its answer starts the gallery (202) or the camera (203), and each
 * returned image is recompressed into StoragePaths.imageDir and shown as a thumbnail. imageCount
 * is both the number of images so far and the next slot in imagePaths, and it also names the temp
 * files, so a camera capture and its result must see the same count. Submit sends the content and
 * the whole path array with this activity as listener.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.constants.StoragePaths;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.BitmapUtils;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.branedor.zhiwanjia.utils.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 添加友邻之声 
 */
public class AddNeighborNewsActivity extends BaseActivity implements View.OnClickListener {

	/** 提交内容 */
	private EditText contentEdit;
	/** 加载中 */
	private LoadingDialog loadingDialog;
	/** 图片容器 */
	private LinearLayout imageContainer;
	/** 添加图片按钮 */
	private ImageButton addImageButton;
	/** 返回按钮 */
	private Button backButton;
	/** 提交按钮 */
	private Button commitButton;
	/** 图片数组 */
	private String[] imagePaths = new String[3];
	/** 吐司 */
	private TipsToast toast = TipsToast.getInstance();
	/** 图片个数 */
	private int imageCount;

	/**
	 * 初始化View
	 */
	private void initViews() {
		// imagePaths starts as three nulls. Any slot not filled by compressAndAddImage is still
		// null when submit sends the array.
		backButton = (Button) findViewById(R.id.btn_repairadd_back);
		commitButton = (Button) findViewById(R.id.btn_commit);
		contentEdit = (EditText) findViewById(R.id.et_content);
		addImageButton = (ImageButton) findViewById(R.id.iv_add_image);
		imageContainer = (LinearLayout) findViewById(R.id.ll_image);
		loadingDialog = new LoadingDialog(this);
	}
	
	/**
	 * 打开选择列表
	 * 
	 * @param titles
	 *            条目列表
	 * @param requestCode
	 *            请求码
	 * @param title
	 *            标题
	 */
	private void startSelectList(ArrayList<String> titles, int requestCode, String title) {
		// The chosen index comes back in onActivityResult under choosen_select, matched by the
		// requestCode passed here.
		Intent intent = new Intent(this, SelectListActivity.class);
		intent.putStringArrayListExtra("select_list", titles);
		intent.putExtra("select_title", title);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 关闭页面并设置结果码
	 * 
	 * @param isCancel
	 *            设置结果为成功或者是取消
	 */
	private void finishWithResult(boolean isCancel) {
		if (isCancel) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	/**
	 * 去登陆页面
	 */
	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	/**
	 * 显示加载中
	 */
	private void showLoading() {
		if (null != loadingDialog && !loadingDialog.isShowing()) {
			loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}

	/**
	 * 消失加载中
	 */
	private void dismissLoading() {
		if (null != loadingDialog) {
			loadingDialog.dismissSafely();
		}
	}

	/**
	 * 打开相册
	 */
	private void openGallery() {
		Intent intent;
		// Build.VERSION.SDK is a string, so it is parsed first. API 19 and above use ACTION_PICK,
		// older levels ACTION_GET_CONTENT. In both cases the picked image returns as a URI under
		// request code 202.
		if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
			intent = new Intent(Intent.ACTION_PICK, null);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 202);
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight to temp<imageCount>.jpg in external storage, so the first
		// image is temp0.jpg. The 203 branch rebuilds that same path from imageCount, so the count
		// must not change between capture and result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"temp" + imageCount + ".jpg")));
		startActivityForResult(intent, 203);
	}
	
	/**
	 * 添加图片视图
	 */
	private void addImageView() {
		ImageView imageView = new ImageView(this);
		// Reads the path stored at imagePaths[imageCount] before the count is incremented, so this
		// must be called right after that slot is filled.
		Bitmap bitmap = BitmapUtils.loadThumbnail(imagePaths[imageCount], DeviceInfoUtils.dpToPx(100));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(100),
				DeviceInfoUtils.dpToPx(100));
		layoutParams.weight = 1.0f;
		layoutParams.setMargins(DeviceInfoUtils.dpToPx(2), 0, DeviceInfoUtils.dpToPx(2), 0);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageBitmap(bitmap);
		imageContainer.addView(imageView);
		// Once the third image is added, the add button is hidden. This keeps imageCount from
		// passing 3 and indexing past the array; the three paths are then logged for debugging.
		imageCount++;
		if (3 == imageCount) {
			addImageButton.setVisibility(View.GONE);
			for (String s : imagePaths) {
				Logger.debug("AddNeighborNews", "path: " + s);
			}
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		// Empty trimmed content focuses the field, warns and returns. With no stored user, the
		// login screen opens and nothing is sent.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			toast.showWarning("\u60a8\u672a\u586b\u5185\u5bb9");
			return;
		}
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if (null == userInfo) {
			goToLogin();
			return;
		} else {
			showLoading();
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().addNeighborNews(
					AppState.getCurrentCommunity().getCommunityId(), userInfo.getUserId(), content, imagePaths), this);
		}
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		dismissLoading();
		if (HttpTag.ADD_NEIGHBOR_NEWS.equals(tag)) {
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode httpCode, String message) {
		dismissLoading();
		if (HttpTag.ADD_NEIGHBOR_NEWS.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object request, Object result) {
		dismissLoading();
		if (HttpTag.ADD_NEIGHBOR_NEWS.equals(tag)) {
			BaseResponse response = (BaseResponse) result;
			// Only msgcode 100 closes the screen with RESULT_OK. Otherwise the server's msg is
			// shown, or commit_failed for a null result, and the form stays open.
			if (null != response && 100 == response.getMsgcode()) {
				finishWithResult(false);
			} else {
				TipsToast.getInstance().showError(
						null != response ? response.getMsg() : getString(R.string.commit_failed));
			}
		}
	}

	/**
	 * 压缩并添加图片
	 * 
	 * @param path
	 *            图片路径
	 */
	public void compressAndAddImage(String path) {
		// Decodes the source and saves a recompressed copy as temp<imageCount>.jpg under
		// StoragePaths.imageDir. The path is recorded and the thumbnail added only if the save
		// succeeds; on failure the slot and the count stay unchanged.
		Bitmap bitmap = BitmapUtils.decodeFile(path);
		if (BitmapUtils.saveBitmap(bitmap, StoragePaths.imageDir + "temp" + imageCount + ".jpg", 50)) {
			imagePaths[imageCount] = StoragePaths.imageDir + "temp" + imageCount + ".jpg";
			addImageView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Index 0, the first title added in onClick, opens the gallery; any other index opens the
		// camera. A cancelled choice does nothing.
		case 201:
			if (resultCode == Activity.RESULT_OK) {
				int selected = data.getIntExtra("choosen_select", 0);
				if (0 == selected) {
					openGallery();
				} else {
					openCamera();
				}
			}
			break;
		case 202:
			if (resultCode == Activity.RESULT_OK) {
				// Turns the returned content URI into a file path by reading the DATA column of
				// the first row.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor mCursor = managedQuery(data.getData(), proj, null, null, null);
				int column_index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				mCursor.moveToFirst();
				String path = mCursor.getString(column_index);
				compressAndAddImage(path);
			}
			break;
		case 203:
			if (resultCode == Activity.RESULT_OK) {
				// Rebuilds the file name given to the camera in openCamera. The compressed copy is
				// made from this file, and the camera file itself is left in external storage.
				File file = new File(Environment.getExternalStorageDirectory() + "/temp" + imageCount + ".jpg");
				String path = file.getPath();
				compressAndAddImage(path);
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == commitButton) {
			submit();
		} else if (view == backButton) {
			finishWithResult(true);
		} else if (view == addImageButton) {
			// The order of the titles sets the index the list returns: picture selection is 0 and
			// taking a picture is 1. An empty string is passed as the title.
			ArrayList<String> titles = new ArrayList<String>();
			titles.add(getString(R.string.mine_select_picture));
			titles.add(getString(R.string.mine_take_picture));
			startSelectList(titles, 201, "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// There is no fillViews step, so the form always starts empty and with no images.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_neighbor_news);
		initViews();
		bindListeners();
	}
}
