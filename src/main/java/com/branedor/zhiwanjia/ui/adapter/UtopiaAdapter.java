/*
 * Binds Utopia entries to item_utopia_list rows: logo, name, description, reply count, a score
 * icon and a call icon. Recycled rows are reused through the UtopiaViewHolder in each row's tag.
 * On every bind the adapter reloads the logo through loadUtopiaLogo, rebuilds the comment text
 * from the utopia_comment format string and attaches a new click listener for the current item.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.pojo.Utopia;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;

/**
 * 左邻右舍列表
 */
public class UtopiaAdapter extends BaseListAdapter<Utopia> {

    public UtopiaAdapter(Context context) {
        this.context = context;
    }

    /**
     * Unlike the avatar and shortcut loaders, this one sets no compress flag and skips
     * toCircleBitmap. Loaded and fallback bitmaps are set as they are. An empty URL or an
     * unloaded result shows getMrtBitmap.
     */
    private void loadUtopiaLogo(String utopiaId, String logoUrl, CommonImageView logoImage) {
        logoImage.setTag(utopiaId);
        // The tag and the request target both carry utopiaId.
        if (!TextUtils.isEmpty(logoUrl)) {

            ImageHttpRequest request = new ImageHttpRequest();
            request.setGzip(false);
            request.setTarget(utopiaId);
            request.setUrl(logoUrl);

            BitmapHolder holder = ImageTaskManager.loadSmallImage(request, logoImage);
            if (holder != null && holder.isLoaded() && holder.getBitmap() != null) {
                logoImage.setImageBitmap(holder.getBitmap());
            } else {
                logoImage.setImageBitmap(BitmapCache.getMrtBitmap());
            }
        } else {
            logoImage.setImageBitmap(BitmapCache.getMrtBitmap());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UtopiaViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new UtopiaViewHolder(this);
            // For a new row, all six views are found once and stored in the holder set as the
            // row's tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_utopia_list, null);
            viewHolder.logoImage = (CommonImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.scoreIcon = (ImageView) convertView.findViewById(R.id.iv_score);
            viewHolder.callIcon = (ImageView) convertView.findViewById(R.id.iv_call);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UtopiaViewHolder) convertView.getTag();
        }
        Utopia item = items.get(position);
        // A null entry skips binding, leaving the reused row's previous content and call listener.
        if (item != null) {
            loadUtopiaLogo(item.getUtopiaId(), item.getUtopiaLogo(), viewHolder.logoImage);
            viewHolder.nameText.setText(item.getUtopiaName());
            viewHolder.descText.setText(item.getRepresent());
            // The reply count is passed as the format argument of the utopia_comment string
            // resource.
            viewHolder.commentText.setText(context.getString(R.string.utopia_comment, item.getUtopiaReplyCount()));

            // A new listener on each bind ties the call icon to the entry this row now shows, not
            // the one it showed before it was recycled.
            viewHolder.callIcon.setOnClickListener(new UtopiaCallClickListener(this, item));

            // Resetting to the 1x icon first means scores outside 2 to 5, such as 0, 1 or 6, show
            // 1x, and a recycled row never keeps its previous score. For example, a score of 4
            // switches to bxxx_icon_4x.
            viewHolder.scoreIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bxxx_icon_1x));
            switch (item.getScore()) {
                case 2:
                    viewHolder.scoreIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bxxx_icon_2x));
                    break;
                case 3:
                    viewHolder.scoreIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bxxx_icon_3x));
                    break;
                case 4:
                    viewHolder.scoreIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bxxx_icon_4x));
                    break;
                case 5:
                    viewHolder.scoreIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bxxx_icon_5x));
                    break;
            }
        }
        return convertView;
    }
}
