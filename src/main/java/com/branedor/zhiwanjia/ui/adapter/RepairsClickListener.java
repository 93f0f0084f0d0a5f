/*
 * Passes a repairs row button click to the owning adapter's listener, with the action flag and
 * record captured at bind time.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;

import com.branedor.zhiwanjia.model.pojo.Repairs;

class RepairsClickListener implements View.OnClickListener {

    final RepairsAdapter owner;

    private boolean isProcess;
    private Repairs repairs;

    public RepairsClickListener(RepairsAdapter owner, boolean isProcess, Repairs repairs) {

        this.owner = owner;
        this.isProcess = isProcess;
        this.repairs = repairs;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so setting it after rows are drawn still takes
        // effect.
        if (owner.listener != null) {
            owner.listener.onRepairsAction(isProcess, repairs);
        }
    }
}
