package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

/**
 * 拼车列表: reloads the list when retry is clicked
 * 
 */

	class CarpoolingListRetryListener implements View.OnClickListener{

		final CarpoolingListFragment fragment;
		
		CarpoolingListRetryListener(CarpoolingListFragment pFragment){
			fragment=pFragment;
		}
		@Override
		public void onClick(View v) {
			// Keeps the current page, which stays 1 after a first-page failure, so this refetches
			// page 1.
			fragment.loadData(false);
		}
	
	}
