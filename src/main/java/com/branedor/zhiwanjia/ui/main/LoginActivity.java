/*
 * Collects a phone number and password, checks them locally, and sends a login request through
 * ImageTaskManager.fetchHttpData with this activity as the reply target. onCreate finds the
 * widgets before binding them, and onClick routes the four clickable widgets to login, cancel,
 * register or password-reset screens. The server reply arrives in onRequestSucceeded or
 * onRequestFailed, and both first dismiss the wait dialog shown before the request. A reply with
 * message code 100 replaces the stored user, finishes the screen with RESULT_OK and dispatches a
 * push alias task.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.jpush.JPushAliasTask;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.ValidateUtils;

import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private Button registerButton;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPasswordView;
    /**
     * Shown while the login request is pending and dismissed by both reply callbacks.
     */
    private LoadingDialog loadingDialog;

    // 用户信息
    private UserInfo userInfo;


    /**
     * <p/>
     * Description: configure widgets and assemble component.
     */
    private void initViews() {

        backButton = (Button) findViewById(R.id.btn_back);
        registerButton = (Button) findViewById(R.id.btn_register);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
        loadingDialog = new LoadingDialog(this);
    }


    /**
     * <p/>
     * Description: finish activity and back to main activity
     *
     * @param isLoginBack true when leaving via the back button, false after a successful login.
     */
    private void finishWithResult(boolean isLoginBack) {

        // The result code tells the caller whether a login happened: RESULT_CANCELED when backing
        // out, RESULT_OK after a successful login.
        if (isLoginBack)
            setResult(Activity.RESULT_CANCELED);
        else {
            setResult(Activity.RESULT_OK);
        }
        finish();
        // Slides the screen out to the bottom, the reverse of the slide-in MainActivity.gotoLogin
        // uses to open it.
        this.overridePendingTransition(0, R.anim.push_out_to_bottom);
    }

    private void bindListeners() {

        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
    }

    private void openRegister() {

        // Opened for a result with request code 100.
        startActivityForResult(new Intent(this, RegisterActivity.class),
                100);
    }

    private void openModifyPassword() {

        startActivity(new Intent(this, ModifyPasswordActivity.class));
    }

    private void showWaitDialog() {

        // The isShowing check keeps a second login tap from showing the dialog again while a
        // request is still pending.
        if (loadingDialog != null && loadingDialog.isShowing() == false) {
            loadingDialog.showWithMessage(this
                    .getString(R.string.dialog_wait_msg));
        }
    }

    private void hideWaitDialog() {

        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }

    private void attemptLogin() {

        // Both values are trimmed, so surrounding spaces neither count toward the length check nor
        // reach the server.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        // Every failed check moves focus to the field at fault and returns before any request is
        // sent. No message is shown. The phone must be non-empty and pass
        // ValidateUtils.isValidPhone.
        boolean isError = !TextUtils.isEmpty(phone);
        if (isError) {
            isError = ValidateUtils.isValidPhone(phone);
            if (!isError) {
                phoneEdit.requestFocus();
                return;
            }
        } else {
            phoneEdit.requestFocus();
            return;
        }

        // The password must be non-empty and at least 6 characters after trimming; e.g. "abc12"
        // has 5 characters, so the password field gets focus and no request is sent.
        isError = !TextUtils.isEmpty(password);
        if (isError) {
            isError = password.length() >= 6;
            if (!isError) {
                passwordEdit.requestFocus();
                return;
            }
        } else {
            passwordEdit.requestFocus();
            return;
        }

        // The request carries the current community id from AppState along with the credentials.
        showWaitDialog();
        ImageTaskManager.fetchHttpData(ServerApi.getInstance().loginUser(phone, password
                , AppState.getCurrentCommunity().getCommunityId()), this);
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode code, String message) {

        hideWaitDialog();
        // Only LOGIN_USER replies are handled here; a no-connection error shows the network tip,
        // and every other failure shows the generic login-failed message.
        if (HttpTag.LOGIN_USER.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                TipsToast.getInstance().showError(
                        this.getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(
                        this.getString(R.string.login_failed));
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object keyword, Object obj) {

        hideWaitDialog();
        if (HttpTag.LOGIN_USER.equals(tag)) {
            UserInfo userInfo = (UserInfo) obj;
            // Message code 100 means success. Any other code shows the server's message, clears
            // the stored user and puts focus back on the phone field.
            if (userInfo != null && userInfo.getMsgcode() == 100) {
                this.userInfo = userInfo;

                // 清除本地登录信息，下面重新保存
                UserInfoDao.getInstance().clearUserInfo();
                // The push alias is the user id with the prefix "JPush"; e.g. user id 42 gives the
                // alias "JPush42".
                userInfo.setAlias("JPush" + userInfo.getUserId());
                /* 标签 */
                Set<String> tags = new HashSet<String>();
                // The tag set holds only the current community id.
                tags.add(AppState.getCurrentCommunity().getCommunityId());
                userInfo.setTags(tags);

                // 保存登录信息
                UserInfoDao.getInstance().saveUserInfo(userInfo);

                // The screen finishes before the alias task is dispatched. The task gets this
                // activity and request code 1001.
                finishWithResult(false);

                // jpush
                new JPushAliasTask(userInfo.getAlias(), userInfo.getTags(), this, 1001).dispatch();
            } else {
                TipsToast.getInstance().showError(userInfo.getMsg());
                UserInfoDao.getInstance().clearUserInfo();
                phoneEdit.requestFocus();
            }
        }


    }

    @Override
    public void onClick(View view) {

        if (view == loginButton) {
            attemptLogin();
        } else if (view == backButton) {
            finishWithResult(true);
        } else if (view == registerButton) {
            openRegister();
        } else if (view == forgetPasswordView) {
            openModifyPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_login);

        // initViews must run first, because bindListeners uses the widgets it finds.
        initViews();
        bindListeners();
    }

}
