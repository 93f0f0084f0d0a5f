/*
 * Caches the child views of one FeeAdapter row so getView does not look them up again when a row
 * is recycled.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FeeHolder {
    TextView titleText;

    RelativeLayout monthLayout;
    TextView monthMinText;
    TextView monthCountText;
    TextView monthPlusText;

    TextView startDateText;
    TextView endDateText;
    TextView moneyText;

    TextView saleText;
    TextView saleMoneyText;

    ImageView typeIcon;

    public CheckBox checkBox;
}
