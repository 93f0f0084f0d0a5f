/*
 * Menu screen with three tappable rows, each opening one activity: neighbor news, the ICan screen,
 * or carpooling. onCreate finds the rows before binding listeners, because binding needs the
 * fields to be set. onClick compares the clicked view against the stored fields by identity to
 * choose which activity to start.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.BaseActivity;

public class InteractActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout neighborhoodLayout;
	private RelativeLayout icanLayout;
	private RelativeLayout carpoolingLayout;
	
	private void initViews() {
		neighborhoodLayout = (RelativeLayout) findViewById(R.id.rl_neighborhood);
		icanLayout = (RelativeLayout) findViewById(R.id.rl_ican);
		carpoolingLayout = (RelativeLayout) findViewById(R.id.rl_carpooling);
	}

	private void bindListeners() {
		neighborhoodLayout.setOnClickListener(this);
		carpoolingLayout.setOnClickListener(this);
		icanLayout.setOnClickListener(this);
	}

	private void openCarpooling() {
		startActivity(new Intent(this, CarpoolingActivity.class));
	}

	private void openNeighborNews() {
		startActivity(new Intent(this, NeighborNewsActivity.class));
	}

	private void openICan() {
		startActivity(new Intent(this, ICanActivity.class));
	}

	// Intentionally empty
	public void refresh() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interact);
		initViews();
		bindListeners();
	}

	@Override
	public void onClick(View v) {
		// Identity comparison means only these three rows react; any other view passed in does
		// nothing.
		if (v == carpoolingLayout) {
			openCarpooling();
		} else if (v == neighborhoodLayout) {
			openNeighborNews();
		} else if (v == icanLayout) {
			openICan();
		}
	}
}
