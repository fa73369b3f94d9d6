/*
 * Stores a cookie string per account through CookieEncryptUtil, and later decrypts it and sets it
 * into the WebView CookieManager. Every method uses the static appContext, which only
 * getInstance(Context) sets, so that call must come first; InstanceHolder.getInstance() returns
 * the same singleton without setting it. saveAccountCookie writes the cookie and records its
 * account as the last one. syncCookies reads that record back when the stored pay info has no
 * identifier, then uses parseCookies to turn the decrypted string into name/value pairs before
 * setting them.
 */
package com.vivo.unionsdk.account;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.report.PayParams;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CookieAccountManager
{
    private static Context appContext;

    /**
     * Splits the string into items, then splits each item into a name and a value. Only items that
     * split into exactly two parts are kept, so an item whose value also contains the pair
     * separator gives three parts and is dropped. Names are trimmed but values are not, and a
     * repeated name keeps the value of its last occurrence. Null or empty input yields an empty
     * map.
     */
    private static Map<String, String> parseCookies(String cookieString)
    {
        Map<String, String> cookieMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookieString))
        {
            return cookieMap;
        }
        String[] cookieArray = cookieString.split(StringDecoder2.decode(new byte[] {
        }, 141));
        for (String cookiItem : cookieArray)
        {
            if (!TextUtils.isEmpty(cookiItem))
            {
                String[] cookieKv = cookiItem.split(StringDecoder.decode(new byte[] {
                }, 26));
                if (2 == cookieKv.length)
                {
                    cookieMap.put(cookieKv[0].trim(), cookieKv[1]);
                }
            }
        }
        return cookieMap;
    }

    /**
     * 将cookie数据按账号加密缓存起来
     *
     * @param payParams   支付参数
     * @param cookieValue 要缓存的cookie
     * @return true表示加密存储成功，false失败
     */
    public boolean saveAccountCookie(PayParams payParams, String cookieValue)
    {
        String account = null;
        if (null != payParams)
        {
            account = payParams.getIdentifier();
        }
        // A null payParams leaves account null, so it fails here like an empty identifier or
        // cookie, and storage is never touched.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(cookieValue))
        {
            return false;
        }
        try
        {
            boolean result = CookieEncryptUtil.encrypt(appContext, account, cookieValue);
            // The last account is recorded even when encrypt returns false; if encrypt throws,
            // this line is skipped and the method logs and returns false.
            CookieEncryptUtil.updateLastAccount(appContext, account);
            return result;
        } catch (Exception e)
        {
            String errorMsg = StringDecoder2.decode(new byte[] {
            }, 101) + e.toString();
            LOG.i(StringDecoder.decode(new byte[] {
            }, 151), errorMsg);
        }
        return false;
    }

    /**
     * 从本地解密出cookie，然后同步到系统的{@link CookieManager}对象里，同步后统一回调{@link SyncCallback#onComplete()}函数
     *
     * @param syncCallback 用于通知cookie同步完成
     */
    public void syncCookies(SyncCallback syncCallback)
    {
        // With no callback there is nobody to notify, so nothing is read or synced.
        if (null == syncCallback)
        {
            return;
        }

        String identifier = null;
        PayParams payParams = CookieHelper.parseCookiePayInfo(StringDecoder2.decode(new byte[] {
        }, 95));
        if (null != payParams)
        {
            identifier = payParams.getIdentifier();
            // When the stored pay info has no identifier, the last account saved by
            // saveAccountCookie is used instead, and the fallback is logged and reported. If the
            // pay info itself is null, identifier stays null and the check below ends the sync.
            if (TextUtils.isEmpty(identifier))
            {
                identifier = CookieEncryptUtil.getLastAccount(appContext);
                String errorMsg = StringDecoder.decode(new byte[] {
                }, 101) + identifier;
                LOG.i(StringDecoder2.decode(new byte[] {
                }, 9), errorMsg);
                LoginManager.getInstance().reportEvent(identifier);
            }
        }
        if (TextUtils.isEmpty(identifier))
        {
            LOG.i(StringDecoder.decode(new byte[] {
            }, 175), StringDecoder2.decode(new byte[] {
            }, 190));
            // The callback still fires on this early exit, so each call with a non-null callback
            // gets exactly one onComplete.
            syncCallback.onComplete();

            return;
        }

        try
        {
            String accountCookie = CookieEncryptUtil.decrypt(appContext, identifier);
            if (!TextUtils.isEmpty(accountCookie))
            {
                CookieManager.getInstance().setAcceptCookie(true);

                Map<String, String> cookies = parseCookies(accountCookie);
                for (Map.Entry<String, String> cookie : cookies.entrySet())
                {
                    // Each pair is set as its own cookie on the same fixed URL, rebuilt as name,
                    // separator and value.
                    CookieManager.getInstance().setCookie(StringDecoder2.decode(new byte[] {
                    }, 62), cookie.getKey() + StringDecoder.decode(new byte[] {
                    }, 248) + cookie.getValue());
                }

                // flush writes the cookies to persistent storage; it exists only from API 21, so
                // it is skipped on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Exception e)
        {
            LOG.e(StringDecoder.decode(new byte[] {
            }, 98), StringDecoder2.decode(new byte[] {
            }, 175) + e.toString());
        } finally
        {
            // Runs after a successful sync, after an empty decrypted cookie, or after any
            // exception, so this path also invokes the callback once.
            syncCallback.onComplete();
        }
    }

    /**
     * 获取最近一次保存的账号标识
     *
     * @return 最近一次保存的账号标识
     */
    public String getLastAccount()
    {
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    public static final class InstanceHolder
    {
        private static final CookieAccountManager instance = new CookieAccountManager();

        public static CookieAccountManager getInstance()
        {
            return instance;
        }
    }

    private CookieAccountManager()
    {
    }

    /**
     * 获取{@link CookieAccountManager}单例
     *
     * @param context 上下文
     * @return {@link CookieAccountManager}单例
     */
    public static CookieAccountManager getInstance(Context context)
    {
        // Overwrites appContext on every call. The application context is kept instead of the
        // caller's, so the static field does not hold an Activity.
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }
}
