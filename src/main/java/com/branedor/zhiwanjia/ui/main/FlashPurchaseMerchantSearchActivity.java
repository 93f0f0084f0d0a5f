/*
 * Lets the user type a merchant search keyword or pick one from the stored history, and returns it
 * to the caller as a result. The keyword goes back under the "content" extra with RESULT_OK, which
 * FlashPurchaseActivity reads for request code 202; the back button and system back return
 * RESULT_CANCELED. History is stored through AppState under a single key, with new keywords put at
 * the front. The list gets a "clear history" footer only when history is non-empty.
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

public class FlashPurchaseMerchantSearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private Button backButton;
	
	private EditText keywordInput;
	
	private ListView historyList;
	
	private Button searchButton;
	
	private View clearHistoryFooter;
	
	private SearchKeywordAdapter historyAdapter;
	
	private HistoryKeyword history;
	
	/**
	 * Also binds listeners and loads history, so onCreate needs only this call after
	 * setContentView.
	 */
	private void initViews() {
		backButton 	     = (Button) findViewById(R.id.btn_back);
		searchButton 	 = (Button) findViewById(R.id.btn_search);
		keywordInput 	 = (EditText) findViewById(R.id.et_keyword_input);
		historyList 	 = (ListView) findViewById(R.id.lv_history_search);
		// Inflated once and added only when history exists, so clearHistory can remove it again.
		clearHistoryFooter = LayoutInflater.from( this ).inflate( R.layout.item_clear_keyword, null);
		historyAdapter   = new SearchKeywordAdapter(this);
		bindListeners();
		loadHistory();
		
	}
	

	/**
	 * The caller reads the keyword from the "content" extra; in FlashPurchaseActivity this opens
	 * the merchant list.
	 */
	private void returnResult( String keyword ) {
		Intent intent = new Intent();
		intent.putExtra("content", keyword);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * The back paths pass true, so the caller gets RESULT_CANCELED and does not act on the result.
	 */
	private void finishWithResult( boolean isCanceled ) {
		if( isCanceled ) {
			setResult( RESULT_CANCELED );
		} else {
			setResult( RESULT_OK );
		}
		finish();
	}
	
	private void bindListeners() {
		backButton.setOnClickListener( this );
		searchButton.setOnClickListener( this );
		historyList.setOnItemClickListener( this );
	}
	
	// Puts the keyword at the front of the stored history unless it is already there
	private void saveKeyword(String keyword) {
		HistoryKeyword keywordHistory = AppState.getHistoryKeyword("search_type_flash_purchase_merchant");
		if( keywordHistory != null && keywordHistory.getKeywordList() != null && keywordHistory.getKeywordList().size() > 0) {
			List<String> keywordList = keywordHistory.getKeywordList();
			
			boolean existed = false;;
			for (int i = 0; i < keywordList.size(); i ++) {
				String item = keywordList.get(i);
				// Empty stored entries never match.
				if (! TextUtils.isEmpty(item) && item.equals(keyword)) {
					existed = true;
				}
			}
			// Example: history [tea, rice] with keyword milk becomes [milk, tea, rice]; keyword
			// rice leaves the list and its order unchanged.
			if (! existed ) {
				keywordList.add(0, keyword);
				AppState.saveHistoryKeyword( "search_type_flash_purchase_merchant",keywordHistory);
			}
			
		} else {
			// No stored history, or an empty list: start a new one holding only this keyword.
			keywordHistory = new HistoryKeyword();
			List<String> keywordList = new ArrayList<String>(); 
			keywordList.add(0, keyword);
			keywordHistory.setKeywordList(keywordList);
			AppState.saveHistoryKeyword("search_type_flash_purchase_merchant",keywordHistory);
		}
	}
	
	private void loadHistory() {
		history = AppState.getHistoryKeyword("search_type_flash_purchase_merchant");
		// With no history the list gets neither the footer nor an adapter, so it shows nothing.
		if( history != null && history.getKeywordList() != null && history.getKeywordList().size() > 0) {
			historyList.addFooterView( clearHistoryFooter );
	        historyAdapter.replaceItems(history.getKeywordList());
	        historyList.setAdapter(historyAdapter);
		}
	}
	
	private void clearHistory() {
		// Saving null drops the stored history; the adapter is cleared and the footer removed so
		// the screen matches.
		AppState.saveHistoryKeyword("search_type_flash_purchase_merchant", null);
		historyAdapter.clearItems();
		historyAdapter.notifyDataSetInvalidated();
		historyList.removeFooterView( clearHistoryFooter );
	}
	
	@Override
	public void onBackPressed() {
		finishWithResult( true );
	}
	
	@Override
	public void onClick( View view ) {
		
		if ( view == backButton ) {
			finishWithResult(true);
			
		} else if (view == searchButton) {
			// Surrounding spaces are trimmed, so an empty or all-space input does nothing.
			String keyword =keywordInput.getText().toString().trim(); 
			if (!TextUtils.isEmpty(keyword)) {
				saveKeyword(keyword);
				// The keyboard is hidden before the screen finishes.
				DeviceInfoUtils.hideKeyboard(this);
				returnResult(keyword);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_flash_purchase_merchant_search );
		initViews();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		// The last row is the "clear history" footer
		if ( position == historyList.getCount() - 1) {
        	clearHistory();
        } else {
        	returnResult(historyAdapter.getItem(position).toString());
        }
	}
}
