/*
 * Callback for a repairs row button, saying which action and which record.
 */
package com.branedor.zhiwanjia.ui.adapter;

import com.branedor.zhiwanjia.model.pojo.Repairs;

public interface OnRepairsActionListener {
    public void onRepairsAction(boolean isProcess, Repairs repairs);
}
