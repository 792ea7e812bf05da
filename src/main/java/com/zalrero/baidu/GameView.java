/*
 * A GL surface view that gets its own Cocos2dxRenderer at construction, before it is attached or
 * starts rendering.
 */
package com.zalrero.baidu;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * The render view. The native game draws its frames through the renderer, and queueEvent runs
 * native calls on its render thread.
 */
public class GameView extends Cocos2dxGLSurfaceView {
	public GameView(Context context) {
		super(context);
		setCocos2dxRenderer(new Cocos2dxRenderer());
	}
}
