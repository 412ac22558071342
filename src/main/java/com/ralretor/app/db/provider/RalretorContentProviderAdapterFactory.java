/*
 * Subclasses map each incoming URI to the adapter that handles its table.
 */
package com.ralretor.app.db.provider;

import android.content.Context;
import android.net.Uri;

public abstract class RalretorContentProviderAdapterFactory {
	
	public abstract RalretorContentProviderAdapter getContentAdapter(Context context, Uri uri);
}
