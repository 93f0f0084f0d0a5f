/*
 * Search screen that hands a keyword back to its caller: a typed keyword or tapped history entry
 * is returned under "content" with RESULT_OK, and back returns RESULT_CANCELED. Past keywords live
 * in AppState under "search_type_utopia", listed with a clear footer as the last row; a new search
 * is saved before finishing, and tapping the footer erases the history.
 */
package com.branedor.zhiwanjia.ui.main;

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

public class UtopiaSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Button backButton;
	private Button searchButton;
	private EditText keywordInput;
	private ListView historyListView;
	private View clearFooterView;
	private SearchKeywordAdapter historyAdapter;
	private HistoryKeyword history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utopia_search);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		searchButton = (Button) findViewById(R.id.btn_search);
		keywordInput = (EditText) findViewById(R.id.et_keyword_input);
		historyListView = (ListView) findViewById(R.id.lv_history_search);
		// Inflated with no parent; it is added as the list footer only when history exists.
		clearFooterView = LayoutInflater.from(this).inflate(
				R.layout.item_clear_keyword, null);
		historyAdapter = new SearchKeywordAdapter(this);
		bindListeners();
		loadHistory();
	}

	private void finishWithKeyword(String keyword){
		Intent intent = new Intent();
		intent.putExtra("content", keyword);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void finishWithResult(boolean cancel){
		if(cancel){
			setResult(RESULT_CANCELED);
		}else{
			setResult(RESULT_OK);
		}
		finish();
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		historyListView.setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finishWithResult(true);
		} else if (v == searchButton) {
			String keyword = keywordInput.getText().toString().trim();
			// A blank or whitespace-only entry trims to empty and is ignored, leaving the screen
			// open.
			if (!TextUtils.isEmpty(keyword)) {
				saveSearchKeyword(keyword);
				DeviceInfoUtils.hideKeyboard(this);
				finishWithKeyword(keyword);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer is the last row: with 3 keywords the count is 4, so position 3 clears and
		// positions 0 to 2 return their keyword.
		if (position == historyListView.getCount() - 1) {
			clearHistory();
		} else {
			finishWithKeyword(historyAdapter.getItem(position).toString());
		}
	}

	private void saveSearchKeyword(String keyword) {
		// Reads the history again from AppState instead of using the field loaded in loadHistory.
		HistoryKeyword history = AppState.getHistoryKeyword("search_type_utopia");
		boolean isExist = false;
		if (history != null && history.getKeywordList() != null
				&& history.getKeywordList().size() > 0) {
			List<String> keywordList = history.getKeywordList();
			for (int i = 0; i < keywordList.size(); i++) {
				String item = keywordList.get(i);
				// The loop runs to the end without breaking and compares case-sensitively.
				if (!TextUtils.isEmpty(item) && item.equals(keyword)) {
					isExist = true;
				}
			}
			//如果不存在就添加
			if (!isExist) {
				// New keywords go to index 0, so the newest is listed first.
				keywordList.add(0, keyword);
				AppState.saveHistoryKeyword("search_type_utopia", history);
			}
		} else {
			// Also taken when a stored history has a null or empty list; a new object holding just
			// this keyword replaces it.
			HistoryKeyword newHistory = new HistoryKeyword();
			List<String> newKeywordList = new ArrayList<String>();
			newKeywordList.add(0, keyword);
			newHistory.setKeywordList(newKeywordList);
			AppState.saveHistoryKeyword("search_type_utopia", newHistory);
		}
	}

	private void loadHistory() {
		history = AppState.getHistoryKeyword("search_type_utopia");
		if (history != null && history.getKeywordList() != null
				&& history.getKeywordList().size() > 0) {
			historyListView.addFooterView(clearFooterView);
			historyAdapter.replaceItems(history.getKeywordList());
			historyListView.setAdapter(historyAdapter);
		}
	}

	private void clearHistory() {
		// Saving null under the key erases the stored history; the adapter is cleared and the
		// footer removed so the list shows nothing.
		AppState.saveHistoryKeyword("search_type_utopia", null);
		historyAdapter.clearItems();
		historyAdapter.notifyDataSetInvalidated();
		historyListView.removeFooterView(clearFooterView);
	}
}
