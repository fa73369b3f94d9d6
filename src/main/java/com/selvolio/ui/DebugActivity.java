/*
 * Shows a debug screen that first asks for a password based on the date in a modal dialog and
 * hides the main panel, unless a static unlock flag is already set. After that gate, onCreate
 * loads stored values from DeviceInfoCollector into text fields and two-choice spinners. A save
 * button writes every edited value back in one pass. A probe field runs ValueProbe on typed input,
 * and the rest of the screen shows device identifiers, SDK status and fixed probe results read
 * once at creation, with nothing refreshed later.
 */
package com.selvolio.ui;

import app.runtime.state.DownloadState;
import app.init.ReportOptions;
import app.init.SdkManager;
import app.log.LogManager;
import app.util.LogUtils;
import app.text.decode.StringDecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lunvle.DeviceInfoCollector;
import com.probe.ValueProbe;
import com.zf.wkcsf.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugActivity extends Activity {

    /**
     * Views bound in onCreate and read back by the save and probe listeners, so they must be
     * assigned before those buttons can be pressed.
     */
    public EditText tokenField;
    public EditText labelField;
    public EditText keyField;
    public EditText valueField;
    public EditText dataField;
    public EditText calcInput;
    public Spinner typeSpinner;
    public Spinner presetSpinner;
    public Spinner mainSpinner;
    public Spinner sourceSpinner;
    public Spinner switchSpinner;
    public Spinner flagSpinner;
    public Spinner countSpinner;
    public Spinner secondSpinner;
    /**
     * Assigned only on the locked path; when the unlock flag is already set it stays null and
     * nothing touches it.
     */
    public View lockedPanel;
    public TextView resultText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_dbdebug);

        // 密码校验
        View dialogView = getLayoutInflater().inflate(R.layout.l1q, null);
        // The dialog view is inflated on every launch but used only when locked; its input field
        // is read later by the positive button listener.
        EditText tipsEdit = dialogView.findViewById(R.id.lf_);
        // The flag is a static on DownloadState, so once set it holds for the rest of the process
        // and later launches skip the dialog entirely.
        if (!DownloadState.debugUnlocked) {
            // 未解锁
            lockedPanel = findViewById(R.id.fla);
            // INVISIBLE keeps the panel's layout space reserved, so the screen does not reflow
            // when it is made visible after a correct password.
            lockedPanel.setVisibility(View.INVISIBLE);
            // The expected entry is a decoded prefix followed by today's date, formatted with a
            // decoded pattern in the device locale. today is computed once here, so a dialog left
            // open across a date change still expects the date from when it was created.
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 247), Locale.getDefault());
            String today = sdf.format(new Date());
            String pwdHint = StringDecoder.decode(new byte[]{}, 166) + today;
            // The hint string is written to the log through LogUtils before the dialog is shown.
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 12), pwdHint);
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 71))
                    .setView(dialogView)
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 140), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel both dismisses and finishes, so the activity is never usable
                            // while locked.
                            DebugActivity.this.finish();
                        }
                    })
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, 126), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 反射设置对话框父类中的字段
                            try {
                                // Before the input is checked, a boolean field found by a decoded
                                // name on the dialog's superclass is set to false through
                                // reflection; a correct entry sets a second such field to true
                                // before dismissing. A failed lookup is only printed, and the
                                // password check still runs.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 51));
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The comparison is exact and case-sensitive. A wrong entry only shows
                            // a toast and leaves the flag unchanged, so the user can try again.
                            if (tipsEdit.getText().toString().equals(StringDecoder.decode(new byte[]{}, 198) + today)) {
                                // The static flag is set before the panel is revealed, so a
                                // recreated activity does not ask again.
                                DownloadState.debugUnlocked = true;
                                lockedPanel.setVisibility(View.VISIBLE);

                                try {
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 4));
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                dialog.dismiss();
                            } else {
                                Toast.makeText(DebugActivity.this, StringDecoder.decode(new byte[]{}, 37), Toast.LENGTH_SHORT).show();
                            }

                        }
                    })
                    .create();
            // Non-cancelable blocks the back key and outside taps, leaving the two buttons as the
            // only way to close the dialog.
            dialog.setCancelable(false);
            dialog.show();
        }

        // Token and key fields start with stored strings; the save handler writes them back
        // through setStoredStringA and setStoredStringB.
        tokenField = findViewById(R.id.x2h);
        tokenField.setText(DeviceInfoCollector.getStoredStringD());
        keyField = findViewById(R.id.ot);
        keyField.setText(DeviceInfoCollector.getStoredStringF());

        // Each two-choice spinner is preset by comparing a stored string with a decoded constant:
        // a match selects position 0, anything else selects 1. Save stores the selected item's
        // text, not its position, so the spinner entries decide what is written.
        typeSpinner = findViewById(R.id.e_4);
        if (DeviceInfoCollector.getStoredBrandKey().equals(StringDecoder.decode(new byte[]{}, 95))) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }

        flagSpinner = findViewById(R.id.jbe);
        if (DeviceInfoCollector.getStoredReportFlag().equals(StringDecoder.decode(new byte[]{}, 140))) {
            flagSpinner.setSelection(0);
        } else {
            flagSpinner.setSelection(1);
        }

        valueField = findViewById(R.id.tyj);
        valueField.setText(DeviceInfoCollector.getStoredIdentifier());

        mainSpinner = findViewById(R.id.bar);
        if (DeviceInfoCollector.getStoredVersion().equals(StringDecoder.decode(new byte[]{}, 220))) {
            mainSpinner.setSelection(0);
        } else {
            mainSpinner.setSelection(1);
        }

        countSpinner = findViewById(R.id.h40);
        if (DeviceInfoCollector.getStoredUserTag().equals(StringDecoder.decode(new byte[]{}, 49))) {
            countSpinner.setSelection(0);
        } else {
            countSpinner.setSelection(1);
        }

        secondSpinner = findViewById(R.id.um);
        if (DeviceInfoCollector.getStoredWithDefault().equals(StringDecoder.decode(new byte[]{}, 251))) {
            secondSpinner.setSelection(0);
        } else {
            secondSpinner.setSelection(1);
        }

        dataField = findViewById(R.id.p5n);
        dataField.setText(DeviceInfoCollector.getStoredValueA());
        sourceSpinner = findViewById(R.id.ppq);
        // Picking an item copies its text into dataField. Android usually delivers an initial
        // onItemSelected after layout, which can replace the stored value loaded just above with
        // the spinner's current entry.
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dataField.setText(String.valueOf(sourceSpinner.getItemAtPosition(position)));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        labelField = findViewById(R.id.rbd);
        labelField.setText(DeviceInfoCollector.getStoredStringC());
        presetSpinner = findViewById(R.id.d_2);
        // Same pattern as the source spinner: a selection, including the initial one delivered
        // after layout, overwrites the label field's stored text.
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelField.setText(String.valueOf(presetSpinner.getItemAtPosition(position)));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        switchSpinner = findViewById(R.id.dqf);
        // A stored counter of 1 selects position 1 and also applies report options at once, with
        // logging and events disabled and debug on. The built options' isEnabled value then drives
        // both LogManager and the SDK's verbose log, so both follow the same setting.
        if (DeviceInfoCollector.getStoredCounter() == 1) {
            switchSpinner.setSelection(1);

            ReportOptions.Builder builder = new ReportOptions.Builder();
            builder.disableLogging();
            builder.setDebug(true);
            builder.disableEvents();
            ReportOptions reportOptions = builder.build();
            if (reportOptions != null) {
                LogManager.getInstance().setEnabled(reportOptions.isEnabled());
            }
            SdkManager.getShared().setVerboseLog(reportOptions.isEnabled());

        } else {
            switchSpinner.setSelection(0);
        }

        findViewById(R.id.aiy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All fields are written in one pass with no validation, so empty text is stored
                // as empty. Changes to the report switch are not applied here; the options block
                // runs only in a later onCreate.
                DeviceInfoCollector.setStoredStringA(tokenField.getText().toString());
                DeviceInfoCollector.setStoredStringB(keyField.getText().toString());
                DeviceInfoCollector.setStoredDeviceTag(typeSpinner.getSelectedItem().toString());
                DeviceInfoCollector.setStoredTagA(flagSpinner.getSelectedItem().toString());
                DeviceInfoCollector.setStoredStringD(valueField.getText().toString());
                DeviceInfoCollector.storeVersion(mainSpinner.getSelectedItem().toString());
                DeviceInfoCollector.setStoredTagB(countSpinner.getSelectedItem().toString());
                DeviceInfoCollector.setStoredOaidA(secondSpinner.getSelectedItem().toString());
                DeviceInfoCollector.setStoredUserTag(dataField.getText().toString());
                DeviceInfoCollector.setStoredFallbackId(labelField.getText().toString());
                // The switch is saved by position, giving 0 or 1, which matches the == 1 test made
                // when the screen loads.
                DeviceInfoCollector.setStoredCounter(switchSpinner.getSelectedItemPosition());
                Toast.makeText(DebugActivity.this, StringDecoder.decode(new byte[]{}, 83), Toast.LENGTH_SHORT).show();
            }
        });

        // 退出
        findViewById(R.id.um_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving; edits not confirmed with the save button are discarded.
                finish();
            }
        });

        // The probe input and its result label; the labels further down show probe results for
        // fixed decoded keys, computed once when the screen is created.
        calcInput = findViewById(R.id.ua5);
        resultText = findViewById(R.id.n0l);
        findViewById(R.id.u90).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is turned into text by appending an empty string, which works for any
                // return type, including a primitive or null.
                resultText.setText(ValueProbe.probe(calcInput.getText().toString()) + "");
            }
        });

        // 设备信息
        ((TextView) findViewById(R.id.cx5)).setText(DeviceInfoCollector.getCachedDeviceId());
        ((TextView) findViewById(R.id.ehx)).setText(DeviceInfoCollector.getHashedDeviceId());
        ((TextView) findViewById(R.id.ojz)).setText(DeviceInfoCollector.getCachedIdA());
        ((TextView) findViewById(R.id.fmx)).setText(DeviceInfoCollector.getStoredOrSystemId());
        ((TextView) findViewById(R.id.z9b)).setText(DeviceInfoCollector.getCachedUuid());
        ((TextView) findViewById(R.id.h6q)).setText(DeviceInfoCollector.getPackageKeyB());
        ((TextView) findViewById(R.id.p_s)).setText(DeviceInfoCollector.getSettingsId());
        ((TextView) findViewById(R.id.izb)).setText(DeviceInfoCollector.getDeviceIdOrFallback());
        ((TextView) findViewById(R.id.b83)).setText(DeviceInfoCollector.getVersionName() + StringDecoder.decode(new byte[]{}, 144) + DeviceInfoCollector.getVersionCode());
        ((TextView) findViewById(R.id.kil)).setText(DeviceInfoCollector.decryptValue(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 110)));

        ((TextView) findViewById(R.id.lub)).setText(SdkManager.getShared().getPrimaryStatus() + "");
        ((TextView) findViewById(R.id.fle)).setText(SdkManager.getShared().getSecondaryStatus() + "");
        ((TextView) findViewById(R.id.vku)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 8)) + "");
        ((TextView) findViewById(R.id.rp0)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 111)) + "");
        ((TextView) findViewById(R.id.jab)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 212)) + "");
        ((TextView) findViewById(R.id.yh1)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 78)) + "");
        ((TextView) findViewById(R.id.rl9)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 61)) + "");
        ((TextView) findViewById(R.id.hlj)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 76)) + "");
        ((TextView) findViewById(R.id.vvq)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 150)) + "");
        ((TextView) findViewById(R.id.dlu)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 129)) + "");
        ((TextView) findViewById(R.id.f48)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 209)) + "");
        ((TextView) findViewById(R.id.ios)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 75)) + "");
        ((TextView) findViewById(R.id.tnp)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 51)) + "");
        ((TextView) findViewById(R.id.mfp)).setText(ValueProbe.probe(StringDecoder.decode(new byte[]{}, 163)) + "");
    }
}
