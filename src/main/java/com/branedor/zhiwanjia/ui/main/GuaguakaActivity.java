/*
 * Runs a scratch-card draw: each request asks the server for a draw for the logged-in user, once
 * on open and again on each "again" tap until the draws are used up. Message code 100 with a
 * free-draw count shows the remaining free draws and gives the card view the new prize text. Code
 * 101 shows zero draws and turns the again button into a no-op. Failures of either draw tag show a
 * network or commit-failed toast.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.APPAward;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.GuaguakaView;
import com.branedor.zhiwanjia.ui.view.TipsToast;

/**
 * @Description: 刮刮卡
 */

public class GuaguakaActivity extends BaseActivity implements OnClickListener {

    private Button backButton;
    private Button againButton;
    private GuaguakaView guaguakaView;
    private TextView infoText;
    private APPAward award;
    private UserInfo userInfo;
    /**
     * Set once the server answers with code 101; after that the again button does nothing for the
     * life of this screen.
     */
    private boolean drawExhausted = false;

    private void findViews() {
        backButton = (Button) findViewById(R.id.btn_guaguaka_back);
        guaguakaView = (GuaguakaView) findViewById(R.id.lv_guaguaka_view);
        infoText = (TextView) findViewById(R.id.tv_guaguaka_info);
        againButton = (Button) findViewById(R.id.btn_guaguaka_again);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    private void loadData() {
        requestAward();
    }

    private void requestAward() {
        // Reads the session each time, so a user must be logged in before this screen opens.
        userInfo = UserInfoDao.getInstance().getUserInfo();
        ImageTaskManager.fetchHttpData(ServerApi.getInstance().drawGuaguaka(userInfo.getUserId()),
                this);
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode code, String message) {
        if (HttpTag.GUAGUAKA_TURN.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                TipsToast.getInstance().showError(
                        getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(
                        getString(R.string.commit_failed));
            }
        } else if (HttpTag.GUAGUAKA_SUB.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                TipsToast.getInstance().showError(
                        getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(
                        getString(R.string.commit_failed));
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object request, Object response) {
        if (HttpTag.GUAGUAKA_TURN.equals(tag)) {
            award = (APPAward) response;
            // After the new prize text is set, the card view runs reset and initBitmap, and
            // invalidate then schedules a redraw with the new content.
            if (award != null && award.getFreeAwardNu() != null && award.getMsgcode() == 100) {
                infoText.setText(getString(R.string.luckdraw_info, award
                        .getFreeAwardNu().toString()));
                guaguakaView.setText(award.getDetial());
                guaguakaView.reset();
                guaguakaView.initBitmap();
                guaguakaView.invalidate();
            } else if (award != null && award.getMsgcode() == 101) {
                infoText.setText(getString(R.string.luckdraw_info, "0"));
                drawExhausted = true;
                TipsToast.getInstance().showError(award.getMsg());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == againButton && !drawExhausted) {
            // With no free draws left, a toast warns that this draw costs points; the request is
            // still sent.
            if (award != null && award.getFreeAwardNu() != null
                    && award.getFreeAwardNu() <= 0) {
                TipsToast.getInstance().showSuccess("您今日的免费次数已用完，将消耗20积分抽奖");
            }
            requestAward();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guaguaka);
        findViews();
        bindListeners();
        loadData();
    }

}
