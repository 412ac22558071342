/*
 * Plain holder pairing the URL an image is loaded from with a forward URL. ImageViewPager reads
 * only the source URL and passes the whole object to its click listener.
 */
package com.ralretor.app.view.imagePager;

public class ImageCellBo {

	private String sourceUrl;
	private String forwardUrl;

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getForwardUrl() {
		return forwardUrl;
	}

	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	public ImageCellBo(String sourceUrl, String forwardUrl) {
		super();
		this.sourceUrl = sourceUrl;
		this.forwardUrl = forwardUrl;
	}

	public ImageCellBo() {
		super();
	}

}
