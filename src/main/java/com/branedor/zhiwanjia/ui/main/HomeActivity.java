/*
 * Home screen for the selected community: it shows the community name, a paged ad banner with one
 * dot per page, up to two bulletin titles, and a grid of tiles that open other screens. onCreate
 * finds the views, registers listeners and a broadcast receiver, then reads the current community
 * from AppState. It sends HTTP requests through ImageTaskManager with this activity as the
 * callback. onRequestSucceeded routes each reply by its HttpTag to build the banner, fill the
 * bulletins or open the credit page. Between onResume and onPause, a single-thread scheduler runs
 * HomeViewPagerTask every five seconds.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.CommunityBulletin;
import com.branedor.zhiwanjia.model.pojo.CommunityBulletinList;
import com.branedor.zhiwanjia.model.pojo.HomeAd;
import com.branedor.zhiwanjia.model.pojo.HomeAdList;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.BannerPagerAdapter;
import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 * 
 */
public class HomeActivity extends BaseActivity implements
		OnPageChangeListener, OnClickListener {

	/**
	 * Index of the page whose dot is drawn as selected. onPageSelected reads it to clear the old
	 * dot before moving on, so setupBanner resets it to 0 whenever it rebuilds the dots.
	 */
	private int currentPage;

	/**
	 * Community read from AppState in loadCommunity; null means none has been chosen yet.
	 */
	private Community community;

	private TextView titleView;
	private LinearLayout qcodeLayout;
	private Button qcodeButton;
	ViewPager bannerPager;
	private LinearLayout bannerDotLayout;
	private Button callButton;
	private RelativeLayout propertyServicesLayout;
	private RelativeLayout neighborhoodLayout;
	private RelativeLayout convenienceLayout;
	private RelativeLayout secondhandLayout;
	private RelativeLayout integralLayout;
	private RelativeLayout moreLayout;

	private RelativeLayout bulletinLayout;

	private TextView bulletinView1;
	private TextView bulletinView2;

	private ScaleAnimation clickAnimation;

	private LoadingDialog waitDialog;

	/**
	 * Last ad reply from the server, stored before its msgcode is checked in onRequestSucceeded.
	 */
	private HomeAdList homeAdList;

	private BannerPagerAdapter bannerAdapter;

	List<HomeAd> homeAds;
	/**
	 * Package-private like bannerPager, homeAds and bannerHandler, so other classes in this
	 * package can reach it; it mirrors the page passed to onPageSelected.
	 */
	int bannerIndex;
	/**
	 * Created in onResume and shut down in onPause, so each visible period gets its own executor.
	 */
	private ScheduledExecutorService bannerScheduler;
	Handler bannerHandler = new HomeHandler(this);

	private List<CommonImageView> bannerViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must run before bindListeners, which calls setOnClickListener on the fields it
		// fills. loadCommunity writes to titleView, so it comes last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		this.bindViews();
		this.bindListeners();
		this.loadCommunity();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made in bindListeners during onCreate.
		this.unregisterReceiver(communityChangeReceiver);
	}

	private void openActivity(final Class<?> activityClass, boolean needLogin) {
		// The login check applies only when needLogin is true; the calls in onClick pass false, so
		// those screens open directly.
		if (needLogin && UserInfoDao.getInstance().getUserInfo() == null) {
			this.openLogin();
		} else {
			this.startActivity(new Intent(HomeActivity.this, activityClass));
		}
	}

	private void bindViews() {
		this.titleView = (TextView) this.findViewById(R.id.tv_title);
		this.qcodeLayout = (LinearLayout) this.findViewById(R.id.ll_qcode);
		this.bulletinView1 = (TextView) this
				.findViewById(R.id.tv_bulletin_content1);
		this.bulletinView2 = (TextView) this
				.findViewById(R.id.tv_bulletin_content2);
		this.callButton = (Button) this.findViewById(R.id.btn_call);
		this.qcodeButton = (Button) this.findViewById(R.id.btn_qcode);
		this.bannerPager = (ViewPager) this.findViewById(R.id.vp_banner);
		this.bannerDotLayout = (LinearLayout) this.findViewById(R.id.ll_dot);
		this.propertyServicesLayout = (RelativeLayout) this
				.findViewById(R.id.rl_property_services);
		this.neighborhoodLayout = (RelativeLayout) this
				.findViewById(R.id.rl_neighborhood_interaction);
		this.convenienceLayout = (RelativeLayout) this
				.findViewById(R.id.rl_convenience_services);
		this.secondhandLayout = (RelativeLayout) this
				.findViewById(R.id.rl_secondhand_market);
		this.integralLayout = (RelativeLayout) this
				.findViewById(R.id.rl_integral_exchange);
		this.moreLayout = (RelativeLayout) this.findViewById(R.id.rl_more);
		this.bulletinLayout = (RelativeLayout) this
				.findViewById(R.id.rl_bulletin);
		this.waitDialog = new LoadingDialog(this);
		// Shrinks a tile to 90% in both directions around its own center, with pivots at 0.5 of
		// its size; onClick sets a 100 ms duration before each start.
		this.clickAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
	}

	private void bindListeners() {
		// 监听小区信息变更广播
		this.registerReceiver(this.communityChangeReceiver, new IntentFilter(
				"com.chedao.app.action.COMMUNITY_CHANGE"));
		this.titleView.setOnClickListener(this);
		this.callButton.setOnClickListener(this);
		this.qcodeButton.setOnClickListener(this);
		this.qcodeLayout.setOnClickListener(this);
		this.propertyServicesLayout.setOnClickListener(this);
		this.neighborhoodLayout.setOnClickListener(this);
		this.convenienceLayout.setOnClickListener(this);
		this.secondhandLayout.setOnClickListener(this);
		this.integralLayout.setOnClickListener(this);
		this.moreLayout.setOnClickListener(this);
		this.bannerPager.setOnPageChangeListener(this);
		this.bulletinLayout.setOnClickListener(this);
	}

	private void setupBanner() {
		// 设置banner内容
		homeAds = new ArrayList<HomeAd>();
		// The three empty HomeAd entries are used only when no ad reply is held; otherwise the
		// reply's rows set the page count.
		if (homeAdList!=null){
			homeAds = homeAdList.getRows();
		}else{
			for (int i = 0; i < 3; i++) {// 设置3个默认数据
				HomeAd homeAd = new HomeAd();
				homeAds.add(homeAd);
			}
		}

		// 添加底部点容器
		bannerDotLayout.removeAllViews();
		currentPage = 0;

		// 初始化视图
		bannerViews = new ArrayList<CommonImageView>();
		// Creates one image view and one dot per ad, in the same order, so dot i matches pager
		// page i. For example, three ads give three dots with dot 0 selected.
		for (int i = 0; i < homeAds.size(); i++) {
			CommonImageView bannerView = new CommonImageView(this);
			bannerView.setScaleType(ScaleType.CENTER_CROP);

			bannerViews.add(bannerView);

			ImageView dotView = new ImageView(this);
			LinearLayout.LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Adds 2 dp of horizontal space on each side of a dot, converted to pixels for this
			// device.
			params.setMargins(DeviceInfoUtils.dpToPx(2), 0,
					DeviceInfoUtils.dpToPx(2), 0);
			dotView.setLayoutParams(params);
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.banner_dot_selected);
			} else {
				dotView.setBackgroundResource(R.drawable.banner_dot);
			}
			bannerDotLayout.addView(dotView, i);
		}
		bannerAdapter = new BannerPagerAdapter(this, bannerViews, homeAds);
		bannerPager.setAdapter(bannerAdapter);
	}

	final void loadCommunity() {
		this.community = AppState.getCurrentCommunity();
		// With no community chosen, the city picker opens with request code 201 and the title and
		// ads are left unset.
		if (this.community == null) {
			this.openCitySwitch();
		} else {
			this.titleView.setText(this.community.getCommunityName());
			this.loadHomeAds();
		}
		// Runs in both branches because loadBulletins checks the community itself; with none, it
		// only hides the two bulletin lines.
		this.loadBulletins();
	}

	/**
	 * 显示分享对话框
	 */
	private void showShareDialog() {
		// ShareSDK is initialized each time before the one-key share menu is built; show()
		// displays it over this activity.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.branedor.zhiwanjia");
		oks.setText("签到赢积分,好礼兑不停,智万家火爆来袭,下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.branedor.zhiwanjia");
		oks.setImageUrl("http://h.hiphotos.baidu.com/image/pic/item/b999a9014c086e06924580c904087bf40bd1cb47.jpg");
		oks.setUrl("http://sharesdk.cn");
		oks.setComment("评论分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.branedor.zhiwanjia");

		oks.show(this);
	}

	private void loadBulletins() {
		// Both lines are hidden first, so titles from an earlier reply do not stay if the new
		// reply has fewer bulletins.
		this.bulletinView1.setVisibility(View.INVISIBLE);
		this.bulletinView2.setVisibility(View.INVISIBLE);
		Community community = AppState.getCurrentCommunity();
		if (community != null) {
			ImageTaskManager.fetchHttpData(ServerApi.getInstance()
					.getCommunityBulletinList(community.getCommunityId(),
							false, 1, 2), this);
		}
	}

	private void loadHomeAds() {
		// getHomeAds reads the current community's id; it is only called from loadCommunity's
		// branch where that community is non-null.
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getHomeAds(AppState.getCurrentCommunity().getCommunityId(), 1),
				this);
	}

	private void showCallDialog() {
		final CommonAlertDialog dialog = new CommonAlertDialog(this);
		final String telephone = AppState.getCurrentCommunity().getTelephone();
		// A null number shows an error toast instead of the dialog.
		if (telephone!=null){
		dialog.setMessage(this.getString(R.string.home_is_call, telephone));
		dialog.setConfirmButton(this.getString(R.string.dialog_btn_ok),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// 跳转拨打电话
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + telephone);
						intent.setData(data);
						HomeActivity.this.startActivity(intent);
					}
				});
		dialog.setCancelButton(this.getString(R.string.dialog_btn_cancel),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	} else {
		TipsToast.getInstance().showError("暂无电话登记");
	}
	}

	private void openPropertyServices() {
		this.startActivity(new Intent(this, PropertyServicesActivity.class));
	}

	private void openIntegralExchange() {
		// Without a logged-in user, the login screen opens instead. Otherwise the request goes out
		// and the wait dialog stays up until onRequestSucceeded or onRequestFailed closes it.
		if (UserInfoDao.getInstance().getUserInfo() == null) {
			this.openLogin();
		} else {
			ImageTaskManager.fetchHttpData(ServerApi.getInstance()
					.getDuibaTurnUrl(
							UserInfoDao.getInstance().getUserInfo()
									.getUserId()), this);
			this.showWaitDialog();
		}

	}

	private void openLogin() {
		this.startActivity(new Intent(this, LoginActivity.class));
		this.overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	private void openCitySwitch() {
		// 201 is the code that onActivityResult matches to send the community-change broadcast.
		this.startActivityForResult(new Intent(this, CitySwitchActivity.class),
				201);
		// The slide-in transition is applied through getParent(), the activity hosting this one.
		this.getParent().overridePendingTransition(R.anim.push_in_from_bottom,
				0);
	}

	private void showWaitDialog() {
		// The isShowing check keeps a second tap from showing the dialog again while a request is
		// pending.
		if (this.waitDialog != null && !this.waitDialog.isShowing()) {
			this.waitDialog.showWithMessage(this
					.getString(R.string.dialog_wait_msg));
		}
	}

	private void dismissWaitDialog() {
		if (this.waitDialog != null) {
			this.waitDialog.dismissSafely();
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag httpTag, Object reqEvent,
								   Object response) {
		if (HttpTag.GET_HOME_AD.equals(httpTag)) {
			this.homeAdList = (HomeAdList) response;
			// The banner is rebuilt only for a non-null reply with msgcode 100; any other reply
			// leaves the current banner in place.
			if (this.homeAdList != null && this.homeAdList.getMsgcode() == 100) {
				this.setupBanner();
			}
		} else if (HttpTag.GET_COMMUNITY_BULLETION.equals(httpTag)) {
			CommunityBulletinList list = (CommunityBulletinList) response;
			// Fills at most two lines. With one row, only the first line becomes visible; with two
			// or more, the first two titles are shown.
			if (list != null && list.getRows() != null && list.getRows().size() > 0) {
				this.bulletinView1.setVisibility(View.VISIBLE);
				this.bulletinView1.setText(((CommunityBulletin) list.getRows().get(0)).getTitle());
				if (list.getRows().size() > 1) {
					this.bulletinView2.setVisibility(View.VISIBLE);
					this.bulletinView2.setText(((CommunityBulletin) list.getRows().get(1)).getTitle());
				}
			}
		} else if (HttpTag.GET_URL_DUIBA.equals(httpTag)) {
			// The reply's msg field is passed as the url loaded by CreditActivity, along with
			// fixed navigation and title colors.
			final BaseResponse rspnse = (BaseResponse) response;
			this.dismissWaitDialog();
			Intent intent = new Intent();
			intent.setClass(this, CreditActivity.class);
			intent.putExtra("navColor", "#63A0FC");
			intent.putExtra("titleColor", "#FFFFFF");
			intent.putExtra("url", rspnse.getMsg());
			this.startActivity(intent);
		}
	}

	/**
	 * A failed request closes the wait dialog, as in the sibling screens.
	 */
	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode code, String message) {
		this.dismissWaitDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 201:
				// Only a successful pick broadcasts the change; cancelling leaves everything as it
				// was.
				if (RESULT_OK == resultCode) {
					// 更新到当前小区
					this.sendBroadcast(new Intent(
							"com.chedao.app.action.COMMUNITY_CHANGE"));
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each tile plays the shrink animation before acting; the convenience and more tiles only
		// show a no-function toast.
		if (v == this.propertyServicesLayout) {
			this.clickAnimation.setDuration(100);
			v.startAnimation(clickAnimation);
			this.openPropertyServices();
		} else if (v == this.neighborhoodLayout) {
			this.clickAnimation.setDuration(100);
			v.startAnimation(this.clickAnimation);
			this.openActivity(NeighborInteractionActivity.class, false);
		} else if (v == this.convenienceLayout) {
			this.clickAnimation.setDuration(100);
			v.startAnimation(this.clickAnimation);
			Toast.makeText(HomeActivity.this, R.string.no_function, Toast.LENGTH_SHORT)
					.show();
		} else if (v == this.secondhandLayout) {
			this.clickAnimation.setDuration(100);
			v.startAnimation(this.clickAnimation);
			this.openActivity(SecondhandMarketActivity.class, false);
		} else if (v == this.integralLayout) {
			this.clickAnimation.setDuration(100);
			v.startAnimation(this.clickAnimation);
			this.openIntegralExchange();
		} else if (v == this.moreLayout) {
			this.clickAnimation.setDuration(100);
			v.startAnimation(this.clickAnimation);
			Toast.makeText(HomeActivity.this, R.string.no_function, Toast.LENGTH_SHORT)
					.show();
		} else if (v == this.titleView) {
			this.openCitySwitch();
		} else if (v == this.callButton) {
			this.showCallDialog();
		} else if (v == this.qcodeButton) {
			this.showShareDialog();
		} else if (v == this.bulletinLayout){
			this.openActivity(CommunityBulletinActivity.class, false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		// For example, moving from page 0 to page 2 gives child 0 the plain dot and child 2 the
		// selected dot, and sets currentPage to 2 for the next change.
		this.bannerDotLayout.getChildAt(currentPage).setBackgroundResource(
				R.drawable.banner_dot);
		this.bannerDotLayout.getChildAt(position).setBackgroundResource(
				R.drawable.banner_dot_selected);
		this.currentPage = position;
		bannerIndex = position;
	}

	/**
	 * HomeReceiver is built with this activity and registered in bindListeners for the
	 * community-change action.
	 */
	private BroadcastReceiver communityChangeReceiver = new HomeReceiver(this);

	public void placeholder() {

	}

	/**
	 * 轮换广告
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Stops scheduling the banner task while the screen is not in the foreground.
		bannerScheduler.shutdown();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new executor is needed here because a shut-down executor cannot accept tasks.
		// HomeViewPagerTask first runs 5 seconds after resume, then 5 seconds after each run ends.
		bannerScheduler = Executors.newSingleThreadScheduledExecutor();
		bannerScheduler.scheduleWithFixedDelay(new HomeViewPagerTask(this), 5, 5,
				TimeUnit.SECONDS);
	}

}
