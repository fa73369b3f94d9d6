/*
 * Builds two chained confirmation dialogs on an Activity. The positive button of showConfirmDialog
 * opens the clearDataAndExit dialog, whose own positive button runs CacheCleaner on the app's
 * data, executes a shell command made from a decoded prefix plus the package name, finishes the
 * activity and ends the process. The second dialog's message is HTML, formatted from a resource
 * template and a tip read from RemoteSettings, and its window is resized after showing. Every
 * negative button only dismisses its dialog. dipToPx is a standalone conversion helper that
 * neither dialog calls.
 */
package app.dialog;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.CacheCleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zf.wkcsf.vivo.R;

import java.io.IOException;

public class HookChecker {
    public static void showConfirmDialog(final Activity activity) {
        // The theme id 4 is passed straight to the two-argument AlertDialog.Builder constructor,
        // and clearDataAndExit uses the same value.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.dxt));
        builder.setMessage(activity.getResources().getString(R.string.fde));
        DialogInterface.OnClickListener android_positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // This button opens a second dialog instead of acting directly, so data is cleared
                // only after two confirmations.
                HookChecker.clearDataAndExit(activity);
            }
        };
        String positiveLabel = StringDecoder2.decode(new byte[0], 239);
        builder.setPositiveButton(positiveLabel, android_positive);
        DialogInterface.OnClickListener android_negative = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        };
        String negativeLabel = StringDecoder.decode(new byte[0], 236);
        builder.setNegativeButton(negativeLabel, android_negative);
        AlertDialog confirmDialog = builder.create();
        confirmDialog.show();
    }

    public static int dipToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10dp at
        // density 2.75 gives 27.5 + 0.5, which casts to 28, where plain truncation would give 27.
        return (int) ((dpValue * scale) + 0.5f);
    }

    public static void clearDataAndExit(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.u75));
        String tipFormat = activity.getResources().getString(R.string.kkm);
        // The tip sits between a decoded prefix and a decoded suffix, and that whole line fills
        // the template's format slot; a null tip would be appended as the text "null".
        String arg = RemoteSettings.getShared().getTip();
        StringBuilder prefix = new StringBuilder();
        String prefixLabel = StringDecoder2.decode(new byte[0], 205);
        prefix.append(prefixLabel);
        prefix.append(arg);
        StringBuilder fullLine = new StringBuilder();
        fullLine.append(prefix);
        String suffixLabel = StringDecoder.decode(new byte[0], 30);
        fullLine.append(suffixLabel);
        String messageBody = String.format(tipFormat, fullLine.toString());
        // fromHtml lets markup in either the template or the tip show up styled in the message.
        Spanned html = Html.fromHtml(messageBody);
        builder.setMessage(html);
        WindowManager Manager = activity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Manager.getDefaultDisplay().getMetrics(displayMetrics);
        // A quarter of the screen height, in px
        final float dialogHeight = displayMetrics.heightPixels / 4.0f;
        DialogInterface.OnClickListener android_positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // Cleaning starts before the command runs and before the activity finishes, so it
                // comes ahead of the process exit below.
                CacheCleaner.cleanAll(activity.getApplicationContext());
                try {
                    String cmd = StringDecoder.decode(new byte[0], 214) + activity.getPackageName();
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.finish();
                // System.exit(0) ends the whole process, not just this activity.
                System.exit(0);
            }
        };
        String positiveLabel = StringDecoder.decode(new byte[0], 229);
        builder.setPositiveButton(positiveLabel, android_positive);
        DialogInterface.OnClickListener android_negative = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        };
        String negativeLabel = StringDecoder.decode(new byte[0], 146);
        builder.setNegativeButton(negativeLabel, android_negative);
        AlertDialog confirmDialog = builder.create();
        confirmDialog.show();
        // setLayout comes after show() because the window size is applied here once the dialog is
        // showing. -1 is MATCH_PARENT width, and the float height is truncated, so a 2400 px tall
        // screen gives 600.
        confirmDialog.getWindow().setLayout(-1, (int) dialogHeight);
    }
}
