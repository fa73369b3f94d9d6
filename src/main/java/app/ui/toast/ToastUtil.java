package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类，将 Toast 缩减为单行方法
 */
public class ToastUtil {

    /**
     * 显示 Toast
     */
    public static void show2(Context mContext, String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }


}
