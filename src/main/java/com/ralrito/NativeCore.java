/*
 * Static gateway to a native library: the native methods have no Java bodies, and notifyLoaded and
 * notifyResult forward events to one registered Listener. The class cannot be instantiated and
 * keeps a single piece of state, the listener slot that setListener replaces.
 */
package com.ralrito;

public final class NativeCore {
	/**
	 * Single listener slot; setting a new one replaces the old one, and null turns callbacks off.
	 */
	private static Listener listener;

	/**
	 * Status codes running from 0 to 8; notifyResult passes its int on unchanged, so a value
	 * outside this range reaches the listener as is.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_INIT = 1;
	public static final int STATUS_READY = 2;
	public static final int STATUS_RUNNING = 3;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_STOPPED = 5;
	public static final int STATUS_ERROR = 6;
	public static final int STATUS_DONE = 7;
	public static final int STATUS_CLOSED = 8;

	/**
	 * Private constructor, since every member is static.
	 */
	private NativeCore() {
	}

	public static void notifyLoaded() {
		// Copied into a local first, so a setListener(null) between the check and the call cannot
		// leave the call on a null reference.
		Listener current = listener;
		if (current != null)
			current.onLoaded();
	}

	public static void notifyResult(int status) {
		Listener current = listener;
		if (current != null)
			current.onResult(status);
	}

	/**
	 * Callback for the two events this class forwards: loading, and a status from notifyResult.
	 */
	public interface Listener {
		void onLoaded();

		void onResult(int status);
	}

	/**
	 * Plain static assignment with no synchronization.
	 */
	public static void setListener(Listener listener) {
		NativeCore.listener = listener;
	}

	/**
	 * Native methods need their library loaded or registered before the first call; otherwise the
	 * JVM throws UnsatisfiedLinkError.
	 */
	public static native void uPkL(int val1, int val2);

	public static native boolean LyumSLoZFeoyLFbtw();

	public static native void AMnsTV(int val1, int val2, int val3, String path);

	public static native void gJYdEfBemDRFjgko();

	public static native void SMmRMbsWndgquwFCedQv();

	public static native void bkHPe();

	public static native void RNiBwnIeg();

	/**
	 * String-returning natives hand back a Java string built on the native side; its content is
	 * defined only there.
	 */
	public static native String xkhUPpAKKnQLleIYMuUf(String path);

	public static native String jxRkIRlGxeTZvsQXe(String path);

	public static native void bNOyEtvqDCze(String path);

	public static native boolean fDbIi(String path);

	public static native boolean jQPN(String path);

	public static native void vhop(String filePath);

	public static native void YwqpDdYoykEYIddZvDz(int x, int y);

	public static native void oTKgNGLEzAMv(int x, int y);

	public static native void KGKcuFrShxNN(String content, int x, int y);

	public static native void DowDYN(String content);

	public static native int kewSkMYYbHI(String content, int slotId, int loadPlayback);

	public static native String ElOMhZhxuorxedriJ(String path);

	public static native String XzLA(String text);

	public static native String vSfUFJ(String text);

	public static native boolean sRfRlRnjuQvyjPc(String selfChessRecord, String chessRecord);

	public static native boolean bYopklMhvuCvuLgf(String string);

	public static native void iqXeRLiZmrhGKrn(String content);

	public static native int Lzxxhp();

	public static native int KtlmyqAPmiHddprdj();

	public static native int bkLBwfNVKleOLHkXbcl();

	public static native int xxlXJHKZIqJGZgzyZhMx();

	public static native int GGtGARxDtsUtBUYNDM(String path);

	public static native boolean btudGpYJmRKAsXsRz(String filePath);

	public static native boolean DIhAAT(String path);

	public static native boolean omVHsZ(String path);

	public static native void MRwwRGSFnFSMyPxckGrf(String path);

	public static native int YHgCwm(String path);

	public static native void QiJngC(String content);

	public static native void sioTniNUQtU(String filePath);

	public static native void MtlO(String versionName, int versionCode, int type, int time, int length);

	public static native String TyjBhQX(String fileName, int versionCode, int type, int level, int audioLevel, int playbackTime);

	public static native boolean qZFPilOvnV();

	public static native void OyzxVs(int gameType, String game);

	public static native void DMkTOQJFq(String level);

	public static native void HekFzUtTyhoKcN(int level, int adjust, int type);

	public static native void UEhWIipcx(int type);

	public static native boolean AGpp();

	public static native boolean WJiKFzJuDlwVXuncEhK(String level);

	public static native void MteASKwqMCGNzsFsnmkW(int eightBallModeDirection, int snookerPlayDirection);

	public static native void XNAlTAq(String eventName);

	public static native String xJrjiA(String account, String password);

	public static native void eCTedcMC();

	public static native boolean wHukSZlYJH(String chessRecord, int otherGamePlayDirection);

	public static native void QQyBEBJNuuXjtXwQz(int level, int balls, int audioLevel);

	public static native void nXXe(int level);

	public static native void nfPA(int level);

	/**
	 * The boolean is passed across JNI as a primitive jboolean.
	 */
	public static native void DgXvVP(boolean enable);
}
