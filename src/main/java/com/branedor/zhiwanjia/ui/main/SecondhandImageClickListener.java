package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

/**
 * Each listener is bound at creation to one image view and its id, so a tap offers to delete that image.
 */
class SecondhandImageClickListener implements View.OnClickListener {

	final AddSecondhandActivity activity;
	private final CommonImageView imageView;
	private final String imagePath;

	SecondhandImageClickListener(AddSecondhandActivity activity,
			CommonImageView imageView, String imagePath) {
		this.activity = activity;
		this.imageView = imageView;
		this.imagePath = imagePath;
	}

	@Override
	public void onClick(View view) {
		activity.showDeleteImageDialog(imageView, imagePath);
	}
}
