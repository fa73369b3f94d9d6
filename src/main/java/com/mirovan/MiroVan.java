/*
 * Static facade over the PayAgent singleton. initPaySdk registers a channel listener that first
 * passes results and fee info to native methods and then to the optional payCallback. Most other
 * methods forward to PayAgent, and the UI calls are posted to the main thread. The two static
 * callback fields are shared state and are read when callbacks fire, so they can be set before or
 * after initPaySdk. Orders enter through dispatchPayResult or through parsePayInfo to requestPay,
 * and cancelPay builds a failure result itself.
 */
package com.mirovan;

import app.text.decode.StringDecoder2;
import app.init.SdkManager;
import app.util.MainThreadRunner;
import app.ui.dialog.PayAgent;
import app.ui.dialog.SimCardUtils;
import app.ui.dialog.PayParams;

import android.widget.Toast;

import com.o.oooo.pay.BasePay;

import java.util.HashMap;

public class MiroVan {
	public static PayAgent.PayOrderCallback payListener;
	public static PayAgent.PayChannelListener payCallback;
	
	public static void initPaySdk() {
		// With no application the listener is not registered, so this must be called after
		// SdkManager holds an application. A later call can still register it.
		if (SdkManager.getInstance().getApplication() == null) {
			return;
		}
		PayAgent.getAgent().setPayListener(new PayAgent.PayChannelListener() {
			
			@Override
			public void onPayFinish(PayParams p) {
				// The native handler receives the map form before payCallback, so it sees each
				// result first.
				sIyuItEbnHSXXIQHAQsD(PayParams.toMap(p));
				if (payCallback != null) {
					payCallback.onPayFinish(p);
				}
			}
			
			@Override
			public void onInitPayAgentFinish(BasePay agent) {
				// Fee info goes to native code only when it is non-null, and payCallback is
				// notified either way.
				String strFee = agent.getFeeInfoString(); 
				if (strFee != null) {
					wYHtHwtlHlmQGlyyAGt(agent.getPayType(), strFee);
				}
				if (payCallback != null) {
					payCallback.onInitPayAgentFinish(agent);
				}
			}
		});
	}
	
	public static boolean openAppraise() {
        return PayAgent.getAgent().openAppraise();
    }
	
	public static int getChannel() {
		return SimCardUtils.getSimType(SdkManager.getInstance().getApplication());
	}
	
	public static boolean isExitGame2() {
        return PayAgent.getAgent().isExitGame();
    }
    
    public static void showExitGame() {
        PayAgent.getAgent().openExitGame();
    }
	
	public static boolean isMoreGame2() {
        return PayAgent.getAgent().isMoreGame();
    }
    
    public static void showMoreGame() {
        PayAgent.getAgent().openMoreGame();
    }
    
    public static void openUserCenter() {
    	PayAgent.getAgent().openUserCenter();
    }
	
	public static void setPayMode(int payType) {
			  PayAgent.getAgent().setPayType(payType);	
	}
	
	public static void setDefaultPayType(int defaultType) {
        PayAgent.getAgent().setDefaultPayType(defaultType);
	}
	
	public static int getDefaultPayType2(){
	return PayAgent.getAgent().getDefaultPayType();
	}
	
	public static int getMarketType2() {
        return PayAgent.getAgent().getMarketType();
    }
	
	public static void setPromptEnabled(boolean isEnable) {
        // Passing false changes nothing, and no path here resets the status.
        if (isEnable) {
            PayAgent.getAgent().setCertificationStatus(1);
        }
    }
	
	public static void setPayListener(PayAgent.PayOrderCallback listener) {
        payListener = listener;
    }
	
	public static void setPayCallback(PayAgent.PayChannelListener listener) {
		payCallback = listener;
	}
	
	
	
	public static void dispatchPayResult(HashMap<String, String> result) {
        PayParams params = new PayParams(result);
        // payListener hears about the order before PayAgent processes it. PayAgent processes the
        // order even when no listener is set.
        if (payListener != null) {
            payListener.onPayRequest(params);
        }
        PayAgent.getAgent().processPayOrder(params);
    }
	
	public static void setFloatPosition(final int position) {
        // The work is posted to the main thread, and the position is final so the Runnable can
        // capture it.
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                PayAgent.getAgent().mapToPayType(position);
            }
        });
    }

    public static void showToast(final String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                Toast.makeText(SdkManager.getInstance().getContext2(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean goToMarket(String pkgName) {
        return PayAgent.getAgent().openMarket(pkgName);
    }
    
	// Expects at least nine delimited fields; malformed numbers are ignored
	public static void parsePayInfo(String payInfo) {
		// Strings of 9 characters or fewer are rejected before splitting. A split limit of -1
		// keeps trailing empty fields, so eight separators always give nine fields.
		if (payInfo == null || payInfo.length() <= 9) {
			return;
		}
		
		String[] infos = payInfo.split(StringDecoder2.decode(new byte[]{}, 142), -1);
		if (infos.length >= 9) {
			// Fields 2, 6 and 7 must parse as integers. Any exception is swallowed, so a malformed
			// record does nothing. Fields past index 8 are ignored.
			try {
				int payType = Integer.parseInt(infos[2]);
				int gameWidth = Integer.parseInt(infos[6]);
				int screenType = Integer.parseInt(infos[7]);
				// Fields are passed by position: index 6 becomes versionCode and index 7 becomes
				// channel.
				requestPay(infos[0], infos[1], payType, infos[3], infos[4], infos[5], gameWidth, screenType, infos[8]);
			} catch (Exception e) {
			}
		}
    }

	public static void cancelPay() {
		if (payListener != null) {
			payListener.onPayCancel();
        }

		if (payCallback != null) {
			// A cancel reaches payCallback as a finish with error code -1, so that listener must
			// read the code to tell a cancel from a success.
			PayParams params = new PayParams();
			params.setErrorCode(-1);
			payCallback.onPayFinish(params);
		}
    }
	
	public static void requestPay(String eventNo, String eventName, final int payType, String eventDesc, String packageName, String versionName, int versionCode, int channel, String applicationName) {
        PayAgent.getAgent().reportUserGameInfo(eventNo, eventName, payType, eventDesc, packageName, versionName, versionCode, channel, applicationName);
    }
	
	public static void openCustomerService() {
		PayAgent.getAgent().dismissLoading();
	}
	
	/**
	 * Native implementations. Of these seven, only wYHtHwtlHlmQGlyyAGt and sIyuItEbnHSXXIQHAQsD
	 * are called from this class.
	 */
	public static native void ANzUBVuL(HashMap<String, String> m);
	
	public static native void EyCIgqfzDirnGmxVt(String s);

	public static native void wYHtHwtlHlmQGlyyAGt(int a, String s);
	
	public static native void iySyqLp();
	
	public static native void kocvCBjNxJKobpyP(String a, int aa, int b, String s, String ss);

	public static native void sIyuItEbnHSXXIQHAQsD(HashMap<String, String> m);

	public static native void liVdAkSixvnSDNMw(String s);
}
