/*
 * Holds the text and check-mark views of one SelectAdapter row.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SelectViewHolder {

    TextView displayText;
    ImageView checkIcon;

}
