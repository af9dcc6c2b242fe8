/*
 * Lazily created singleton holding native methods; its static block loads the jni_helper library
 * when the class is first initialized.
 */
package com.ralrizo.cusbus.util;

public class JniHelper {

	public static JniHelper INSTANCE = null;

	private JniHelper() {
	}

	public static JniHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new JniHelper();
		}

		return INSTANCE;
	}

	public native void sayHello();

	public native char get1stPin(char c);

	public native int getDistance(float x1, float y1, float x2, float y2);

	public native int getNormalizedPhonePivot(String phone);

	static {
		System.loadLibrary("jni_helper");
	}
}
