/*
 * Hosts four tabs in a TabHost and sends shortcut-menu picks to feature screens; when no user is
 * stored, screens that need a login open LoginActivity instead. onCreate records the static
 * instance and fills the tab tags in initViews before bindListeners and setupTabs use them. It
 * then starts a version check and installs the web view callback for CreditActivity. The current
 * tab index is saved under "current_tab" and mapped back to a navigation bar selection on restore.
 * dispatchKeyEvent takes over the back key: a second press within two seconds exits the process,
 * and otherwise a toast warns first.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.NavigationBar;
import com.branedor.zhiwanjia.ui.view.SelectionListener;
import com.branedor.zhiwanjia.ui.view.ShortcutView;
import com.branedor.zhiwanjia.utils.CheckVersionUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity implements SelectionListener {


    TabHost tabHost;
    ShortcutView shortcutView;
    LocalActivityManager localActivityManager;
    private NavigationBar navigationBar;
    private Toast toast;
    /**
     * The window, in milliseconds, for the second back press that exits; e.g. presses 1500 ms
     * apart exit, while presses 2500 ms apart only show the toast again.
     */
    private int backIntervalMillis = 2000;
    /**
     * Time of the previous back press; dispatchKeyEvent measures the gap between presses from it.
     */
    private long lastBackPressTime = Integer.MIN_VALUE;
    /**
     * Holds the tags "0" to "3", which serve as tab ids and indicators and as the values matched
     * in restoreCurrentTab.
     */
    List<String> tabTags = new ArrayList<String>();

    private Intent createTabIntent(String index, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        return intent;
    }

    /**
     * Set to the most recently created MainActivity in onCreate; getInstance returns null until
     * then.
     */
    private static MainActivity instance = null;

    public synchronized static MainActivity getInstance() {
        return instance;
    }


    /**
     * This works because each tag equals its tab position: onSaveInstanceState stores
     * getCurrentTab() as a string, so tab 2 saves "2", which matches tabTags.get(2) and selects
     * navigation item 2. Any other value selects nothing.
     */
    private void restoreCurrentTab(Bundle savedInstanceState) {

        String tabId = (String) savedInstanceState.get("current_tab");
        if (tabTags.get(0).equals(tabId)) {
            navigationBar.selectTab(0);
        } else if (tabTags.get(1).equals(tabId)) {
            navigationBar.selectTab(1);
        } else if (tabTags.get(2).equals(tabId)) {
            navigationBar.selectTab(2);
        } else if (tabTags.get(3).equals(tabId)) {
            navigationBar.selectTab(3);
        }
    }


    private void openPage(Class<?> cls, boolean ensureLogin) {
        // A screen flagged ensureLogin opens the login screen instead when UserInfoDao has no
        // user, and the requested screen is then not started.
        if (ensureLogin && UserInfoDao.getInstance().getUserInfo() == null) {
            gotoLogin();
            return;
        }
        startActivity(new Intent(this, cls));
    }

    private void initCreditCallback() {
        // Assigned through the class, so one callback instance serves CreditActivity from here on.
        CreditActivity.webViewCallback = new MainWebViewCallback(this);
    }

    final void showShareDialog() {
        // The SDK is initialized on each call before the share dialog is configured with title,
        // text, image, links and site name, and then shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.share));
        oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.branedor.zhiwanjia");
        oks.setText("签到赢积分,好礼兑不停,智万家火爆来袭,下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.branedor.zhiwanjia");
        oks.setImageUrl("http://h.hiphotos.baidu.com/image/pic/item/b999a9014c086e06924580c904087bf40bd1cb47.jpg");
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("评论分享");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.branedor.zhiwanjia");

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * <p/>
     * Description: configure widgets and assemble component.
     */
    private void initViews() {

        localActivityManager = getLocalActivityManager();
        shortcutView = (ShortcutView) findViewById(R.id.shortcut_menu);
        navigationBar = (NavigationBar) findViewById(R.id.main_navigation_bar);
        tabTags.add("0");
        tabTags.add("1");
        tabTags.add("2");
        tabTags.add("3");
    }


    /**
     * <p/>
     * Description: bind event handler and assemble component.
     */
    private void bindListeners() {

        shortcutView.setSelectListener(this);
        navigationBar.setListener(new MainTabListener(this));
    }


    final void gotoLogin() {

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Slides the login screen in from the bottom; LoginActivity slides out the same way when
        // it finishes.
        this.overridePendingTransition(R.anim.push_in_from_bottom, 0);
    }


    /* put the tabs in */

    private void setupTabs() {

        // Each tab uses its tag as both id and indicator. The order here fixes the indices 0 to 3
        // that the navigation bar and state restore rely on.
        tabHost = this.getTabHost();
        tabHost.addTab(
                tabHost.newTabSpec(tabTags.get(0)).setIndicator(tabTags.get(0))
                        .setContent(createTabIntent(tabTags.get(0), HomeActivity.class)));
        tabHost.addTab(
                tabHost.newTabSpec(tabTags.get(1)).setIndicator(tabTags.get(1))
                        .setContent(createTabIntent(tabTags.get(1), FlashPurchaseActivity.class)));
        tabHost.addTab(
                tabHost.newTabSpec(tabTags.get(2)).setIndicator(tabTags.get(2))
                        .setContent(createTabIntent(tabTags.get(2), InteractActivity.class)));
        tabHost.addTab(
                tabHost.newTabSpec(tabTags.get(3)).setIndicator(tabTags.get(3))
                        .setContent(createTabIntent(tabTags.get(3), MineActivity.class)));
    }


    /**
     * <p/>
     * Description: start the app version check.
     */
    private void initImmersiveBar() {
        CheckVersionUtil.getInstance(this).startCheck(true);
    }


    protected void exitApp() {
        this.finish();
        // System.exit(0) ends the whole process right after finish().
        System.exit(0);
    }

    @Override
    public void onSelected(int index) {

        // Shortcut indices 1 to 12 each open one screen. Indices 1, 2, 3, 5 and 6 pass true and
        // need a signed-in user, and any other index does nothing.
        switch (index) {
            case 1:
                openPage(RepairsActivity.class, true);
                break;

            case 2:
                openPage(ComplaintActivity.class, true);
                break;

            case 3:
                openPage(PropertyPayActivity.class, true);
                break;

            case 4:
                openPage(CommunityBulletinActivity.class, false);
                break;

            case 5:
                openPage(MyBillsActivity.class, true);
                break;

            case 6:
                openPage(UtopiaActivity.class, true);
                break;

            case 7:
                openPage(NeighborInteractionActivity.class, false);
                break;

            case 8:
                openPage(SecondhandMarketActivity.class, false);
                break;

            case 9:
                openPage(NeighborNewsActivity.class, false);
                break;

            case 10:
                openPage(ICanActivity.class, false);
                break;

            case 11:
                openPage(CarpoolingActivity.class, false);
                break;

            case 12:
                openPage(SettingsActivity.class, false);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean result = false;
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    // The first press creates and shows the toast. On later presses, a gap longer
                    // than backIntervalMillis shows the toast again, and a shorter gap cancels it
                    // and exits; e.g. presses at 0 ms and 1200 ms exit, while presses at 0 ms and
                    // 3000 ms only re-show the toast.
                    if (toast == null) {
                        toast = Toast.makeText(this,
                                getString(R.string.keycode_back_alert_message), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        if (backIntervalMillis < (System.currentTimeMillis() - lastBackPressTime)) {
                            toast.show();
                        } else {
                            toast.cancel();
                            toast = null;
                            exitApp();
                        }
                    }
                    // Recorded on every handled press, so the gap is always measured from the
                    // previous press.
                    lastBackPressTime = System.currentTimeMillis();
                }
                // Every back event, key-up and repeats included, returns true without reaching
                // super.dispatchKeyEvent.
                result = true;
                break;

            default:
                result = super.dispatchKeyEvent(event);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        instance = this;
        // initViews fills tabTags, which setupTabs and restoreCurrentTab read by index, so it must
        // run before them.
        initViews();
        bindListeners();
        setupTabs();
        initImmersiveBar();

        initCreditCallback();

    }

    @Override
    protected void onDestroy() {
        ImageTaskManager.awaitAllPools();
        super.onDestroy();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        restoreCurrentTab(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved index string equals the tab's tag, which lets restoreCurrentTab match it.
        outState.putString("current_tab", String.valueOf(tabHost.getCurrentTab()));
    }

}
