/*
 * Runs a prize-wheel screen. On creation it loads the signed-in user's remaining draw count, and
 * each start tap asks the server for a draw that the wheel then animates. Both requests go through
 * ImageTaskManager.fetchHttpData with this activity as the reply target. Replies are told apart by
 * their HttpTag: LUCKDAW_TURN carries the count and LUCKDAW_SUB carries the draw. The user read in
 * fetchLuckdrawInfo is reused for every later draw request.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.APPAward;
import com.branedor.zhiwanjia.model.pojo.PointInfo;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LuckdrawView;
import com.branedor.zhiwanjia.ui.view.TipsToast;

public class LuckdrawActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private ImageView startButton;
    private TextView infoView;
    private LuckdrawView luckdrawView;

    private UserInfo userInfo;

    /**
     * Starts as an empty award so the count from LUCKDAW_TURN can be stored before any draw; each
     * draw reply replaces the whole object.
     */
    private APPAward award = new APPAward();

    private void initViews() {

        luckdrawView = (LuckdrawView) findViewById(R.id.lv_luckdraw_view);
        startButton = (ImageView) findViewById(R.id.luckdraw_start_btn);
        luckdrawView.setmStartBtn(startButton);
        luckdrawView.setTipsToast(TipsToast.getInstance());

        backButton = (Button) findViewById(R.id.btn_luckdraw_back);
        infoView = (TextView) findViewById(R.id.tv_luckdraw_info);
    }


    private void bindListeners() {

        startButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    private void loadLuckdrawInfo() {

        fetchLuckdrawInfo();
    }

    private void fetchLuckdrawInfo() {
        userInfo = UserInfoDao.getInstance().getUserInfo();
        // Keeps the stored user in userInfo; onClick sends the draw requests with the same user
        // id.
        ImageTaskManager.fetchHttpData(ServerApi.getInstance().getLuckDrawTurn(userInfo.getUserId()), this);
    }


    @Override
    public void onRequestFailed(HttpTag tag, HttpCode code, String message) {

        if (HttpTag.LUCKDAW_TURN.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                TipsToast.getInstance().showError(
                        this.getString(R.string.string_net_tips_text)
                );

            } else {
                TipsToast.getInstance().showError(this.getString(R.string.commit_failed));
            }
        } else if (HttpTag.LUCKDAW_SUB.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                TipsToast.getInstance().showError(
                        this.getString(R.string.string_net_tips_text)
                );

            } else {
                TipsToast.getInstance().showError(this.getString(R.string.commit_failed));
            }
            finish();
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object keyword, Object obj) {

        PointInfo pointInfo = null;
        if (HttpTag.LUCKDAW_TURN.equals(tag)) {
            pointInfo = (PointInfo) obj;
            if (pointInfo != null && pointInfo.getLuckDrawNu() != null) {
                // The info text changes only when a count is present; e.g. a count of 3 is
                // formatted into luckdraw_info as "3".
                infoView.setText(this.getString(R.string.luckdraw_info, pointInfo.getLuckDrawNu().toString()));
            }
            award.setLuckDrawNu(pointInfo.getLuckDrawNu());
        } else if (HttpTag.LUCKDAW_SUB.equals(tag)) {
            award = (APPAward) obj;
            // Code 100 is a successful draw: the wheel spins to the award code, the count and
            // prize detail are refreshed, and luckyEnd follows right after luckyStart. Code 101
            // shows the server's message instead.
            if (award != null && award.getMsgcode() == 100) {
                luckdrawView.luckyStart(award.getAwardCode());
                infoView.setText(this.getString(R.string.luckdraw_info, award.getLuckDrawNu().toString()));
                luckdrawView.setShowMessage(award.getDetial());
                // A count of 0 or below means the free draws are used up, and the user is told
                // that the next draw costs 20 points.
                if (award.getLuckDrawNu() <= 0) {
                    TipsToast.getInstance().showSuccess("您今日的免费次数已用完，即将消耗20积分抽奖");
                }
                luckdrawView.luckyEnd();
            } else if (award != null && award.getMsgcode() == 101) {
                TipsToast.getInstance().showError(award.getMsg());
            }
        }
    }


    @Override
    public void onClick(View view) {

        if (view == backButton) {
            this.finish();
        } else if (view == startButton) {
            // A tap is ignored until the wheel reports it has ended. Otherwise the button is made
            // unclickable before the request, so repeated taps cannot send several draws at once.
            if (luckdrawView.isEnd()) {
                startButton.setClickable(false);
                ImageTaskManager.fetchHttpData(ServerApi.getInstance().drawLuckDraw(userInfo.getUserId()), this);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_luckdraw);

        initViews();
        bindListeners();
        loadLuckdrawInfo();
    }

}
