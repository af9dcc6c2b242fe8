/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: downloads an image, decodes it and
 * sets it on the view, on the main thread. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URL;

public class BitmapUtils {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
	}

	public void display(final ImageView view, final String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = new URL(url).openStream().readAllBytes();
					final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bmp != null) {
						MAIN.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bmp);
							}
						});
					}
				} catch (IOException e) {
					// the view keeps the image it had
				}
			}
		}).start();
	}
}
