/*
 * Shows one authentication record handed over by AuthRecordActivity and lets the user cancel it.
 * onCreate fills the text views from the "auth_record" extra. The cancel button sends a delete
 * request keyed by the record's house-owner id while a wait dialog is shown. Each request callback
 * first dismisses the dialog. A successful delete sets RESULT_OK and finishes, so the list screen
 * reloads.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.AuthRecord;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;

public class AuthRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Stays null when the extra is missing; cancelRecord then sends nothing.
     */
    private AuthRecord authRecord;
    
    private LoadingDialog waitDialog;
    
    private Button btnBack;
    private Button btnCancel;
    private TextView tvDate, tvName, tvCommunityName, tvRoom, tvStatus;

    private void initViews() {
        btnBack = (Button) findViewById(R.id.btn_authrecord_detail_back);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCommunityName = (TextView) findViewById(R.id.tv_community_name);
        tvRoom = (TextView) findViewById(R.id.tv_room);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        
        waitDialog = new LoadingDialog(this);
    }
    
    private void bindListeners() {
        btnBack.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }
    
    private void showRecord() {
        authRecord = (AuthRecord) getIntent().getSerializableExtra("auth_record");
        // With no record, the views keep their layout text. The cancel button is hidden only when
        // the status string equals "1"; any other value, including null, leaves it visible.
        if (authRecord != null) {
            tvDate.setText(authRecord.getDate());
            tvName.setText(authRecord.getUserName());
            tvCommunityName.setText(authRecord.getCommunityName());
            tvRoom.setText(authRecord.getHouseNumber());
            tvStatus.setText(authRecord.getStatusName());
            btnCancel.setVisibility("1".equals(authRecord.getStatus()) ? View.GONE : View.VISIBLE);
        }
    }
    
    private void showWaitDialog() {
        // The isShowing check makes a second call while the dialog is up do nothing.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.showWithMessage(getString(R.string.dialog_wait_msg));
        }
    }

    private void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismissSafely();
        }
    }
    
    private void cancelRecord() {
        // The dialog is shown before the request so that any of the callbacks below can dismiss
        // it.
        if (authRecord != null) {
            showWaitDialog();
            ImageTaskManager.fetchHttpData(
                    ServerApi.getInstance().deleteAuthRecord(authRecord.getAuthHouseOwnerId()),
                    AuthRecordDetailActivity.this);
        }
    }

    @Override
    public void onRequestStart(HttpTag requestCode) {
        // The dialog is dismissed before the tag check, so it closes for any request tag.
        hideWaitDialog();
        if (HttpTag.DEL_AUTH_RECORD.equals(requestCode)) {
            TipsToast.getInstance().showError(getString(R.string.commit_failed));
        }
    }

    @Override
    public void onRequestFailed(HttpTag requestCode, HttpCode code, String desc) {
        hideWaitDialog();
        if (HttpTag.DEL_AUTH_RECORD.equals(requestCode)) {
            // A missing connection gets the network hint; every other failure code gets the
            // generic commit-failed text.
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(getString(R.string.commit_failed));
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag requestCode, Object input, Object result) {
        hideWaitDialog();
        if (HttpTag.DEL_AUTH_RECORD.equals(requestCode)) {
            BaseResponse response = (BaseResponse) result;
            // Only msgcode 100 counts as success. RESULT_OK lets AuthRecordActivity's handling of
            // request 202 reload the list. Otherwise the server's message is shown, or the generic
            // failure text when the result is null.
            if (response != null && response.getMsgcode() == 100) {
                TipsToast.getInstance().showSuccess(getString(R.string.commit_success));
                setResult(RESULT_OK);
                finish();
            } else {
                TipsToast.getInstance().showError(response != null ? response.getMsg() : getString(R.string.commit_failed));
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            finish();
        } else if (v == btnCancel) {
            cancelRecord();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_record_detail);
        
        // The views must be found before listeners attach and before showRecord writes into them.
        initViews();
        bindListeners();
        showRecord();
    }
}
