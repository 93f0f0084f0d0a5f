/*
 * Shows one second-hand listing that arrives in the "content" extra, then reloads its details from
 * the server and redraws the screen from the reply. onCreate binds the views and listeners and
 * calls loadDetail. The HttpTag callbacks then send the detail reply to setState and fillData, and
 * the delete reply to exitPage. secondhandInfo is shared state: it starts as the intent's object
 * and is replaced by each successful detail reply. It supplies the id for loads, edits and
 * deletes, and the number to call. After a saved edit, hasEdited makes the back path report
 * RESULT_OK.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.http.HttpEngine;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.pojo.SecondhandInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

public class SecondhandDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnBack, btnContact;
	private TextView tvUserName, tvPrice, tvOldPrice, tvTime, tvTitle, tvAddr,
			tvDesc, tvContactName, tvContactNumber, tvEdit, tvCancel;
	private CommonImageView ivHead;
	private SecondhandInfo secondhandInfo;
	private LinearLayout llTakePhoto, llImage, llEdit, llAllContent;
	private LoadingView loadingView;
	private LoadingDialog waitDialog;
	/**
	 * Set only when the edit screen (request 201) returns RESULT_OK; from then on exitPage(true)
	 * reports RESULT_OK instead of RESULT_CANCELED.
	 */
	private boolean hasEdited;

	private void initViews() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnContact = (Button) findViewById(R.id.btn_contact);
		llAllContent = (LinearLayout) findViewById(R.id.ll_all_content);

		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvOldPrice = (TextView) findViewById(R.id.tv_o_price);
		tvAddr = (TextView) findViewById(R.id.tv_addr);
		tvDesc = (TextView) findViewById(R.id.tv_desc);

		ivHead = (CommonImageView) findViewById(R.id.iv_head);

		llTakePhoto = (LinearLayout) findViewById(R.id.ll_take_photo);
		llImage = (LinearLayout) findViewById(R.id.ll_image);

		tvContactName = (TextView) findViewById(R.id.tv_contact_name);
		tvContactNumber = (TextView) findViewById(R.id.tv_contact_number);

		llEdit = (LinearLayout) findViewById(R.id.ll_edit);
		tvEdit = (TextView) findViewById(R.id.tv_edit);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);

		loadingView = (LoadingView) findViewById(R.id.loading_layout);

		waitDialog = new LoadingDialog(this);

		// Precondition: this extra must be present, because onCreate calls loadDetail right after
		// initViews, and loadDetail reads the listing id from this object.
		secondhandInfo = (SecondhandInfo) getIntent().getSerializableExtra(
				"content");
	}

	// 0 shows the content; 1, 2 and 3 show the loading view in that state
	private void setState(int state) {

		switch (state) {
		case 3:
			llAllContent.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;

		case 0:
			llAllContent.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			// Even when state 0 hides the loading view, it is still reset to state 0.
			loadingView.showState(0, null);
			break;

		case 2:
			llAllContent.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			// State 2 is the only state that adds the no-connection message on top of showState.
			loadingView.showErrorMessage(HttpEngine.HttpCode.ERROR_NO_CONNECT);
			break;

		case 1:
			llAllContent.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			break;
		default:
			break;
		}
	}

	/**
	 * The tag is set on the view and also used as the request target. compress picks both the
	 * placeholder (default head vs. the other cached bitmap) and whether a loaded bitmap is
	 * cut to a circle. An empty url, or a bitmap not yet loaded, shows the placeholder.
	 */
	private void loadImage(String tag, String url,
			CommonImageView imageView, boolean compress) {
		imageView.setTag(tag);
		imageView.setCompress(compress);

		if (TextUtils.isEmpty(url)) {
			imageView
					.setImageBitmap(compress ? BitmapCache
							.getDefaultHeadBitmap() : BitmapCache
							.getMrtBitmap());
		} else {
			ImageHttpRequest req = new ImageHttpRequest();
			req.setGzip(false);
			req.setTarget(tag);
			req.setUrl(url);
			BitmapHolder bitmapHolder = ImageTaskManager.loadSmallImage(req,
					imageView);

			// Only a bitmap that is already loaded at this moment is drawn; a null holder, an
			// unloaded holder or a missing bitmap all keep the placeholder chosen by compress.
			if (bitmapHolder != null && bitmapHolder.isLoaded()
					&& bitmapHolder.getBitmap() != null) {
				imageView
						.setImageBitmap(compress ? BitmapUtils
								.toCircleBitmap(bitmapHolder.getBitmap())
								: bitmapHolder.getBitmap());
			} else {
				imageView
						.setImageBitmap(compress ? BitmapCache
								.getDefaultHeadBitmap() : BitmapCache
								.getMrtBitmap());
			}
		}
	}

	/**
	 * true is the back path and false is the path after a successful delete. Example: an edit is
	 * saved and back is pressed, so exitPage(true) sees hasEdited and calls exitPage(false), which
	 * sets RESULT_OK and finishes. The return stops the outer call from calling finish a second
	 * time.
	 */
	private void exitPage(boolean showAnim) {

		if (showAnim) {
			if (hasEdited) {
				exitPage(false);
				return;
			} else {
				setResult(Activity.RESULT_CANCELED);
			}
		} else {
			setResult(Activity.RESULT_OK);
		}

		finish();
	}

	private void bindListeners() {
		btnBack.setOnClickListener(this);
		btnContact.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	/**
	 * Runs after every successful detail reply, not only the first one, so each step must be safe
	 * to repeat.
	 */
	private void fillData() {

		if (secondhandInfo == null) {
			return;
		}

		SecondhandInfo item = secondhandInfo;
		// Whether the edit and delete bar shows comes from the caller's "is_edit" extra, not from
		// the server reply.
		boolean isEdit = getIntent().getBooleanExtra("is_edit", false);
		if (isEdit) {
			llEdit.setVisibility(View.VISIBLE);
		} else {
			llEdit.setVisibility(View.GONE);
		}

		// The head image uses the listing id as its tag and compress true, so it is drawn as a
		// circle over the default-head placeholder.
		loadImage(item.getFleaMarketId(), item.getUserHead(), ivHead, true);

		tvUserName.setText(item.getFleaUserName());
		tvTitle.setText(item.getFleaTitle());

		tvTime.setText(getString(R.string.secondhand_market_details_time,
				item.getFleaDate()));

		tvAddr.setText(item.getCommunityName());
		tvDesc.setText(item.getFleaDetail());

		// Type 0 shows both prices and the contact-seller label. Any other type shows a single
		// price taken from getFleaOldprice and hides the old-price view. Example: type 1 with an
		// empty old price shows the fixed text in place of a price.
		if (item.getFleaType() == 0) {
			tvPrice.setText("¥" + item.getFleaPrice());
			tvOldPrice.setText("¥" + item.getFleaOldprice());
			btnContact
					.setText(R.string.secondhand_market_details_contact_saler);
		} else {
			if (TextUtils.isEmpty(item.getFleaOldprice())) {
				tvPrice.setText("面议");
			} else {
				tvPrice.setText("¥" + item.getFleaOldprice());
			}
			tvOldPrice.setVisibility(View.GONE);
			btnContact.setText(R.string.secondhand_market_details_contact_buyer);
		}

		tvContactName.setText(item.getFleaUserName());
		tvContactNumber.setText(item.getFleaPhone());

		if (TextUtils.isEmpty(item.getAttachMents())) {
			llTakePhoto.setVisibility(View.GONE);
		} else {
			// The attachment value is a comma-separated list of urls. split keeps an empty piece
			// in the middle, as in "a,,b", which then shows the placeholder, but it drops trailing
			// empty pieces.
			String[] urls = item.getAttachMents().split(",");
			// Clears the old thumbnails first, because a reload after an edit calls fillData again
			// and would otherwise add a second set.
			llImage.removeAllViews();

			for (String url : urls) {
				CommonImageView image = new CommonImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						DeviceInfoUtils.dpToPx(100),
						DeviceInfoUtils.dpToPx(100));
				// Each thumbnail asks for 100dp square with 2dp side margins. Weight 1 shares any
				// spare width equally among the thumbnails.
				lp.weight = 1.0F;
				lp.setMargins(DeviceInfoUtils.dpToPx(2), 0,
						DeviceInfoUtils.dpToPx(2), 0);
				image.setLayoutParams(lp);
				// Each url serves as its own tag, and compress false keeps the thumbnail
				// rectangular with the non-head placeholder.
				loadImage(url, url, image, false);
				llImage.addView(image);
			}
		}
	}

	private void showDeleteDialog() {
		CommonAlertDialog dialog = new CommonAlertDialog(this);
		dialog.setMessage("确定删除？");
		// Both buttons get listener objects that hold this activity and the dialog.
		dialog.setConfirmButton(getString(R.string.dialog_btn_ok), new SecondhandDetailConfirmListener(this, dialog));
		dialog.setCancelButton(getString(R.string.dialog_btn_cancel), new SecondhandDetailClickListener(this, dialog));
		dialog.show();
	}

	private void showWaitDialog() {

		if (waitDialog != null) {

			// Checking isShowing keeps a second request from re-showing a dialog that is already
			// up.
			if (!waitDialog.isShowing()) {
				waitDialog.showWithMessage(getString(R.string.dialog_wait_msg));
			}
		}
	}

	private void dismissWaitDialog() {

		if (waitDialog != null) {
			waitDialog.dismissSafely();
		}
	}
	
	private void gotoEdit(){
		
		// With no logged-in user, the login screen opens instead and no result is expected back.
		if(UserInfoDao.getInstance().getUserInfo() == null){
			gotoLogin();
		}else{
			Intent intent = new Intent(
					SecondhandDetailActivity.this,
					AddSecondhandActivity.class);
			intent.putExtra("type",
					secondhandInfo.getFleaType());
			intent.putExtra("is_edit", true);
			intent.putExtra("content", secondhandInfo);
			// Request code 201 is answered in onActivityResult, which reloads the details when the
			// result is RESULT_OK.
			startActivityForResult(intent, 201);
		}
	}
	
	private void gotoLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}
	
	private void loadDetail(){
		// State 3 hides the content while the request is in flight; the reply arrives through the
		// callbacks below with the GET_SECONDHAND_DETAILS tag.
		setState(3);
		ImageTaskManager
				.fetchHttpData(ServerApi.getInstance()
						.getSecondhandDetails(
								secondhandInfo.getFleaMarketId()), this);
	}

	/**
	 * Package-visible so that other classes in this package can call it. Requires a logged-in
	 * user, because it reads the current user's id.
	 */
	final void deleteSecondhand() {
		showWaitDialog();
		ImageTaskManager
				.fetchHttpData(ServerApi
						.getInstance()
						.deleteSecondhand(
								secondhandInfo.getFleaMarketId(), UserInfoDao
										.getInstance().getUserInfo()
										.getUserId()), this);
	}
	
	@Override
	public void onRequestStart(HttpTagDispatch.HttpTag tag) {
		// Every request start first dismisses the wait dialog, whichever tag it has.
		dismissWaitDialog();
		if (HttpTagDispatch.HttpTag.DEL_SECONDHAND.equals(tag)) {
			dismissWaitDialog();
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}else if(HttpTagDispatch.HttpTag.GET_SECONDHAND_DETAILS.equals(tag)){
			// For the detail load, the start of the request moves the loading view from state 3 to
			// state 1.
			setState(1);
		}
	}

	@Override
	public void onRequestFailed(HttpTagDispatch.HttpTag tag,
			HttpEngine.HttpCode httpCode, String desp) {
		if (HttpTagDispatch.HttpTag.DEL_SECONDHAND.equals(tag)) {
			dismissWaitDialog();

			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				TipsToast.getInstance().showError(
						getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(
						getString(R.string.commit_failed));
			}
		}else if(HttpTagDispatch.HttpTag.GET_SECONDHAND_DETAILS.equals(tag)){
			// With no connection the detail load shows state 2 and its message; any other failure
			// falls back to state 1.
			if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				setState(2);
			} else {
				setState(1);
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTagDispatch.HttpTag tag, Object request,
			Object response) {
		if (HttpTagDispatch.HttpTag.DEL_SECONDHAND.equals(tag)) {
			dismissWaitDialog();
			BaseResponse baseResponse = (BaseResponse) response;

			// Msgcode 100 marks success. A successful delete leaves through exitPage(false), so
			// the caller gets RESULT_OK. A null reply does nothing beyond closing the dialog.
			if (baseResponse != null && baseResponse.getMsgcode() == 100) {
				exitPage(false);
			} else if (baseResponse != null) {
				TipsToast.getInstance().showError(baseResponse.getMsg());
			}
		}else if(HttpTagDispatch.HttpTag.GET_SECONDHAND_DETAILS.equals(tag)){
			SecondhandInfo baseResponse = (SecondhandInfo) response;

			if (baseResponse != null && baseResponse.getMsgcode() == 100) {
				// The reply replaces secondhandInfo before fillData, so later edits, deletes and
				// calls use the fresh data. A non-100 reply only shows a toast and leaves the
				// loading view in its current state.
				secondhandInfo = baseResponse;
				setState(0);
				fillData();
			} else if (baseResponse != null) {
				TipsToast.getInstance().showError(baseResponse.getMsg());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
		case 201:
			if(Activity.RESULT_OK == resultCode){
				// Reloads the details and marks the page edited; other request codes and results
				// are ignored.
				loadDetail();
				hasEdited = true;
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		exitPage(true);
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			exitPage(true);
		} else if (v == btnContact) {
			// Dials the listing's current phone number directly. The platform requires the
			// CALL_PHONE permission for ACTION_CALL.
			startActivity(new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + secondhandInfo.getFleaPhone())));
		} else if (v == tvEdit) {
			gotoEdit();
		} else if (v == tvCancel) {
			showDeleteDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondhand_details);
		// initViews must run before loadDetail, because it fills secondhandInfo, whose id
		// loadDetail sends to the server.
		initViews();
		bindListeners();
		loadDetail();
	}

}
