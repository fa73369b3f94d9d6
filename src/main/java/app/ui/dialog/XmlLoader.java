/*
 * Reads an XML document from app storage or assets and pull-parses it: start tags followed
 * directly by text become properties keyed by tag name, and elements with one decoded tag become
 * XmlItem objects filled from their children. The lookups scan items in parse order, so parse must
 * run first. Repeated parse calls add to the same list and overwrite same-tag properties, and
 * rawXml keeps the latest document's text.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.Xml;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlLoader {
	public HashMap<String, String> properties = new HashMap<String, String>();
	public List<XmlItem> items = new ArrayList<XmlLoader.XmlItem>();
	public String rawXml = null;
	
	/**
	 * Value and description start empty and weight at 0, so missing child tags leave name null and
	 * level 0.
	 */
	public static class XmlItem{
		public String name;
		public int level;
		public String value = "";
		public String description = "";
		public float weight = 0;
		public void setValue(String value) {
			this.value = value;
		}
		public void setWeight(float weight) {
			this.weight = weight;
		}
		public String getDescription() {
			return description;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String describe(){
			return StringDecoder.decode(new byte[]{}, 100) + name
					+ StringDecoder.decode(new byte[]{}, 241) + level
					+ StringDecoder2.decode(new byte[]{}, 150) + value
					+ StringDecoder.decode(new byte[]{}, 64) + description
					+ StringDecoder2.decode(new byte[]{}, 64) + weight
					+ StringDecoder2.decode(new byte[]{}, 238);
		}
		public String getValue() {
			return value;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setLevel(int level) {
			this.level = level;
		}
		public int getLevel() {
			return level;
		}
		public String getName() {
			return name;
		}
	}
	
	public void parse(Context ctx, String xml){
		String str, tag;
		int evtT;
		XmlPullParser xpp;
		try {
			xpp = Xml.newPullParser();
			// Null means neither storage nor assets could be read, so parse stops with earlier
			// state unchanged.
			str = readFileOrAsset(ctx, xml);
			if(str==null){
				return;
			}
			rawXml = str;
			xpp.setInput(new StringReader(str));
			evtT = xpp.getEventType();
			XmlItem currItem = null;
			// Start tags advance inside their branch and then continue, so only other events are
			// passed over by the next() at the bottom.
			while (evtT!=XmlPullParser.END_DOCUMENT) {
				if(evtT==XmlPullParser.START_TAG){
					tag = xpp.getName();
					// The event after the start tag decides a plain property: if it is text and
					// the tag is neither container nor item, the trimmed text is stored.
					evtT = xpp.next();
					if(StringDecoder.decode(new byte[]{}, 159).equals(tag)){
						// container tag, nothing to store
					}else if(StringDecoder.decode(new byte[]{}, 123).equals(tag)){
						// An item is created lazily on its first text child, so an item without
						// any is never added.
						currItem = null;
						// collect the child values of this item until its closing tag
						while(evtT!=XmlPullParser.END_DOCUMENT){
							if(evtT==XmlPullParser.START_TAG){
								tag = xpp.getName();
								if(xpp.next()==XmlPullParser.TEXT){
									String val = xpp.getText();
									if(val!=null){
										val = val.trim();
										if(currItem==null)currItem = new XmlItem();
										if(StringDecoder.decode(new byte[]{}, 143).equals(tag)){
											currItem.setName(val);
										}else if(StringDecoder2.decode(new byte[]{}, 87).equals(tag)){
											// A non-numeric level such as 2a throws and ends the
											// whole parse in the outer catch; weight behaves
											// alike.
											currItem.setLevel(Integer.parseInt(val));
										}else if(StringDecoder2.decode(new byte[]{}, 152).equals(tag)){
											currItem.setValue(val);
										}else if(StringDecoder.decode(new byte[]{}, 87).equals(tag)){
											currItem.setDescription(val);
										}else if(StringDecoder.decode(new byte[]{}, 166).equals(tag)){
											currItem.setWeight(Float.parseFloat(val));
										}
									}
								}
							}else if(evtT==XmlPullParser.END_TAG){
								String itemTag = StringDecoder2.decode(new byte[]{}, 49);
								tag = xpp.getName();
								if(itemTag.equals(tag)){
									if(currItem!=null){
										items.add(currItem);
									}
									break;
								}
							}
							evtT = xpp.next();
						}
					}else if(evtT==XmlPullParser.TEXT){
						String val = xpp.getText();
						if(val!=null){
							val = val.trim();
							// A repeated tag replaces the earlier value, e.g. the text " on " is
							// stored as on.
							properties.put(tag, val);
						}
					}
					continue;
				}
				evtT = xpp.next();
			}
		} catch (Exception e) {
			String err = e.toString();
			Log.e(StringDecoder2.decode(new byte[]{}, 219), err);
		}
	}
	
	/**
	 * Reads the named file from the app's private storage, falling back to the assets.
	 */
	public final String readFileOrAsset(Context ctx, String xml){
		try {
            // Any IOException here, including a missing file, falls back to the asset of the same
            // name.
            FileInputStream fis = ctx.openFileInput(xml);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            return new String(buffer);
        } catch (IOException e) {
            try {
                AssetManager am = ctx.getAssets();
                InputStream is = am.open(xml);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer);
            } catch (IOException assetError) {
                assetError.printStackTrace();
                return null;
            }
        }
	}
	
	public int getCount(){
		return items.size();
	}
	
	public String getRawXml() {
		return rawXml;
	}
	
	/**
	 * Returns the live list, so changes by callers alter the loader's items.
	 */
	public List<XmlItem> getItems(){
		return items;
	}
	
	/**
	 * Returns the first item in parse order matching both name and level, or null; nm must be
	 * non-null since equals is called on it.
	 */
	public XmlItem findItem(String nm, int lvl){
		for(XmlItem it : items){
			if(it==null)continue;
			String name = it.getName();
			if(nm.equals(name)){
				if(it.getLevel()==lvl){
					return it;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null, not an empty list, when nothing matches; matches keep parse order.
	 */
	public List<XmlItem> findItems(String nm){
		List<XmlItem> itemList = null;
		for(XmlItem it : items){
			if(it==null)continue;
			String name = it.getName();
			if(nm.equals(name)){
				if(itemList==null) itemList = new ArrayList<XmlItem>();
				itemList.add(it);
			}
		}
		return itemList;
	}
	
	public XmlItem findItemByName(String val){
		for(XmlItem it : items){
			if(it==null)continue;
			String name = it.getName();
			if(val.equals(name)){
				return it;
			}
		}
		return null;
	}
}
