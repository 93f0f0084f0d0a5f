/*
 * Caches the single text view of a reply row.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

final class ReplyHolder {
    TextView replyText;
}
