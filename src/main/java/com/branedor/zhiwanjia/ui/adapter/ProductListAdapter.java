/*
 * Product list adapter that shows each ProductInfo with a category header above the first item of
 * each run of equal type names, an image loaded through ImageTaskManager with a placeholder
 * fallback, its price and, for a positive quantity, a count and minus button. Plus and minus
 * clicks go through ProductPlusListener and ProductMinusListener to the OnProductActionListener
 * set here. findTypePosition maps a type name to its first row; the SectionIndexer methods return
 * fixed values.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.pojo.ProductInfo;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;

/**
 * 商品项列表适配器
 */
public class ProductListAdapter extends BaseListAdapter<ProductInfo> implements SectionIndexer {

    private Context adapterContext;

    /**
     * Package-private so the click listeners can read it when clicked; while null, clicks are
     * ignored.
     */
    OnProductActionListener listener;

    /**
     * C'tor
     * 
     * @param context
     */
    public ProductListAdapter(Context context) {
        this.adapterContext = context;
    }

    /**
     * 加载商品图片
     * 
     * @param productId
     * @param imageUrl
     * @param imageView
     */
    private void loadProductImage(String productId, String imageUrl, CommonImageView imageView) {

        // The product ID is both the view's tag and the request target, tying view and request to
        // the same product.
        imageView.setTag(productId);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageHttpRequest request = new ImageHttpRequest();
            request.setGzip(false);
            request.setTarget(productId);
            request.setUrl(imageUrl);
            BitmapHolder holder = ImageTaskManager.loadSmallImage(request, imageView);
            // Until a bitmap is ready the BitmapCache.getMrtBitmap placeholder is shown; a loaded
            // holder with a non-null bitmap is shown at once.
            if (holder == null || !holder.isLoaded() || holder.getBitmap() == null) {
                imageView.setImageBitmap(BitmapCache.getMrtBitmap());
            } else {
                imageView.setImageBitmap(holder.getBitmap());
            }
        } else {
            // An empty or null URL gets the placeholder and no request is made.
            imageView.setImageBitmap(BitmapCache.getMrtBitmap());
        }
    }

    /**
     * 根据商品类别找出属于此类别的第一条商品的索引
     * 
     * @param keyWord
     * @return
     */
    public int findTypePosition(String keyWord) {
        // Linear scan over getCount rows returning -1 when nothing matches; for types [Fruit,
        // Fruit, Milk], "Milk" gives 2.
        int pos = -1;
        int size = getCount();
        for (int i = 0; i < size; i++) {
            ProductInfo info = items.get(i);
            // keyWord is the receiver of equals, so it must be non-null, while products with a
            // null type simply do not match.
            if (keyWord.equals(info.getProductTypeName())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * @param listener
     */
    public void setListener(OnProductActionListener listener) {
        this.listener = listener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.SectionIndexer#getPositionForSection(int)
     */
    @Override
    public int getPositionForSection(int section) {
        // Every section maps to position 0 and every position to section 0, and getSections
        // returns null, so there are no section labels.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.SectionIndexer#getSectionForPosition(int)
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.SectionIndexer#getSections()
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        ProductViewHolder holder = null;
        // Views are inflated once and their ProductViewHolder kept in the tag for reuse.
        if (view == null) {
            holder = new ProductViewHolder();
            view = LayoutInflater.from(adapterContext).inflate(R.layout.item_product_list, null);
            holder.typeText = (TextView) view.findViewById(R.id.tv_type);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.priceText = (TextView) view.findViewById(R.id.tv_price);
            holder.countText = (TextView) view.findViewById(R.id.tv_count);
            holder.productImage = (CommonImageView) view.findViewById(R.id.iv_product);
            holder.minusButton = (ImageButton) view.findViewById(R.id.btn_min);
            holder.plusButton = (ImageButton) view.findViewById(R.id.btn_plus);
            view.setTag(holder);
        } else {
            holder = (ProductViewHolder) view.getTag();
        }
        final ProductInfo p = items.get(position);
        if (p != null) {

            // 分类显示
            String typeName = p.getProductTypeName();
            // A header shows when the previous item's type differs: types [A, A, B] show it on
            // rows 0 and 2 and hide it on row 1; row 0 compares against "", so it shows unless its
            // type is empty.
            String temp = "";
            if (position - 1 >= 0) {
                temp = items.get(position - 1).getProductTypeName();
            }
            if (!temp.equals(typeName)) {
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText(p.getProductTypeName());
            } else {
                holder.typeText.setVisibility(View.GONE);
            }

            // 加载商品图片
            loadProductImage(p.getProductId(), p.getProductImage(), holder.productImage);

            holder.nameText.setText(p.getModelName());
            holder.priceText.setText("¥" + p.getDisCost());
            // Count and minus button show only for a positive quantity, so a product at 0 can only
            // be increased.
            if (p.getQuantity() > 0) {
                holder.countText.setText(p.getQuantity() + "");
                holder.countText.setVisibility(View.VISIBLE);
                holder.minusButton.setVisibility(View.VISIBLE);
            } else {
                holder.countText.setVisibility(View.GONE);
                holder.minusButton.setVisibility(View.GONE);
            }
            // Listeners are rebuilt on each bind so they carry this position and product, not
            // those from an earlier use of the recycled view.
            holder.minusButton.setOnClickListener(new ProductMinusListener(this, position, p));
            holder.plusButton.setOnClickListener(new ProductPlusListener(this, position, p));
        }
        return view;
    }
}
