/*
 * Keeps one shared listener behind a lazily created instance. Each notifyResponse result goes to
 * the listener set last, and results that arrive while no listener is set are dropped.
 */
package app.activity;

import app.text.decode.StringDecoder;

public class SingletonCallback {
    public static SingletonCallback instance;
    public OnResponseListener listener;

    public  SingletonCallback() {
        StringDecoder.decode(new byte[]{},92);listener = null;
    }

    /**
     * 获取单例
     * @return 返回单例
     */
    public static SingletonCallback getInstance() {
        if (instance == null) {
            instance = new SingletonCallback();
        }
        return instance;
    }

    /**
     * 设置监听
     * @param listener 监听
     */
    public void setListener(OnResponseListener listener) {
        // Replaces any earlier listener. Passing null stops delivery.
        this.listener = listener;
    }

    /**
     * 通知监听结果
     * @param isSuccess 是否成功
     */
    public void notifyResponse(boolean isSuccess) {
        if (listener != null) {
            listener.onResponse(isSuccess);
        }
    }

    public interface OnResponseListener {
        void onResponse(boolean data);
    }
}
