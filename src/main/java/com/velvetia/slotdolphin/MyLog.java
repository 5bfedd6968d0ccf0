/*
 * Wraps android.util.Log so that one static switch, sDebuggable, turns all of the app's logging on
 * or off; logging is on until setDebuggable(false) is called.
 */
package com.velvetia.slotdolphin;

import android.util.Log;

public class MyLog {
	/**
	 * Shared by every caller, so a change through setDebuggable silences or restores all later log
	 * calls app-wide.
	 */
	static boolean sDebuggable = true;
	public static boolean Debuggable() {
		return sDebuggable;
	}
	
	public static void d(String tag, String content) {
		if (sDebuggable == true)
			Log.d(tag, content);
	}

	public static void e(String tag, String content) {
		if (sDebuggable == true)
			Log.e(tag, content);
	}
	
	public static void e(String tag, String content, Exception exception) {
		if (sDebuggable == true)
			Log.e(tag, content, exception);
	}
	
	public static void i(String tag, String content) {
		if (sDebuggable == true)
			Log.i(tag, content);
	}
	
	public static void setDebuggable(boolean debuggable) {
		MyLog.sDebuggable = debuggable;
	}
	
	public static void v(String tag, String content) {
		if (sDebuggable == true)
			Log.v(tag, content);
	}

	public static void w(String tag, String content) {
		if (sDebuggable == true)
			Log.w(tag, content);
	}
}
