/*
 * Covers the edit box and pinch input, with ShadowRelayNative recording each native call and the
 * thread it ran on. The text actions show, fill, hide and read the box. Keyboard height changes
 * move it. A two-finger spread reaches native OnScale on the GL thread only once the render view
 * exists.
 */
package com.zalrero.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.base.RecallJava;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

/** Text input and pinch, as the native game and the touch screen drive them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRelayNative.class)
public class InputTest {
	/** The input method covers the window's bottom by nHeight pixels, and the layout listener runs. */
	private static void keyboard(CrazyHordeActivity activity, int nHeight) {
		// The display is made nHeight pixels shorter than the root view. The layout event is then
		// dispatched by hand, so the activity's listener runs at once.
		int nRootHeight = activity.GetLayout().getRootView().getHeight();
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(nRootHeight - nHeight);
		activity.GetLayout().getViewTreeObserver().dispatchOnGlobalLayout();
	}

	private static int editBottom() {
		return ((RelativeLayout.LayoutParams) GameEditView.g_Edit.getLayoutParams()).bottomMargin;
	}

	@Test
	public void textInputShowsSetsHidesAndHandsOnTheEditBox() throws Exception {
		CrazyHordeActivity activity = TestSupport.start().get();
		TestSupport.finishCopy();
		RecallJava.m_strSerial = "hello";
		activity.GameAction(8);
		TestSupport.idle();
		// Before action 3 no edit box exists, so action 8 on its own creates none.
		assertNull(GameEditView.g_Edit);

		activity.GameAction(3);
		activity.GameAction(8);
		TestSupport.idle();
		assertSame(activity.GetLayout(), GameEditView.g_Edit.getParent());
		assertEquals(View.VISIBLE, GameEditView.g_Edit.getVisibility());
		// Action 8 fills the box from m_strSerial.
		assertEquals("hello", GameEditView.g_Edit.getText().toString());

		GameEditView.g_Edit.setText("typed");
		activity.GameAction(10);
		TestSupport.idle();
		TestSupport.finishRender(activity);
		// The call is queued, so the render work must be finished before it is recorded, and it
		// must report the GL thread.
		assertTrue(ShadowRelayNative.calls.toString(), ShadowRelayNative.calls.get(0).startsWith("SetEditInputText(typed) on GLThread"));

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		RecallJava.m_nPrice = 1;
		// m_nPrice picks the mode. 1 shows the soft keyboard. 0 hides the keyboard but leaves the
		// box visible. 2 hides the box as well.
		activity.GameAction(9);
		TestSupport.idle();
		assertTrue(shadowOf(imm).isSoftInputVisible());
		RecallJava.m_nPrice = 0;
		activity.GameAction(9);
		TestSupport.idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertEquals(View.VISIBLE, GameEditView.g_Edit.getVisibility());
		RecallJava.m_nPrice = 2;
		activity.GameAction(9);
		TestSupport.idle();
		assertEquals(View.GONE, GameEditView.g_Edit.getVisibility());
	}

	@Test
	public void keyboardHeightChangeOfMoreThanEightyPixelsMovesTheEditBox() throws Exception {
		CrazyHordeActivity activity = TestSupport.start().get();
		activity.GameAction(3);
		TestSupport.idle();
		keyboard(activity, 200);
		assertEquals(200, editBottom());
		keyboard(activity, 280);
		// Going from 200 to 280 is a change of exactly 80, which is not more than 80, so the box
		// stays. 281 is a change of 81 and moves it.
		assertEquals(200, editBottom());
		keyboard(activity, 281);
		assertEquals(281, editBottom());
	}

	private static void touch(CrazyHordeActivity activity, int nAction, float... xy) {
		int nCount = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[nCount];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[nCount];
		for (int i = 0; i < nCount; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Builds a multi-pointer event whose pointer ids follow array order and passes it straight
		// to the activity's onTouchEvent.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, nAction, nCount, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void pinch(CrazyHordeActivity activity) {
		touch(activity, MotionEvent.ACTION_DOWN, 100, 500);
		touch(activity, MotionEvent.ACTION_MOVE, 150, 500);
		// The second finger goes down at index 1, encoded in the action's pointer-index bits.
		touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 500, 300, 500);
		// Spreads the fingers from a 200-pixel gap to 400 and then 450, which the test expects to
		// yield two scale events.
		touch(activity, MotionEvent.ACTION_MOVE, 0, 500, 400, 500);
		touch(activity, MotionEvent.ACTION_MOVE, 0, 500, 450, 500);
	}

	@Test
	public void twoFingerScaleReachesTheNativeGameOnceTheRenderViewExists() throws Exception {
		TestSupport.network(-1);
		ActivityController<CrazyHordeActivity> controller = TestSupport.start();
		CrazyHordeActivity activity = controller.get();
		// A pinch made before the render view exists must reach no native call, even after the
		// view is created and its queue is drained.
		pinch(activity);
		TestSupport.network(ConnectivityManager.TYPE_MOBILE);
		controller.pause().resume();
		TestSupport.finishCopy();
		TestSupport.finishRender(activity);
		assertTrue(ShadowRelayNative.calls.toString(), ShadowRelayNative.calls.isEmpty());

		pinch(activity);
		TestSupport.finishRender(activity);
		// The same gesture after start-up records exactly two OnScale calls.
		assertEquals(2, ShadowRelayNative.calls.size());
		assertTrue(ShadowRelayNative.calls.get(0), ShadowRelayNative.calls.get(0).startsWith("OnScale(200.0,500.0,-2.0) on GLThread"));
		assertTrue(ShadowRelayNative.calls.get(1), ShadowRelayNative.calls.get(1).startsWith("OnScale(200.0,500.0,-0.5) on GLThread"));
	}
}
