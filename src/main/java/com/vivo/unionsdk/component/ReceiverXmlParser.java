/*
 * Reads an XML stream with a pull parser and builds a ManifestData from its start tags. Each
 * recognized element is sorted into the primary or secondary component list, the activity list or
 * one of three name lists, chosen by a boolean attribute read through Helpers.stringToBoolean. The
 * last component element is kept in manifestItem so that later filter tags attach an IntentFilter
 * to it, and the last filter receives the action, category and data tags that follow. Errors are
 * logged and the partly filled ManifestData is returned, and the stream is closed once parsing
 * ends.
 */
package com.vivo.unionsdk.component;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析组件声明 xml，生成 ManifestData
 */

public class ReceiverXmlParser {
    /**
     * Returns null only for a null stream; otherwise a non-null ManifestData comes back, which may
     * be only partly filled if parsing failed.
     */
    public static ManifestData parse(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ManifestData manifestData = new ManifestData();
        // These two hold state across loop passes and are replaced only by later start tags, never
        // cleared by end tags, so a child tag binds to the most recent matching element before it.
        IntentFilter intentFilter = null;
        ManifestItem manifestItem = null;

        try {
            XmlPullParser parser = Xml.newPullParser();
            // The input charset name is decoded at runtime rather than written as a literal.
            parser.setInput(inputStream, StringDecoder.decode(new byte[]{}, 1));

            int type = parser.getEventType();
            // Only START_TAG events are handled; text, end tags and other events just advance the
            // parser.
            while(type != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                switch(type) {
                    case XmlPullParser.START_TAG:
                        String name;
                        String value;
                        if(StringDecoder.decode(new byte[]{}, 254).equals(tag)) {
                            name = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 90));
                            if(!TextUtils.isEmpty(name)) {
                                // Every occurrence of the decoded token is replaced with the host
                                // package name, so the XML can name classes relative to whichever
                                // app loads it.
                                name = name.replace(StringDecoder.decode(new byte[]{}, 226), context.getPackageName());
                            }
                            ActivityEntry activityEntry = new ActivityEntry(name);
                            // The flag attribute goes to Helpers.stringToBoolean with true as the
                            // second argument; when the result is false the entry is stored as
                            // secondary and gets no theme.
                            if(!Helpers.stringToBoolean(parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 89)), true)) {
                                manifestData.addSecondaryComponent(activityEntry);
                            } else {
                                manifestData.addComponent(activityEntry);
                                value = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 98));
                                int themeid = 0;
                                if (!TextUtils.isEmpty(value)) {
                                    // 只取资源引用中最后一个分隔符之后的名称
                                    String com = value.substring(value.lastIndexOf(StringDecoder.decode(new byte[]{}, 30)) + 1, value.length());
                                    if (!TextUtils.isEmpty(com)) {
                                        // getIdentifier returns 0 when no resource matches, so an
                                        // unresolved name and a missing attribute both leave the
                                        // theme at 0.
                                        themeid = context.getResources().getIdentifier(com, StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 204));
                                    }
                                }
                                activityEntry.setTheme(themeid);
                            }
                            // The entry becomes the current item even when stored as secondary, so
                            // following filter tags still attach to it.
                            manifestItem = activityEntry;
                        } else if(StringDecoder.decode(new byte[]{}, 96).equals(tag)) {
                            name = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 175));
                            ActivityEntry activityItem = new ActivityEntry(name);
                            // The activity is stored only when the flag evaluates false, but it is
                            // made current either way, so its filters are still built.
                            if(!Helpers.stringToBoolean(parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 219)), true)) {
                                manifestData.addActivity(activityItem);
                            }
                            manifestItem = activityItem;
                        } else if(StringDecoder.decode(new byte[]{}, 147).equals(tag)) {
                            name = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 57));
                            ManifestItem serviceEntry = new ManifestItem(name);
                            if(!Helpers.stringToBoolean(parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 102)), true)) {
                                manifestData.addComponent(serviceEntry);
                            }
                            manifestItem = serviceEntry;
                        } else if(StringDecoder.decode(new byte[]{}, 106).equals(tag)) {
                            intentFilter = new IntentFilter();
                            // The cast requires the current item to be an ActivityEntry; a plain
                            // ManifestItem from the service or provider branch throws
                            // ClassCastException, and a null item throws on addIntentFilter, both
                            // ending the parse in the catch below.
                            ActivityEntry currentActivity = (ActivityEntry)manifestItem;
                            currentActivity.addIntentFilter(intentFilter);
                        } else if(StringDecoder.decode(new byte[]{}, 49).equals(tag)) {
                            name = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 86));
                            // An action tag needs an earlier filter tag; with no filter yet,
                            // intentFilter is null and the exception stops parsing.
                            intentFilter.addAction(name);
                        } else if(StringDecoder.decode(new byte[]{}, 122).equals(tag)) {
                            name = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 1));
                            intentFilter.addCategory(name);
                        } else if(StringDecoder.decode(new byte[]{}, 179).equals(tag)) {
                            String scheme = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 137));
                            if(!TextUtils.isEmpty(scheme)) {
                                // The scheme gets the same package-name substitution as component
                                // names.
                                intentFilter.addDataScheme(scheme.replace(StringDecoder.decode(new byte[]{}, 41), context.getPackageName()));
                            }

                            String authority = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 124));
                            if(!TextUtils.isEmpty(authority)) {
                                // The authority is added with a null port.
                                intentFilter.addDataAuthority(authority, (String)null);
                            }

                            String path = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 143));
                            if(!TextUtils.isEmpty(path)) {
                                // PATTERN_LITERAL makes the path match only exactly, with no
                                // wildcards.
                                intentFilter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
                            }
                        } else if(StringDecoder.decode(new byte[]{}, 200).equals(tag)) {
                            name = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 50));
                            ManifestItem provider = new ManifestItem(name);
                            // This element is always stored as secondary, with no flag attribute
                            // read.
                            manifestData.addSecondaryComponent(provider);
                            manifestItem = provider;
                        } else if(StringDecoder.decode(new byte[]{}, 245).equals(tag)) {
                            name = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 111));
                            value = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 203));
                            // For one specific decoded key, the value from the XML is replaced by
                            // a fixed decoded value.
                            if(StringDecoder.decode(new byte[]{}, 155).equals(name)) {
                                value = StringDecoder.decode(new byte[]{}, 109);
                            }
                            MetaDataItem metaDataItem = new MetaDataItem(name, value);
                            manifestData.addComponent(metaDataItem);
                            manifestItem = metaDataItem;
                        } else if(StringDecoder.decode(new byte[]{}, 160).equals(tag)) {
                            // The three name-list tags below are recorded only when their flag
                            // evaluates false, and none of them changes manifestItem.
                            if(!Helpers.stringToBoolean(parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 164)), true)) {
                                name = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 168));
                                manifestData.addName(name);
                            }
                        } else if(StringDecoder.decode(new byte[]{}, 23).equals(tag)) {
                            if(!Helpers.stringToBoolean(parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 190)), true)) {
                                name = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 76));
                                manifestData.addSecondaryName(name);
                            }
                        } else if(StringDecoder.decode(new byte[]{}, 219).equals(tag)) {
                            if(!Helpers.stringToBoolean(parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 77)), true)) {
                                name = parser.getAttributeValue((String)null, StringDecoder.decode(new byte[]{}, 142));
                                manifestData.addTertiaryName(name);
                            }
                        }
                }

                // next() can throw XmlPullParserException or IOException; both are caught below
                // like the runtime exceptions above.
                type = parser.next();
            }

            return manifestData;
        } catch (Exception e) {
            // Any exception is logged and control falls through to the final return, handing back
            // whatever was collected before the failure.
            LOG.d(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 133), e);
        } finally {
            if(inputStream != null) {
                try {
                    // Closing here covers both the normal return and the exception path, and a
                    // close failure is swallowed so it cannot replace the result.
                    inputStream.close();
                } catch (IOException ignored) {
                    // 关闭失败不影响解析结果
                }
            }

        }

        // Reached only after an exception, so a caller cannot tell a partial parse from a complete
        // one by a null check.
        return manifestData;
    }
}
