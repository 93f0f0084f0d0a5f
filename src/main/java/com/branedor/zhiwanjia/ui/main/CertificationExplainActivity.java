/*
 * Shows a certification explanation screen whose apply button opens CertificationActivity for a
 * result. When that returns RESULT_OK, this screen also sets RESULT_OK and closes, passing the
 * success on to its own caller.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.BaseActivity;

public class CertificationExplainActivity extends BaseActivity implements OnClickListener {

	private Button backButton;
	private Button applyButton;
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		applyButton = (Button) findViewById(R.id.btn_apply);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_explain);
		initViews();
		bindListeners();
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 201 here belongs to this activity alone. It is separate from
		// CertificationActivity's picker code 201, since each activity receives results only for
		// its own requests.
		switch (requestCode) {
		case 201:
			if(RESULT_OK == resultCode) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}


	@Override
	public void onClick(View v) {
		if(v == backButton) {
			finish();
		} else if(v == applyButton) {
			startActivityForResult(new Intent(CertificationExplainActivity.this, 
					CertificationActivity.class), 201);
		}
	}

}
