// Stand-in for the game engine's Java helper (org.cocos2dx.lib), which no registry serves. It keeps
// what the activity hands it and whether the game is paused; the engine's own work is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
	public static Activity sActivity = null;
	public static boolean sPaused = false;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static void onPause() {
		sPaused = true;
	}

	public static void onResume() {
		sPaused = false;
	}

	/**
	 * Only clears the activity; the engine's end also stops its music and sound effects.
	 */
	public static void end() {
		sActivity = null;
	}
}
