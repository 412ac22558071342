/*
 * Decides on each refresh call whether refreshes are coming too fast. It counts calls in a window
 * that starts at firstRefreshTime and blocks further refreshes once too many land inside it. Each
 * block raises countRefresh, which never goes down, so later blocks last longer and take fewer
 * calls to trigger. A rejected call shows a toast and, 200 ms later, tells the listener that
 * loading is complete.
 */
package com.ralretor.app.boss.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.ralretor.app.boss.R;

/**
 * 快速刷新检查
 */
public class CheckRefreshFast {

    private Context context;

    private long startTimestamp = 0;

    private int counter = 0;

    /**
     * Number of blocks so far; it sets both the allowed count and the block length.
     */
    private int countRefresh = 0;

    private long firstRefreshTime = 0;

    private final long refreshIntervalTime = 3 * 1000;//判断快速刷新的时间间隔

    private boolean isRefreshBlocked = false;

    private CheckRefreshListener listener;

    public CheckRefreshFast(Context context) {
        super();
        this.context = context;
    }

    public void setCheckRefreshListener(CheckRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so refreshFast must be called on a
     * thread that has one, such as the main thread.
     */
    private void resetHead() {
        counter = 0;
        //通知刷新结束
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadComplete();
                }
            }
        }, 200);
        //提示用户刷新太快
        Toast.makeText(context, R.string.refresh_fast_text, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     *
     * @return 返回true表示刷新过快，不能加载仅仅提示；返回false可以继续加载
     */
    public boolean refreshFast() {

        long interval = refreshIntervalTime;
        //  第一次
        if (counter == 0) {
            firstRefreshTime = System.currentTimeMillis();
        }

        counter++;

        //是否处于限制刷新的时间内，限制时长按快速刷新次数每次10秒递增，最多60秒
        if (isRefreshBlocked) {
            // For example, countRefresh 2 blocks for 20 s; 7 would give 70 s, which is capped at
            // 60.
            int blockSeconds = this.countRefresh * 10 <= 60 ? this.countRefresh * 10 : 60;
            if (System.currentTimeMillis() - startTimestamp < blockSeconds * 1000) {
                // Each rejected call restarts the timer, so the block ends only after a full quiet
                // period.
                startTimestamp = System.currentTimeMillis();
                resetHead();
                return true;
            }
        }
        startTimestamp = 0;
        this.isRefreshBlocked = false;

        // 快速刷新次数越多，判定为快速刷新所需的连续刷新次数越少
        int allowedCount;
        switch (this.countRefresh) {
            case 0:
            case 1:
                allowedCount = 5;
                break;
            case 2:
            case 3:
                allowedCount = 4;
                break;
            default:
                allowedCount = 3;
        }
        //在allowedCount个间隔时间内刷新超过allowedCount次算作快速刷新
        if (counter > allowedCount) {
            // e.g. allowedCount 5: a sixth refresh less than 15 s after the first is too fast.
            if ((System.currentTimeMillis() - firstRefreshTime) < allowedCount * interval) {
                this.countRefresh++;
                this.startTimestamp = System.currentTimeMillis();
                this.isRefreshBlocked = true;
                resetHead();
                return true;
            }
            // Too slow to count as fast: this refresh starts a new window.
            counter = 1;
            firstRefreshTime = System.currentTimeMillis();
        }
        return false;
    }

    public interface CheckRefreshListener {
        void onLoadComplete();
    }

}
