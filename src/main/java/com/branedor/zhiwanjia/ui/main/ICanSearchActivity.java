/*
 * Lets the user type a search keyword or pick one from stored history, and returns it to the
 * caller as the "content" extra with RESULT_OK. The back button and the system back key both
 * return RESULT_CANCELED. History lives in AppState under "search_type_i_can", and a searched
 * keyword is added at the front unless it is already present. The history list shows a trailing
 * footer row that clears everything. onCreate runs initViews, which binds the listeners and then
 * loads the history.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.HistoryKeyword;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.SearchKeywordAdapter;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class ICanSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button backButton;
	private ListView historyList;
	private Button searchButton;
	private SearchKeywordAdapter historyAdapter;
	private EditText keywordInput;
	private HistoryKeyword history;
	private View footerView;

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		searchButton = (Button) findViewById(R.id.btn_search);
		keywordInput = (EditText) findViewById(R.id.et_keyword_input);
		historyList = (ListView) findViewById(R.id.lv_history_search);
		// Inflated once so loadHistory can add the same view and clearHistory can remove it.
		footerView = LayoutInflater.from(this).inflate(R.layout.item_clear_keyword, null);
		historyAdapter = new SearchKeywordAdapter(this);
		bindListeners();
		loadHistory();;
	}

	/**
	 * The caller reads the keyword from the "content" extra.
	 */
	private void returnResult(String result) {
		final Intent intent = new Intent();
		intent.putExtra("content", result);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	/**
	 * Only the cancel path is used here, and it finishes without any result data.
	 */
	private void finishWithResult(boolean isCancel) {
		if (isCancel) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		historyList.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i_can_search);
		initViews();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finishWithResult(true);
		} else if (v == searchButton) {
			// Input is trimmed, and blank input is ignored with nothing saved or returned.
			final String keyword = keywordInput.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				return;
			}
			saveKeyword(keyword);
			DeviceInfoUtils.hideKeyboard(this);
			returnResult(keyword);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The last row is the "clear history" footer
		if (position == historyList.getCount()-1) {
			 clearHistory();
		} else {
			returnResult(historyAdapter.getItem(position).toString());
		}
	}

	/**
	 * Matching is by exact string, and an existing keyword is not moved. For example, history [b,
	 * a] plus "c" becomes [c, b, a], while "a" leaves it unchanged and unsaved. The stored list is
	 * changed in place and then saved.
	 */
	private void saveKeyword(String keyword) {
		HistoryKeyword hk = AppState.getHistoryKeyword("search_type_i_can");
		if (null != hk && null != hk.getKeywordList() && hk.getKeywordList().size() > 0) {
			List<String> list = hk.getKeywordList();
			boolean tag = false;
			for (int i = 0; i < list.size(); i++) {
				String str = list.get(i);
				if (!TextUtils.isEmpty(str) && str.equals(keyword)) {
					tag = true;
				}
			}
			if (!tag) {
				list.add(0, keyword);
				AppState.saveHistoryKeyword("search_type_i_can", hk);
			}
		} else {
			// Missing or empty history starts a new one-item list.
			hk = new HistoryKeyword();
			final List<String> list = new ArrayList<String>();
			list.add(0, keyword);
			hk.setKeywordList(list);
			AppState.saveHistoryKeyword("search_type_i_can", hk);
		}
	}

	private void loadHistory() {
		history = AppState.getHistoryKeyword("search_type_i_can");
		// The footer and adapter are attached only when history exists; otherwise the list has no
		// adapter and item clicks cannot occur.
		if (null != history && null != history.getKeywordList() && history.getKeywordList().size() > 0) {
			historyList.addFooterView(footerView);
			historyAdapter.replaceItems(history.getKeywordList());
			historyList.setAdapter(historyAdapter);
		}
	}

	private void clearHistory() {
		final String key = "search_type_i_can";
		 // Saving null erases the stored history; the adapter is also emptied and the footer
		 // removed, so the list shows nothing.
		 AppState.saveHistoryKeyword(key, null);
		 historyAdapter.clearItems();
		 historyAdapter.notifyDataSetInvalidated();
		 historyList.removeFooterView(footerView);
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true);
	}
}
