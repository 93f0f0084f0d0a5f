/*
 * A pop-up chooser: the caller passes a list of strings in "select_list", an initial index in
 * "choosen_select" and an optional "select_title". Tapping a row returns RESULT_OK with that row's
 * index under "choosen_select". The cancel button, back, or a touch outside the window return
 * RESULT_CANCELED with no data. Every exit goes through finishWithResult, which also plays the
 * slide-out animation.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.SelectAdapter;

import java.util.List;

public class SelectListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button cancelButton;
	private ListView listView;
	private TextView titleView;
	private LinearLayout titleLayout;

	private SelectAdapter adapter;
	private List<String> selectList;

	private void finishWithResult(boolean isCancel, Intent data) {
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, data);
		}

		finish();
		// Called after finish so the closing animation slides this screen out to the bottom.
		overridePendingTransition(0, R.anim.push_out_to_bottom);
	}

	private void loadData() {
		selectList = getIntent().getStringArrayListExtra("select_list");
		// A missing index defaults to 0, so the first row is marked as selected.
		int selected = getIntent().getIntExtra("choosen_select", 0);
		String title = getIntent().getStringExtra("select_title");

		titleView.setText(title);
		// A null or empty title hides the whole title bar.
		titleLayout.setVisibility(TextUtils.isEmpty(title) ? View.GONE
				: View.VISIBLE);

		adapter = new SelectAdapter(this);
		adapter.setSelectedIndex(selected);
		listView.setAdapter(adapter);
		adapter.replaceItems(selectList);
	}

	public void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.lv_select);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		listView.setOnItemClickListener(this);
		cancelButton.setOnClickListener(this);
		loadData();
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true, null);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			finishWithResult(true, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// NOT_TOUCH_MODAL passes touches outside this window on to the windows behind it.
		// WATCH_OUTSIDE_TOUCH delivers such touches here as ACTION_OUTSIDE, which onTouchEvent
		// treats as cancel.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		setContentView(R.layout.activity_select_list);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// Marks the tapped row before finishing; the result carries the position in the adapter's
		// list.
		adapter.setSelectedIndex(position);
		adapter.notifyDataSetChanged();

		Intent intent = new Intent();
		intent.putExtra("choosen_select", position);
		finishWithResult(false, intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only an outside touch is consumed, as a cancel; every other event gets the default
		// handling.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finishWithResult(true, null);
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

}
