/*
 * Bottom bar of five buttons whose tags 0 to 4 identify them; a click selects the clicked button,
 * deselects the previous one and reports its tag to the listener. selectTab changes the highlight
 * from code without notifying the listener, and the last reported index is kept in a static field
 * shared by every instance.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.branedor.zhiwanjia.R;

/**
 * 底部导航条
 * 1. 主页
 * 2. 搜索
 * 3. 朋友圈
 * 4. 我的
 */
public class NavigationBar extends LinearLayout implements View.OnClickListener{
    /**
     * Static, so all NavigationBar instances share it; it is updated only when a listener is set.
     */
    private static int selectedIndex = 0;
    private IndexChangeListener listener;

    private Button mainButton;//首页
    private Button searchButton;//搜索
    private Button groupButton;//朋友圈
    private Button mineButton;//我的
    private Button homeButton;

    /**
     * Set to mainButton in initViews, so it is not null when selectTab or onClick deselects it.
     */
    private View selectedView = null;
    private Context context;

    public NavigationBar(Context context) {
        super(context);
        this.initViews(context);
    }

    public NavigationBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflates with this as the parent, so the buttons become children that findViewById can
        // find; each id must exist in layout_navigation_bar or the setTag calls below throw.
        LayoutInflater.from(this.context).inflate(R.layout.layout_navigation_bar, this, true);

        mainButton = (Button) this.findViewById(R.id.btn_main);
        mainButton.setTag(0);
        mainButton.setOnClickListener(this);

        searchButton = (Button) this.findViewById(R.id.btn_search);
        searchButton.setTag(1);
        searchButton.setOnClickListener(this);

        groupButton = (Button) this.findViewById(R.id.btn_group);
        groupButton.setTag(2);
        groupButton.setOnClickListener(this);

        mineButton = (Button) this.findViewById(R.id.btn_mine);
        mineButton.setTag(3);
        mineButton.setOnClickListener(this);

        mainButton.setSelected(true);
        selectedView = mainButton;

        homeButton = (Button) this.findViewById(R.id.btn_home);
        // Tag 4 can be selected by a click but not by selectTab, which accepts only 0 to 3.
        homeButton.setTag(4);
        homeButton.setOnClickListener(this);
    }

    public void selectTab(int index) {
        // Out-of-range indices, including 4 for homeButton, return before the current highlight is
        // cleared.
        if (index < 0 || index >= 4) return;
        selectedView.setSelected(false);
        switch (index){
            case 0:
                mainButton.setSelected(true);
                selectedView = mainButton;
                break;
            case 1:
                searchButton.setSelected(true);
                selectedView = searchButton;
                break;
            case 2:
                groupButton.setSelected(true);
                selectedView = groupButton;
                break;
            case 3:
                mineButton.setSelected(true);
                selectedView = mineButton;
                break;
        }
    }

    public void setListener(IndexChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        selectedView.setSelected(false);
        view.setSelected(true);
        selectedView = view;
        if (listener != null) {
            // The tags are Integers set in initViews; the cast unboxes them.
            selectedIndex = (Integer) selectedView.getTag();
            listener.onIndexChanged(selectedIndex);
        }
    }
}
