/*
 * Starts the activity, lets the resource copy finish, then prints every child of the layout and
 * the message of any dialog still on screen. It asserts nothing, so it passes whatever it finds.
 */
package com.zalrero.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as Android does and prints what the screen holds. Run by the README's start command only. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		CrazyHordeActivity activity = TestSupport.start().get();
		TestSupport.finishCopy();
		ViewGroup layout = activity.GetLayout();
		for (int i = 0; i < layout.getChildCount(); i++) {
			System.out.println("view: " + layout.getChildAt(i));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that was shown and then dismissed is skipped.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
		}
	}
}
