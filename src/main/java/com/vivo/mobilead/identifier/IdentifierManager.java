/*
 * Lazily caches the device's OAID and VAID for one shared instance, using the context given to
 * setContext. When the lowercased manufacturer matches either decoded name, the getters read the
 * identifiers from DeviceInfoUtil. On other devices they call initSdk instead, which fills the
 * fields later from an asynchronous listener and registers a callback that can overwrite oaid.
 * setContext must run before any getter, because the getters pass the stored context on. A getter
 * returns whatever is cached when it is called, so the first call on other devices can return null
 * or an empty value.
 */
package com.vivo.mobilead.identifier;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.device.util.IdentifierCallback;
import com.vivo.mobilead.device.util.IdentifierRegistry;
import com.vivo.mobilead.provider.DeviceInfoUtil;
import app.logging.TaggedLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IdentifierManager {

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * partly constructed instance.
     */
    private static volatile IdentifierManager instance  ;
    private boolean idReady;
    /**
     * A value of -1 means not yet resolved. resolveSupport replaces it with 1, 0 or 2, but only on
     * matching vendors, so it stays -1 on all other devices.
     */
    private int supportState = -1;
    /**
     * Set for the duration of a pending initSdk call so that repeated getter calls do not start
     * the SDK again. The listener or the failure path clears it.
     */
    private volatile boolean initializing = false;
    private Context context;
    private String oaid;
    private String vaid;

    private IdentifierManager() {
    }

    public static IdentifierManager getInstance() {
        if (instance == null) {
            synchronized (IdentifierManager.class) {
                if (instance == null) {
                    instance = new IdentifierManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否是目标适配的厂商
     *
     * @return 结果
     */
    private static boolean isTargetVendor() {
        String manu = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manu)) {
            return false;
        }
        // Lowercasing first makes the match ignore the case used in MANUFACTURER.
        manu = manu.toLowerCase();
        return manu.contains(StringDecoder2.decode(new byte[]{}, 182))
                || manu.startsWith(StringDecoder2.decode(new byte[]{}, 229));
    }

    /**
     * 是否支持识别码获取
     *
     * @return 结果
     */
    public int getSupportState() {
        // Once resolveSupport has run, its result is cached. Non-matching vendors get -1 back on
        // every call.
        if (supportState == -1 && isTargetVendor()) {
            supportState = resolveSupport(context);
        }
        return supportState;
    }

    /**
     * 获取vaid
     *
     * @return vaid
     */
    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isTargetVendor()) {
                vaid = DeviceInfoUtil.getVaid(context);
            } else {
                // This path does not update vaid within the same call; the listener sets it later,
                // so this call still returns the old value.
                initSdk(context);
            }
        }
        return vaid;
    }

    /**
     * 获取oaid
     *
     * @return OAID设备标识符号
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isTargetVendor()) {
                oaid = DeviceInfoUtil.getOaid(context);
            } else {
                initSdk(context);
            }
        }
        return oaid;
    }

    /**
     * 初始化SDK
     *
     * @param application context
     */
    public void initSdk(Context application) {
        // Returns early while an earlier initialization is still waiting for its listener.
        if (initializing) {
            return;
        }
        try {
            initializing = true;
            try {
                // 检查依赖类是否存在
                Class.forName(StringDecoder.decode(new byte[]{}, 189));
                Class.forName(StringDecoder.decode(new byte[]{}, 244));
                Class.forName(StringDecoder2.decode(new byte[]{}, 44));

                // The dynamic proxy implements IIdentifierListener, so every method the SDK calls
                // on the listener is routed to invoke below.
                MdidSdkHelper.InitSdk(application, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(),new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                    private void handleSupplier(Object supplier) {
                        if (supplier instanceof IdSupplier) {
                            IdSupplier idSupplier = (IdSupplier) supplier;
                            try {
                                oaid = idSupplier.getOAID();
                                vaid = idSupplier.getVAID();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // With one argument, the supplier is args[0]; with two, it is args[1].
                        // Calls with any other argument count only clear the flag.
                        if (args != null){
                            if (args.length == 1){
                                handleSupplier(args[0]);
                            }else if (args.length == 2){
                                handleSupplier(args[1]);
                            }
                        }
                        // Clearing the flag lets a later getter start a new initialization if the
                        // identifiers are still empty.
                        initializing = false;
                        return null;
                    }
                }));
            } catch (Throwable e) {
                initializing = false;
                TaggedLog.error(StringDecoder2.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 6));
            }

            // Registration runs whether the SDK initialization succeeded or failed.
            IdentifierRegistry.register(application, callback);
        } catch (Exception ignored) {
        }
    }

    /**
     * When the registry delivers an identifier, it replaces whatever oaid the SDK listener stored.
     */
    private IdentifierCallback callback = new IdentifierCallback() {
        @Override
        public void onIdReceived(String id) {
            idReady = true;
            oaid = id;
        }

        @Override
        public void onError(Exception e) {
            idReady = false;
        }
    };

    /**
     * 解析识别码是否支持
     *
     * @param context Context的context
     * @return 支持状态
     */
    private int resolveSupport(Context context) {
        try {
            // The first decoded value maps to 1 and the second to 0. Any other flag, a null flag,
            // or an exception falls through to 2.
            String supported = DeviceInfoUtil.getSupportFlag(context);
            if (StringDecoder2.decode(new byte[]{}, 61).equals(supported)) {
                return 1;
            }
            if (StringDecoder.decode(new byte[]{}, 51).equals(supported)) {
                return 0;
            }
        } catch (Exception e) {
            // ignore
        }
        return 2;
    }

    public void setContext(Context context) {
        // The caller's context is stored as given, not its application context. A null context, or
        // one without an application context, keeps the previous value.
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }
}
