/*
 * Shows a dialog where the user types a key string and passes it to a listener. onCreate builds
 * the views, sizes the window to 90% of the screen width and lets a touch outside cancel it. A tap
 * on the confirm view checks that the input is not empty and hands it to the callback. A tap on
 * the close view dismisses the dialog. setCallback has to be called before the user confirms, or a
 * valid key goes nowhere.
 */
package app.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.zf.wkcsf.vivo.R;

public class CdKeyDialog extends Dialog implements View.OnClickListener {

	/**
	 * Stays null until setCallback is called. While it is null, a non-empty key is accepted
	 * without any toast or other feedback.
	 */
	public OnCdKeyListener callback;

	public LayoutInflater inflater;
	public EditText cdKeyInput;
	public ImageView confirmButton;
	public ImageView closeButton;

	public CdKeyDialog(@NonNull Context context, int themeId) {
		super(context, themeId);
	}

	public void setCallback(OnCdKeyListener callback) {
		this.callback = callback;
	}

	public void initViews() {
		getContext().getPackageName();
		inflater = (LayoutInflater) getContext()
				.getSystemService(StringDecoder.decode(new byte[]{},58));
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.gmo, null);
		closeButton = root.findViewById(R.id.pjc);
		cdKeyInput = root.findViewById(R.id.wa8);
		confirmButton = root.findViewById(R.id.ejp);

		confirmButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);


		setContentView(root);
		// A transparent window background means only the inflated layout's own drawables are
		// visible around the content.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public void onClick(@NonNull View v) {
		// Runs for every click on either button before the id is checked, so the tapped view fades
		// from invisible to opaque over 300 ms.
		ObjectAnimator as = ObjectAnimator.ofFloat(v,
				View.ALPHA,
				0.0f,
				1.0f);

		as.setDuration(300)
				.start();

		if (v.getId() == R.id.ejp) {
			// 确定使用CD-KEY
			String key = cdKeyInput.getText().toString();
			// Empty input shows a toast and returns early, so the callback never receives an empty
			// key.
			if (TextUtils.isEmpty(key)) {
				Toast.makeText(getContext(), StringDecoder2.decode(new byte[]{},103), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (this.callback != null) {
				this.callback.startUseCDKey(key);
			}
		} else if (v.getId() == R.id.pjc) {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Applied after initViews has set the content. For example, on a 1080-pixel-wide screen
		// the window becomes 972 pixels wide.
		setDialogWidth(0.9f);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Set the dialog width
	 *
	 * @param scale the screen factor
	 */
	public void setDialogWidth(float scale) {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // get dialog
		double d = getContext().getResources().getDisplayMetrics().widthPixels; // get screen width
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The cast truncates: a 1081-pixel width times 0.9 is 972.9, which becomes 972.
		lp.width = (int) (d * scale); // compute actual width
		dialogWindow.setAttributes(lp);
	}

	public interface OnCdKeyListener {
		void startUseCDKey(String cdKey);
	}
}
