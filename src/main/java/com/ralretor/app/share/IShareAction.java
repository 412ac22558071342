/*
 * Single-method contract for sharing a typed item with a title, body text and picture URL.
 */
package com.ralretor.app.share;

public interface IShareAction {

	 void share(String type, String title, String content, String picUrl);
}
