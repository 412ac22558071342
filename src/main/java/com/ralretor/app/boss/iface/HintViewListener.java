/*
 * Callback that a hint or guide view calls when it closes, passing that view.
 */
package com.ralretor.app.boss.iface;

import android.view.View;

public interface HintViewListener
{
    /**
     * 引导动画关闭 
     */
    void dealHintViewFinish(View view);
}
