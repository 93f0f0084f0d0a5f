/*
 * Pages a fixed set of banner image views, pairing each view with the ad at the same index in a
 * second list. Instantiating a page adds its view to the container, requests that ad's image and
 * attaches a click listener bound to the ad. Destroying a page only detaches the view, so the same
 * view object returns when the page is shown again.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.pojo.HomeAd;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<CommonImageView> views;
    private List<HomeAd> ads;
    /**
     * Read by BannerClickListener at click time; while null, banner taps do nothing.
     */
    BannerClickCallback callback;

    public BannerPagerAdapter(Activity context, List<CommonImageView> views, List<HomeAd> ads) {

        // Both lists are copied, so later changes to the caller's lists do not change the pages;
        // ads must have at least as many entries as views, because page positions come from views.
        this.views = new ArrayList<CommonImageView>(views);
        this.ads = new ArrayList<HomeAd>(ads);
    }
    
    /**
     * The index check makes a missing ad load nothing; only a loaded, non-null bitmap is set,
     * otherwise the view keeps whatever bitmap it already had.
     */
    private void loadImage(int index, CommonImageView href) {
    	if (ads == null || index < 0 || index >= ads.size())
    		return;
    	
        href.setTag(index);
        String imageUrl = ads.get(index).getFilePath();
        Logger.debug("devuser", "imageUrl: " + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
        	ImageHttpRequest request = new ImageHttpRequest();
        	request.setGzip(false);
        	request.setTarget(index);
    		request.setUrl(imageUrl);

    		BitmapHolder holder = ImageTaskManager.loadSmallImage(request, href);

    		if (holder != null && holder.isLoaded() && holder.getBitmap() != null) {
    			href.setImageBitmap(holder.getBitmap());
    		}

        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(views.get(position));
    }

    public int getCount() {

        return views.size();

    }

    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(views.get(position));
        
        HomeAd item = ads.get(position);
        CommonImageView imgView = views.get(position);
        
        loadImage(position, imgView);
        
        imgView.setOnClickListener(new BannerClickListener(this, position, item));
        // The view itself is the page key, which is why isViewFromObject can compare by identity.
        return views.get(position);

    }

    public boolean isViewFromObject(View view, Object object) {

        return view == object;

    }


}
