/*
 * Debug screen that, unless DBUtil.isInputPass is already true, hides its main panel behind a
 * dialog that accepts only a fixed prefix followed by the date formatted when the screen was
 * created. It then fills text fields and two-entry spinners from az getters. Two spinners copy
 * their chosen item into the host and device fields. The save button hands every field's current
 * value to its own az call. When az reports 1 for logging, the stats SDK is switched to debug
 * logging. A query box and a set of read-only views show ValueLookup.query results and
 * StatsManager status.
 */
package com.vi.db;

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

import com.lookup.ValueLookup;
import com.reyun.tracking.utils.az;
import com.zf.wkcsf.vivo.R;

import sdk.stats.base.core.config.StatsConfig;
import sdk.stats.base.core.config.StatsManager;
import sdk.stats.base.util.log.LogUtil;
import app.text.decode.StringDecoder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DBDebugActivity extends Activity {
    public EditText accountField;
    public EditText valueField;
    public Spinner modeSpinner;
    public Spinner typeSpinner;
    public EditText tokenField;
    public Spinner optionSpinner;
    public Spinner regionSpinner;
    public Spinner levelSpinner;
    public EditText hostField;
    public Spinner choiceSpinner;
    public Spinner keySpinner;
    public EditText deviceField;
    public Spinner logSpinner;
    public EditText inputField;
    public TextView resultView;
    /**
     * Only assigned inside the locked branch of onCreate; when the gate has already been passed in
     * this process it stays null.
     */
    public View lockedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvh);
        View dialogLayout = getLayoutInflater().inflate(R.layout.m9s, null);
        final EditText input_et = dialogLayout.findViewById(R.id.og6);
        // isInputPass is read through the class, so once set it holds for every later opening of
        // this screen in the same process and the dialog is skipped.
        if (!DBUtil.isInputPass) {
            lockedView = findViewById(R.id.q2b);
            // INVISIBLE keeps the panel's layout space but hides its contents until a correct
            // entry makes it visible again.
            lockedView.setVisibility(View.INVISIBLE);
            Date data  = new Date();
            // dateText is computed once here and captured by the positive-button handler, so the
            // expected entry is fixed to this moment even if the dialog stays open past a date
            // change.
            String dateText = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 119), Locale.getDefault()).format(data);
            String dateMessage = StringDecoder.decode(new byte[]{}, 203) + dateText;
            LogUtil.log(StringDecoder.decode(new byte[]{}, 22), dateMessage);
            // Together with setCancelable(false) below, the only ways out are the negative button,
            // which finishes the activity, or a correct entry on the positive button.
            AlertDialog unlockDialog = new AlertDialog.Builder(this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 176))//设置对话框标题
                    .setView(dialogLayout)
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 64), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing as well as dismissing means the hidden panel is never left
                            // on screen without the gate having been passed.
                            dialog.dismiss();
                            DBDebugActivity.this.finish();
                        }
                    })
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, 101), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Flip a flag of the dialog's superclass by reflection so it stays open on a wrong entry
                            try {
                                // The field is looked up on the superclass of the dialog's runtime
                                // class, so this depends on which concrete class the builder
                                // creates. If the lookup throws, the trace is printed and the
                                // dialog falls back to the platform's usual dismiss-on-click, even
                                // after a wrong entry.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 65));
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Compared with equals on the raw text, with no trimming, so leading
                            // or trailing spaces or a different case make the entry fail.
                            if (input_et.getText().toString().equals(StringDecoder.decode(new byte[]{}, 195) + dateText)) {
                                // Set before dismissing, so any later reopening of this activity
                                // skips the gate.
                                DBUtil.isInputPass = true;
                                lockedView.setVisibility(View.VISIBLE);
                                try {
                                    // The flag is set back to true first so the following dismiss
                                    // takes effect and the dialog closes.
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 123));
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            } else {
                                // A wrong entry only shows a toast; the flag stays false, so the
                                // dialog remains open for another attempt.
                                Toast.makeText(DBDebugActivity.this, StringDecoder.decode(new byte[]{}, 137), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .create();
            // Blocks the back key and outside touches, which would otherwise close the dialog with
            // the panel still hidden but the activity still running.
            unlockDialog.setCancelable(false);
            unlockDialog.show();
        }

        accountField = findViewById(R.id.g2e);
        accountField.setText(az.iefjqxhQzWsl());

        valueField = findViewById(R.id.yb0);
        valueField.setText(az.spNny());

        modeSpinner = findViewById(R.id.nu1);
        // Each two-entry spinner uses position 0 when the stored string equals its constant and
        // position 1 for anything else, so an unrecognised stored value shows as the second entry.
        if (az.iII1iiiI().equals(StringDecoder.decode(new byte[]{}, 136))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }

        typeSpinner = findViewById(R.id.hlb);
        if (az.iII1iiIi().equals(StringDecoder.decode(new byte[]{}, 153))) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }

        tokenField = findViewById(R.id.e9f);
        tokenField.setText(az.iII111iI());

        optionSpinner = findViewById(R.id.y8u);
        if (az.i11iiIi1().equals(StringDecoder.decode(new byte[]{}, 160))) {
            optionSpinner.setSelection(0);
        } else {
            optionSpinner.setSelection(1);
        }

        regionSpinner = findViewById(R.id.lx4);
        if (az.i111i1II().equals(StringDecoder.decode(new byte[]{}, 30))) {
            regionSpinner.setSelection(0);
        } else {
            regionSpinner.setSelection(1);
        }

        levelSpinner = findViewById(R.id.nxv);
        if (az.IiiI1i().equals(StringDecoder.decode(new byte[]{}, 216))) {
            levelSpinner.setSelection(0);
        } else  {
            levelSpinner.setSelection(1);
        }

        hostField = findViewById(R.id.wfe);
        hostField.setText(az.HlKNzn());

        choiceSpinner = findViewById(R.id.ck1);
        // Picking an item replaces whatever is in hostField with the item's text. Android usually
        // reports the initial selection once after layout, so hostField may end up showing the
        // spinner's first item rather than the value set just above.
        choiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hostField.setText(String.valueOf(choiceSpinner.getItemAtPosition(position)));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        deviceField = findViewById(R.id.wb3);
        deviceField.setText(az.DRmFuEdgDGKUxdZrOP());

        keySpinner = findViewById(R.id.t80);
        // Same pattern as choiceSpinner: a selection overwrites deviceField, including the value
        // loaded from az a moment earlier.
        keySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                deviceField.setText(String.valueOf(keySpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        logSpinner = findViewById(R.id.gol);
        // Stored 1 selects position 1; any other value selects position 0. The save button writes
        // the position back as a number, so positions 0 and 1 round-trip.
        if (az.GLWQmsQiSJVwnlkseTm() == 1) {
            logSpinner.setSelection(1);
            // Builds a config with defaults, debug mode and logging enabled, then pushes its
            // options to both ReportCenter and StatsManager, so logging starts as soon as the
            // screen opens with this setting on.
            StatsConfig.Builder builder_ = new StatsConfig.Builder();
            builder_.useDefaults();
            builder_.setDebug(true);
            builder_.enableLogging();
            StatsConfig config_ = builder_.build();
            if (config_ != null) {
                sdk.stats.base.util.report.ReportCenter.getInstance().setOptions(config_.getOptions());
            }
            StatsManager.getInstance().applyOptions(config_.getOptions());
        } else {
            logSpinner.setSelection(0);
        }

        // Writes all eleven values in one click without validation: empty text is passed on as an
        // empty string, spinners give their selected item's text, and logSpinner alone gives its
        // position.
        findViewById(R.id.yob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                az.OqtnsyuA(accountField.getText().toString());
                az.bNLlIEIQkxfidI(valueField.getText().toString());
                az.iI1iI1Ii(modeSpinner.getSelectedItem().toString());
                az.i1i1i11I(typeSpinner.getSelectedItem().toString());
                az.iIIIiiII(tokenField.getText().toString());
                az.ii111I1I(optionSpinner.getSelectedItem().toString());
                az.i11I1i1i(regionSpinner.getSelectedItem().toString());
                az.I11Ii1I(levelSpinner.getSelectedItem().toString());
                az.i11ii111(hostField.getText().toString());
                az.iI1iIIii(deviceField.getText().toString());
                az.grFUKOMNTbRcxe(logSpinner.getSelectedItemPosition());
                // Shown after every write has been made; the screen stays open for further edits.
                Toast.makeText(DBDebugActivity.this, StringDecoder.decode(new byte[]{}, 222), Toast.LENGTH_SHORT).show();
            }
        });

        // Closes without saving, so edits not yet saved with the save button are lost.
        findViewById(R.id.cth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBDebugActivity.this.finish();
            }
        });

        inputField = findViewById(R.id.q18);
        resultView = findViewById(R.id.nq_);

        findViewById(R.id.aut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Queries with the raw entered text; concatenating with "" turns a null result
                // into the visible text null rather than throwing.
                resultView.setText("" + ValueLookup.query(inputField.getText().toString())+"");
            }
        });

        ((TextView)findViewById(R.id.jm4)).setText(az.fqxJH());
        ((TextView)findViewById(R.id.vrf)).setText(az.WZMtgrk());
        ((TextView)findViewById(R.id.zq0)).setText(az.gDSCUZ());
        ((TextView)findViewById(R.id.n7i)).setText(az.Qwqcrt());
        ((TextView)findViewById(R.id.j6w)).setText(az.HwTExVX());
        ((TextView)findViewById(R.id.g4y)).setText(az.ii1i11i1());
        ((TextView)findViewById(R.id.d2d)).setText(az.onXMf());
        ((TextView)findViewById(R.id.ddr)).setText(az.bnvZloNTbQHrcCyTtdWP());
        ((TextView)findViewById(R.id.yf0)).setText(az.uNlZvTsUziZe() + StringDecoder.decode(new byte[]{}, 42) + az.i1I111Ii());
        ((TextView)findViewById(R.id.urw)).setText(az.ccscGI(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 234)));

        ((TextView)findViewById(R.id.htf)).setText("" + StatsManager.getInstance().getStatus());
        ((TextView)findViewById(R.id.hr6)).setText("" + StatsManager.getInstance().getDetail());

        ((TextView)findViewById(R.id.rq5)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 139)));
        ((TextView)findViewById(R.id.wq5)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 147)));
        ((TextView)findViewById(R.id.u98)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 63)));
        ((TextView)findViewById(R.id.c6r)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 246)));
        ((TextView)findViewById(R.id.gm9)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 205)));
        ((TextView)findViewById(R.id.psh)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 46)));
        ((TextView)findViewById(R.id.odq)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 197)));
        ((TextView)findViewById(R.id.t4d)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 174)));
        ((TextView)findViewById(R.id.gap)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 208)));
        ((TextView)findViewById(R.id.rnb)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 6)));

        ((TextView)findViewById(R.id.wac)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 17)));
        ((TextView)findViewById(R.id.rzm)).setText("" + ValueLookup.query(StringDecoder.decode(new byte[]{}, 42)));


    }
}
