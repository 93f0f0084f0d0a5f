package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

/**
 * 要拼车列表: reloads the list when retry is clicked
 * 
 */

	class CarpoolingRequestRetryListener implements View.OnClickListener{

		final CarpoolingRequestListFragment fragment;
		
		CarpoolingRequestRetryListener(CarpoolingRequestListFragment pFragment){
			fragment=pFragment;
		}
		@Override
		public void onClick(View v) {
			// Page is not reset; after a first-page failure it is still 1, so page 1 reloads.
			fragment.loadData(false);
		}
	
	}
