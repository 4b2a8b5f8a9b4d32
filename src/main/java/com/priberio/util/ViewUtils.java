/*
 * ViewUtils builds popup windows from layouts and places them on screen. The focus-time popup maps
 * the camera autofocus interval to a seek bar with one step per tenth of a second, starting at one
 * second. It reports user moves through the callback. The tip popup shows a message and reports
 * its button click, and showPopUp positions a popup above an anchor view.
 */
package com.priberio.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixletra.lib.R;
import com.ixletra.lib.camera.Constants;
import com.priberio.callback.IntegerCallback;

public class ViewUtils {
    /**
     * all focus time bar view
     *
     * @param context
     * @return
     */
    public static PopupWindow getFocusTimeBarView(final Context context, final IntegerCallback callBack) {
        final View view = LayoutInflater.from(context).inflate(
                R.layout.focus_time_bar_view, null);
        // Measures the inflated view with no size limits, so its measured size is known before the
        // popup is shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final TextView tv_focus_time = (TextView) view
                .findViewById(R.id.tv_focus_time);
        final SeekBar sb_focus_time = (SeekBar) view
                .findViewById(R.id.sb_focus_time);
        // Converts the interval from milliseconds to seconds, truncated to one decimal.
        float currentTime = StringUtils.intToSecondString(Constants.AUTOFOCUS_INTERVAL_MS);
        // Maps seconds to progress as (seconds − 1) × 10. For example, 2500 ms gives 2.5 s and
        // progress 15.
        int currentProgress = (int) ((currentTime - 1) * 10);

        tv_focus_time.setText(String.format(context.getString(R.string.string_how_much_second), "" + currentTime));
        // Any interval under one second would give a negative progress, so the bar is held at 0.
        if (currentProgress > 0) {
            sb_focus_time.setProgress(currentProgress);
        } else {
            sb_focus_time.setProgress(0);
        }

        sb_focus_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            final TextView tempTextView = tv_focus_time;
            final Context mContext = context;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only moves made by the user pass this check, so the setProgress calls above do
                // not fire the callback.
                if (b) {
                    // Reverses the mapping for display. For example, progress 15 gives 15 × 0.1 +
                    // 1 = 2.5 seconds.
                    float result = (float) (progress * 0.1) + 1;
                    tempTextView.setText(String.format(mContext.getString(R.string.string_how_much_second), "" + result));
                    // The callback gets the raw progress step, not milliseconds or seconds, so the
                    // receiver must apply the same mapping.
                    callBack.select(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        PopupWindow pd = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        pd.setOutsideTouchable(false);
        pd.setFocusable(true);
        // The popup is given a non-null background, which older platform versions need before the
        // popup can be dismissed with Back or by touches.
        pd.setBackgroundDrawable(new BitmapDrawable());
        return pd;
    }

    public static PopupWindow oneTextOneButtonView(final Context context,final String text ,final IntegerCallback callBack) {
        final View view = LayoutInflater.from(context).inflate(
                R.layout.text_button_view, null);

        final TextView tv_tip = (TextView) view
                .findViewById(R.id.tv_tip);
        final Button btn_confirm = (Button) view
                .findViewById(R.id.btn_confirm);

        tv_tip.setText(text);

        View.OnClickListener onListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the clicked view's id, which here is always btn_confirm.
                callBack.select(v.getId());
            }
        };
        btn_confirm.setOnClickListener(onListener);

        // This popup fills the screen, so it covers the activity underneath while shown.
        PopupWindow pd = new PopupWindow(view,WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        pd.setOutsideTouchable(false);
        pd.setFocusable(true);
        pd.setBackgroundDrawable(new BitmapDrawable());
        return pd;
    }



    public static void showPopUp(Context mContex, View view, PopupWindow popupWindow) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.TOP, 0,
                location[1] - (int) mContex.getResources().getDimension(R.dimen.focus_time_background_height));
    }
}
