package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;

import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.view.IndexChangeListener;

/**
 * Tab bar handler. Index 4 is not a tab and only toggles the shortcut view.
 */
class MainTabListener implements IndexChangeListener {

	final MainActivity activity;

	MainTabListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexChanged(int newIndex) {
		try {
			if (activity.tabHost != null) {
				// Opening the shortcut view requires a logged-in user. Otherwise the login screen
				// opens, and the current tab does not change.
				if (newIndex == 4) {
					if (activity.shortcutView.isShown()) {
						activity.shortcutView.hide();
					} else {
						if (UserInfoDao.getInstance().getUserInfo() == null) {
							activity.gotoLogin();
						} else {
							activity.shortcutView.show();
						}
					}
					return;
				}

				// Any real tab hides the shortcut view first.
				activity.shortcutView.hide();

				// tabTags must hold an entry for every tab index, or get throws. Taken before the
				// switch: a tab shown for the first time is created by it and loads in onCreate, so
				// only a tab that already exists is told to reload.
				Activity currentActivity = activity.localActivityManager
						.getActivity(activity.tabTags.get(newIndex));
				activity.tabHost.setCurrentTab(newIndex);

				if (currentActivity instanceof HomeActivity) {
					HomeActivity homeActivity = (HomeActivity) currentActivity;
					homeActivity.loadCommunity();
				} else if (currentActivity instanceof FlashPurchaseActivity) {
					FlashPurchaseActivity flashPurchaseActivity = (FlashPurchaseActivity) currentActivity;
					flashPurchaseActivity.onRelease();
				} else if (currentActivity instanceof InteractActivity) {
					InteractActivity interactActivity = (InteractActivity) currentActivity;
					interactActivity.refresh();
				} else if (currentActivity instanceof MineActivity) {
					MineActivity mineActivity = (MineActivity) currentActivity;
					// MineActivity is told to recheck the login state rather than receiving
					// onTabSelected.
					mineActivity.onLoginStateChanged();
				}
			}
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}
	}
}
