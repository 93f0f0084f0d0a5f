/*
 * Shows the personal-centre screen, switching between a logged-out and a logged-in layout based on
 * the user cached by UserInfoDao. onCreate binds views and registers a broadcast receiver, and
 * onResume redraws from the cache and queries the points balance. Clicks go through onClick, which
 * opens other screens, starts day-sign, or requests the points-mall URL, and login-only screens
 * are gated by startActivityGuarded. Server replies come back through the onRequest* callbacks,
 * and point results are both shown and written back into the cached user. The receiver registered
 * in bindViews is unregistered in onDestroy.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpDataRequest;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.model.pojo.PointInfo;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.BitmapUtils;
import com.branedor.zhiwanjia.utils.Logger;

/**
 * 个人中心
 * 
 */
public class MineActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * refreshUserInfo toggles noLoginLayout and loginLayout: exactly one is VISIBLE and the other
	 * GONE, depending on whether a cached user exists.
	 */
	private RelativeLayout noLoginLayout;
	private RelativeLayout loginLayout;
	private RelativeLayout userInfoLayout;
	private RelativeLayout repairsLayout;
	private RelativeLayout releaseLayout;
	private RelativeLayout complaintLayout;
	private RelativeLayout authLayout;
	private RelativeLayout modifyPwdLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout merchantLayout;
	private RelativeLayout myPointsLayout;
	private RelativeLayout myOrderLayout;
	
	private ImageView avatarImage;
	private TextView userNameText;
	private TextView userSignText;
	private TextView daySignText;
	private TextView pointsText;
	private TextView luckdrawText;
	private TextView guaguakaText;
	private Button settingsButton;
	private Button logoutButton;
	private LoadingDialog loadingDialog;
	
	/**
	 * Registered in bindViews and unregistered in onDestroy, so each activity instance holds
	 * exactly one registration.
	 */
	private BroadcastReceiver userInfoReceiver = new MineReceiver(this);
	
	/**个人信息编辑界面返回**/
	private static final int ACTIVITY_PERSONAL_INFO_RESULT = 206;
	/**登录成功后返回***/
	private static final int ACTIVITY_LOGIN_RESULT = 201;
	
	/**
	 * Built once in bindViews and reused for every press on the points row; its duration is set at
	 * click time.
	 */
	private ScaleAnimation pressAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		bindViews();
		// Must run after bindViews, because it calls setOnClickListener on the fields that
		// bindViews assigns.
		bindClickListeners();
	}
	
	private void bindViews() {
		noLoginLayout = (RelativeLayout) findViewById(R.id.rl_no_login);
		loginLayout = (RelativeLayout) findViewById(R.id.rl_login);
		userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
		repairsLayout = (RelativeLayout) findViewById(R.id.rl_repairs);
		releaseLayout = (RelativeLayout) findViewById(R.id.rl_release);
		complaintLayout = (RelativeLayout) findViewById(R.id.rl_complaint);
		authLayout = (RelativeLayout) findViewById(R.id.rl_auth);
		modifyPwdLayout = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
		merchantLayout = (RelativeLayout) findViewById(R.id.rl_merchant_services);
		orderLayout = (RelativeLayout) findViewById(R.id.rl_order);
		myOrderLayout = (RelativeLayout) findViewById(R.id.rl_my_order);
		
		avatarImage = (ImageView) findViewById(R.id.iv_user_avatar);
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		userSignText = (TextView) findViewById(R.id.tv_user_sign);
		daySignText = (TextView) findViewById(R.id.tv_day_sign);
		pointsText = (TextView) findViewById(R.id.tv_points);
		luckdrawText = (TextView) findViewById(R.id.tv_luckdraw);
		guaguakaText = (TextView) findViewById(R.id.tv_guaguaka);
		settingsButton = (Button) findViewById(R.id.btn_settings);
		logoutButton = (Button) findViewById(R.id.btn_logout);
		myPointsLayout = (RelativeLayout) findViewById(R.id.tv_mypoints);
		
		loadingDialog = new LoadingDialog(this);
		//注册监听用户数据变化得广播
		IntentFilter intentFilter = new IntentFilter("com.chedao.app.action.USER_INFO_CHANGE");
		// Pairs with unregisterReceiver in onDestroy; registering twice without unregistering
		// would leave a receiver leaked past the activity.
		registerReceiver(userInfoReceiver, intentFilter);
		
		// Scales from full size down to 90% on both axes, pivoting on the view's own centre (0.5,
		// 0.5 relative to self).
		pressAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	}
	
	private void bindClickListeners() {
		noLoginLayout.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		daySignText.setOnClickListener(this);
		repairsLayout.setOnClickListener(this);
		releaseLayout.setOnClickListener(this);
		complaintLayout.setOnClickListener(this);
		authLayout.setOnClickListener(this);
		modifyPwdLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		merchantLayout.setOnClickListener(this);
		myPointsLayout.setOnClickListener(this);
		myOrderLayout.setOnClickListener(this);
		luckdrawText.setOnClickListener(this);
		guaguakaText.setOnClickListener(this);
	}
	
	
	/**
	 * Redraws the header from the cached user: name, sign, points and avatar, plus the logout
	 * button, or clears the avatar and hides logout when no user is cached.
	 */
	final void refreshUserInfo() {
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if (userInfo != null) {
			noLoginLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			userNameText.setText(userInfo.getUserName());
			userSignText.setText(userInfo.getSign());
			showPoints(userInfo.getPoints());
			String headUrl = userInfo.getUserhead();
			Logger.log("devuser", "headUrl: "+headUrl);
			if (!TextUtils.isEmpty(headUrl)) {
		
				// loadAvatar may return null if the image is not ready yet; onImageLoaded sets the
				// avatar again when the image callback arrives.
				avatarImage.setImageBitmap(BitmapUtils.toCircleBitmap(this.loadAvatar(headUrl)));
			}
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			noLoginLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			avatarImage.setImageBitmap(null);
			logoutButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns a bitmap only when the holder reports it is loaded and its bitmap is non-null;
	 * otherwise it returns null. This activity is passed as the image listener.
	 */
	private Bitmap loadAvatar(String headUrl) {
		ImageHttpRequest request = new ImageHttpRequest();
		request.setUseCache(false);
		request.setUrl(headUrl);
		BitmapHolder holder = ImageTaskManager.loadSmallImage(request, this);
		Bitmap _bitmap = null;
		if (holder.isLoaded() && holder.getBitmap() != null) {
			_bitmap = holder.getBitmap();
		}
		return _bitmap;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login request code is handled, and only on RESULT_OK; any other request code or
		// a cancelled login changes nothing here.
		switch (requestCode) {
		/**登录成功后返回**/
		case ACTIVITY_LOGIN_RESULT:
			if (resultCode == Activity.RESULT_OK) {
				refreshUserInfo();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 打开个人信息编辑界面
	 */
	private void openPersonalInfo() {
		startActivityForResult(new Intent(this, PersonalInfoActivity.class), ACTIVITY_PERSONAL_INFO_RESULT);
	}
	
	/**
	 * The argument is used as the request code, so the value given here is the one matched in
	 * onActivityResult.
	 */
	private void startLoginForResult(int resultCode) {
		startActivityForResult(new Intent(this, LoginActivity.class), resultCode);
		// The transition is applied on the parent activity that hosts this screen, not on this
		// activity itself.
		getParent().overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}
	
	/**
	 * 打开设置界面
	 */
	private void openSettings() {
		startActivity(new Intent(MineActivity.this, SettingsActivity.class));
		getParent().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the bound fields, so a click from a view with no
		// matching field is ignored.
		if (v == userInfoLayout) {
			//打开个人信息编辑界面
			openPersonalInfo();
		} else if (v == logoutButton) {
			showExitDialog();
		} else if (v == settingsButton) {
			//打开设置界面
			openSettings();
		} else if (v == noLoginLayout) {
			//没登陆，打开登陆界面去登陆
			startLoginForResult(ACTIVITY_LOGIN_RESULT);
		} else if (v == daySignText) {
			//每日签到
			doDaySign();
		} else if (v == repairsLayout) {
			//我的报修
			startActivityGuarded(RepairsActivity.class, true);
		} else if (v == releaseLayout) {
			//我的发布
			startActivityGuarded(MyReleaseActivity.class, true);
		} else if (v == myOrderLayout) {
			//我的订单
			startActivityGuarded(FlashPurchaseOrderActivity.class, true);
		} else if (v == complaintLayout) {
			//我的投诉
			startActivityGuarded(ComplaintActivity.class, true);
		} else if (v == authLayout) {
			//认证记录
			startActivityGuarded(AuthRecordActivity.class, true);
		} else if (v == modifyPwdLayout) {
			//修改密码
			startActivityGuarded(ModifyPasswordActivity.class, false);
		} else if (v == orderLayout) {
			//我的账单
			startActivityGuarded(MyBillsActivity.class, true);
		} else if (v == merchantLayout) {
			// The merchant-services row opens nothing and only shows a short toast.
			Toast.makeText(this, R.string.no_function, Toast.LENGTH_SHORT).show();
		} else if (v == myPointsLayout) {
			/**兑换积分**/
			pressAnimation.setDuration(100);
			// The shrink animation plays on the row while openPointsMall starts; it does not wait
			// for the animation to finish.
			v.startAnimation(pressAnimation);
			openPointsMall();
		} else if (v == luckdrawText) {
			//幸运转盘
			startActivityGuarded(LuckdrawActivity.class, true);
		} else if (v == guaguakaText) {
			//刮刮卡
			startActivityGuarded(GuaguakaActivity.class, true);
		}
	}
	
	/**
	 * When mustLogin is true and no user is cached, the login screen opens for a result instead of
	 * the target, and the target is not reopened after login. ModifyPasswordActivity is the one
	 * target opened with mustLogin false.
	 */
	private void startActivityGuarded(Class<?> clz, boolean mustLogin) {
		if (mustLogin) {
			UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
			if (userInfo == null) {
				startLoginForResult(ACTIVITY_LOGIN_RESULT);
				return;
			}
		}
		startActivity(new Intent(this, clz));
	}
	
	@Override
	protected void onResume() {
		//刷新用户数据
		refreshUserInfo();
		//进入后重新查询一次积分
		queryPoints();
		// The cached points are drawn first by refreshUserInfo; queryPoints then replaces them
		// asynchronously once the server answers.
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(userInfoReceiver);
		super.onDestroy();
	}

	@Override
	public void onRequestStart(HttpTag what) {
		hideLoading();
		if (HttpTag.USER_DAY_SIGN.equals(what)) {
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}
	}
	
	@Override
	public void onRequestFailed(HttpTag what, HttpCode respcode, String msg) {
		// Only day-sign failures produce a message: a no-connection code gets the network tip, and
		// any other code gets the generic commit-failed text. Failures of the other tags only
		// dismiss the loading dialog.
		hideLoading();
		if (HttpTag.USER_DAY_SIGN.equals(what)) {
			if(HttpCode.ERROR_NO_CONNECT.equals(respcode)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}
	
	@Override
	public void onRequestSucceeded(HttpTag what, Object reqdata, Object result) {
		hideLoading();
		super.onRequestSucceeded(what, reqdata, result);
		if (HttpTag.USER_DAY_SIGN.equals(what)) {
			PointInfo response = (PointInfo) result;
			// Only msgcode 100 counts as success and updates both the label and the cache; any
			// other code shows the server's message text instead.
			if (response.getMsgcode() == 100) {
				showPoints(response);
				savePoints(response);
			} else {
				TipsToast.getInstance().showSmile(response.getMsg());
			}
		} else if (HttpTag.USER_QUERY_POINTS.equals(what)) {
			PointInfo response = (PointInfo) result;
			// A points query with a code other than 100 is ignored silently, so the label keeps
			// the cached value.
			if (response.getMsgcode() == 100) {
				showPoints(response);
				savePoints(response);
			}
		}else if(HttpTag.GET_URL_DUIBA.equals(what)){
			// The points-mall URL arrives in the response's msg field and is passed to
			// CreditActivity together with fixed navigation-bar and title colours.
			BaseResponse response = (BaseResponse) result;
			hideLoading();
			Intent intent = new Intent();
			intent.setClass(MineActivity.this, CreditActivity.class);
			intent.putExtra("navColor", "#0acbc1");
			intent.putExtra("titleColor", "#ffffff");
			intent.putExtra("url", response.getMsg());
			startActivity(intent);
		}
	}
	
	/**
	 * Copies the server's points into the cached user and saves it, so the next refreshUserInfo
	 * shows the new balance without another query. Nothing is saved if either the user or the
	 * response is null.
	 */
	private void savePoints(PointInfo response) {
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if (userInfo != null && response != null) {
			userInfo.setPoints(response);
			UserInfoDao.getInstance().saveUserInfo(userInfo);
		}
	}
	
	/**
	 * Any image delivered to this listener is drawn into the avatar view as a circle.
	 */
	@Override
	public void onImageLoaded(ImageType type, Object obj, Bitmap bitmap, String tag) {
		avatarImage.setImageBitmap(BitmapUtils.toCircleBitmap(bitmap));
	}
	
	public void onLoginStateChanged() {
		refreshUserInfo();
	}
	
	/**
	 * A null PointInfo leaves the label unchanged; otherwise the point value is formatted into the
	 * mine_points string.
	 */
	private void showPoints(PointInfo points) {
		if (points != null) {
			pointsText.setText(getString(R.string.mine_points, points.getPoint()));
		}
	}
	/**
	 * Sends nothing when no user is cached; the reply arrives as USER_QUERY_POINTS in
	 * onRequestSucceeded.
	 */
	private void queryPoints() {
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if (userInfo != null) {
			HttpDataRequest request = ServerApi.getInstance().queryUserPoints(userInfo.getUserId());
			ImageTaskManager.fetchHttpData(request, this);
		}
	}
	/**
	 * Does nothing when logged out. Otherwise it shows the loading dialog before sending, and the
	 * dialog is dismissed by whichever onRequest* callback fires.
	 */
	private void doDaySign() {
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if (userInfo != null) {
			showLoading();
			HttpDataRequest request = ServerApi.getInstance().userDaySign(userInfo.getUserId());
			ImageTaskManager.fetchHttpData(request, this);
		}
	}
	
	private void showLoading() {
		// The isShowing check keeps repeated requests from opening a second dialog on top of the
		// first.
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
	 * When logged out this opens login with no result code, so nothing reacts here after login,
	 * although onResume will still redraw the header. When logged in it requests the points-mall
	 * URL, which is handled under GET_URL_DUIBA.
	 */
	private void openPointsMall() {
		if (UserInfoDao.getInstance().getUserInfo() == null) {
			gotoLogin();
		} else {
			/**跳转到兑换积分界面**/
			HttpDataRequest httpRequest = ServerApi.getInstance().getDuibaTurnUrl(UserInfoDao.getInstance().getUserInfo().getUserId());
			ImageTaskManager.fetchHttpData(httpRequest, this);
			showLoading();
		}
	}
	
	private void gotoLogin() {
		// Unlike startLoginForResult, this uses plain startActivity and applies the transition on
		// this activity rather than on its parent.
		startActivity(new Intent(this, LoginActivity.class));
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}
	private void showExitDialog() {
		// Confirm and cancel get separate listener objects, and each is given both this activity
		// and the dialog.
		CommonAlertDialog dlg = new CommonAlertDialog(this);
		dlg.setMessage(getResources().getString(R.string.mine_is_exit));
		dlg.setConfirmButton(getResources().getString(R.string.dialog_btn_ok), new MineLogoutClickListener(this, dlg));
		dlg.setCancelButton(getResources().getString(R.string.dialog_btn_cancel), new MineConfirmClickListener(this, dlg));
		dlg.show();
	}
	
}
