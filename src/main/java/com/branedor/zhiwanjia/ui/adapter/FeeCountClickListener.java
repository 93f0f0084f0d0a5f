/*
 * Handles the minus and plus controls of one multi-period fee row. It keeps the chosen count in
 * the owner's feeCountMap between 1 and the fee's getFeeCount. It redraws that row's count, total
 * and end date, and notifies the owner's listener only when the count really changed.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.Fee;
import com.branedor.zhiwanjia.model.pojo.SingleFee;
import com.branedor.zhiwanjia.utils.ValidateUtils;

import java.util.List;

class FeeCountClickListener implements View.OnClickListener {

    final FeeAdapter owner;

    private FeeHolder holder;
    private boolean increase;
    private Fee fee;

    public FeeCountClickListener(FeeAdapter owner, FeeHolder holder, boolean increase, Fee fee) {
        this.owner = owner;
        this.holder = holder;
        this.increase = increase;
        this.fee = fee;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the stored count, so the fee must have an entry from initFeeCountMap.
        int month = owner.getFeeCountMap().get(fee.getFeeStandardId());
        boolean isChange = false;
        if (increase) {
            // The count is capped at getFeeCount on plus and floored at 1 on minus. For example,
            // with getFeeCount 3, plus at 3 changes nothing and fires no callback.
            if (month < fee.getFeeCount()) {
                month++;
                isChange = true;
            }
        } else {
            if (month > 1) {
                month--;
                isChange = true;
            }
        }
        if (isChange) {
            holder.monthCountText.setText("" + month);
            owner.getFeeCountMap().put(fee.getFeeStandardId(), month);
            List<SingleFee> feeList = fee.getFeeList();
            // Sums the receivables of the first count entries, formats the total through
            // ValidateUtils.formatMoney, and takes the end date of the last entry included.
            if (feeList != null && feeList.size() > 0) {
                double money = 0;
                int i = 0;
                for (SingleFee f : feeList) {
                    money = money + f.getReceivable();
                    i++;
                    if (i == owner.getFeeCountMap().get(fee.getFeeStandardId())) {
                        holder.moneyText.setText(owner.context.getString(R.string.property_pay_rmb, ValidateUtils.formatMoney(money)));
                        holder.endDateText.setText(owner.context.getString(R.string.property_pay_end_date, f.getFeeEndDate()));
                        break;
                    }
                }
            }
            if (owner.listener != null) {
                owner.listener.onFeeCountChanged();
            }
        }
    }
}
