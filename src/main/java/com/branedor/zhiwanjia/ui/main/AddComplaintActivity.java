/*
 * Collects a complaint or suggestion with an optional title, content and up to three photos, then
 * submits it for the current community. On start it loads the stored user and asks the server for
 * a fresh copy that replaces it. The add-image button opens a chooser (request 202), which leads
 * to the gallery (203) or the camera (204). Each image is recompressed into a temp file named by
 * the shared photoIndex, and a thumbnail is added. Submission needs a user with at least one house
 * entry, and it uses the first one.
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
import com.branedor.zhiwanjia.model.pojo.APPUserHouse;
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

public class AddComplaintActivity extends BaseActivity implements View.OnClickListener{

	private Button backButton;
	private ImageView complaintTypeView,suggestionTypeView;
	private EditText titleEdit,contentEdit;
	private Button commitButton;
	private ImageButton addImageButton;
	
	/**
	 * Starts false, so the post counts as a complaint until the suggestion option is tapped.
	 */
	private boolean isSuggestion;
	private LinearLayout imageContainer;
	/**
	 * Three fixed slots filled in order by photoIndex; slots not yet filled stay null, and the
	 * whole array is passed to addComplaint.
	 */
	private String[] imagePaths = new String[3];
	
	/**
	 * The next free slot in imagePaths, from 0 to 3. It also names the temp files, so it must not
	 * change between starting the camera and handling its result.
	 */
	private int photoIndex;
	private LoadingDialog loadingDialog;
	private UserInfo userInfo;
	
	private TipsToast toaster = TipsToast.getInstance(); 
	
	private void initViews(){
		
		backButton = (Button) findViewById(R.id.btn_complaintadd_back);
		complaintTypeView = (ImageView) findViewById(R.id.iv_complaint);
		suggestionTypeView = (ImageView) findViewById(R.id.iv_suggestions);
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit =  (EditText) findViewById(R.id.et_content);
		commitButton = (Button) findViewById(R.id.btn_commit);
		addImageButton = (ImageButton) findViewById(R.id.iv_add_image);
		imageContainer = (LinearLayout) findViewById(R.id.ll_image);
		
		loadingDialog = new LoadingDialog(this);
		loadUserInfo();
	}
	
	private void startSelectList(ArrayList<String> list, int requestCode, String title) {
		
		Intent intent = new Intent(this, SelectListActivity.class);
		intent.putStringArrayListExtra("select_list", list);
		intent.putExtra("select_title", title);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Swaps the two radio drawables so only the chosen option looks selected.
	 */
	private void setComplaintType(boolean isSuggestion) {
		this.isSuggestion = isSuggestion;
		complaintTypeView.setBackgroundResource(isSuggestion ? R.drawable.tsjy_button_radio1 : R.drawable.tsjy_button_radio2);
		suggestionTypeView.setBackgroundResource(isSuggestion ? R.drawable.tsjy_button_radio2 : R.drawable.tsjy_button_radio1);
	}
	
	private void bindListeners() {
		
		backButton.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		complaintTypeView.setOnClickListener(this);
		suggestionTypeView.setOnClickListener(this);
		
	}
	
	private void finishWithResult(boolean isCancel) {
		
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}
	/**
	 * Without a stored user it only shows an error and submitComplaint will refuse later.
	 * Otherwise it requests NOW_USER, and a non-null reply replaces userInfo.
	 */
	private void loadUserInfo() {
		
		userInfo = UserInfoDao.getInstance().getUserInfo();
		if (userInfo == null) {
			TipsToast.getInstance().showError("未进行任何业主认证");
		} else {
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().getNowUser(AppState.getCurrentCommunity().getCommunityId(), userInfo.getUserId()), this);
		}
	}
	private void showLoading() {
		
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}
	
	private void hideLoading() {
		
		if (loadingDialog != null) {
			loadingDialog.dismissSafely();
		}
	}
	
	/**
	 * Build.VERSION.SDK is a string, so it is parsed; level 19 and above uses ACTION_PICK, older
	 * levels use ACTION_GET_CONTENT, and both return under request 203.
	 */
	private void pickImage() {
		
		Intent intent = null;
		if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
			intent = new Intent(Intent.ACTION_PICK, null);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 203);
	}
	
	/**
	 * The camera writes to temp<photoIndex>.jpg in external storage. Request 204 rebuilds that
	 * same path from the unchanged index. For example, with photoIndex 1 both sides use temp1.jpg.
	 */
	private void takePhoto() {

		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
	    getImageByCamera.putExtra("output", Uri.fromFile(new File(Environment
	            .getExternalStorageDirectory(), "temp"+photoIndex+".jpg")));
	    startActivityForResult(getImageByCamera, 204);
	}
	
	/**
	 * Adds a 100dp thumbnail for the current slot and then advances the index. When the third
	 * image arrives the index reaches 3, and the add button is hidden so no fourth slot can be
	 * requested.
	 */
	private void addImageView() {
		
		ImageView imageView = new ImageView(this);
		Bitmap bitmap = BitmapUtils.loadThumbnail(imagePaths[photoIndex], DeviceInfoUtils.dpToPx(100));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(100), 
				DeviceInfoUtils.dpToPx(100));
		params.weight = 1;
		params.setMargins(DeviceInfoUtils.dpToPx(2), 0, DeviceInfoUtils.dpToPx(2), 0);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		
		imageContainer.addView(imageView);
		
		photoIndex++;
		
		if (photoIndex == 3) {
			addImageButton.setVisibility(View.GONE);
			
			for (String string : imagePaths) {
				Logger.debug("devuser", "path: "+string);
			}
		}
	}
	
	/**
	 * Checks the title, then the content, then that the user has at least one house entry; the
	 * owner name, house number and id all come from the first entry.
	 */
	private void submitComplaint() {
		
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		
		if (TextUtils.isEmpty(title)) {
			titleEdit.requestFocus();
			toaster.showWarning("您未填标题");
		} else if (TextUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			toaster.showWarning("您未填内容");
		} else if (userInfo == null || userInfo.getHouseOwnerList() == null
				|| userInfo.getHouseOwnerList().size() <= 0) {
			TipsToast.getInstance().showError("未进行任何业主认证,或认证被取消，请重新登录");
		} else {
			showLoading();
			
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().addComplaint(
					userInfo.getUserId(),// userId
					AppState.getCurrentCommunity().getCommunityId(),// communityId
					title,// complaintTitle
					content,// complaintContent
					imagePaths,// imgPathList
					isSuggestion ? 2 : 1,// type(1为投诉，2为建议)
					userInfo.getMobile(),
					((APPUserHouse) userInfo.getHouseOwnerList().get(0)).getHouseOwnerName(),
					((APPUserHouse) userInfo.getHouseOwnerList().get(0)).getHouseNumber(),
					((APPUserHouse) userInfo.getHouseOwnerList().get(0)).getHouseOwnerId()), this);
		}
	}
	
	
	/**
	 * Both the submit request and the user refresh show the network message when there is no
	 * connection and the commit-failed text for any other error.
	 */
	@Override
	public void onRequestFailed(HttpTag task, HttpCode errorCode,
			String erroMsg) {

		hideLoading();
		
		if (HttpTag.ADD_COMPLAINT.equals(task)) {
			
			if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		} else if (HttpTag.NOW_USER.equals(task)) {
			
			if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag task, Object param, Object result) {

		hideLoading();
		
		if (HttpTag.ADD_COMPLAINT.equals(task)) {
			
			BaseResponse response = (BaseResponse) result;
			if (response != null && response.getMsgcode() == 100) {
				finishWithResult(false);
			} else {
				TipsToast.getInstance().showError(response != null ? response.getMsg() : getString(R.string.commit_failed));
			}
		} else if (HttpTag.NOW_USER.equals(task)) {
			// A null reply shows the re-login message but keeps the locally stored user, so
			// submission can still proceed with it.
			UserInfo userInfo = (UserInfo) result;
			if (userInfo != null) {
				this.userInfo = userInfo;
			} else {
				TipsToast.getInstance().showError("未进行任何业主认证,或认证被取消，请重新登录");
			}
		}
	}
	@Override
	public void onClick(View v) {
		
		if (v == commitButton) {
			submitComplaint();
		} else if (v == backButton) {
			finishWithResult(true);
		} else if (v == addImageButton) {

			// The list order sets the returned index: 0 opens the gallery and 1 opens the camera,
			// as onActivityResult expects.
			ArrayList<String> list = new ArrayList<String>();
			list.add(getString(R.string.mine_select_picture));
			list.add(getString(R.string.mine_take_picture));
			startSelectList(list, 202, "");
		} else if (v == complaintTypeView || v == suggestionTypeView) {
			setComplaintType(v == suggestionTypeView);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		
			case 202:
				if (resultCode == RESULT_OK) {
					// A missing extra defaults to 0, which opens the gallery.
					int select = data.getIntExtra("choosen_select", 0);				
					if (select == 0) {
						pickImage();
					} else {
						takePhoto();
					}
				}
				break;
	
			case 204:
				if (resultCode == RESULT_OK) {
					onPhotoSaved(new File(Environment.getExternalStorageDirectory()+"/temp"+photoIndex+".jpg").getPath());
				}
				break;
				
			case 203:
	            if (resultCode == RESULT_OK) {  
	                Uri uri = data.getData();
	                 
	                // Resolves the picked content URI to a file path by reading the DATA column of
	                // the first row.
	                String[] proj = { MediaStore.Images.Media.DATA };  
	                @SuppressWarnings("deprecation")
					Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);  
	                int actual_image_column_index = actualimagecursor  
	                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	                actualimagecursor.moveToFirst();  
	                String img_path = actualimagecursor  
	                        .getString(actual_image_column_index);  
	                onPhotoSaved(img_path);
	            }  
	            break;
		}
	}
	
	/**
	 * Decodes the image and saves it at quality 50 into the app image directory as
	 * temp<index>.jpg. Only a successful save records the path and adds the thumbnail. After a
	 * failed save the index stays the same, so the next image reuses that slot.
	 */
	public void onPhotoSaved(String path) {

        Bitmap yourSelectedImage = BitmapUtils.decodeFile(path);
        boolean successFlag = BitmapUtils.saveBitmap(yourSelectedImage, StoragePaths.imageDir+"temp"+photoIndex+".jpg", 50);
        if (successFlag) {
        	imagePaths[photoIndex] = StoragePaths.imageDir+"temp"+photoIndex+".jpg";
        	addImageView();
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_complaint);
		
		// Must run before bindListeners, which attaches listeners to the views assigned here.
		initViews();
		bindListeners();
	}
}
