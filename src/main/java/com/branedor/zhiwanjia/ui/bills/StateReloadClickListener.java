package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

/**
 * Reload click for SecondhandListFragment2. It always passes false to loadSecondhand.
 */
class StateReloadClickListener implements View.OnClickListener {
	
	final SecondhandListFragment2 adapter;
	
	StateReloadClickListener(SecondhandListFragment2 adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.loadSecondhand(false);
	}
	
}
