/*
 * Static logging front end over android.util.Log that joins varargs message parts into one string
 * and tags each entry with module and tag concatenated. Each level method checks its own DBG
 * switch before writing to logcat. When DBG_F is on, it also sends the same text through f into
 * toFile, which appends timestamped lines to a file on external storage. That file stream is
 * opened lazily, shared by all callers, and guarded by the class lock through the synchronized f
 * and toFile.
 */
package com.solradex.framework.util.tools;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class LogUtil {
	
	/**
	 * Per-level switches read by d, i, w, e and v. DBG_F gates every file write, so while it is
	 * false nothing reaches toFile.
	 */
	private static boolean DBG_D = true;
	private static boolean DBG_I = true;
	private static boolean DBG_W = true;
	private static boolean DBG_E = true;
	private static boolean DBG_V = true;
	private static boolean DBG_F = false;
	public static final boolean DBG_STAT = true;
	public static final boolean DBG = DBG_D;
	public static final boolean DBG_SANDBOX = false;
	
	private final static boolean DBG_TOAST = false;
	
	/**
	 * Maps a Log priority to the single letter written in file lines; a priority missing from the
	 * map yields null, which is appended as the text null.
	 */
	private static SparseArray<String> sDBGLevels = null;
	private static FileOutputStream sDBGOutputStream = null;
	static {
		sDBGLevels = new SparseArray<String>();
		sDBGLevels.put(Log.VERBOSE, "V");
		sDBGLevels.put(Log.DEBUG, "D");
		sDBGLevels.put(Log.INFO, "I");
		sDBGLevels.put(Log.WARN, "W");
		sDBGLevels.put(Log.ERROR, "E");
	}

	private LogUtil() {
	}

	public static void d(String module, String tag, Object... messages) {
		if (DBG_D) {
			Log.d(module + tag, getMsg(messages));
		}
		if (DBG_F) {
			// Calls the int overload of f, so the file entry keeps its DEBUG priority letter.
			f(Log.DEBUG, module, tag, getMsg(messages));
		}
	}
	
	private static String doPrintStack2String(Throwable e) {
		if (e == null) {
			return null;
		}
		String msg = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			e.printStackTrace(ps);
			msg = baos.toString();
		} catch (Throwable tx) {};
		return msg;
	}

	public static void e(String module, String tag, Object... messages) {
		if (DBG_E) {
			Log.e(module + tag, getMsg(messages));
		}
		if (DBG_F) {
			f(Log.ERROR, module, tag, getMsg(messages));
		}
	}

	/**
	 * Always records entries as DEBUG; use the overload that takes a priority to keep another
	 * level.
	 */
	public static synchronized void f(String module, String tag,
			Object... messages) {
		if (DBG_F) {
			toFile(Log.DEBUG, module + tag, getMsg(messages));
		}
	}
	

	public static boolean getDBG_D() {
		return DBG_D;
	}

	/**
	 * Concatenates parts with no separator, e.g. ("size=", 3, null) gives size=3null. A Throwable
	 * becomes its full stack trace, or null if printing the trace failed.
	 */
	private static String getMsg(Object[] messages) {
		StringBuilder sb = new StringBuilder();
		for (Object msg : messages) {
			if (msg instanceof Throwable) {
				msg = doPrintStack2String((Throwable)msg);
			}
			if (msg == null) {
				sb.append("null");
			} else {
				sb.append(msg.toString());
			}
		}
		return sb.toString();
	}

	public static void i(String module, String tag, Object... messages) {
		if (DBG_I) {
			Log.i(module + tag, getMsg(messages));
		}
		if (DBG_F) {
			f(Log.INFO, module, tag, getMsg(messages));
		}
	}

	/**
	 * Leaves the stream null when external storage is not mounted or the file cannot be opened.
	 * The file is opened in append mode, so entries from earlier runs are kept.
	 */
	private static void initDBGOutputStream() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		File dbgFile = new File(Environment.getExternalStorageDirectory(),
				"zbtrace.txt");
		try {
			sDBGOutputStream = new FileOutputStream(dbgFile, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打印堆栈到String
	 */
	public static String printStack2String(Throwable e) {
		return doPrintStack2String(e);
	}

	private static synchronized void toFile(int priority, String tag, String msg) {
		// The open is retried on every write while the stream is null, so file logging starts
		// working once storage becomes available.
		if (sDBGOutputStream == null) {
			initDBGOutputStream();
		}
		if (sDBGOutputStream == null) {
			return;
		}
		try {
			Time time = new Time();
			time.setToNow();
			String priorityStr = sDBGLevels.get(priority);
			String delimiter = "/";
			// Produces lines of the form timestamp, space, level letter, slash, tag, space,
			// message, ending in CRLF, e.g. D/moduleTag text.
			String line = (new StringBuilder())
				.append(time.format2445()).append(" ")
				.append(priorityStr).append(delimiter)
				.append(tag).append(" ").append(msg).append("\r\n")
				.toString();
			sDBGOutputStream.write(line.getBytes("UTF-8"));
			sDBGOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				sDBGOutputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Dropping the stream after a failed write makes the next call reopen the file instead
			// of reusing a broken stream.
			sDBGOutputStream = null;
		}
	}

	public static void toastLong(Context context, String msg) {
	}

	public static void toastShort(Context context, String msg) {
	}

	public static void v(String module, String tag, Object... messages) {
		if (DBG_V) {
			Log.v(module + tag, getMsg(messages));
		}
		if (DBG_F) {
			f(Log.VERBOSE, module, tag, getMsg(messages));
		}
	}

	public static void w(String module, String tag, Object... messages) {
		if (DBG_W) {
			Log.w(module + tag, getMsg(messages));
		}
		if (DBG_F) {
			f(Log.WARN, module, tag, getMsg(messages));
		}
	}
	
	public static synchronized void f(int priority, String module,
			String tag, Object... messages) {
		if (DBG_F) {
			toFile(priority, module + tag, getMsg(messages));
		}
	}
}
