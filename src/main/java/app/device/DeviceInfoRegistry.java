/*
 * Fills pblb with thirteen handlers, each an anonymous pblb.pgla keyed by an id from 0x10000001 to
 * 0x1000000D. Each handler's o0oooooo ignores its four arguments and, where it needs one, takes an
 * Android Context from pgla.ooOooo0().ooOOOOoo(). Two handlers gather data themselves. One reads
 * the display size into the static fields of p0, and the other reads three values from the current
 * WifiInfo by reflection. Two return a fixed empty string, and the id 0x1000000A handler keeps
 * state so that it starts one worker. The rest pass the Context to other classes and return their
 * results unchanged.
 */
package app.device;

import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import ms.bz.bd.c.Pgl.h1;
import ms.bz.bd.c.Pgl.n1;
import ms.bz.bd.c.Pgl.o0;
import ms.bz.bd.c.Pgl.p0;
import ms.bz.bd.c.Pgl.pblb;
import ms.bz.bd.c.Pgl.pbly;
import ms.bz.bd.c.Pgl.pgla;
import ms.bz.bd.c.Pgl.q0;
import ms.bz.bd.c.Pgl.s0;

/**
 * Registers the device-info handlers with {@link pblb}, one per numeric id.
 */
public final class DeviceInfoRegistry {

