/*
 * Shows short, centered toasts built from one custom layout that holds an icon and a message. A
 * single, eagerly created instance owns one inflated view, and a static Toast is created on first
 * use and then reused. Each show method checks that the app is in the foreground, refills the
 * shared view with its own icon and the message, and passes it to showToast. Because all calls
 * share this state, each new message overwrites the text and icon of the same view.
 */
package com.branedor.zhiwanjia.ui.view;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ZhiWanJiaApplication;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

/**
 * Tips Message
 *
 */
public class  TipsToast
{
    /**
     * Inflated on the first build and reused for every message after that.
     */
    View tipsView;

    private TipsToast()
    {
    }

    /**
     * Created lazily by showToast and never cleared afterwards.
     */
    static volatile Toast toast;

    private synchronized View buildTipsView(String tipMsg, int iconId)
    {
        LayoutInflater inflater = LayoutInflater.from(ZhiWanJiaApplication.getInstance().getApplicationContext());

        if(tipsView == null){
            // No parent is given, so the root of the layout becomes the returned view.
            tipsView = inflater.inflate(R.layout.layout_tips, null, true);
        }

        if(tipsView != null)
        {
            ImageView tipsIcon = (ImageView)tipsView.findViewById(R.id.tips_icon);
            TextView tipsMsg = (TextView)tipsView.findViewById(R.id.tips_msg);
            tipsIcon.setImageResource(iconId);
            tipsMsg.setText(tipMsg);
            return tipsView;
        }

        return null;
    }

    static TipsToast instance = new TipsToast();

    public static TipsToast getInstance(){
        return instance;
    }

    private void showToast(View v, int duration)
    {
        Log.i("TEST", DeviceInfoUtils.getSdkVersion() + "");
        // An existing toast is reused; on SDK versions below 14 it is cancelled before it gets the
        // new view.
        if(toast != null)
        {
            if (DeviceInfoUtils.getSdkVersion() < 14) {
                toast.cancel();
            }

        }else{
            toast =  new Toast(ZhiWanJiaApplication.getInstance().getBaseContext());
        }
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showSuccess(String msg)
    {
        // While the app is in the background, nothing is built or shown.
        if(DeviceInfoUtils.isAppInForeground())
        {
            showToast(buildTipsView(msg, R.drawable.tips_success), Toast.LENGTH_SHORT);
        }
    }

    public void showError(String msg)
    {
        if(DeviceInfoUtils.isAppInForeground())
        {
            showToast(buildTipsView(msg, R.drawable.tips_error), Toast.LENGTH_SHORT);
        }
    }

    public void showWarning(String msg)
    {
        if(DeviceInfoUtils.isAppInForeground())
        {
            showToast(buildTipsView(msg, R.drawable.tips_warning), Toast.LENGTH_SHORT);
        }
    }

    public void showSmile(String msg)
    {
        if(DeviceInfoUtils.isAppInForeground())
        {
            showToast(buildTipsView(msg, R.drawable.tips_smile), Toast.LENGTH_SHORT);
        }
    }


}
