/*
 * Keeps one edit box, created on first use, in the static g_Edit. ProcessEdit adds the box to the
 * activity's layout, lifts it to the current keyboard height and focuses it. The other methods
 * fill it, hide it, move it, or pass its text to native code. SetEditText and UpdataEditHeight use
 * g_Edit without a null check, so ProcessEdit must have run first.
 */
package com.zalrero.baidu;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.base.RelayNative;

/**
 * The game's one edit box. It sits at the bottom of the activity's layout, above the soft keyboard.
 */
public class GameEditView extends EditText {
	public static GameEditView g_Edit = null;

	public GameEditView(Context context) {
		super(context);
	}

	public static void ProcessEdit() {
		if (g_Edit == null) {
			g_Edit = new GameEditView(CrazyHordeActivity.GetInstance());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			CrazyHordeActivity.GetInstance().GetLayout().addView(g_Edit, params);
		}
		// Runs on every call, so a reused box picks up a keyboard height that changed since it was
		// last shown.
		UpdataEditHeight(CrazyHordeActivity.keyBoardHeight);
		g_Edit.setVisibility(View.VISIBLE);
		g_Edit.requestFocus();
	}

	public static void SetEditText(String strText) {
		g_Edit.setText(strText);
		// Puts the cursor after the last character.
		g_Edit.setSelection(g_Edit.length());
	}

	public static void HideEditText() {
		if (g_Edit != null) {
			g_Edit.setVisibility(View.GONE);
		}
	}

	/**
	 * Hands the typed text to the native game on the render thread.
	 */
	public static void GetEditInputText() {
		if (g_Edit == null) {
			return;
		}
		// The text is read here on the UI thread and captured in a final, so the render thread
		// never touches the view.
		final String strText = g_Edit.getText().toString();
		CrazyHordeActivity.GetInstance().mGameView.queueEvent(new Runnable() {
			@Override
			public void run() {
				RelayNative.SetEditInputText(strText);
			}
		});
	}

	/**
	 * Moves the box so that its bottom sits nHeight pixels above the layout's bottom.
	 */
	public static void UpdataEditHeight(int nHeight) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) g_Edit.getLayoutParams();
		params.bottomMargin = nHeight;
		g_Edit.setLayoutParams(params);
	}
}
