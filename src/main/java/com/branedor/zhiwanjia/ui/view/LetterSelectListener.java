/*
 * A callback interface that receives the selected letter as a string.
 */
package com.branedor.zhiwanjia.ui.view;

public interface LetterSelectListener {
    public void onLetterSelected(String s);
}
