/*
 * Draws a list of Fee rows, each with a checkbox and, for fees that cover several periods, minus
 * and plus controls that pick how many periods to pay. Two maps hold list state outside the row
 * views. checkedMap is keyed by row position, and feeCountMap is keyed by fee standard id and
 * holds the chosen period count. getView reads both maps, so initCheckedMap and initFeeCountMap
 * must run after items are set and before rows are drawn. FeeCountClickListener changes
 * feeCountMap and the row texts on click, then calls the OnFeeCountChangeListener set here.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.Fee;
import com.branedor.zhiwanjia.model.pojo.SingleFee;

import java.util.HashMap;
import java.util.List;

public class FeeAdapter extends BaseListAdapter<Fee> {

    /**
     * Maps row index to checked state. The getter returns this same map, so changes made by
     * callers are what getView shows.
     */
    private HashMap<Integer, Boolean> checkedMap;
    /**
     * Only fees whose getFeeCount is above 1 get an entry. Its value is the number of leading
     * periods currently chosen.
     */
    private HashMap<String, Integer> feeCountMap;
    OnFeeCountChangeListener listener;

    public FeeAdapter(Context context) {
        this.context = context;
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    public void setListener(OnFeeCountChangeListener listener) {
        this.listener = listener;
    }

    public HashMap<String, Integer> getFeeCountMap() {
        return feeCountMap;
    }

    /**
     * Keys are positions 0 to size-1, all starting unchecked. Call it again whenever items change,
     * or getView can find no entry for a row.
     */
    public void initCheckedMap() {
        checkedMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < items.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    /**
     * Each multi-period fee starts at its full count; for example, a fee with getFeeCount 3 starts
     * at 3. Fees that share a standard id share one entry, and the later one wins.
     */
    public void initFeeCountMap() {
        feeCountMap = new HashMap<String, Integer>();
        for (Fee fee : items) {
            int count = fee.getFeeCount();
            if (count > 1) {
                feeCountMap.put(fee.getFeeStandardId(), fee.getFeeCount());
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        FeeHolder holder;
        // Inflates and caches the child views only when there is no recycled row. Otherwise it
        // reuses the holder stored in the tag.
        if (view == null) {

            holder = new FeeHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_fee_list, null);

            holder.titleText = (TextView) view.findViewById(R.id.tv_title);

            holder.monthLayout = (RelativeLayout) view.findViewById(R.id.rl_month);
            holder.monthMinText = (TextView) view.findViewById(R.id.tv_month_min);
            holder.monthCountText = (TextView) view.findViewById(R.id.tv_month_count);
            holder.monthPlusText = (TextView) view.findViewById(R.id.tv_month_plus);

            holder.startDateText = (TextView) view.findViewById(R.id.tv_start_date);
            holder.endDateText = (TextView) view.findViewById(R.id.tv_end_date);
            holder.moneyText = (TextView) view.findViewById(R.id.tv_money);

            holder.saleText = (TextView) view.findViewById(R.id.tv_sale);
            holder.saleMoneyText = (TextView) view.findViewById(R.id.tv_sale_money);

            holder.typeIcon = (ImageView) view.findViewById(R.id.iv_fee_type);

            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_check);

            view.setTag(holder);
        } else {
            holder = (FeeHolder) view.getTag();
        }

        Fee item = items.get(position);

        if (item != null) {

            if ("F_GENERAL".equals(item.getFeeItemTypeCode())) {
                holder.typeIcon.setBackgroundResource(R.drawable.wyjf_icon_gy);
            } else if ("F_METER".equals(item.getFeeItemTypeCode())) {
                holder.typeIcon.setBackgroundResource(R.drawable.wyjf_icon_gy);
            } else if ("F_PUBLIC".equals(item.getFeeItemTypeCode())) {
                holder.typeIcon.setBackgroundResource(R.drawable.wyjf_icon_gy);
            } else if ("F_DISPOSABLE".equals(item.getFeeItemTypeCode())) {
                holder.typeIcon.setBackgroundResource(R.drawable.wyjf_icon_gy);
            } else if ("F_DEPOSIT".equals(item.getFeeItemTypeCode())) {
                holder.typeIcon.setBackgroundResource(R.drawable.wyjf_icon_gy);
            } else {
                holder.typeIcon.setBackgroundResource(R.drawable.wyjf_icon_gy);
            }

            holder.titleText.setText(item.getFeeDetailsTitle());

            // These are the single-fee texts. For multi-period fees the loop below replaces money
            // and end date with the totals for the chosen count.
            holder.startDateText.setText(context.getString(R.string.property_pay_start_date, item.getFeeBeginDate()));
            holder.endDateText.setText(context.getString(R.string.property_pay_end_date, item.getFeeEndDate()));
            holder.moneyText.setText(context.getString(R.string.property_pay_rmb, item.getReceivable()));

            // Unboxes the stored Boolean, so this row position must have an entry from
            // initCheckedMap.
            holder.checkBox.setChecked(checkedMap.get(position));

            // Hides the counter first so a recycled row that showed a multi-period fee does not
            // keep it visible.
            holder.monthLayout.setVisibility(View.GONE);

            if (item.getFeeCount() > 1) {
                holder.monthLayout.setVisibility(View.VISIBLE);
                // Creates fresh listeners on each bind, tied to this holder and item, which
                // replaces the ones left by the row's previous item.
                holder.monthMinText.setOnClickListener(new FeeCountClickListener(this, holder, false, item));
                holder.monthPlusText.setOnClickListener(new FeeCountClickListener(this, holder, true, item));
                holder.monthCountText.setText("" + String.valueOf(getFeeCountMap().get(item.getFeeStandardId())));

                // Adds up the first n receivables, where n is the chosen count, and shows the end
                // date of the nth one. For example, with receivables 100, 120, 110 and a count of
                // 2, it shows 220 and the second entry's end date.
                List<SingleFee> feeList = item.getFeeList();
                if (feeList != null && feeList.size() > 0) {
                    double money = 0;
                    int i = 0;
                    for (SingleFee f : feeList) {
                        money = money + f.getReceivable();
                        i++;
                        if (i == getFeeCountMap().get(item.getFeeStandardId())) {
                            holder.moneyText.setText(context.getString(R.string.property_pay_rmb, money));
                            holder.endDateText.setText(context.getString(R.string.property_pay_end_date, f.getFeeEndDate()));
                            break;
                        }
                    }
                }

            }

            // A privilege of 0 hides both discount views. Any other value shows them with the
            // amount, set both ways because rows are recycled.
            if (item.getPrivilege() == 0) {
                holder.saleText.setVisibility(View.GONE);
                holder.saleMoneyText.setVisibility(View.GONE);
            } else {
                holder.saleText.setVisibility(View.VISIBLE);
                holder.saleMoneyText.setVisibility(View.VISIBLE);
                holder.saleMoneyText.setText(context.getString(R.string.property_pay_rmb, item.getPrivilege()));
            }

        }

        return view;
    }
}
