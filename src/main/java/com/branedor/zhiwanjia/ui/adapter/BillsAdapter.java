/*
 * Fills item_bills_list rows from AppBills entries with the creation date, a title, the receivable
 * amount and a status label. getView takes a BillsViewHolder from the passed view's tag when there
 * is one, and inflates a new row whenever that tag is missing or has no date view.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.AppBills;

public class BillsAdapter extends BaseListAdapter<AppBills> {

    public BillsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillsViewHolder tag = null;
        if (convertView != null) {
            tag = (BillsViewHolder) convertView.getTag();
        }
        // The passed view is reused only if its tag is a holder with a date view; otherwise a new
        // row and holder are made for this bind.
        if (tag == null || tag.dateText == null) {
            tag = new BillsViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bills_list, null);
            tag.dateText = ((TextView) (convertView.findViewById(R.id.tv_bills_list_date)));
            tag.titleText = ((TextView) (convertView.findViewById(R.id.tv_bills_list_title)));
            tag.payText = ((TextView) (convertView.findViewById(R.id.tv_bills_pay_number)));
            tag.typeText = ((TextView) (convertView.findViewById(R.id.tv_bills_list_type)));
        }
        AppBills bills = items.get(position);

        if (bills != null) {
            tag.dateText.setText(bills.getCreateDate());
            // A null or empty remark gives the fixed title 物业缴费 instead.
            tag.titleText.setText(TextUtils.isEmpty(bills.getRemark()) ? "物业缴费" : bills.getRemark());
            tag.payText.setText(bills.getReceivable().toString());
            // Only the two online statuses get a label: ONLINE_PAY gives 交易成功 and ONLINE_WAIT
            // gives 等待付款, while any other status, null included, sets an empty string.
            String typeStr = "";
            if (AppBills.ONLINE_PAY.equals(bills.getBillsStatus())) {
                typeStr = "交易成功";
            } else if (AppBills.ONLINE_WAIT.equals(bills.getBillsStatus())) {
                typeStr = "等待付款";
            }

            tag.typeText.setText(typeStr);
        }
        return convertView;
    }
}
