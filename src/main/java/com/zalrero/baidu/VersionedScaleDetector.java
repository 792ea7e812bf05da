/*
 * Turns two-finger touch sequences into scale callbacks on an IMyScaleEventListener. newInstance
 * picks a detector by SDK level and attaches the listener. Below level 5 the detector ignores
 * touches. Otherwise EclairDetector tracks the distance between the first two pointers from
 * pointer-down, through moves, to pointer-up.
 */
package com.zalrero.baidu;

import android.os.Build;
import android.view.MotionEvent;

public abstract class VersionedScaleDetector {
	public abstract boolean onTouchEvent(MotionEvent event);
	
	public interface IMyScaleEventListener {
		public void onScale(float fFocusX, float fFocusY, long lnTime, float fScaleFactor);
	}
	
	IMyScaleEventListener mListener;
	
	public static VersionedScaleDetector newInstance(IMyScaleEventListener listen)
	{
        // Build.VERSION.SDK holds the level as a string, parsed here; levels under 5 get the
        // detector that only returns true.
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        VersionedScaleDetector detector;
        if (sdkVersion < 5) {
            detector = new CupcakeDetector();
        } else {
            detector = new EclairDetector();
        }
        detector.mListener = listen;
        return detector;
	}

	private static class CupcakeDetector extends VersionedScaleDetector {
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}
	}
	
	private static class EclairDetector extends CupcakeDetector {
		/**
		 * Distance recorded at the second finger's touch-down and updated on each reported move;
		 * the midpoint fields are set only at touch-down.
		 */
		int mLastDistence;
		private float mPointMidX;
		private float mPointMidY;
		/**
		 * True only between a pointer-down and the next pointer-up, up, or single-pointer move.
		 */
		boolean mbScale;
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int nowDistence = 0;
			int dDistence = 0;
            switch (event.getAction() & MotionEvent.ACTION_MASK){  
            
              
                case MotionEvent.ACTION_UP:
                	mbScale = false;
                    break;  
                case MotionEvent.ACTION_MOVE:  
                	// A move with one pointer ends the gesture, so getX(1) is not read without a
                	// second pointer.
                	if(event.getPointerCount() == 1)
                		 mbScale = false;
                	if(mbScale)
                	{
                		
                		nowDistence = (int)Math.sqrt(Math.pow(Math.abs(event.getX()-event.getX(1)), 2)+Math.pow(Math.abs(event.getY()-event.getY(1)), 2)); 
                		// Positive when the fingers close: last 300, now 250 gives 50, reported as
                		// 0.5; zero change, or a zero previous distance, reports nothing.
                		dDistence = mLastDistence - nowDistence;
	                    if(mLastDistence != 0 && dDistence != 0)
	                    {
	                    	mListener.onScale(mPointMidX, mPointMidY, event.getEventTime(),dDistence/ 100f);
	                    }
	                    mLastDistence = nowDistence;
	                    
	                   
                	}
        			
                    break;  

                case MotionEvent.ACTION_POINTER_DOWN:  
                	nowDistence = (int)Math.sqrt(Math.pow(Math.abs(event.getX()-event.getX(1)), 2)+Math.pow(Math.abs(event.getY()-event.getY(1)), 2)); 
                	mPointMidX = (event.getX() + event.getX(1))/2;
                	mPointMidY = (event.getY() + event.getY(1))/2;
                	mbScale = true;
                	 mLastDistence = nowDistence;
                	 
                	 
                   
                    break;  
                case MotionEvent.ACTION_POINTER_UP:  
                	mbScale = false;
                	// Resetting the distance stops the next gesture from comparing against this
                	// one's last value.
                	mLastDistence = 0;
                	
                    break;  
            }
            
			// Always returns true through the base class.
			return super.onTouchEvent(event);
		}	
		
	}
	
}
