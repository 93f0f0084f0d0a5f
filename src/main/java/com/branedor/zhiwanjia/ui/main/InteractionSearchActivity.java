/*
 * Lets the user type an interaction search keyword or pick one from stored history, and returns it
 * to the caller in the "content" extra with RESULT_OK; back returns RESULT_CANCELED. History is
 * kept in AppState under the "search_type_neighbor_interaction" key. A search stores a new keyword
 * at the front, and the footer row clears the whole history.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class InteractionSearchActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	
	private Button backButton;
	private Button searchButton;
	private EditText keywordInput;
	private ListView historyList;
	
	private HistoryKeyword history;
	private SearchKeywordAdapter historyAdapter;
	private View clearFooter;
	
	private void bindViews(){
		backButton = (Button) findViewById(R.id.btn_back);
		searchButton = (Button) findViewById(R.id.btn_search);
		keywordInput = (EditText) findViewById(R.id.et_keyword_input);
		historyList = (ListView) findViewById(R.id.lv_history_search);
		// Inflated before loadHistory, which adds it as a footer only when history exists.
		// Listeners are also bound here, so onCreate only needs to call bindViews.
		clearFooter = LayoutInflater.from(this).inflate(R.layout.item_clear_keyword, null);
		historyAdapter = new SearchKeywordAdapter(this);
		bindListeners();
		loadHistory();
	}
	
	private void returnResult(String keyword){
		Intent intent = new Intent();
		intent.putExtra("content", keyword);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void finishWithResult(final boolean isCancel){
		if(isCancel){
			setResult(RESULT_CANCELED);
		}else{
			setResult(RESULT_OK);
		}
		finish();
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		historyList.setOnItemClickListener(this);
	}
	
	private void saveHistory(String keyword){
		HistoryKeyword history = AppState.getHistoryKeyword("search_type_neighbor_interaction");
		// With no stored list, a fresh one-item history is created and saved.
		if(history == null || history.getKeywordList() == null || history.getKeywordList().size() <= 0){
			history = new HistoryKeyword();
			List<String> list = new ArrayList<String>();
			list.add(0, keyword);
			history.setKeywordList(list);
			AppState.saveHistoryKeyword("search_type_neighbor_interaction", history);
		}else{
			List<String> list = history.getKeywordList();
			boolean isFound = false;
			// A keyword already in the list is neither added again nor moved to the front. For
			// example, history [b, a] stays [b, a] after a search for a, and becomes [c, b, a]
			// after a search for c.
			for(int i=0; i<list.size(); i++){
				String tmp = list.get(i);
				if(!TextUtils.isEmpty(tmp) && tmp.equals(keyword)){
					isFound = true;
				}
			}
			if(!isFound){
				list.add(0, keyword);
				// Saved only when the list changed.
				AppState.saveHistoryKeyword("search_type_neighbor_interaction", history);
			}
		}
	}
	
	private void loadHistory(){
		history = AppState.getHistoryKeyword("search_type_neighbor_interaction");
		if(history != null && history.getKeywordList() != null && history.getKeywordList().size() > 0){
			// The footer is added before setAdapter, and the adapter is set only when history
			// exists.
			historyList.addFooterView(clearFooter);
			historyAdapter.replaceItems(history.getKeywordList());
			historyList.setAdapter(historyAdapter);
		}
	}
	
	private void clearHistory(){
		// Storing null clears the saved history, and removing the footer means later taps reach
		// only keyword rows.
		AppState.saveHistoryKeyword("search_type_neighbor_interaction", null);
		historyAdapter.clearItems();
		historyAdapter.notifyDataSetInvalidated();
		historyList.removeFooterView(clearFooter);
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true);
	}
	
	/*
	 * Listener
	 */

	@Override
	public void onClick(View view) {
		if(backButton == view){
			finishWithResult(true);
		}else if(searchButton == view){
			String keyword = keywordInput.getText().toString().trim();
			if(!TextUtils.isEmpty(keyword)){
				saveHistory(keyword);
				DeviceInfoUtils.hideKeyboard(this);
				returnResult(keyword);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interaction_search);
		bindViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The last row is the footer that clears the history
		if(position == historyList.getCount() - 1){
			clearHistory();
		}else{
			Object object = historyAdapter.getItem(position);
			returnResult(object.toString());
		}
	}
	
}
