/*
 * Callback that receives the bar object when that bar is unbound.
 */
package com.ralretor.app.boss.iface;

import com.ralretor.app.boss.bo.BarBo;

public interface UnBindBarListener {
	
	/** 
	 * 解绑酒吧
	 */
	public void onUnBindBar(BarBo barBo);
}
