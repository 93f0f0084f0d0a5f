/*
 * Receiver for incoming SMS broadcasts. When a message body has all three marker strings, it fills
 * the activity's code field from activity.resp.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

class ModifyPasswordSmsReceiver extends BroadcastReceiver {

    final ModifyPasswordActivity activity;

    ModifyPasswordSmsReceiver(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored. The extras carry the raw PDUs under
        // "pdus", and each one is decoded with SmsMessage.createFromPdu.
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();// 这里提取短信内容
            if (bundle != null) {
                Object[] pduses = (Object[]) bundle.get("pdus");
                for (Object pdu : pduses) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                    String content = message.getMessageBody();
                    // A message that lacks any one of the three strings is skipped. Each matching
                    // message in the batch writes the same value again.
                    if (content.contains("示例公司") && content.contains("智万家") && content.contains
                            ("验证码")) {
                        // The code comes from activity.resp, not from the SMS text. With
                        // resp null nothing is filled.
                        if (activity.resp != null) {
                            activity.valiCodeEdit.setText(activity.resp.getCode());
                        }
                    }
                }
            }
        }
    }
}
