/*
 * Passes each touch event to a scale detector. When the detector reports a scale, it queues the
 * native OnScale call on the render view's thread, with the focus, time and factor captured as
 * finals.
 */
package com.zalrero.baidu;

import android.view.MotionEvent;

import com.base.RelayNative;

/**
 * Feeds the activity's touches to a VersionedScaleDetector and hands each scale to the native game
 * on the render thread.
 */
public class MyTouchEventListener implements VersionedScaleDetector.IMyScaleEventListener {
	private VersionedScaleDetector mScaleDetector = VersionedScaleDetector.newInstance(this);

	public boolean onTouchEvent(MotionEvent event) {
		return mScaleDetector.onTouchEvent(event);
	}

	@Override
	public void onScale(final float fFocusX, final float fFocusY, final long lnTime, final float fScaleFactor) {
		CrazyHordeActivity.GetInstance().mGameView.queueEvent(new Runnable() {
			@Override
			public void run() {
				RelayNative.OnScale(fFocusX, fFocusY, lnTime, fScaleFactor);
			}
		});
	}
}
