/*
 * Shows the signed-in user's house-authentication records and sends the user on to the apply,
 * explanation and detail screens. onCreate finds the views, attaches the listeners and calls
 * loadRecords, whose response returns through the onRequest* callbacks filtered by
 * HttpTag.GET_AUTH_RECORD. A non-empty result fills the adapter and shows the content, while an
 * empty one opens CertificationExplainActivity. Every screen opened from here uses request code
 * 201 or 202, and onActivityResult reloads the records when either returns RESULT_OK.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.AuthRecord;
import com.branedor.zhiwanjia.model.pojo.AuthRecordList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.AuthRecordAdapter;
import com.branedor.zhiwanjia.ui.view.LoadingView;

public class AuthRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    /**
     * Holds the list and the apply button; showState toggles it against loadingView so that in
     * states 0 to 3 only one of the two is visible.
     */
    private LinearLayout llAllContent;
    
    private Button btnApply;
    private Button btnBack;
    
    private ListView lvRecords;
    private AuthRecordAdapter adapter;
    
    private LoadingView loadingView;

    private void initViews() {
        llAllContent = (LinearLayout) findViewById(R.id.ll_all_content);
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        lvRecords = (ListView) findViewById(R.id.lv_pull_refresh);
        btnApply = (Button) findViewById(R.id.btn_apply);
        btnBack = (Button) findViewById(R.id.btn_authrecord_back);
        
        adapter = new AuthRecordAdapter(this);
        lvRecords.setAdapter(adapter);
    }

    // Switches between the record list and the loading view in the given state
    private void showState(int viewState) {
        // State 0 shows the content and hides the loading view. States 1 to 3 hide the content and
        // pass the same number to LoadingView.showState, and state 2 also sets the no-connection
        // message. Any other value changes nothing. onRequestSucceeded uses state 1 when no rows
        // come back.
        switch (viewState) {
            case 0:
                llAllContent.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loadingView.showState(0, null);
                break;
            case 1:
                llAllContent.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(1, null);
                break;
            case 2:
                llAllContent.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
                break;
            case 3:
                llAllContent.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3, null);
                break;
            default:
                break;
        }
    }
    
    private void bindListeners() {
        lvRecords.setOnItemClickListener(this);
        btnApply.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }
    
    /**
     * With no stored user info, no request is sent and the screen keeps what it already shows.
     * Otherwise this activity is passed as the receiver of the callbacks below.
     */
    private void loadRecords() {
        UserInfo info = UserInfoDao.getInstance().getUserInfo();
        if (info != null) {
            ImageTaskManager.fetchHttpData(
                    ServerApi.getInstance().getAuthRecord(info.getUserId()),
                    AuthRecordActivity.this);
        }
    }
    
    @Override
    public void onRequestStart(HttpTag requestCode) {
        if (HttpTag.GET_AUTH_RECORD.equals(requestCode)) {
            showState(2);
        }
    }

    @Override
    public void onRequestFailed(HttpTag requestCode, HttpCode code, String desc) {
        if (HttpTag.GET_AUTH_RECORD.equals(requestCode)) {
            showState(2);
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag requestCode, Object input, Object result) {
        if (HttpTag.GET_AUTH_RECORD.equals(requestCode)) {
            AuthRecordList recomList = (AuthRecordList) result;
            // A null result, null rows and zero rows all take the else branch. That branch opens
            // the explanation screen under request code 201, so a RESULT_OK return triggers a
            // reload, and shows the loading view in state 1 meanwhile.
            if (recomList != null && recomList.getRows() != null && recomList.getRows().size() > 0) {
                adapter.replaceItems(recomList.getRows());
                adapter.notifyDataSetChanged();
                showState(0);
            } else {
                Intent intent = new Intent(this, CertificationExplainActivity.class);
                startActivityForResult(intent, 201);
                showState(1);
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 201 covers both the explanation screen and CertificationActivity, and 202 the
        // detail screen, which sets RESULT_OK after deleting a record. Other codes, and results
        // other than RESULT_OK, are ignored.
        switch(requestCode) {
            case 201:
            case 202:
                if (resultCode == RESULT_OK) {
                    loadRecords();
                }
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == btnApply) {
            Intent intent = new Intent(this, CertificationActivity.class);
            startActivityForResult(intent, 201);
        } else if (v == btnBack) {
            finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_record);
        
        // initViews must run first because bindListeners and the adapter use the views it finds;
        // loadRecords comes last so its callbacks find them set.
        initViews();
        bindListeners();
        loadRecords();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AuthRecord record = (AuthRecord) adapter.getItem(position);
        Intent intent = new Intent(this, AuthRecordDetailActivity.class);
        // AuthRecordDetailActivity reads this back with getSerializableExtra under the same key.
        intent.putExtra("auth_record", record);
        startActivityForResult(intent, 202);
    }
}
