/*
 * Caches the line, icon and text views of one timeline row, along with its owning adapter.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RepairsStatusHolder {

    final RepairsStatusAdapter owner;
    RepairsStatusHolder(RepairsStatusAdapter owner) {
        this.owner = owner;
    }

    View upLine;

    ImageView circleIcon;

    View bottomLine;

    TextView statusText;
    TextView dateText;

    View lastLine;

}
