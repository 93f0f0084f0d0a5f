/*
 * Screen for filing a repair request: the user enters a title and content, attaches up to three
 * compressed images and picks one of their houses, then the request is posted to the server. On
 * creation it asks the server for the current user's houses through the NOW_USER request, and the
 * reply fills the house list. Room and image-source choices go through SelectListActivity, and
 * their results come back in onActivityResult under request codes 201 to 204. imageIndex is shared
 * by the image steps: it names the camera's temporary file, the compressed copy and the next slot
 * in imagePaths. A successful ADD_REPAIRS reply closes the screen with RESULT_OK.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.List;

public class AddRepairsActivity extends BaseActivity implements View.OnClickListener{
	
	private Button commitButton, backButton;
	private EditText contentEdit,titleEdit;
	private ImageButton addImageButton;
	/**
	 * One slot per attachable image; slots never filled stay null and are passed to addRepairs as
	 * they are.
	 */
	private String imagePaths[] = new String[3];
	private LinearLayout imageContainer;
	/**
	 * Number of images attached so far, which is also the index of the next free slot in
	 * imagePaths.
	 */
	private int imageIndex;
	private RelativeLayout selectRoomLayout; 
	private TextView roomText;
	private LoadingDialog loadingDialog;
	private TipsToast toastManager = TipsToast.getInstance();
	
	/**
	 * Index into houseList. It starts at 0, so a lone house is shown without the user choosing it.
	 */
	private int selectedHouseIndex;
	private APPUserHouse selectedHouse;
	private List<APPUserHouse> houseList;
	
	/**
	 * Passes the current choice under "choosen_select", the same key onActivityResult reads the
	 * user's answer from.
	 */
	private void openSelectListAt(ArrayList<String> chooseList, int selectedIndex, int responseCode, String title){
		Intent intent = new Intent(this, SelectListActivity.class);
		intent.putStringArrayListExtra("select_list",  chooseList);
		intent.putExtra("choosen_select",  selectedIndex);
		intent.putExtra("select_title", title);
		startActivityForResult(intent,responseCode);
	}
	
	private void openSelectList(ArrayList<String> chooseList, int responseCode, String title){
		Intent intent = new Intent(this, SelectListActivity.class);
		intent.putStringArrayListExtra("select_list",  chooseList);
		intent.putExtra("select_title", title);
		startActivityForResult(intent,responseCode);
	}
	
	private void finishWithResult(boolean isCancelled) {
		if (isCancelled) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_repair);
		bindViews();
		setListeners();
	}

	private void bindViews(){
		backButton = (Button) findViewById(R.id.btn_repairadd_back);
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		commitButton = (Button) findViewById(R.id.btn_commit);
		addImageButton = (ImageButton) findViewById(R.id.iv_add_image);
		imageContainer = (LinearLayout) findViewById(R.id.ll_image);
		roomText = (TextView) findViewById(R.id.tv_room);
		selectRoomLayout = (RelativeLayout) findViewById(R.id.rl_select_room);
		loadingDialog = new LoadingDialog(this);
		loadHouses();
	}
	
	private void setListeners(){
		backButton.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		selectRoomLayout.setOnClickListener(this);
	}
	
	/**
	 * Called from bindViews, so the house request starts as soon as the views exist. With no
	 * stored user, houseList stays null, and tapping the room row later only shows an error.
	 */
	private void loadHouses(){
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo(); 
		if (userInfo == null){
			TipsToast.getInstance().showError("未进行任何业主认证");
		}else{
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().getNowUser(AppState.getCurrentCommunity().getCommunityId(), userInfo.getUserId()), this);
		}
	}
	
	/**
	 * A house is filled in automatically only when there is exactly one; with several, the user
	 * must pick from the list.
	 */
	private void autoSelectHouse(){
		if (houseList.size() == 1){
			showSelectedHouse();
		}
	}
	
	private void showSelectedHouse(){
		selectedHouse = houseList.get(selectedHouseIndex);
		roomText.setText(selectedHouse.getHouseNumber());
	}
	
	/**
	 * Skips showing the dialog when it is already visible, so repeated submits do not stack
	 * dialogs.
	 */
	private void showLoading(){
		if (loadingDialog != null && !loadingDialog.isShowing()){
			String message = getString(R.string.dialog_wait_msg);
			loadingDialog.showWithMessage(message);
		}
	}
	
	private void hideLoading(){
		if (loadingDialog != null ){
			loadingDialog.dismissSafely();
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view == commitButton){
			submitRepair();
		}else if (view == backButton){
			finishWithResult(true);
		}else if (view == selectRoomLayout){
			// Covers both a failed house load (null list) and a user with no approved houses.
			if (houseList == null || houseList.size() <= 0){
				TipsToast.getInstance().showError("无任何认证通过的房间");
				return;
			}		
			ArrayList<String> chooseList = new ArrayList<String>();
			for (APPUserHouse house : houseList){
				 chooseList.add(house.getHouseNumber());
			}
			// Request code 204 comes back to onActivityResult, which updates the chosen house.
			openSelectListAt(chooseList, selectedHouseIndex, 204, "");
		} else if (view == addImageButton){
			ArrayList<String> chooseList = new ArrayList<String>();
			chooseList.add(getString(R.string.mine_select_picture));
			chooseList.add(getString(R.string.mine_take_picture));
			// Request code 201: onActivityResult treats entry 0 as the gallery and any other entry
			// as the camera.
			openSelectList(chooseList, 201, "");
		}
	}
	
	private void pickImageFromGallery(){
		// From API 19 on, the gallery is opened with ACTION_PICK; older versions use
		// ACTION_GET_CONTENT. Both report back under request code 202.
		if(Integer.parseInt(Build.VERSION.SDK) >= 19)
        {
			Intent intent  = new Intent(Intent.ACTION_PICK,null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
     		startActivityForResult(intent, 202);
        }
        else
        {
    		Intent intent  = new Intent(Intent.ACTION_GET_CONTENT,null);
    		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    		startActivityForResult(intent, 202);                	
        }	
	}
	
	private void captureImage(){
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes to temp<imageIndex>.jpg on external storage, and the 203 branch of
		// onActivityResult rebuilds that same path. imageIndex must therefore not change while the
		// camera is open.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp" + imageIndex+".jpg")));
		startActivityForResult(intent, 203);
	}
	
	private void addImageView(){
		ImageView imageView = new ImageView(this);
		// Reads the slot before imageIndex is incremented below, so the thumbnail matches the
		// image just saved. Example: with one image attached, slot 1 is shown and imageIndex
		// becomes 2.
		Bitmap imageBitmap = BitmapUtils.loadThumbnail(imagePaths[imageIndex], DeviceInfoUtils.dpToPx(100));
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(100), DeviceInfoUtils.dpToPx(100));
		imageParams.weight = 1;
		imageParams.setMargins(DeviceInfoUtils.dpToPx(2), 0, DeviceInfoUtils.dpToPx(2), 0);
		imageView.setLayoutParams(imageParams);
		imageView.setImageBitmap(imageBitmap);
		imageContainer.addView(imageView);
		imageIndex ++;
		// at most three images can be attached
		if (imageIndex == 3){
			addImageButton.setVisibility(View.GONE);
			for (String path : imagePaths){
				Logger.log("devlog","path: "+ path);
			}
		}
	}
	
	private void submitRepair(){
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		// Title is checked before content, so focus and the warning go to the first empty field.
		// If both fields are filled but no house is selected, nothing is sent and no message is
		// shown.
		if (TextUtils.isEmpty(title)){
			titleEdit.requestFocus();
			toastManager.showWarning("您未填标题");
			return;
		}else if (TextUtils.isEmpty(content)){
			contentEdit.requestFocus();
			toastManager.showWarning("您未填内容");
			return;
		}else if (selectedHouse != null){
			showLoading();
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().addRepairs(AppState.getCurrentCommunity().getCommunityId(), selectedHouse.getHouseId(), selectedHouse.getHouseOwnerId(), content, title, imagePaths), this);
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		case 201:
			if (resultCode == Activity.RESULT_OK) {
				// first entry picks from the gallery, second takes a photo
				int selectedIndex = data.getIntExtra("choosen_select", 0);
				if (selectedIndex == 0) {
					pickImageFromGallery();
				} else {
					captureImage();
				}				
			}
			break;
		case 202:
			if (resultCode == RESULT_OK) {  
				Uri selectedImage = data.getData();  
				String[] filePathColumn = { MediaStore.Images.Media.DATA };  
	                // Looks up the MediaStore DATA column of the returned Uri to turn it into a
	                // file path that BitmapUtils can decode.
	                Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);  
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
				cursor.moveToFirst();  
				String path = cursor.getString(column_index);
				compressAndSaveImage(path);
			}
			
			break;
		case 203:  
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory() + "/temp"+imageIndex + ".jpg");
				String path = temp.getPath();
				compressAndSaveImage(path);
			}  
			break;
		case 204:
			if (RESULT_OK == resultCode){
				// The picked index is read back with the same key that openSelectListAt used to
				// pass the current choice.
				selectedHouseIndex = data.getIntExtra("choosen_select", 0);
				APPUserHouse tempHouse  = houseList.get(selectedHouseIndex);
				// The displayed room is refreshed only on the first selection or when the house id
				// changes, so picking the same house again does nothing.
				if (selectedHouse == null){
					showSelectedHouse();
				}else if (tempHouse != null && !(selectedHouse.getHouseId().equals(tempHouse.getHouseId()))){
					showSelectedHouse();
				}
			}
			break;
		}
	}
	
	/**
	 * Re-encodes the image at quality 50 into StoragePaths.imageDir under the current index. The
	 * path is stored and a thumbnail added only if the save succeeds. On failure imageIndex is
	 * unchanged, so the next attempt reuses the same slot.
	 */
	public void compressAndSaveImage(String path){
		Bitmap bitmap = BitmapUtils.decodeFile(path);
		String destPath = StoragePaths.imageDir + "temp" + imageIndex + ".jpg";
		if (BitmapUtils.saveBitmap(bitmap, destPath, 50)){
			imagePaths[imageIndex] = destPath;
			addImageView();
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode responseCode, String info) {
		// Runs for every tag, including NOW_USER, which never showed the dialog; dismissSafely is
		// called either way.
		hideLoading();
		if (HttpTag.ADD_REPAIRS.equals(tag)){
			// Both requests use the same rule: no connection gives the network hint, and any other
			// failure gives the generic commit-failed message.
			if (HttpCode.ERROR_NO_CONNECT.equals(responseCode)){
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			}else{
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
			
		}else if (HttpTag.NOW_USER.equals(tag)){
			if (HttpCode.ERROR_NO_CONNECT.equals(responseCode)){
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			}else{
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
			
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object requestData, Object result) {
		hideLoading();
		if (HttpTag.ADD_REPAIRS.equals(tag)){
			BaseResponse response = (BaseResponse)result;
			// Only a msgcode of 100 counts as success. Any other reply shows the server's message,
			// or the generic failure text if there is no response at all.
			if (response != null && response.getMsgcode() == 100){
				finishWithResult(false);
			}else{
				TipsToast.getInstance().showError(response != null ? response.getMsg() : getString(R.string.commit_failed));
			}
		}else if (HttpTag.NOW_USER.equals(tag)){
			UserInfo user = (UserInfo)result;
			if (user != null){
				// Once houseList is filled, the room row can open the list, and a single house is
				// selected at once.
				houseList = user.getHouseOwnerList();
				autoSelectHouse();
			}else{
				TipsToast.getInstance().showError("未进行任何业主认证,或认证被取消，请重新登录");
			}
			
		}
		
	}
	
}
