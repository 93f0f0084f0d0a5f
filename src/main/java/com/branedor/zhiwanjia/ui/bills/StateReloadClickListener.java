/*
 * Click handler that calls loadSecondhand(false) on the given SecondhandListFragment2 each time
 * its view is clicked.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class StateReloadClickListener implements View.OnClickListener {
	
	final SecondhandListFragment2 fragment;
	
	StateReloadClickListener(SecondhandListFragment2 fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.loadSecondhand(false);
	}
	
}
