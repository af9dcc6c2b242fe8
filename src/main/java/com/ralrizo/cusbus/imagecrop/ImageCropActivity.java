/*
 * Crop screen: loads the image whose URI arrives as the intent data and shows a screen-fitted copy
 * in CaptureView. On the scan button it returns the framed part, scaled to the requested outputX
 * by outputY size, as a Bitmap under the result key "data". Loading happens once in onCreate, and
 * onClick only acts after that succeeded, since it crops the scaled copy.
 */
package com.ralrizo.cusbus.imagecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.ui.SecondActivity;
import com.ralrizo.cusbus.util.CommonUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageCropActivity extends SecondActivity implements View.OnClickListener {
	private static final String TAG = "ImageCrop";
    private CaptureView captureView;  
    private Bitmap bmpThumbnail;
    private int mOutputWidth;
    private int mOutputHeight;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagecrop);
       
        // Runs before the view draws, because CaptureView falls back to CameraConfigMgr's framing
        // rect when no frame was set, as happens when loading below throws.
        CameraConfigMgr.init(this);
        
        captureView = (CaptureView)this.findViewById(R.id.captureView3);
        
        try {
        	Bitmap bmp =  MediaStore.Images.Media.getBitmap(this.getContentResolver(), getIntent().getData());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int nScreenWidth = dm.widthPixels;
            int nScreenHeight = dm.heightPixels;
            
            float fRateW = (float)nScreenWidth/bmp.getWidth();
            float fRateH = (float)nScreenHeight/bmp.getHeight();
            
            float fScale;
            
            // The smaller ratio fits both sides on screen, and capping at 1 means images are only
            // shrunk. E.g. a 4000x3000 image on a 1080x1920 screen gives ratios 0.27 and 0.64, so
            // the scale is 0.27 and the copy is 1080x810.
            if(fRateW<fRateH)
            	fScale = fRateW;
            else
            	fScale = fRateH;

            if(fScale>1)
            	fScale = 1;
            
            bmpThumbnail =Bitmap.createScaledBitmap(bmp,(int)(fScale*bmp.getWidth()),(int)(fScale*bmp.getHeight()),true);
            
            captureView.setImageBitmap(bmpThumbnail);
            
            
            // if output w and h too little, use default w and h
            float defaultSize = 150;
            int defaultSizeInPx = CommonUtils.dipToPx(this, defaultSize);
            
            // Both default to 100 when the caller passes no extra. They set the final bitmap size,
            // while the on-screen frame is at least the pixel size of 150dp.
            mOutputWidth = getIntent().getIntExtra("outputX", 100);
            mOutputHeight = getIntent().getIntExtra("outputY", 100);
            captureView.setCaputreRect(
            		mOutputWidth > defaultSizeInPx ? mOutputWidth : defaultSizeInPx,
            		mOutputHeight> defaultSizeInPx ? mOutputHeight: defaultSizeInPx
            		);
             
         }catch ( FileNotFoundException e) {
 			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        
        getViewById(R.id.scan).setOnClickListener(this);
    }
 
    @Override
    public void onClick(View view) {
    	int nId = view.getId();
    	if(nId==R.id.scan) {
         	
  		// bmpThumbnail is null if the load in onCreate threw; then the click does nothing and the
  		// screen stays open.
  		if(bmpThumbnail==null)
    			return;
    		
    		Rect rcSel = captureView.getSelRectInBitmap();
    		// The selection is in thumbnail pixels, so cropping the thumbnail and scaling gives
    		// exactly mOutputWidth by mOutputHeight, whatever size the frame had.
    		Bitmap bmpSel = Bitmap.createBitmap(bmpThumbnail,rcSel.left,rcSel.top,rcSel.width(),rcSel.height());
    		Bitmap bmpRet = Bitmap.createScaledBitmap(bmpSel,mOutputWidth,mOutputHeight,true);
    		// A selection already of the output size comes back as the same bitmap.
    		if (bmpSel != bmpRet) bmpSel.recycle();
        	
    		Intent i = new Intent();
        	Bundle b = new Bundle();
        	b.putParcelable("data",bmpRet);
        	i.putExtras(b);
        	// The caller gets RESULT_OK with the bitmap under "data", and the activity closes.
        	setResult(RESULT_OK,i);
        	ImageCropActivity.this.finish(); 
    	}
    }
}
