package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

/**
 * 我能帮列表: reloads the list when retry is clicked
 * 
 */

	class ICanListRetryListener implements View.OnClickListener{

		final ICanListFragment fragment;
		
		ICanListRetryListener(ICanListFragment pFragment){
			fragment=pFragment;
		}
		@Override
		public void onClick(View v) {
			// Reuses the current page number; after a first-page failure that is still 1.
			fragment.loadData(false);
		}
	
	}
