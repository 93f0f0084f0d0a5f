package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.CommunityBulletin;
import com.branedor.zhiwanjia.model.pojo.CommunityBulletinList;
import com.branedor.zhiwanjia.session.BrowseRecordDao;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.List;

/**
 * 物业服务界面
 */
public class PropertyServicesActivity extends BaseActivity implements OnClickListener {
    /**
     * 物业缴费
     */
    private RelativeLayout propertyPayLayout;
    /**
     * 缴费清单
     */
    private RelativeLayout payListLayout;
    /**
     * Opens UtopiaActivity, and like every entry except the bulletin one, it requires a logged-in
     * user.
     */
    private RelativeLayout utopiaLayout;
    /**
     * 报事报修
     */
    private RelativeLayout repairsLayout;
    /**
     * 投诉建议
     */
    private RelativeLayout complaintLayout;
    /**
     * 小区公告布局
     */
    private RelativeLayout communityBulletinLayout;
    /**
     * 业主认证
     */
    private RelativeLayout ownersCertificationLayout;
    /**
     * 小区公告未读数
     */
    private TextView unreadBulletinText;
    /**
     * 返回父界面
     */
    private Button btnBack;

    /**
     * 未读公告数
     */
    private int unreadBulletinCount = 0;

    private void initViews() {
        ownersCertificationLayout = (RelativeLayout) findViewById(R.id.rl_owners_certification);
        repairsLayout = (RelativeLayout) findViewById(R.id.rl_repairs);
        complaintLayout = (RelativeLayout) findViewById(R.id.rl_complaint_and_suggestion);
        propertyPayLayout = (RelativeLayout) findViewById(R.id.rl_property_pay);
        communityBulletinLayout = (RelativeLayout) findViewById(R.id.rl_community_bulletin);
        payListLayout =(RelativeLayout) findViewById(R.id.rl_pay_list);
        utopiaLayout =(RelativeLayout) findViewById(R.id.rl_utopia);
        btnBack = (Button) findViewById(R.id.btn_propertyservices_back);
        unreadBulletinText = (TextView) findViewById(R.id.tv_unread_bulletin);
    }

    /**
     * When neetLogin is true and no user is stored, this opens the login screen instead of clazz.
     * When neetLogin is false, clazz always opens.
     */
    private void openPage(Class<?> clazz, boolean neetLogin) {
        if (neetLogin && UserInfoDao.getInstance().getUserInfo() == null) {
            gotoLogin();
        } else {
            startActivity(new Intent(PropertyServicesActivity.this, clazz));
        }
    }

    private void bindClickListeners() {
        ownersCertificationLayout.setOnClickListener(this);
        repairsLayout.setOnClickListener(this);
        complaintLayout.setOnClickListener(this);
        propertyPayLayout.setOnClickListener(this);
        communityBulletinLayout.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        payListLayout.setOnClickListener(this);
        utopiaLayout.setOnClickListener(this);
    }

    private void initExtras() {
    }

    /**
     * The login screen slides in from the bottom, and the outgoing animation is left at 0.
     */
    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.push_in_from_bottom, 0);
    }

    /**
     * Call after unreadBulletinCount is recomputed. A count of 0 or less hides the badge.
     */
    private void updateUnreadBadge() {
        if (unreadBulletinCount > 0) {
            // The count is concatenated to a String so that setText(CharSequence) is used.
            // setText(int) would treat the number as a string resource id.
            unreadBulletinText.setText(unreadBulletinCount + "");
            unreadBulletinText.setVisibility(View.VISIBLE);

        } else {
            unreadBulletinText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRequestSucceeded(HttpTag httpTag, Object arg0, Object data) {
        // Only bulletin replies are handled here. A null or empty row list leaves the count and
        // badge as they were.
        if (HttpTagDispatch.HttpTag.GET_COMMUNITY_BULLETION.equals(httpTag)) {
            CommunityBulletinList result = (CommunityBulletinList) data;
            if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                //获取已阅读通知id列表
                List<String> readIds = BrowseRecordDao.getInstance().getObjIdsByType("notice");
                // The count is reset first so that a repeated reply does not add to the previous
                // total.
                unreadBulletinCount = 0;
                for (CommunityBulletin item : result.getRows()) {
                    if (!readIds.contains(item.getMessageId())) {
                        unreadBulletinCount++;
                    }
                }
                updateUnreadBadge();
            }
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v == repairsLayout) {
            openPage(RepairsActivity.class, true);
        } else if (v == complaintLayout) {
            openPage(ComplaintActivity.class, true);
        } else if (v == propertyPayLayout) {
            openPage(PropertyPayActivity.class, true);
        } else if (v == communityBulletinLayout) {
            // The bulletin page opens without a login check, under request code 208.
            startActivityForResult(new Intent(PropertyServicesActivity.this, CommunityBulletinActivity.class), 208);
        } else if (v == ownersCertificationLayout) {
            openPage(AuthRecordActivity.class, true);
        } else if (v == payListLayout) {
            openPage(MyBillsActivity.class, true);
        }else if (v == utopiaLayout) {
            openPage(UtopiaActivity.class, true);
        } else if (v == btnBack) {
            finish();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById would return null
        // otherwise.
        setContentView(R.layout.activity_property_services);
        initViews();
        bindClickListeners();
        initExtras();
    }

    /**
     * Counts the unread bulletins each time the screen shows, so one read meanwhile in the list
     * is no longer counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Community community = AppState.getCurrentCommunity();
        if (community != null) {
            ImageTaskManager.fetchHttpData(ServerApi.getInstance()
                    .getCommunityBulletinList(community.getCommunityId(), false, 1, 10), this);
        }
    }
}
