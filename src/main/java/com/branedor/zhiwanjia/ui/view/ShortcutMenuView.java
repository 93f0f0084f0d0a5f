/*
 * A fan menu of five centred text items laid along a half circle that opens upward. init creates
 * the five TextViews, adds them as children in order and starts them invisible. onMeasure makes
 * each child a square sized by the radius dimension and fixes the menu's own size from it.
 * onLayout then places children 0 to 4 by index, from the left end of the arc over the top to the
 * right end. The placement relies on the children staying in the order they were added.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.branedor.zhiwanjia.R;

import java.util.ArrayList;

public class ShortcutMenuView extends ViewGroup implements View.OnClickListener {
    
    private static int DEFAULT_DURATION = 500;   
    
    private TextView firstItem;
    
    private TextView secondItem;

    private TextView thirdItem;
    
    private TextView fourthItem;
    
    private TextView fifthItem;
    
    private int centerX;
    
    private int centerY;
    
    /**
     * Used in onMeasure as the side length of every item square; the arc's own radius is computed
     * separately in onLayout.
     */
    private final int radius;
    
    private Context mContext;
    
    private boolean isOpen;
    
    private ArrayList<TextView> items = new ArrayList<TextView>();

    public ShortcutMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = (int)context.getResources().getDimension(R.dimen.radius);
        init(context);
    }
    
    public ShortcutMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = (int)context.getResources().getDimension(R.dimen.radius);
        init(context);
    }
    
    private int offsetY(int centerX, int centerY, int viewWidth) {
        return centerY - viewWidth;
    }
    
    private int offsetX(int centerX, int centerY, int viewWidth) {
        return centerX - viewWidth;
    }
    
    private int bottom(int centerX, int centerY, int viewWidth) {
        return centerY + viewWidth;
    }
    
    private int right(int centerX, int centerY, int viewWidth) {
        return centerX + viewWidth;
    }
    
    private void init(Context context) {
        mContext = context;
        
        firstItem = new TextView(context);
        secondItem = new TextView(context);
        thirdItem = new TextView(context);
        fourthItem = new TextView(context);
        fifthItem = new TextView(context);
        
        firstItem.setGravity(Gravity.CENTER);
        secondItem.setGravity(Gravity.CENTER);
        thirdItem.setGravity(Gravity.CENTER);
        fourthItem.setGravity(Gravity.CENTER);
        fifthItem.setGravity(Gravity.CENTER);

        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
        fourthItem.setOnClickListener(this);
        fifthItem.setOnClickListener(this);

        addView(firstItem);
        addView(secondItem);
        addView(thirdItem);
        addView(fourthItem);
        addView(fifthItem);
        
        items.add(firstItem);
        items.add(secondItem);
        items.add(thirdItem);
        items.add(fourthItem);
        items.add(fifthItem);
        firstItem.setVisibility(View.INVISIBLE);
        secondItem.setVisibility(View.INVISIBLE);
        thirdItem.setVisibility(View.INVISIBLE);
        fourthItem.setVisibility(View.INVISIBLE);
        fifthItem.setVisibility(View.INVISIBLE);

    }
    
    /**
     * Lays the child out as a square extending viewWidth on each side of (x, y). For example,
     * centre (70, 350) with 50 gives left 20, top 300, right 120 and bottom 400.
     */
    private void layoutItem(View child, int x, int y, int viewWidth) {
        child.layout(offsetX(x, y, viewWidth), offsetY(x, y, viewWidth),
                     right(x, y, viewWidth), bottom(x, y, viewWidth));        
    }
    
    @Override
    public boolean isShown() {
        return isOpen;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth()/2;
        centerY = getHeight()-firstItem.getWidth()/2-10;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no children or a null first child, it returns early and leaves nothing placed.
        int childNum = getChildCount();
        if(childNum == 0) {
            return;
        }
        
        View child1 = getChildAt(0);
        if(child1 == null) {
            return;
        }
       
        // Keeps 20 px margins left and right and 10 px top and bottom. The arc radius is half the
        // width left after one item: width 600 with 100 px items gives layoutMaxWidth 560,
        // layoutMaxHeight 400 and intervalRadius (560 - 100) / 2 = 230.
        int layoutMaxWidth = getMeasuredWidth() - 40;
        int layoutMaxHeight = getMeasuredHeight() - 10*2;
        View child0 = getChildAt(0);
        int intervalRadius = (layoutMaxWidth - child0.getMeasuredWidth())/2;
        // Half an item's width. It serves as the square's half-size and lifts each centre so the
        // lowest items rest on the bottom margin.
        int viewWidth = child0.getMeasuredWidth()/2;

        
        for(int i=0; i<childNum; i++) {
            View childView = getChildAt(i);
            if(childView == null) {
                return;
            }
            
            //firstItem
            if(i == 0) {
                // The left end of the arc, on the baseline; with the numbers above, the centre is
                // (70, 350).
                int x, y;
                x = 20+viewWidth;
                y = layoutMaxHeight-viewWidth;
                layoutItem(childView, x, y, viewWidth);
            }
            //secondItem
            else if(i == 1) {
                // 45 degrees up from the left end. 230 * cos(pi/4) is about 162.6 and the casts
                // truncate, so the centre is (137, 187).
                int x, y;
                x = (int) (layoutMaxWidth/2 -intervalRadius*Math.cos(Math.PI/4)) + 20; 
                y = (int) ((int) (layoutMaxHeight- viewWidth) - intervalRadius * (Math.sin(Math.PI/4)));
                layoutItem(childView, x, y, viewWidth);
            } 
            //thirdItem
            else if(i == 2) {
                // The top of the arc, centred at (300, 120) with the numbers above.
                int x, y;
                x = layoutMaxWidth/2+20; 
                y = (int) (layoutMaxHeight- viewWidth) - intervalRadius;
                layoutItem(childView, x, y, viewWidth);
            }
            //fourthItem
            else if(i == 3) {
                // The mirror of the second item across the middle, centred at (462, 187).
                int x, y;
                x = (int) (layoutMaxWidth/2 + intervalRadius*Math.cos(Math.PI/4)) + 20; 
                y = (int) ((int) (layoutMaxHeight- viewWidth) - intervalRadius * (Math.sin(Math.PI/4)));
                layoutItem(childView, x, y, viewWidth);
            }
            //fifthItem
            else if(i == 4) {
                // cos(pi) is -1, so this item sits at the right end of the arc; sin(pi) is
                // effectively 0, which keeps it on the baseline at (530, 350) with these numbers.
                int x, y;
                x = (int) (layoutMaxWidth/2 - intervalRadius*Math.cos(Math.PI)) + 20; 
                y = (int) ((int) (layoutMaxHeight- viewWidth) - intervalRadius * (Math.sin(Math.PI)));
                layoutItem(childView, x, y, viewWidth);
            }
            
        }
        
    }

    /**
     * The parent's measure specs are ignored. Each child is forced to an exact radius-by-radius
     * square, and the menu becomes 600 px wide and 300 + itemWidth + 20 px tall, e.g. 420 px for
     * 100 px items.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        int childNum = getChildCount();
        
        if(childNum == 0) {
            return;
        }
        
        //测量
        for(int i=0; i<childNum; i++) {
            View childView = getChildAt(i);
            if(childView == null) {
                continue;
            }
            childView.measure(MeasureSpec.makeMeasureSpec(radius, MeasureSpec.EXACTLY),
                              MeasureSpec.makeMeasureSpec(radius, MeasureSpec.EXACTLY)
                             );
        }
        
        View childView = getChildAt(0);
        int viewWidth = childView.getMeasuredWidth();
        //重新设定自身大小
        setMeasuredDimension(300*2, 300-viewWidth+viewWidth*2+10*2);

    }


    @Override
    public void onClick(View v) {
       Toast.makeText(mContext, "功能正在开发中", Toast.LENGTH_SHORT).show();
        
    }

}
