/*
 * Holds the fields of one share request and carries them between Android components through a
 * Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them, so a
 * new field must go at the same position in both. CREATOR hands each incoming Parcel to that
 * constructor.
 */
package app.share.data;

import app.text.decode.StringDecoder;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareContent implements Parcelable {
	public String appKey;

	public int style;

	public int flags;

	public String title;

	public int sortOrder;

	public int priority;

	public String channel;

	public String subtitle;
	public int count;

	public String body;

	public Bitmap icon;

	public String link;

	public String imageUrl;

	public int repeat;

	/**
	 * count, priority, repeat and sortOrder start at 1 and the other ints at 0; link is never
	 * assigned here, so it stays null.
	 */
	public ShareContent() {
		appKey = StringDecoder.decode(new byte[]{}, 143);
		style = 0;
		count = 1;
		flags = 0;
		priority = 1;
		repeat = 1;
		channel = StringDecoder.decode(new byte[]{}, 8);
		subtitle = "";
		body = "";
		title = null;
		icon = null;
		imageUrl = null;
		sortOrder = 1;
	}

	/**
	 * The read order here, not the field declaration order, must match writeToParcel: appKey,
	 * channel, five ints, five strings, icon, then sortOrder.
	 */
	public ShareContent(Parcel in) {
		appKey = in.readString();
		channel = in.readString();

		style = in.readInt();
		count = in.readInt();
		flags = in.readInt();
		repeat = in.readInt();
		priority = in.readInt();
		subtitle = in.readString();
		body = in.readString();
		title = in.readString();
		link = in.readString();
		imageUrl = in.readString();
		// Bitmap's class loader is passed because the icon was written with writeParcelable; a
		// null icon comes back as null.
		icon = in.readParcelable(Bitmap.class.getClassLoader());
		sortOrder = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appKey);
		dest.writeString(channel);
		dest.writeInt(style);
		dest.writeInt(count);
		// The parameter named flags shadows the field, so this. is what writes the content's own
		// flags rather than the parcel flags.
		dest.writeInt(this.flags);
		dest.writeInt(repeat);
		dest.writeInt(priority);
		dest.writeString(subtitle);
		dest.writeString(body);
		dest.writeString(title);
		dest.writeString(link);
		dest.writeString(imageUrl);
		dest.writeParcelable(icon, 0);
		dest.writeInt(sortOrder);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ShareContent> CREATOR = new Parcelable.Creator<ShareContent>() {
		public ShareContent[] newArray(int size) {
			return new ShareContent[size];
		}

		public ShareContent createFromParcel(Parcel in) {
			return new ShareContent(in);
		}
	};
}
