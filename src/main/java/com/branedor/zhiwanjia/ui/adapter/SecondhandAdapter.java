/*
 * Binds second-hand market listings to item_secondhand_list rows: avatar, poster name, date,
 * community, title, a price pair and an image grid. Recycled rows are reused through the
 * SecondhandViewHolder in each row's tag, and each holder owns one ImageGridAdapter that is
 * refilled from the listing's comma-separated attachments on every bind. Avatars go through
 * loadHeadImage, which asks ImageTaskManager for a small image and shows it cropped to a circle
 * when a loaded bitmap comes back, or the default head bitmap otherwise.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.pojo.SecondhandInfo;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.MyGridView;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;

import java.util.Arrays;

/**
 * 二手市场列表
 */
public class SecondhandAdapter extends BaseListAdapter<SecondhandInfo> {

    public SecondhandAdapter(Context context) {
        this.context = context;
    }

    /**
     * The view's tag and the request target are both set to the id passed in; an empty URL skips
     * the request and shows the default head.
     */
    private void loadHeadImage(String userId, String imageUrl, CommonImageView imageView) {
        imageView.setTag(userId);
        imageView.setCompress(true);
        if (!TextUtils.isEmpty(imageUrl)) {

            ImageHttpRequest request = new ImageHttpRequest();
            request.setGzip(false);
            request.setTarget(userId);
            request.setUrl(imageUrl);

            BitmapHolder holder = ImageTaskManager.loadSmallImage(request, imageView);
            // Only a holder that reports loaded and carries a bitmap is drawn; any other result
            // shows the default head.
            if (holder != null && holder.isLoaded() && holder.getBitmap() != null) {
                imageView.setImageBitmap(BitmapUtils.toCircleBitmap(holder.getBitmap()));
            } else {
                imageView.setImageBitmap(BitmapCache.getDefaultHeadBitmap());
            }
        } else {
            imageView.setImageBitmap(BitmapCache.getDefaultHeadBitmap());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SecondhandViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SecondhandViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_secondhand_list, null);
            viewHolder.headImage = (CommonImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.communityName = (TextView) convertView.findViewById(R.id.tv_community_name);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.imageGrid = (MyGridView) convertView.findViewById(R.id.gv_image);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.tv_o_price);
            // Each new row gets its own attachment grid adapter, kept in the holder and reused
            // whenever the row is recycled.
            viewHolder.attachAdapter = new ImageGridAdapter(context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SecondhandViewHolder) convertView.getTag();
        }
        SecondhandInfo item = items.get(position);
        if (item != null) {
            // The listing id, not a user id, is passed as the avatar's tag and request target.
            loadHeadImage(item.getFleaMarketId(), item.getUserHead(), viewHolder.headImage);
            viewHolder.userName.setText(item.getFleaUserName());
            viewHolder.title.setText(item.getFleaTitle());
            viewHolder.time.setText(item.getFleaDate());
            viewHolder.communityName.setText(item.getCommunityName());

            // Price starts as 面议 and is replaced only by a non-empty value. Type 0 fills the price
            // from fleaPrice and the old price from fleaOldprice, so "20" and "35" give ¥20 and
            // ¥35. Any other type shows fleaOldprice as the price, for example ¥35, and hides the
            // old price.
            viewHolder.price.setText("面议");//默认
            if (item.getFleaType() == 0) {
                viewHolder.oldPrice.setVisibility(View.VISIBLE);
                // Cleared first so a recycled row does not keep the previous listing's old price
                // when this listing has none.
                viewHolder.oldPrice.setText("");
                if(!TextUtils.isEmpty(item.getFleaPrice())){
                    viewHolder.price.setText("¥" + item.getFleaPrice());
                }
                if (!TextUtils.isEmpty(item.getFleaOldprice())) {
                    viewHolder.oldPrice.setText("¥" + item.getFleaOldprice());
                }
            }else{
                if(!TextUtils.isEmpty(item.getFleaOldprice())){
                    viewHolder.price.setText("¥" + item.getFleaOldprice());
                }
                viewHolder.oldPrice.setVisibility(View.GONE);
            }

            // Hidden by default so a reused row with no attachments shows no images from its
            // previous listing.
            viewHolder.imageGrid.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getAttachMents())) {
                viewHolder.imageGrid.setVisibility(View.VISIBLE);
                // For example, "a.jpg,b.jpg" becomes two grid items; the old list is cleared
                // before the new one is set.
                String[] fleaImages = item.getAttachMents().split(",");
                viewHolder.attachAdapter.clearItems();
                viewHolder.attachAdapter.setItems(Arrays.asList(fleaImages));
                viewHolder.imageGrid.setAdapter(viewHolder.attachAdapter);

                viewHolder.imageGrid.setClickable(false);
                viewHolder.imageGrid.setPressed(false);
                viewHolder.imageGrid.setEnabled(false);
            }

        }
        return convertView;
    }
}
