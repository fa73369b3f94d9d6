/*
 * Launches share screens through a singleton obtained from getShareLauncher. startShare opens
 * WebViewActivity directly, but only for an Activity context; any other context just logs the
 * title. postShare packs the title and url into a ShareContent and posts the launch through
 * HandlerUtils.post2. shareTitle is postShare with a null link.
 */
package app.share.data;

import app.text.decode.StringDecoder;
import app.util.LogUtils;
import app.util.HandlerUtils;

import app.base.SingletonBase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.browser.WebViewActivity;
import com.sharing.ShareContentActivity;

public class ShareLauncher extends SingletonBase {
	public static ShareLauncher getShareLauncher() {
		return (ShareLauncher) SingletonBase.getInstance(ShareLauncher.class);
	}

	public void startShare(Context ctx, String title, String text,
			String url) {
		// A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK, which is
		// not set here.
		if (ctx instanceof Activity) {
			Intent i = new Intent(ctx, WebViewActivity.class);
			i.putExtra(StringDecoder.decode(new byte[]{}, 138), title);
			i.putExtra(StringDecoder.decode(new byte[]{}, 198), text);
			i.putExtra(StringDecoder.decode(new byte[]{}, 180), url);
			ctx.startActivity(i);
		} else {
			String message = StringDecoder.decode(new byte[]{}, 89)
					+ title;
			LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 114), message);
		}
	}

	public void postShare(final Context context, final String title,
			final String url) {
		HandlerUtils.post2(new Runnable() {
			public void run() {
				Intent intent = new Intent(context, ShareContentActivity.class);
				// Only title and link are set; every other field keeps the ShareContent defaults
				// when the receiver rebuilds it through CREATOR.
				ShareContent shareContent = new ShareContent();
				shareContent.title = title;
				shareContent.link = url;
				intent.putExtra(StringDecoder.decode(new byte[]{}, 146), shareContent);
				context.startActivity(intent);
			}
		});
	}

	public void shareTitle(final Context context, final String title) {
		postShare(context, title, null);
	}
}
