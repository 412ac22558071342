/*
 * Writes a formatted string resource into a TextView, filling its one argument with time. If time
 * is null or whitespace it uses defaultStr, and if that is also null or whitespace it uses
 * "00:00-00:00".
 */
package com.ralretor.app.boss.util;

import android.content.Context;
import android.widget.TextView;

public class BossSetSearchTime {
    /**
     * 通过参数time设定Textview上显示的文字
     * @param view 设定内容显示的控件
     * @param id 格式化的内容值，例如：R.string.timeinfo
     * @param time 显示的时间段
     * @param defaultStr time为空时显示的内容，为空时使用"00:00-00:00"
     */
    public static void setSearchTime(Context context, TextView view, int id, String time, String defaultStr) {
        // A null view makes the call a no-op.
        if (view != null) {
            String defaultTxt = (defaultStr == null || defaultStr.trim().length() <= 0) ? "00:00-00:00" : defaultStr;
            String timeTxt = (time == null || time.trim().length() <= 0) ? defaultTxt : time;
            String text = context.getString(id, timeTxt);
            view.setText(text);
        }
    }
}
