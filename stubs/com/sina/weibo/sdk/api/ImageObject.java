/* Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), a share service no registry serves. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	public Bitmap image;

	public void setImageObject(Bitmap bitmap) {
		image = bitmap;
	}
}
