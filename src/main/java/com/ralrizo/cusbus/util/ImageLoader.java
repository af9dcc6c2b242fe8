/*
 * Decodes an image file in the background and shows it in an ImageView: doInBackground decodes the
 * path passed as the first parameter, and onPostExecute sets the bitmap, or logs an error when
 * decoding returned null.
 */
package com.ralrizo.cusbus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

public class ImageLoader extends WeakAsyncTask<String, Void, Bitmap, ImageView> {

    public ImageLoader(ImageView target) {
        super(target);
    }

    @Override
    protected Bitmap doInBackground(ImageView target, String... params) {
        Log.i("ImageLoader", "decode file:" + params[0]);
        return BitmapFactory.decodeFile(params[0]);
    }

    @Override
    protected void onPostExecute(ImageView target, Bitmap result) {
        Log.i("ImageLoader", "setImage:" + result + "for " + target);
        if (result != null) {
            target.setImageBitmap(result);
        } else {
            Log.e("ImageLoader", "decode fail");
        }
    }
}
