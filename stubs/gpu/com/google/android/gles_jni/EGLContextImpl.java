// Stand-in for the device's EGL context, whose GL needs natives that the JVM lacks; on the
// test class path only. It has no GL to give.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	
	public EGLContextImpl(long context){
	}
	
	@Override
	public GL getGL(){
		return null;
	}
	
}
