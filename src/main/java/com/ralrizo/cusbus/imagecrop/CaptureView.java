/*
 * Custom view that draws a bitmap centered and a green crop frame the user can move or resize by
 * touch, then reports the frame in bitmap coordinates. The frame comes from setCaputreRect, or
 * from CameraConfigMgr's framing rect if none was set before the first draw. onTouchEvent picks a
 * drag mode on ACTION_DOWN, applies it on ACTION_MOVE and clears it on ACTION_UP.
 * getSelRectInBitmap reverses the same centering offset onDraw uses for the bitmap.
 */
package com.ralrizo.cusbus.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public final class CaptureView extends View{
	
	private Bitmap bitmap;
	private final Paint paint;
	
	private Point screenResolution;
	private Point lastDragPoint = new Point();
	/**
	 * 0 none, 1 move, 2 resize; set on touch down and read on move.
	 */
	private int   nDragMode = 0;
	private boolean bEnableDrag = true;
	/**
	 * Frame in view coordinates, shared by drawing, touch handling and getSelRectInBitmap.
	 */
	private Rect frameCapture = null;
	
	
   	public void setEnableDrag(boolean b) {
  		bEnableDrag  = b;
   	}
	// This constructor is used when the class is built from an XML resource.
	public CaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
 		paint = new Paint();
 
		// Get the screen resolution
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// Full display size, not the view size; setCaputreRect centers the frame on this.
		screenResolution = new Point(display.getWidth(), display.getHeight());
	}

	
	@Override
	public void onDraw(Canvas canvas) {
		if(frameCapture== null) {
			frameCapture = new Rect(CameraConfigMgr.instance().getFramingRect());
		}
 		if(bitmap!=null) {
			canvas.drawBitmap(bitmap,(canvas.getWidth() - bitmap.getWidth())/2,(canvas.getHeight()-bitmap.getHeight())/2,paint);
		}
		paint.setARGB(0xff,0,0xff,0);
		paint.setStyle(Paint.Style.STROKE);  
		paint.setStrokeWidth(3);
		canvas.drawRect(frameCapture,paint);
	}
	
	public void setImageBitmap(Bitmap bmp){
		bitmap = bmp;
		invalidate();
	}
	public void setCaputreRect(int w,int h){
    	// Centers a w by h frame on the screen, e.g. screen 1080x1920 with w=h=450 gives left 315,
    	// top 735, right 765, bottom 1185.
    	int nX = (screenResolution.x - w)/2;
    	int nY = (screenResolution.y - h)/2;
    	frameCapture = new Rect(nX,nY,nX+w,nY+h);
   	}
  	 
 	@Override
	public boolean onTouchEvent(MotionEvent  event) {
  		Point pt;
  		boolean bRet = false;
   		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastDragPoint.x = (int)event.getX();
				lastDragPoint.y = (int)event.getY();
				if(bEnableDrag) {
					// drag mode 2 resizes from the bottom-right corner, 1 moves the frame
					Rect rcResize = new Rect(frameCapture.right-25,frameCapture.bottom-25,frameCapture.right+25,frameCapture.bottom+25);
					pt = lastDragPoint;
					if(rcResize.contains(pt.x, pt.y))
						nDragMode = 2;
					else if(frameCapture.contains(pt.x,pt.y))
						nDragMode = 1;
					else
						nDragMode = 0;
 					// Returning true on down keeps the following move and up events coming; with
 					// dragging disabled it returns false, and Android then delivers no more events
 					// of that gesture to this view.
 					bRet = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				nDragMode = 0;
				bRet = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if(nDragMode==1) {
					// Moves by the delta since the last event, then pushes each edge back inside
					// the view, clamping left and top before right and bottom.
					frameCapture.offset((int)event.getX()-lastDragPoint.x,(int)event.getY()-lastDragPoint.y);
					if(frameCapture.left<0)
						frameCapture.offsetTo(0,frameCapture.top);
					if(frameCapture.top<0)
						frameCapture.offsetTo(frameCapture.left,0);
					if(frameCapture.right>getWidth())
						frameCapture.offset(getWidth()-frameCapture.right,0);
					if(frameCapture.bottom>getHeight())
						frameCapture.offset(0,getHeight()-frameCapture.bottom);					
					
					lastDragPoint.x = (int)event.getX();
					lastDragPoint.y = (int)event.getY();
					invalidate();
					
				}else if(nDragMode == 2) {
					// Only the right and bottom edges change, so resizing keeps the top-left
					// corner fixed.
					frameCapture.right += (int)event.getX()-lastDragPoint.x;
					frameCapture.bottom += (int)event.getY()-lastDragPoint.y;
 					lastDragPoint.x = (int)event.getX();
					lastDragPoint.y = (int)event.getY();
					invalidate();
				}
				bRet = true;
 				break;
  			default:
 				bRet = super.onTouchEvent(event);
				break;
 		}
 		return bRet;
	}


	public Rect getFrameCapture() {
		return frameCapture;
	}
 	public Rect getSelRectInBitmap() {
 		Rect selBmp;
 		if(bitmap!=null) {
 			// Same centering offset as onDraw; subtracting it turns view coordinates into bitmap
 			// coordinates, and max/min clip the frame to the bitmap. E.g. a 1080x1920 view with a
 			// 1000x800 bitmap gives offsets 40 and 560, so frame (315,735,765,1185) maps to
 			// (275,175,725,625).
 			int nOffsetX = (getWidth() - bitmap.getWidth())/2;
 			int nOffsetY = (getHeight()-bitmap.getHeight())/2;
 			selBmp = new Rect(
				Math.max(nOffsetX,frameCapture.left)-nOffsetX,
				Math.max(nOffsetY,frameCapture.top)-nOffsetY,
				Math.min(nOffsetX+ bitmap.getWidth(),frameCapture.right)-nOffsetX,
				Math.min(nOffsetY+ bitmap.getHeight(),frameCapture.bottom)-nOffsetY
				);
		}else {
			// Without a bitmap the selection is an empty rect at the origin.
			selBmp = new Rect();
		}
		return selBmp;
	}
}