    /**
     * Each call builds new handler objects, so the once-only worker guard at 0x1000000A holds only
     * within one registration.
     */
    public static void registerHandlers() {
        // 0x10000001: screen size
        pblb.OOOooo0(0x10000001, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                // The Context is fetched outside the try, so an exception from this call reaches
                // the caller. A null Context instead fails inside the try and is swallowed.
                Context context = pgla.ooOooo0().ooOOOOoo();
                try {
                    WindowManager windowManager =
                            (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    Point point = new Point();
                    // getRealSize (API 17+) reports the full display. getSize (API 13+) reports
                    // the area available to the app. Older devices use the deprecated width and
                    // height getters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        defaultDisplay.getRealSize(point);
                        // The results land in static fields of p0. If any step throws, those
                        // fields keep their previous values, and those are what gets returned.
                        p0.ooOooo0 = point.x;
                        p0.o0oooooo = point.y;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                        defaultDisplay.getSize(point);
                        p0.ooOooo0 = point.x;
                        p0.o0oooooo = point.y;
                    } else {
                        p0.ooOooo0 = defaultDisplay.getWidth();
                        p0.o0oooooo = defaultDisplay.getHeight();
                    }
                } catch (Throwable th) {
                }
                // Width and height are joined with no separator. With integer fields holding 1080
                // and 2340 the result is "10802340", which cannot be split back unambiguously.
                return p0.ooOooo0 + "" + p0.o0oooooo;
            }
        });
        // 0x10000002: empty
        pblb.OOOooo0(0x10000002, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                // Ids 0x10000002 and 0x10000003 always return an empty string.
                return "";
            }
        });
        // 0x10000003: empty
        pblb.OOOooo0(0x10000003, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                return "";
            }
        });
        pblb.OOOooo0(0x10000004, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                // This handler and those for ids 5, 6, 7, 9 and 13 only delegate, returning the
                // other method's result as is. Id 6 is the only one that takes no Context.
                return o0.ooOooo0(pgla.ooOooo0().ooOOOOoo());
            }
        });
        pblb.OOOooo0(0x10000005, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                return o0.o0oooooo(pgla.ooOooo0().ooOOOOoo());
            }
        });
        pblb.OOOooo0(0x10000006, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                return h1.ooOooo0();
            }
        });
        pblb.OOOooo0(0x10000007, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                return q0.ooOOOOoo(pgla.ooOooo0().ooOOOOoo());
            }
        });
        // 0x10000008: three values read reflectively from the current WifiInfo, joined
        pblb.OOOooo0(0x10000008, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                String firstValue;
                // Initialised to null because the inner catch can read it before the second
                // reflective call assigns it.
                String secondValue = null;
                String numberValue;
                Context context = pgla.ooOooo0().ooOOOOoo();
                try {
                    // A null Context or a null WifiManager throws here, which sends control to the
                    // outer catch.
                    WifiInfo connectionInfo =
                            ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                    Class<?> cls = connectionInfo.getClass();
                    // The method names come from pbly.OOOooo0. getDeclaredMethod finds only
                    // methods declared on the runtime class itself, not inherited ones, and
                    // setAccessible lets non-public ones be invoked.
                    Method firstMethod =
                            cls.getDeclaredMethod(new String(pbly.OOOooo0("")));
                    firstMethod.setAccessible(true);
                    // A non-String result throws ClassCastException, which the outer catch turns
                    // into the all-null path.
                    firstValue = (String) firstMethod.invoke(connectionInfo);
                    // Failures after the first value is read keep what was already read, so the
                    // first and possibly the second values survive into the result.
                    try {
                        Method secondMethod =
                                cls.getDeclaredMethod(new String(pbly.OOOooo0("")));
                        secondMethod.setAccessible(true);
                        secondValue = (String) secondMethod.invoke(connectionInfo);
                        Method numberMethod =
                                cls.getDeclaredMethod(new String(pbly.OOOooo0("")));
                        numberMethod.setAccessible(true);
                        // The third method must return an Integer. A null result fails on unboxing
                        // and falls to the inner catch, which drops the number.
                        numberValue = Integer.toString(((Integer) numberMethod.invoke(connectionInfo)).intValue());
                    } catch (Throwable th) {
                        numberValue = null;
                        String cleanSecond = n1.ooOooo0(secondValue);
                        String cleanFirst = n1.ooOooo0(firstValue);
                        String cleanNumber = n1.ooOooo0(numberValue);
                        // Each value goes through n1.ooOooo0. A null or empty first or second
                        // value becomes the literal "null", while an empty third value becomes "".
                        // The pieces are joined without separators, so empty first and second
                        // values with no number give "nullnull".
                        return (((((cleanFirst == null || cleanFirst.length() <= 0) ? "null" : cleanFirst.trim()) + "") + ((cleanSecond == null || cleanSecond.length() <= 0) ? "null" : cleanSecond.trim())) + "") + ((cleanNumber == null || cleanNumber.length() <= 0) ? "" : cleanNumber.trim()) + "";
                    }
                } catch (Throwable th) {
                    firstValue = null;
                    secondValue = (String) null;
                    numberValue = null;
                    String cleanSecond = n1.ooOooo0(secondValue);
                    String cleanFirst = n1.ooOooo0(firstValue);
                    String cleanNumber = n1.ooOooo0(numberValue);
                    // Same joining rule as the other two exits, so every path yields the same
                    // format.
                    return (((((cleanFirst == null || cleanFirst.length() <= 0) ? "null" : cleanFirst.trim()) + "") + ((cleanSecond == null || cleanSecond.length() <= 0) ? "null" : cleanSecond.trim())) + "") + ((cleanNumber == null || cleanNumber.length() <= 0) ? "" : cleanNumber.trim()) + "";
                }
                String cleanSecond = n1.ooOooo0(secondValue);
                String cleanFirst = n1.ooOooo0(firstValue);
                String cleanNumber = n1.ooOooo0(numberValue);
                // Normal exit after all three reflective reads succeed.
                return (((((cleanFirst == null || cleanFirst.length() <= 0) ? "null" : cleanFirst.trim()) + "") + ((cleanSecond == null || cleanSecond.length() <= 0) ? "null" : cleanSecond.trim())) + "") + ((cleanNumber == null || cleanNumber.length() <= 0) ? "" : cleanNumber.trim()) + "";
            }
        });
        pblb.OOOooo0(0x10000009, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                return q0.ooOooo0(pgla.ooOooo0().ooOOOOoo());
            }
        });
        // 0x1000000A: creates and starts the worker once
        pblb.OOOooo0(0x1000000A, new pblb.pgla() {
            // Holds the worker this handler started; it is null until the first call.
            public ContextWorker instance = null;
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                Context context = pgla.ooOooo0().ooOOOOoo();
                // The outer check skips locking once the worker exists. The inner check, made
                // while holding this handler's lock, stops two concurrent first calls from each
                // starting a worker. Only the first call's Context is used.
                if (this.instance == null) {
                    synchronized (this) {
                        if (this.instance == null) {
                            ContextWorker worker = new ContextWorker(context);
                            // The field is set before start(), so if start() throws, the handler
                            // still counts as started and later calls never retry.
                            this.instance = worker;
                            worker.start();
                        }
                    }
                }
                // Always returns null, whether or not this call started the worker.
                return null;
            }
        });
        pblb.OOOooo0(0x1000000B, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                // The result of s0.ooOOOOoo is discarded, and null is returned. Id 0x1000000C
                // calls the same method and returns ooOooo0() of its result.
                s0.ooOOOOoo(pgla.ooOooo0().ooOOOOoo());
                return null;
            }
        });
        pblb.OOOooo0(0x1000000C, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                return s0.ooOOOOoo(pgla.ooOooo0().ooOOOOoo()).ooOooo0();
            }
        });
        pblb.OOOooo0(0x1000000D, new pblb.pgla() {
            @Override
            public Object o0oooooo(int i, long j, String str, Object obj) throws Throwable {
                return q0.o0oooooo(pgla.ooOooo0().ooOOOOoo());
            }
        });
    }
}
