/*
 * Lets a signed-in user publish a new carpool post or edit an existing one, then returns the
 * outcome to the activity that started it. The starting intent decides the mode: "type" picks the
 * screen title and the type sent with a new post, and "is_edit" with a serialized "content" fills
 * the form from an existing post. On commit, submitNew or submitEdit checks the fields in order
 * and then sends a request through ImageTaskManager with this activity as the callback. The
 * onRequest* callbacks hide the loading dialog, and a success closes the screen through
 * finishWithResult.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.Carpooling;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.ValidateUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddCarpoolingActivity extends BaseActivity implements View.OnClickListener{

	private TipsToast toaster = TipsToast.getInstance(); 
	
	private Button backButton,commitButton;
	private TextView titleView;
	TextView dateView;
	
	private EditText titleEdit,contentEdit,personCountEdit,contactPersonEdit,contactNumberEdit;
	private EditText startLocationEdit,endLocationEdit;
	
	/**
	 * 0 shows the "find car owner" title and any other value shows the "find passenger" title;
	 * submitNew sends it as text, so 1 becomes "1".
	 */
	private int carpoolType;
	
	private LoadingDialog loadingDialog;
	
	/**
	 * Read once from the intent; it decides whether commit calls submitEdit or submitNew and
	 * whether the result intent carries the edited post.
	 */
	private boolean isEdit;
	/**
	 * Only assigned when isEdit is true; submitEdit writes the validated field values into this
	 * same object and finishWithResult hands it back under "content".
	 */
	private Carpooling carpooling;
	
	private void initViews(){
		
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (Button) findViewById(R.id.btn_back);
		commitButton= (Button) findViewById(R.id.btn_commit);
		
		titleEdit = (EditText) findViewById(R.id.et_title);
		personCountEdit = (EditText) findViewById(R.id.et_person_count);
		startLocationEdit = (EditText) findViewById(R.id.et_start_location);
		contentEdit=(EditText) findViewById(R.id.et_content);
		endLocationEdit = (EditText) findViewById(R.id.et_end_location);
		
		contactPersonEdit = (EditText) findViewById(R.id.et_contact_person);
		contactNumberEdit = (EditText) findViewById(R.id.et_contact_number);
		dateView = (TextView) findViewById(R.id.tv_date);
		
		loadingDialog = new LoadingDialog(this);
		
		// A missing "type" extra defaults to 0, so the screen falls back to the car-owner variant.
		carpoolType = getIntent().getIntExtra("type", 0);
		
		if (carpoolType == 0) {
			titleView.setText(R.string.carpooling_find_car_owner);
		} else {
			titleView.setText(R.string.carpooling_find_passenger);
		}
		
		isEdit = getIntent().getBooleanExtra("is_edit", false);
		if (isEdit) {
			carpooling = (Carpooling) getIntent().getSerializableExtra("content");
		}
	}
	
	/**
	 * A cancel sets RESULT_CANCELED; a success sets RESULT_OK, and in edit mode it also attaches
	 * the updated post so the caller can refresh without reloading.
	 */
	private void finishWithResult(boolean isCancel) {
		
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			if (isEdit) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("content", carpooling);
				setResult(RESULT_OK, resultIntent);
			} else {
				setResult(RESULT_OK);
			}	
		}
		finish();
	}
	
	private void bindListeners() {
		
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		dateView.setOnClickListener(this);
		
	}
	
	@Override
	public void onBackPressed() {
		finishWithResult(true);
	}
	
	@Override
	public void onClick(View v) {
		
		if (v == commitButton) {
			if (isEdit) {
				submitEdit();
			} else {
				submitNew();
			}
		} else if (v == backButton) {
			finishWithResult(true);
		} else if (v == dateView) {
			showDateTimePicker();
		}
	}
	
	/**
	 * Does nothing for a new post. In edit mode it copies the stored values into the fields and
	 * puts the title cursor after the last character.
	 */
	private void fillForm() {
		
		if (isEdit && carpooling != null) {
			titleEdit.setText(carpooling.getCarpoolTitle());
			titleEdit.setSelection(carpooling.getCarpoolTitle().length());
			contentEdit.setText(carpooling.getCarpoolContent());
			personCountEdit.setText(carpooling.getUserNum());
			contactPersonEdit.setText(carpooling.getLinkMan());
			contactNumberEdit.setText(carpooling.getMobile());
			startLocationEdit.setText(carpooling.getDeparture());
			endLocationEdit.setText(carpooling.getDestination());
			dateView.setText(carpooling.getDepartureTime());
		}
	}
	
	DateFormat dateFormat = DateFormat.getDateTimeInstance();
	/**
	 * Seeds the pickers each time the dialog opens; Calendar.MONTH is zero-based, and
	 * DatePicker.init expects the same, so no adjustment is needed.
	 */
	Calendar calendar = Calendar.getInstance(Locale.CHINA);
	
	/**
	 * Builds the dialog from a fresh layout on every call; the OK button gives both pickers and
	 * this activity to DateTimePickListener, and cancelling leaves dateView unchanged.
	 */
	private void showDateTimePicker() {
		
		View parentView = View.inflate(getApplicationContext(), R.layout.layout_date_time_picker, null);	
		DatePicker datePicker = (DatePicker) parentView.findViewById(R.id.new_act_date_picker);
		TimePicker timePicker = (TimePicker) parentView.findViewById(R.id.new_act_time_picker);
		
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);  
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(parentView);
        builder.setPositiveButton(android.R.string.ok, new DateTimePickListener(this, datePicker, timePicker));
        builder.show();
	}
	
	/**
	 * The isShowing check keeps repeated commit taps from stacking a second dialog over one
	 * already shown.
	 */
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
	
	private void gotoLogin() {
		
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}
	
	/**
	 * Checks the fields top to bottom and stops at the first failure, focusing that field and
	 * showing a warning. The title may be at most 50 characters after trimming, so 51 is rejected.
	 * The content may be at most 150. The person count and start location are checked without
	 * trimming, unlike the other fields.
	 */
	private void submitNew() {
		
		String title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			titleEdit.requestFocus();
			toaster.showWarning("您未填标题");
		} else if (title.length() > 50) {
			titleEdit.requestFocus();
			toaster.showWarning("填写的标题不允许超过50个字（带标点）");
		} else {
			
			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				contentEdit.requestFocus();
				toaster.showWarning("您未填内容");
			} else if (content.length() > 150) {
				contentEdit.requestFocus();
				toaster.showWarning("填写的内容不允许超过150个字（带标点）");
			} else {
				
				String period = personCountEdit.getText().toString();
				if (TextUtils.isEmpty(period)) {
					personCountEdit.requestFocus();
					toaster.showWarning("您未填人数");
				} else {
					
					String contact = contactPersonEdit.getText().toString().trim();
					if (TextUtils.isEmpty(contact)) {
						contactPersonEdit.requestFocus();
						toaster.showWarning("您未填联系人");
					} else {
						
						String phone = contactNumberEdit.getText().toString().trim();
						if (TextUtils.isEmpty(phone)) {
							contactNumberEdit.requestFocus();
							toaster.showWarning("您未填联系电话");
						} else if (!ValidateUtils.isValidPhone(phone)) {
							contactNumberEdit.requestFocus();
							toaster.showWarning("请填写正确的联系电话");
						} else {
							
							String start = startLocationEdit.getText().toString();
							if (TextUtils.isEmpty(start)) {
								startLocationEdit.requestFocus();
								toaster.showWarning("您未填起点");
							} else {
								
								String end = endLocationEdit.getText().toString().trim();
								if (TextUtils.isEmpty(end)) {
									endLocationEdit.requestFocus();
									toaster.showWarning("您未填终点");
								} else {
									String deliveryTime = dateView.getText().toString().trim();
									if (TextUtils.isEmpty(deliveryTime)) {
										toaster.showWarning("您未填配送时间");
									} else {
										
										// With no stored user the form stays filled and the login
										// screen opens, so the user can commit again after signing
										// in.
										UserInfo user = UserInfoDao.getInstance().getUserInfo();
										if (user == null) {
											gotoLogin();
										} else {
											showLoading();
											// Runs asynchronously; the outcome arrives in
											// onRequestSucceeded or onRequestFailed under the
											// ADD_CARPOOLING tag.
											ImageTaskManager.fetchHttpData(ServerApi.getInstance().addCarpooling(
													AppState.getCurrentCommunity().getCommunityId(), user.getUserId(),
													title, content, period, contact, phone, start, end, deliveryTime, carpoolType+""), this);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same order and messages as submitNew but without the length limits. Each value is
	 * written into carpooling as soon as it passes, so a later failure leaves the earlier fields
	 * already changed on the object.
	 */
	private void submitEdit() {
		
		final String title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			titleEdit.requestFocus();
			toaster.showWarning("您未填标题");
		} else {
			
			carpooling.setCarpoolTitle(title);
			
			final String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				contentEdit.requestFocus();
				toaster.showWarning("您未填内容");
			} else {
				carpooling.setCarpoolContent(content);
				
				final String period = personCountEdit.getText().toString();
				if (TextUtils.isEmpty(period)) {
					personCountEdit.requestFocus();
					toaster.showWarning("您未填人数");
				} else {
					
					carpooling.setUserNum(period);
					final String contact = contactPersonEdit.getText().toString().trim();
					if (TextUtils.isEmpty(contact)) {
						contactPersonEdit.requestFocus();
						toaster.showWarning("您未填联系人");
					} else {
						
						carpooling.setLinkMan(contact);
						final String phone = contactNumberEdit.getText().toString().trim();
						if (TextUtils.isEmpty(phone)) {
							contactNumberEdit.requestFocus();
							toaster.showWarning("您未填联系电话");
						} else if (!ValidateUtils.isValidPhone(phone)) {
							contactNumberEdit.requestFocus();
							toaster.showWarning("请填写正确的联系电话");
						} else {
							
							carpooling.setMobile(phone);
							final String provenance = startLocationEdit.getText().toString();
							if (TextUtils.isEmpty(provenance)) {
								startLocationEdit.requestFocus();
								toaster.showWarning("您未填起点");
							} else {
								carpooling.setDeparture(provenance);
								final String destination = endLocationEdit.getText().toString().trim();
								if (TextUtils.isEmpty(destination)) {
									endLocationEdit.requestFocus();
									toaster.showWarning("您未填终点");
								} else {
									carpooling.setDestination(destination);
									final String deliveryTime = dateView.getText().toString().trim();
									if (TextUtils.isEmpty(deliveryTime)) {
										toaster.showWarning("您未填配送时间");
									} else {
										carpooling.setDepartureTime(deliveryTime);
										UserInfo user = UserInfoDao.getInstance().getUserInfo();
										if (user == null) {
											gotoLogin();
										} else {
											showLoading();
											// Sends the post's existing id with the new values;
											// the reply comes back under the EDIT_CARPOOLING tag.
											ImageTaskManager.fetchHttpData(ServerApi.getInstance().editCarpooling(carpooling.getCarpoolId(), 
													title, content, period, contact, phone, provenance, destination, deliveryTime), this);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * For either carpool tag this hides the loading dialog and shows the commit-failed toast.
	 */
	@Override
	public void onRequestStart(HttpTag task) {
		
		hideLoading();
		
		if (HttpTag.ADD_CARPOOLING.equals(task)
				|| HttpTag.EDIT_CARPOOLING.equals(task)) {
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}
	}

	/**
	 * A missing connection gets its own network message; every other error code gets the generic
	 * commit-failed text.
	 */
	@Override
	public void onRequestFailed(HttpTag task, HttpCode errorCode,
			String errorMsg) {

		hideLoading();
		
		if (HttpTag.ADD_CARPOOLING.equals(task)
				|| HttpTag.EDIT_CARPOOLING.equals(task)) {
			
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
		
		if (HttpTag.ADD_CARPOOLING.equals(task)
				|| HttpTag.EDIT_CARPOOLING.equals(task)) {
			BaseResponse response = (BaseResponse) result;
			// Only a msgcode of exactly 100 closes the screen. Any other code shows the server's
			// message, and a null response shows the generic text.
			if (response != null && response.getMsgcode() == 100) {
				finishWithResult(false);
			} else {
				TipsToast.getInstance().showError(response != null ? response.getMsg() : getString(R.string.commit_failed));
			}
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_carpooling);
		
		// Must run first, because bindListeners and fillForm use the views, the isEdit flag and
		// the carpooling object it assigns.
		initViews();
		bindListeners();
		
		fillForm();
	}
	
}
