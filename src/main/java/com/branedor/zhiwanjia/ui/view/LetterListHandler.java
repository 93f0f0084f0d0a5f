/*
 * An android Handler that holds a LetterListView reference and defines no message handling.
 */
package com.branedor.zhiwanjia.ui.view;

import android.os.Handler;

class LetterListHandler extends Handler {

    final LetterListView view;

    LetterListHandler(LetterListView v) {

        view = v;
    }
}
