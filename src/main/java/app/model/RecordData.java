/*
 * Carries eight string attributes of a record, each a public field with a matching getter and
 * setter. Setters store values unchecked, so any attribute may be null, and toString lists all
 * eight.
 */
package app.model;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class RecordData {
    public String identifier;
    public String value;
    public String summary;
    public String kind;
    public String label;
    public String name;
    public String key;

    /**
     * Leaves all eight fields null for the setters to fill.
     */
    public RecordData() {

    }

    /**
     * Only the identifier is set; the other seven stay null.
     */
    public RecordData(String id) {
        this.identifier = id;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public String getValue() {
        return value;
    }

    /**
     * Though declared among the methods, title is an ordinary public field; setTitle receives it
     * under the parameter name desc.
     */
    public String title;

    public void setTitle(String desc) {
        this.title = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setIdentifier(String id) {
        this.identifier = id;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        // Prints identifier, value, summary, kind, label, name, key and title in that order, each
        // after a decoded label; nulls print as null.
        return StringDecoder2.decode(new byte[]{}, 233) + identifier + "'"
                + StringDecoder.decode(new byte[]{}, 82) + value + "'"
                + StringDecoder.decode(new byte[]{}, 48) + summary + "'"
                + StringDecoder.decode(new byte[]{}, 172) + kind + "'"
                + StringDecoder2.decode(new byte[]{}, 197) + label + "'"
                + StringDecoder.decode(new byte[]{}, 204) + name + "'"
                + StringDecoder2.decode(new byte[]{}, 185) + key + "'"
                + StringDecoder2.decode(new byte[]{}, 90) + title + "'}";
    }
}
