/*
 * Form for rating and commenting on a utopia entry: five star images set a rating from 1 to 5, and
 * a text box holds the comment. Submitting needs non-empty trimmed text and a signed-in user, then
 * posts the user id, the content string from the launching intent, the rating and the text through
 * ServerApi with this activity as callback while a wait dialog shows. A response with msgcode 100
 * toasts success and finishes with RESULT_OK; back finishes with RESULT_CANCELED.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.http.HttpEngine;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;

public class UtopiaCommentPostActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 返回按钮
     */
    private Button backButton;
    /**
     * Starts at 0 and stays 0 until a star is tapped, so a comment sent without tapping carries
     * rating 0.
     */
    private int rating;

    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ImageView fourthStar;
    private ImageView fifthStar;
    private EditText contentEdit;
    private Button commitButton;
    private LoadingDialog progressDialog;

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        firstStar = (ImageView) findViewById(R.id.iv_star1);
        secondStar = (ImageView) findViewById(R.id.iv_star2);
        thirdStar = (ImageView) findViewById(R.id.iv_star3);
        fourthStar = (ImageView) findViewById(R.id.iv_star4);
        fifthStar = (ImageView) findViewById(R.id.iv_star5);
        contentEdit = (EditText) findViewById(R.id.et_content);
        commitButton = (Button) findViewById(R.id.btn_commit);
        progressDialog = new LoadingDialog(this);
    }

    /**
     * Stores the rating and redraws all five stars: indices below rating get fwpj_icon_xy, the
     * rest fwpj_icon_xx. Example: rating 3 gives xy to stars 0, 1 and 2 and xx to stars 3 and 4.
     */
    private void showRating(int rating) {
        this.rating = rating;
        ImageView[] stars = { firstStar, secondStar, thirdStar, fourthStar,
                fifthStar };
        for (int i = 0; i < stars.length; i++) {
            if (i >= rating) {
                stars[i].setBackgroundResource(R.drawable.fwpj_icon_xx);
            } else {
                stars[i].setBackgroundResource(R.drawable.fwpj_icon_xy);
            }
        }
    }

    /**
     * Success shows a toast before finishing; neither branch attaches result data.
     */
    private void finishWithResult(boolean isCanceled) {
        if (isCanceled) {
            setResult(RESULT_CANCELED);
        } else {
            TipsToast.getInstance().showSuccess("评价成功");
            setResult(RESULT_OK);
        }

        finish();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        firstStar.setOnClickListener(this);
        secondStar.setOnClickListener(this);
        thirdStar.setOnClickListener(this);
        fourthStar.setOnClickListener(this);
        fifthStar.setOnClickListener(this);
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.push_in_from_bottom, 0);
    }

    /**
     * Skips the call when the dialog is already showing, so repeated submits do not show it again.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.showWithMessage(getString(R.string.dialog_wait_msg));
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismissSafely();
        }
    }

    /**
     * Checks run in order: empty text only focuses the box, a missing user opens login, and only
     * then does the dialog show and the request start; neither early return sends anything.
     */
    private void submitComment() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            contentEdit.requestFocus();
            return;
        }

        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo == null) {
            openLogin();
            return;
        }

        showProgress();
        // The entry reference is read from the content string extra of the intent that started
        // this screen.
        ImageTaskManager.fetchHttpData(
                ServerApi.getInstance().addUtopiaComment(
                        userInfo.getUserId(), getIntent().getStringExtra("content"), rating, content),
                this);
    }


    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag tag,
                                HttpEngine.HttpCode errorCode, String errorInfo) {
        // The dialog is dismissed on every failure, before the tag is checked.
        hideProgress();
        if (HttpTagDispatch.HttpTag.ADD_UTOPIA_COMMENT.equals(tag)) {
            // A missing connection gets the network tip; any other failure gets the generic
            // commit-failed message.
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                TipsToast.getInstance().showError(
                        getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(
                        getString(R.string.commit_failed));
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTagDispatch.HttpTag tag,
                                   Object requestInfo, Object responseInfo) {
        hideProgress();
        if (HttpTagDispatch.HttpTag.ADD_UTOPIA_COMMENT.equals(tag)) {
            BaseResponse result = (BaseResponse) responseInfo;
            // Only msgcode 100 closes the screen; other codes keep the form open, so the user can
            // submit again, and show the server's message.
            if (result != null && result.getMsgcode() == 100) {
                finishWithResult(false);
            } else {
                TipsToast.getInstance().showError(result.getMsg());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            submitComment();
        } else if (v == backButton) {
            finishWithResult(true);
        } else if (v == firstStar) {
            showRating(1);
        } else if (v == secondStar) {
            showRating(2);
        } else if (v == thirdStar) {
            showRating(3);
        } else if (v == fourthStar) {
            showRating(4);
        } else if (v == fifthStar) {
            showRating(5);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utopia_comment_post);
        initViews();
        bindListeners();
    }
}
