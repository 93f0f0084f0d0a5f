/*
 * Lets a user post or edit a second-hand listing: either an item offered for transfer (type 0) or
 * a wanted request (any other type), with text fields, a condition, a category and photos.
 * onCreate wires the views and reads the launching intent. In edit mode it prefills the form and
 * shows the listing's existing server images. Condition, category and image-source choices go out
 * to SelectListActivity and come back through onActivityResult, keyed by request code. Gallery or
 * camera images are compressed into local files whose paths collect in imagePaths. The commit
 * button validates the form and sends an add or edit request through ImageTaskManager, and the
 * HTTP callbacks either close the screen with RESULT_OK or show an error toast.
 */
package com.branedor.zhiwanjia.ui.main;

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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.constants.StoragePaths;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.pojo.SecondhandCate;
import com.branedor.zhiwanjia.model.pojo.SecondhandCateList;
import com.branedor.zhiwanjia.model.pojo.SecondhandInfo;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.AssetDataLoader;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.branedor.zhiwanjia.utils.Logger;
import com.branedor.zhiwanjia.utils.ValidateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddSecondhandActivity extends BaseActivity implements
		OnClickListener {

	private Button backButton;
	private Button commitButton;
	private EditText titleEdit; // 标题
	private EditText priceEdit; // 售价
	private EditText originalPriceEdit; // 新品原价
	private EditText contentEdit; // 宝贝说明
	private EditText buyPriceEdit; // 期望价格
	private EditText contactPersonEdit;
	private EditText contactNumberEdit;
	private RelativeLayout stateLayout; // 新旧状态
	private RelativeLayout cateLayout;
	private TextView titleView;
	/**
	 * Hidden when imageLayout reaches three children, counting both server images shown in edit
	 * mode and newly added local ones.
	 */
	ImageButton addImageButton;
	private TextView stateView;
	private TextView cateView;
	LinearLayout imageLayout;
	private LinearLayout transferPriceLayout;
	private LinearLayout takePhotoLayout;
	private LoadingDialog loadingDialog;

	/**
	 * Numbers the temp file names: the camera writes temp<photoCounter>.jpg to external storage,
	 * and the compressed copy reuses the same number under StoragePaths.imageDir. Only
	 * addImageView advances it, so a capture and its result share one value.
	 */
	private int photoCounter;
	/**
	 * Paths of compressed local images, in the order added; these are the files sent with the
	 * request, while images already on the server are not in this list.
	 */
	List<String> imagePaths;
	/**
	 * 0 means a transfer listing and any other value a wanted listing; read from the intent extra
	 * "type" with 0 as default.
	 */
	private int type;
	private SecondhandInfo secondhandInfo;
	private boolean isEdit;
	String extraInfo;
	/**
	 * Server ids of existing attachments, matched by position with the comma-separated URLs from
	 * getAttachMents().
	 */
	private String[] attachmentIds;

	/**
	 * Last chosen positions, passed back to the selection screen so it opens with the current
	 * choice marked; both start at 0.
	 */
	private int stateIndex;
	private int cateIndex;
	private ArrayList<String> stateList;
	private List<SecondhandCate> cateList;
	private SecondhandCate currentCate;
	private TipsToast tipsToast = TipsToast.getInstance();

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_repairadd_back);
		commitButton = (Button)findViewById(R.id.btn_commit);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleEdit = (EditText) findViewById(R.id.et_title);
		priceEdit = (EditText) findViewById(R.id.et_price);
		originalPriceEdit = (EditText) findViewById(R.id.et_o_price);
		contentEdit = (EditText) findViewById(R.id.et_content);
		buyPriceEdit = (EditText) findViewById(R.id.et_buy_price);
		contactPersonEdit = (EditText) findViewById(R.id.et_contact_person);
		contactNumberEdit = (EditText) findViewById(R.id.et_contact_number);
		stateView = (TextView) findViewById(R.id.tv_state);
		cateView = (TextView) findViewById(R.id.tv_cate);
		stateLayout = (RelativeLayout) findViewById(R.id.rl_state);
		cateLayout = (RelativeLayout) findViewById(R.id.rl_cate);
		transferPriceLayout = (LinearLayout) findViewById(R.id.ll_transfer_price);
		takePhotoLayout = (LinearLayout) findViewById(R.id.ll_take_photo);
		addImageButton = (ImageButton) findViewById(R.id.iv_add_image);
		imageLayout = (LinearLayout) findViewById(R.id.ll_image);
		loadingDialog = new LoadingDialog(this);
		// The "content" extra is read only in edit mode; otherwise secondhandInfo stays null, and
		// submitEdit reads its market id, so it needs edit mode.
		isEdit = getIntent().getBooleanExtra("is_edit", false);
		if (isEdit) {
			secondhandInfo = (SecondhandInfo) getIntent().getSerializableExtra(
					"content");
		}
		imagePaths = new ArrayList<String>();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		stateLayout.setOnClickListener(this);
		cateLayout.setOnClickListener(this);
	}

	private void initData() {
		type = getIntent().getIntExtra("type", 0);
		// Transfer listings show the transfer-price, condition and photo sections, while wanted
		// listings show only the expected-price field, matching the type-specific checks at submit
		// time.
		if (type == 0) {
			titleView.setText(R.string.secondhand_market_i_transfer);
			transferPriceLayout.setVisibility(View.VISIBLE);
			stateLayout.setVisibility(View.VISIBLE);
			takePhotoLayout.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(R.string.secondhand_market_i_buy);
			buyPriceEdit.setVisibility(View.VISIBLE);
		}
		String[] state = getResources().getStringArray(R.array.goods_state);
		stateList = new ArrayList<String>(Arrays.asList(state));
		initCategories();

		if (isEdit) {
			if (secondhandInfo != null) {
				titleEdit.setText(secondhandInfo.getFleaTitle());
				priceEdit.setText(secondhandInfo.getFleaPrice());
				originalPriceEdit.setText(secondhandInfo.getFleaOldprice());
				// Both price fields get the old-price value because the request has one price slot
				// that carries buyPrice for wanted listings and originalPrice for transfers.
				buyPriceEdit.setText(secondhandInfo.getFleaOldprice());
				contentEdit.setText(secondhandInfo.getFleaDetail());
				stateView.setText(secondhandInfo.getFleaCondition());
				contactPersonEdit.setText(secondhandInfo.getFleaUserName());
				contactNumberEdit.setText(secondhandInfo.getFleaPhone());
				// 网络图片
				if (!TextUtils.isEmpty(secondhandInfo.getAttachMents())) {
					// The ids must be set before addImageViews runs, since it indexes this array
					// alongside the URLs.
					attachmentIds = secondhandInfo.getAttachMentIds();
					addImageViews();
				}
				// 分类
				currentCate = new SecondhandCate();
				currentCate.setFleaSortId(secondhandInfo.getFleaSortCode());
				currentCate.setFleaSortName(secondhandInfo.getFleaSortName());
				cateView.setText(currentCate.getFleaSortName());
			}
		}
	}

	private void initCategories() {
		// Categories are loaded from assets only when AppState holds none; later calls reuse the
		// cached list.
		if (AppState.getSecondhandCateList() == null) {
			SecondhandCateList secondhandCateList = AssetDataLoader
					.getInstance().loadSecondhandCateList(this);
			AppState.setSecondhandCateList(secondhandCateList);
		}
		SecondhandCateList secondhandCateList = AppState
				.getSecondhandCateList();
		if (secondhandCateList.getRows() != null) {
			// The first row of getRows() is removed before the list is used, so positions from the
			// category selector index directly into cateList.
			secondhandCateList.getRows().remove(0);
			cateList = secondhandCateList.getRows();
		}
	}

	/**
	 * Opened in place of submitting when no user is stored; this activity is not finished, so the
	 * form stays filled for another commit after logging in.
	 */
	private void openLogin() {
		startActivity(new Intent(AddSecondhandActivity.this,
				LoginActivity.class));
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	/**
	 * Skips showing when the dialog is already up, so a second commit tap does not open another
	 * one.
	 */
	private void showWaitDialog() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}

	private void hideWaitDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismissSafely();
		}
	}

	/**
	 * Used for locally added images: the confirm listener receives the tapped view, while the
	 * cancel listener holds only the dialog.
	 */
	void showDeleteDialog(View clickView) {
		final CommonAlertDialog deleteDialog = new CommonAlertDialog(this);
		deleteDialog.setMessage("确定删除？");
		deleteDialog.setConfirmButton(getString(R.string.dialog_btn_ok),
				new AddSecondhandRemoveImageListener(this, deleteDialog,
						clickView));
		deleteDialog.setCancelButton(getString(R.string.dialog_btn_cancel),
				new AddSecondhandClickListener(this, deleteDialog));
		deleteDialog.show();
	}

	/**
	 * Used for images already on the server: the confirm listener receives the tapped view and
	 * also imageId.
	 */
	void showDeleteImageDialog(View clickView, String imageId) {
		final CommonAlertDialog deleteDialog = new CommonAlertDialog(this);
		deleteDialog.setMessage("确定删除？");
		deleteDialog
				.setConfirmButton(getString(
						R.string.dialog_btn_ok),
						new AddSecondhandImageDeleteListener(this, deleteDialog,
								clickView, imageId));
		deleteDialog
				.setCancelButton(getString(R.string.dialog_btn_cancel),
						new AddSecondhandCancelListener(this, deleteDialog));
		deleteDialog.show();
	}

	/**
	 * Tags the view with imageId, then asks ImageTaskManager for a small image. A bitmap already
	 * loaded in the returned holder is shown at once; otherwise, and whenever url is empty, the
	 * BitmapCache placeholder is shown.
	 */
	private void bindImage(String imageId, String url, CommonImageView view) {
		view.setTag(imageId);
		if (!TextUtils.isEmpty(url)) {
			ImageHttpRequest request = new ImageHttpRequest();
			request.setGzip(false);
			request.setTarget(imageId);
			request.setUrl(url);
			BitmapHolder holder = ImageTaskManager
					.loadSmallImage(request, view);
			if (holder != null && holder.isLoaded()
					&& holder.getBitmap() != null) {
				view.setImageBitmap(holder.getBitmap());
			} else {
				view.setImageBitmap(BitmapCache.getMrtBitmap());
			}
		} else {
			view.setImageBitmap(BitmapCache.getMrtBitmap());
		}
	}

	/**
	 * Marks the given entry through "choosen_select"; the selected position comes back under the
	 * same extra name in onActivityResult, routed by requestCode.
	 */
	private void startSelectList(ArrayList<String> typeList,
			int choosenSelect, int requestCode, String title) {
		Intent intent = new Intent(AddSecondhandActivity.this,
				SelectListActivity.class);
		intent.putStringArrayListExtra("select_list", typeList);
		intent.putExtra("choosen_select", choosenSelect);
		intent.putExtra("select_title", title);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Same as above but with no preselected entry; used for the gallery-or-camera choice.
	 */
	private void startSelectList(ArrayList<String> typeList, int requestCode,
			String title) {
		Intent intent = new Intent(this, SelectListActivity.class);
		intent.putStringArrayListExtra("select_list", typeList);
		intent.putExtra("select_title", title);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Builds one 100dp tile per URL from getAttachMents() split on commas, pairing URL i with
	 * attachmentIds[i]. For example, "a,b" with ids [7, 8] gives two tiles whose click listeners
	 * carry 7 and 8.
	 */
	private void addImageViews() {
		String[] rawUrl = secondhandInfo.getAttachMents().split(",");
		for (int i = 0; i < rawUrl.length; i++) {
			String url = rawUrl[i];
			String id = attachmentIds[i];
			CommonImageView imageView = new CommonImageView(this);
			imageView.setTag(i);
			LayoutParams params = new LayoutParams(
					DeviceInfoUtils.dpToPx(100), DeviceInfoUtils.dpToPx(100));
			params.weight = 1;
			params.setMargins(DeviceInfoUtils.dpToPx(2), 0,
					DeviceInfoUtils.dpToPx(2), 0);
			imageView.setLayoutParams(params);
			// The URL is passed as both id and URL, so the tile's tag ends up as the URL.
			bindImage(url, url, imageView);
			imageView.setOnClickListener(new SecondhandImageClickListener(this,
					imageView, id));
			imageLayout.addView(imageView);
		}
		int childCount = imageLayout.getChildCount();
		if (childCount == 3) {
			addImageButton.setVisibility(View.GONE);
		}
	}

	private void pickImage() {
		Intent intent;
		// Build.VERSION.SDK is the API level as a string: from 19 on ACTION_PICK is used, below
		// that ACTION_GET_CONTENT. Both target the external images collection and answer under
		// request code 202.
		if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
			intent = new Intent(Intent.ACTION_PICK, null);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 202);
	}

	private void takePhoto() {
		Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo to temp<photoCounter>.jpg at the root of external
		// storage; case 203 rebuilds the same path from the same counter value.
		takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "temp"
						+ photoCounter + ".jpg")));
		startActivityForResult(takeIntent, 203);
	}

	private void addImageView() {
		ImageView imageView = new ImageView(this);
		// Takes the newest path, so this must run right after a path is appended to imagePaths.
		String imagePath = imagePaths.get(imagePaths.size() - 1);
		imageView.setTag(imagePath);
		Bitmap bitmap = BitmapUtils.loadThumbnail(imagePath,
				DeviceInfoUtils.dpToPx(100));
		LayoutParams params = new LayoutParams(DeviceInfoUtils.dpToPx(100),
				DeviceInfoUtils.dpToPx(100));
		params.weight = 1;
		params.setMargins(DeviceInfoUtils.dpToPx(2), 0,
				DeviceInfoUtils.dpToPx(2), 0);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new AddSecondhandImageClickListener(this,
				imageView));
		imageLayout.addView(imageView);
		// Advanced only after the tile is added, so the next image gets a fresh name: temp0.jpg
		// for the first image, temp1.jpg for the second.
		photoCounter++;
		int childCount = imageLayout.getChildCount();
		if (childCount == 3) {
			addImageButton.setVisibility(View.GONE);
			for (String path : imagePaths) {
				Logger.debug("tester", "path: " + path);
			}
		}
	}

	/**
	 * Validates like submitAdd, with more generic price warnings, and sends an edit for
	 * secondhandInfo's listing, so it needs edit mode.
	 */
	private void submitEdit() {
		// 标题
		String title = titleEdit.getText().toString().trim();
		// Checks run in screen order and stop at the first failure, focusing the field and
		// warning: title, description, category, contact person, phone presence and format, then
		// the type-specific fields.
		if (TextUtils.isEmpty(title)) {
			titleEdit.requestFocus();
			tipsToast.showWarning("您尚未填写标题");
			return;
		}
		// 价格
		String price = priceEdit.getText().toString();
		// 原价
		String originalPrice = originalPriceEdit.getText().toString();

		// Comes from the label set by the condition selector, or from the listing in edit mode; it
		// is required only for transfers.
		String state = stateView.getText().toString().trim();
		// 宝贝说明
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			tipsToast.showWarning("您尚未填写内容");
			return;
		}
		// 期望价格
		String buyPrice = buyPriceEdit.getText().toString().trim();
		// 分类
		if (currentCate == null) {
			tipsToast.showWarning("请选择分类");
			return;
		}
		// 联系人
		String contactPerson = contactPersonEdit.getText().toString().trim();
		if (TextUtils.isEmpty(contactPerson)) {
			contactPersonEdit.requestFocus();
			tipsToast.showWarning("您尚未填写联系人");
			return;
		}
		// 联系电话
		String contactNumber = contactNumberEdit.getText().toString().trim();
		if (TextUtils.isEmpty(contactNumber)) {
			contactNumberEdit.requestFocus();
			tipsToast.showWarning("您尚未填写联系电话");
			return;
		}
		if (!ValidateUtils.isValidPhone(contactNumber)) {
			contactNumberEdit.requestFocus();
			tipsToast.showWarning("请填写正确的联系电话");
			return;
		}
		// A transfer needs price, original price and condition; a wanted listing needs only the
		// expected price.
		if (type == 0) {
			if (TextUtils.isEmpty(price)) {
				priceEdit.requestFocus();
				tipsToast.showWarning("您尚未填写价格");
				return;
			}
			if (TextUtils.isEmpty(originalPrice)) {
				originalPriceEdit.requestFocus();
				tipsToast.showWarning("您尚未填写价格");
				return;
			}
			if (TextUtils.isEmpty(state)) {
				tipsToast.showWarning("您有尚未填写的内容");
				return;
			}
		} else {
			if (TextUtils.isEmpty(buyPrice)) {
				buyPriceEdit.requestFocus();
				tipsToast.showWarning("您尚未填写价格");
				return;
			}
		}

		// Without a stored user nothing is sent and the login screen opens instead.
		UserInfo account = UserInfoDao.getInstance().getUserInfo();
		if (account != null) {
			showWaitDialog();
			ServerApi api = ServerApi.getInstance();
			// Sized to imagePaths so toArray fills it in place; only newly added local files are
			// sent, with extraInfo as the last argument.
			String[] array = new String[imagePaths.size()];
			
			// This activity is passed as the callback, so the result arrives in onRequestSucceeded
			// or onRequestFailed tagged EDIT_SECONDHAND.
			ImageTaskManager.fetchHttpData(
					api.editSecondhand(account.getUserId(),
							secondhandInfo.getFleaMarketId(), title, price,
							type != 0 ? buyPrice : originalPrice, state,
							content, currentCate.getFleaSortId(),
							contactPerson, contactNumber,
							imagePaths.toArray(array), extraInfo), this);
		} else {
			openLogin();
		}
	}

	/**
	 * Same validation as submitEdit with more specific warnings; it then posts a new listing tied
	 * to the current community, with the type sent as a string, e.g. "0" for a transfer.
	 */
	private void submitAdd() {
		// 标题
		String title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			titleEdit.requestFocus();
			tipsToast.showWarning( "您尚未填写标题");
			return;
		}
		// 价格
		String price = priceEdit.getText().toString();
		// 原价
		String originalPrice = originalPriceEdit.getText().toString();

		String state = stateView.getText().toString().trim();
		// 宝贝说明
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			tipsToast.showWarning( "您尚未填写内容");
			return;
		}
		// 期望价格
		String buyPrice = buyPriceEdit.getText().toString().trim();
		// 分类
		if (currentCate == null) {
			tipsToast.showWarning("请选择分类");
			return;
		}
		// 联系人
		String contactPerson = contactPersonEdit.getText().toString().trim();
		if (TextUtils.isEmpty(contactPerson)) {
			contactPersonEdit.requestFocus();
			tipsToast.showWarning("您尚未填写联系人");
			return;
		}
		// 联系电话
		String contactNumber = contactNumberEdit.getText().toString().trim();
		if (TextUtils.isEmpty(contactNumber)) {
			contactNumberEdit.requestFocus();
			tipsToast.showWarning("您尚未填写联系电话");
			return;
		}
		if (!ValidateUtils.isValidPhone(contactNumber)) {
			contactNumberEdit.requestFocus();
			tipsToast.showWarning("请填写正确的联系电话");
			return;
		}
		if (type == 0) {
			if (TextUtils.isEmpty(price)) {
				priceEdit.requestFocus();
				tipsToast.showWarning("请填写转让价格");
				return;
			}
			if (TextUtils.isEmpty(originalPrice)) {
				originalPriceEdit.requestFocus();
				tipsToast.showWarning("请填写原始价格");
				return;
			}
			if (TextUtils.isEmpty(state)) {
				tipsToast.showWarning("请选择新旧程度");
				return;
			}
		} else {
			if (TextUtils.isEmpty(buyPrice)) {
				buyPriceEdit.requestFocus();
				tipsToast.showWarning("请填写期望价格");
				return;
			}
		}

		UserInfo account = UserInfoDao.getInstance().getUserInfo();
		if (account != null) {
			showWaitDialog();
			ServerApi api = ServerApi.getInstance();
			String[] array = new String[imagePaths.size()];
			ImageTaskManager.fetchHttpData(api.addSecondhand(
					account.getUserId(), title, price, type != 0 ? buyPrice
							: originalPrice, state, content,
					currentCate.getFleaSortId(), contactPerson, contactNumber,
					imagePaths.toArray(array),
					AppState.getCurrentCommunity().getCommunityId(), type + ""),
					this);
		} else {
			openLogin();
		}
	}

	/**
	 * Reports RESULT_CANCELED for a cancel or RESULT_OK for success to the calling screen, then
	 * closes.
	 */
	private void finishWithResult(boolean isCancel) {
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * The wait dialog is hidden for any tag, but only add and edit failures show a toast: the
	 * network tip for a missing connection, the generic commit-failed text for every other code.
	 */
	@Override
	public void onRequestFailed(HttpTag aTag, HttpCode code, String message) {
		hideWaitDialog();
		if (HttpTag.ADD_SECONDHAND.equals(aTag)
				|| HttpTag.EDIT_SECONDHAND.equals(aTag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	/**
	 * A msgcode of 100 counts as success and closes the screen with RESULT_OK; otherwise the
	 * server's message is shown and the form stays open for another try.
	 */
	@Override
	public void onRequestSucceeded(HttpTag aTag, Object request, Object result) {
		hideWaitDialog();
		if (HttpTag.ADD_SECONDHAND.equals(aTag)
				|| HttpTag.EDIT_SECONDHAND.equals(aTag)) {
			BaseResponse response = (BaseResponse) result;
			if (response != null && response.getMsgcode() == 100) {
				finishWithResult(false);
			} else {
				TipsToast.getInstance().showError(response.getMsg());
			}
		}
	}

	/**
	 * Called with a file path for both gallery and camera results.
	 */
	public void compressAndAddImage(String uri) {
		Bitmap sourcebitmap = BitmapUtils.decodeFile(uri);
		// The compressed copy goes to imageDir under the same temp<photoCounter>.jpg name at
		// quality 50. If compression fails, nothing is added and the counter stays put.
		String tempFile = StoragePaths.imageDir + "temp" + photoCounter
				+ ".jpg";
		boolean result = BitmapUtils.saveBitmap(sourcebitmap, tempFile, 50);
		if (result) {
			// The stored path is the compressed copy, not the source file, so the request carries
			// the smaller file.
			imagePaths.add(StoragePaths.imageDir + "temp" + photoCounter
					+ ".jpg");
			addImageView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 201 is the image-source choice, 202 the gallery, 203 the camera, 205 the
		// condition and 206 the category. Results other than RESULT_OK are ignored.
		switch (requestCode) {
		case 201:
			if (resultCode == RESULT_OK) {
				int choosen = data.getIntExtra(
						"choosen_select", 0);
				// Position 0 is the first entry added in onClick, the select-picture option; any
				// other position opens the camera.
				if (choosen == 0) {
					pickImage();
				} else {
					takePhoto();
				}
			}
			break;
		case 202:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the returned content URI to a file path through the DATA column of the
				// first row.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String imagePath = cursor.getString(index);
				compressAndAddImage(imagePath);
			}
			break;
		case 203:
			if (resultCode == RESULT_OK) {
				// Rebuilt from the unchanged photoCounter, so it names the same file that
				// takePhoto handed to the camera.
				File temp = new File(
						Environment.getExternalStorageDirectory() + "/temp"
								+ photoCounter + ".jpg");
				compressAndAddImage(temp.getPath());
			}
			break;
		case 205:
			if (resultCode == RESULT_OK) {
				// Kept so the next opening of the condition selector preselects it.
				stateIndex = data.getIntExtra("choosen_select",
						0);
				stateView.setText(stateList.get(stateIndex));
			}
			break;
		case 206:
			if (resultCode == RESULT_OK) {
				// Kept so reopening the category selector preselects this entry.
				cateIndex = data.getIntExtra("choosen_select", 0);
				currentCate = cateList.get(cateIndex);
				Logger.debug("tester", "mCurrCate.getSortId(): "
						+ currentCate.getFleaSortId());
				cateView.setText(currentCate.getFleaSortName());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must come first: bindListeners needs the views, and initData needs the views,
		// isEdit and secondhandInfo.
		setContentView(R.layout.activity_add_secondhand);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		if (v == commitButton) {
			// isEdit is fixed at creation, so one screen instance always commits the same way.
			if(isEdit){
				submitEdit();
			}else{
				submitAdd();
			}
		} else if (v == backButton) {
			finishWithResult(true);
		} else if (v == addImageButton) {
			ArrayList<String> typeList = new ArrayList<String>();
			typeList.add(getString(R.string.mine_select_picture));
			typeList.add(getString(R.string.mine_take_picture));
			startSelectList(typeList, 201, "");
		} else if (v == stateLayout) {
			startSelectList(stateList, stateIndex,
					205,
					getString(R.string.secondhand_market_state));
		} else if (v == cateLayout) {
			// Names are built in cateList order on each opening, so the returned position indexes
			// cateList directly in case 206.
			ArrayList<String> cateStrList = new ArrayList<String>();
			for(SecondhandCate cate:cateList){
				cateStrList.add(cate.getFleaSortName());
			}
			startSelectList(cateStrList, cateIndex, 206,
					getString(R.string.secondhand_market_goods_cate));
		}
	}
}
