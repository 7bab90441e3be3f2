// Stand-in for the Cocos2d-x engine's GL view: a plain View whose events run on the UI thread's queue.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
	private static Cocos2dxGLSurfaceView instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	/**
	 * Runs events on the main looper, unlike GLSurfaceView's render thread.
	 */
	public void queueEvent(Runnable event) {
		handler.post(event);
	}
}
