/*
 * Shows one image full screen: the URL and a tag object come in as intent extras, the image is
 * requested through ImageTaskManager's large-image path with the tag as target, and a tap on the
 * photo closes the screen.
 */
package com.branedor.zhiwanjia.ui.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;

import java.io.Serializable;

public class PhotoFullscreenActivity extends BaseActivity implements View.OnClickListener {

    private ImageView photoView;

    private void bindViews() {
        photoView = (ImageView) findViewById(R.id.iv_full_photo);
    }

    private void loadPhoto() {
        // Both extras are read as Serializable; the URL is cast to String and the tag becomes the
        // request's target.
        String imageUrl = (String) getIntent().getSerializableExtra("photo_fullscreen");
        Serializable target = getIntent().getSerializableExtra("photo_fullscreen_tag");
        ImageHttpRequest request = new ImageHttpRequest();
        request.setGzip(false);
        request.setTarget(target);
        request.setUrl(imageUrl);
        BitmapHolder imageHolder = ImageTaskManager.loadLargeImage(request, this);
        // A photo already in memory is set here; one read from a file or fetched from the server
        // arrives later in onImageLoaded.
        if (imageHolder != null && imageHolder.isLoaded() && imageHolder.getBitmap() != null) {
            photoView.setImageBitmap(imageHolder.getBitmap());
        }
    }

    @Override
    public void onImageLoaded(ImageType type, Object target, Bitmap bitmap, String uri) {
        // Shows whichever bitmap is delivered, whatever its type or target.
        photoView.setImageBitmap(bitmap);
    }

    private void bindListeners() {
        // Only the photo has a listener, and onClick finishes the activity for it.
        photoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == photoView) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_fullscreen);
        bindViews();
        bindListeners();
        loadPhoto();
    }
}
