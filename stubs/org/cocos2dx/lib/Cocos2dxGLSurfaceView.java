// Stand-in for the game engine's render view (org.cocos2dx.lib), which no registry serves: a plain
// GLSurfaceView whose renderer is set by setCocos2dxRenderer.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		// Only hands the renderer to GLSurfaceView; the engine's view also keeps it for its own
		// event handling.
		setRenderer(renderer);
	}
}
