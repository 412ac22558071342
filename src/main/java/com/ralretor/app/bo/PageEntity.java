/*
 * Holds paging state for a list: a load status, a total record count and a zero-based page index,
 * from which isLastPage works out whether another 20-record page remains.
 */
package com.ralretor.app.bo;

public class PageEntity {

	public static final int DEFAULT_PAGESIZE = 20;
	
	public static final int PAGE_FIRST = 0;

	/**
	 * Has no default, so getStatus returns null until setStatus is called.
	 */
	private PAGE_STATUS status;

	private long sum;

	private int pageIndex = PAGE_FIRST; //默认的页数为0

	public PageEntity() {

	}

	public PageEntity.PAGE_STATUS getStatus() {
		return status;
	}

	public void setStatus(PAGE_STATUS status) {
		this.status = status;
	}

	public long getSum() {
		return sum;
	}

	public void setSum(long sum) {
		this.sum = sum;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public boolean isLastPage() {
		boolean result = true;
		// A sum of 20 or less fits on one page, so the result stays true; otherwise the page count
		// is rounded up, e.g. sum 45 gives 45/20 = 2 plus 1 = 3 pages, so index 1 is not last but
		// index 2 is.
		if (sum > DEFAULT_PAGESIZE) {
			long pageCount = sum % DEFAULT_PAGESIZE == 0 ? (sum / DEFAULT_PAGESIZE)
					: (sum / DEFAULT_PAGESIZE) + 1;
			if (pageIndex + 1 < pageCount) {
				result = false;
			}
		}
		return result;
	}
	
	public enum PAGE_STATUS {
		//页面加载状态
		/**
		 * 未加载
		 */
		PAGE_LOADSTATUS_NONE,
		
		/**
		 * 加载准备就绪
		 */
		PAGE_LOADSTATUS_READY,
		
		/**
		 * 加载中
		 */
		PAGE_LOADSTATUS_LOADING,
		
		/**
		 * 加载失败
		 */
		PAGE_LOADSTATUS_FAILUE,
		
		/**
		 * 加载成功
		 */
		PAGE_LOADSTATUS_DONE,
		
		/**
		 * 不加载，等待触发事件来选动加载
		 */
		PAGE_LOADSTATUS_MORE
	};

}
