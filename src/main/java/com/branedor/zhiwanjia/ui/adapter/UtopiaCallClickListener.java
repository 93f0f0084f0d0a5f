/*
 * Click listener bound to one Utopia row. It starts a call intent for the shop's number through
 * the adapter's context.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.branedor.zhiwanjia.model.pojo.Utopia;

/**
 * Calls the phone number of the row's shop. ACTION_CALL needs the CALL_PHONE permission.
 */
class UtopiaCallClickListener implements View.OnClickListener {
	private final Utopia utopia;
	final UtopiaAdapter owner;

	UtopiaCallClickListener(UtopiaAdapter owner, Utopia utopia) {
		this.owner = owner;
		this.utopia = utopia;
	}

	public void onClick(View view) {
		// The number is placed after tel: exactly as returned, so a null number gives the URI
		// tel:null.
		owner.context.startActivity(new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + utopia.getMoible())));
	}
}
