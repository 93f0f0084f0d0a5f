/*
 * Binds ShortcutInfo entries to item_shortcut_grid cells, each with a circular icon and a name.
 * Recycled cells are reused through the holder in each cell's tag. An entry whose name equals the
 * shortcut_add string gets the local kjfs_icon_tj drawable. Every other entry goes through
 * loadShortcutImage, which requests a small image from ImageTaskManager.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ZhiWanJiaApplication;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.pojo.ShortcutInfo;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;

/**
 * 快捷服务列表
 */
public class ShortcutAdapter extends GenericListAdapter<ShortcutInfo> {

    public ShortcutAdapter(Context context) {
        this.context = context;
    }

    /**
     * Tag and request target are info.toString(), so the key is whatever ShortcutInfo prints. An
     * empty URL or an unloaded result shows getMrtBitmap, passed through toCircleBitmap like a
     * loaded one.
     */
    private void loadShortcutImage(ShortcutInfo info, CommonImageView imageView) {
        imageView.setTag(info.toString());
        imageView.setCompress(true);
        // A null or empty icon URL from getShortcurtImage skips the request.
        String url = info.getShortcurtImage();
        if (!TextUtils.isEmpty(url)) {

            ImageHttpRequest request = new ImageHttpRequest();
            request.setGzip(false);
            request.setTarget(info.toString());
            request.setUrl(url);

            BitmapHolder holder = ImageTaskManager.loadSmallImage(request, imageView);
            // Only a holder that reports loaded with a non-null bitmap is drawn; any other result
            // shows the fallback.
            if (holder != null && holder.isLoaded() && holder.getBitmap() != null) {
                imageView.setImageBitmap(BitmapUtils.toCircleBitmap(holder.getBitmap()));
            } else {
                imageView.setImageBitmap(BitmapUtils.toCircleBitmap(BitmapCache.getMrtBitmap()));
            }
        } else {
            imageView.setImageBitmap(BitmapUtils.toCircleBitmap(BitmapCache.getMrtBitmap()));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShortcutViewHolder viewHolder;
        // A new cell is inflated, and its icon and name views are stored in the holder that is set
        // as the cell's tag.
        if (convertView == null) {
            viewHolder = new ShortcutViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shortcut_grid, null);
            viewHolder.shortcutImage = (CommonImageView) convertView.findViewById(R.id.iv_shortcut);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_shortcut_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShortcutViewHolder) convertView.getTag();
        }
        ShortcutInfo item = items.get(position);
        if (item != null) {
            // The add entry is recognized by its displayed name, the localized shortcut_add
            // string, not by an id; such an entry never triggers an image request.
            if (!context.getString(R.string.shortcut_add).equals(item.getShortcurtName())) {
                loadShortcutImage(item, viewHolder.shortcutImage);
            } else {
                // The add icon is decoded from application resources on every bind and drawn
                // without the circle crop.
                viewHolder.shortcutImage.setImageBitmap(BitmapUtils.decodeResource(ZhiWanJiaApplication.getInstance().getResources(), R.drawable.kjfs_icon_tj));
            }
            viewHolder.nameText.setText(item.getShortcurtName());
        }
        return convertView;
    }
}
