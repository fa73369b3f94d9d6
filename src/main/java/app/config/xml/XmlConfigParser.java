/*
 * Turns an XML string into three public results, walking it with an XmlPullParser: a settings map,
 * an items list and a keys list. Each parse call first resets all three, then handles start and
 * end tags in document order. The element and attribute names it matches come from the decoder
 * calls. The last input is kept in xml, so calling parse again with the same string changes
 * nothing.
 */
package app.config.xml;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigParser {

    /**
     * Filled from the text of one element kind, split on a delimiter; the list object is reused
     * and cleared on every new parse.
     */
    public final ArrayList<String> items = new ArrayList<>();
    /**
     * Holds one attribute value per matching element, in document order; duplicates are kept.
     */
    public final ArrayList<String> keys = new ArrayList<>();
    /**
     * Stays null unless the settings start tag is seen in the latest parse.
     */
    public HashMap<String, String> settings;
    public String xml;

    // 解析xml数据
    public void parse(String content) {
        // Equal content is skipped, so the results of the earlier parse, even a partial one,
        // remain as they are.
        if (this.xml != null && this.xml.equals(content)) {
            return;
        }
        this.settings = null;
        this.items.clear();
        this.keys.clear();
        XmlPullParser newPullParser = Xml.newPullParser();
        // getBytes uses the platform default charset, while setInput is given the decoded encoding
        // name.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(content.getBytes());
        try {
            newPullParser.setInput(byteArrayInputStream, StringDecoder2.decode(new byte[]{}, 225));
            int eventType = newPullParser.getEventType();
            List list = null;
            ConfigMapHolder configMapHolder = null;
            boolean inSettings = false;
            // The value 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG in XmlPullParser.
            while (eventType != 1) {
                String name = newPullParser.getName();
                if (eventType == 2) {
                    if (StringDecoder.decode(new byte[]{}, 166).equals(name)) {
                        list = new ArrayList();
                    } else if (StringDecoder2.decode(new byte[]{}, 70).equals(name)) {
                        list = new ArrayList();
                    } else if (StringDecoder2.decode(new byte[]{}, 122).equals(name)) {
                        list = new ArrayList();
                    } else if (StringDecoder2.decode(new byte[]{}, 217).equals(name)) {
                        list = new ArrayList();
                    } else if (StringDecoder.decode(new byte[]{}, 101).equals(name)) {
                        list = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 106).equals(name)) {
                        // Copies every attribute of this element into a map; a repeated attribute
                        // name keeps the last value.
                        HashMap<String, String> hashMap = new HashMap<>();
                        int attributeCount = newPullParser.getAttributeCount();
                        for (int i = 0; i < attributeCount; i++) {
                            hashMap.put(newPullParser.getAttributeName(i), newPullParser.getAttributeValue(i));
                        }
                        configMapHolder = new ConfigMapHolder(hashMap);
                    } else if (StringDecoder.decode(new byte[]{}, 227).equals(name)) {
                        this.settings = new HashMap<>();
                        inSettings = true;
                    } else if (inSettings) {
                        this.settings.put(name, newPullParser.nextText());
                    } else if (StringDecoder.decode(new byte[]{}, 200).equals(name)) {
                        String nextText = newPullParser.nextText();
                        if (nextText.length() > 0) {
                            // String.split treats the delimiter as a regular expression and drops
                            // trailing empty pieces.
                            String[] split = nextText.split(StringDecoder2.decode(new byte[]{}, 208));
                            if (split.length > 0) {
                                Collections.addAll(this.items, split);
                            }
                        }
                    } else if (StringDecoder2.decode(new byte[]{}, 17).equals(name)) {
                        // The null namespace reads the attribute without a namespace; an element
                        // missing it adds nothing.
                        String attributeValue = newPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 247));
                        if (attributeValue != null) {
                            this.keys.add(attributeValue);
                        }
                    }
                } else if (eventType == 3) {


                    if (StringDecoder.decode(new byte[]{}, 194).equals(name)) {
                        if (list != null) {
                            // Adds the most recently built holder, which may be null if no
                            // attribute element came first.
                            list.add(configMapHolder);
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 170).equals(name)) {
                        inSettings = false;
                    }
                }

                eventType = newPullParser.next();

            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        // Set even after an exception, so a string that failed part way is not parsed again.
        this.xml = content;
    }

}
