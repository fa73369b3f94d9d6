/*
 * Builds a configuration object from JSON text, taken first from a bundled asset and otherwise
 * from a text element inside an XML file in the app's files directory. load drives the flow:
 * readAsset or readXmlText supplies text, fromJson creates an instance, and parseConfig fills
 * three lists through parseGroups, parseEntries and parseConditionSets. Each of those delegates
 * element parsing to a nested class's parse method. Groups hold options that findOption looks up
 * by group name and option id. The static extraData field is shared by every instance, and each
 * parse can overwrite it.
 */
package app.config.xml;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.JsonHelper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class RemoteConfig {
   /**
    * Shared across all instances; starts empty and is replaced whenever parseConfig finds the
    * extra field holding a non-empty JSON string.
    */
   public static String extraData = "";
   /**
    * Set by fromJson to the raw JSON text, and only after parseConfig succeeds.
    */
   public String source;
   public final GroupList groups = new GroupList();
   public final EntryList entries = new EntryList();
   public final ItemList conditionSets = new ItemList();
   /**
    * True only when the config's flag field equals 1; load uses it to decide whether the asset
    * config wins outright.
    */
   public boolean enabled = false;

   public RemoteConfig() {
      StringDecoder2.decode(new byte[0], 146);
   }

   /**
    * Returns the text content of the first matching element in the XML file under the files
    * directory, or null if there is none.
    */
   public static String readXmlText(@NonNull Context context) {
      String path = context.getFilesDir().getAbsolutePath() + File.separator
            + StringDecoder2.decode(new byte[0], 185);
      File file = new File(path);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Keep the parser from resolving DOCTYPE declarations and external entities
      try {
         factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      } catch (ParserConfigurationException ignored) {
         // If the parser rejects the doctype feature, entity references are left unexpanded
         // instead.
         factory.setExpandEntityReferences(false);
      }

      try {
         FileInputStream stream = new FileInputStream(file);
         // getElementsByTagName searches every descendant of the root; item(0) is null when no
         // element has the tag, which the null check below handles.
         Element element = (Element) factory.newDocumentBuilder().parse(stream).getDocumentElement()
               .getElementsByTagName(StringDecoder2.decode(new byte[0], 253)).item(0);
         if (element != null) {
            return element.getTextContent();
         }
      } catch (Exception ignored) {
      }

      // Reached when the file is missing, cannot be parsed, or lacks the element, because every
      // exception above is swallowed.
      return null;
   }

   /**
    * The asset config wins only when it parses and is enabled. Otherwise the file config is
    * returned if it parses. For example, a disabled asset config plus a valid file config yields
    * the file config, and a disabled asset config plus an unreadable file yields the disabled
    * asset config.
    */
   public static RemoteConfig load(@NonNull Context context) {
      RemoteConfig assetConfig = fromJson(readAsset(context));
      if (assetConfig != null && assetConfig.enabled) {
         return assetConfig;
      }

      // Fall back to the config stored in the files directory, else keep the asset one
      RemoteConfig fileConfig = fromJson(readXmlText(context));
      if (fileConfig != null) {
         return fileConfig;
      }

      // This may be null, or a config whose enabled flag is false.
      return assetConfig;
   }

   public static String readAsset(@NonNull Context context) {
      String fileName = StringDecoder2.decode(new byte[0], 49);

      try {
         // list("") names the entries at the asset root, and the match below is exact and
         // case-sensitive.
         String[] assetNames = context.getAssets().list("");
         boolean found = false;
         if (assetNames != null) {
            for (String assetName : assetNames) {
               if (assetName.equals(fileName)) {
                  found = true;
                  break;
               }
            }
         }

         if (found) {
            InputStream stream = context.getAssets().open(fileName);
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            return new String(bytes, StandardCharsets.UTF_8);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      // Null means the asset is absent or an IOException occurred.
      return null;
   }

   /**
    * Null or empty text gives null, and so does text that parseConfig rejects, so a returned
    * instance always has source set.
    */
   public static RemoteConfig fromJson(String json) {
      if (TextUtils.isEmpty(json)) {
         return null;
      } else {
         RemoteConfig config = new RemoteConfig();
         if (config.parseConfig(json)) {
            config.source = json;
            return config;
         } else {
            return null;
         }
      }
   }

   /**
    * Replaces the current condition sets. An element that is not a JSON object is logged and
    * skipped, so the others still load.
    */
   public final boolean parseConditionSets(JSONArray array) {
      this.conditionSets.clear();

      for (int i = 0; i < array.length(); ++i) {
         try {
            RemoteConfig.ConditionSet conditionSet = new RemoteConfig.ConditionSet();
            if (conditionSet.parse(array.getJSONObject(i))) {
               this.conditionSets.add(conditionSet);
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      // Non-empty input counts as success even if every element was skipped, so an array of two
      // where both fail still returns true.
      return array.length() > 0;
   }

   public String getExtraData() {
      return extraData;
   }

   /**
    * Succeeds only when the groups, entries and condition-set arrays are all present and
    * non-empty. For example, a missing entries key leaves entriesParsed false, so the whole result
    * is false even though groups were loaded.
    */
   public final boolean parseConfig(String json) {
      boolean groupsParsed = false;
      boolean entriesParsed = false;
      boolean conditionSetsParsed = false;

      try {
         JSONObject object = new JSONObject(json);
         if (object.has(StringDecoder2.decode(new byte[0], 111))) {
            groupsParsed = this.parseGroups(object.getJSONArray(StringDecoder.decode(new byte[0], 42)));
         }

         if (object.has(StringDecoder.decode(new byte[0], 146))) {
            entriesParsed = this.parseEntries(object.getJSONArray(StringDecoder.decode(new byte[0], 87)));
         }

         if (object.has(StringDecoder2.decode(new byte[0], 51))) {
            conditionSetsParsed = this.parseConditionSets(object.getJSONArray(StringDecoder2.decode(new byte[0], 176)));
         }

         if (object.has(StringDecoder.decode(new byte[0], 107))) {
            // getInt throws JSONException for a non-numeric value, which skips every later key
            // while keeping the flags already set.
            this.enabled = object.getInt(StringDecoder2.decode(new byte[0], 205)) == 1;
         }

         if (object.has(StringDecoder2.decode(new byte[0], 78))) {
            object.getString(StringDecoder.decode(new byte[0], 62));
         }

         if (object.has(StringDecoder2.decode(new byte[0], 86))) {
            object.getString(StringDecoder2.decode(new byte[0], 111));
         }

         if (object.has(StringDecoder2.decode(new byte[0], 202))) {
            object.getString(StringDecoder.decode(new byte[0], 227));
         }

         if (object.has(StringDecoder2.decode(new byte[0], 151))) {
            // The field's value is itself JSON text. It is parsed again and one key is read from
            // it with optString, which gives an empty string when that key is missing.
            String extraJson = object.getString(StringDecoder.decode(new byte[0], 45));
            if (!TextUtils.isEmpty(extraJson)) {
               extraData = (new JSONObject(extraJson)).optString(StringDecoder.decode(new byte[0], 106));
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return groupsParsed && entriesParsed && conditionSetsParsed;
   }

   public RemoteConfig.ConfigOption findOption(String groupName, String optionId) {
      // Empty group lists, null or empty names and null or empty ids all give null.
      if (this.groups.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(optionId)) {
         for (int i = 0; i < this.groups.size(); ++i) {
            if (this.groups.get(i) != null
                  && RemoteConfig.ConfigGroup.getName(this.groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
               // The first group whose name matches ends the search, even when it has no option
               // with this id.
               return this.groups.get(i).findOption(optionId);
            }
         }
      }

      return null;
   }

   public String getSource() {
      return this.source;
   }

   public RemoteConfig.GroupList getGroups() {
      return this.groups;
   }

   public final boolean parseGroups(JSONArray array) {
      this.groups.clear();

      for (int i = 0; i < array.length(); ++i) {
         try {
            RemoteConfig.ConfigGroup group = new RemoteConfig.ConfigGroup();
            if (group.parse(array.getJSONObject(i))) {
               this.groups.add(group);
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return array.length() > 0;
   }

   public final boolean parseEntries(JSONArray array) {
      this.entries.clear();

      for (int i = 0; i < array.length(); ++i) {
         try {
            RemoteConfig.ConfigEntry entry = new RemoteConfig.ConfigEntry();
            if (entry.parse(array.getJSONObject(i))) {
               this.entries.add(entry);
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return array.length() > 0;
   }

   /**
    * Holds a list of strings and an optional list of ints read from one JSON object; parse always
    * reports success.
    */
   public static class ConditionSet {
      public final ArrayList<Integer> ints = new ArrayList<>();
      public final ArrayList<String> strings = new ArrayList<>();

      public boolean parse(JSONObject object) {
         JsonHelper.getString(object, StringDecoder2.decode(new byte[0], 192), "");

         try {
            byte[] keyBytes = new byte[]{57, 74, 51, 53, 105, 103, 61, 61, 10};
            // The strings array is required. If it is absent, the exception is logged, the ints
            // stay empty, and true is still returned.
            JSONArray stringArray = object.getJSONArray(StringDecoder2.decode(keyBytes, 135));
            for (int i = 0; i < stringArray.length(); ++i) {
               this.strings.add(stringArray.getString(i));
            }

            // The ints array is optional and is read only when its key is present.
            if (object.has(StringDecoder.decode(new byte[0], 71))) {
               JSONArray intArray = object.getJSONArray(StringDecoder2.decode(new byte[0], 144));
               for (int i = 0; i < intArray.length(); ++i) {
                  this.ints.add(intArray.getInt(i));
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }

         return true;
      }
   }

   /**
    * One named, typed value with a priority, optional tags and extra fields, all also flattened
    * into the params map.
    */
   public static class ConfigEntry {
      public String name;
      public String value;
      public int priority;
      public String type;
      public final HashMap<String, String> params = new HashMap<>();
      public HashMap<String, String> extras = null;
      public String[] tags = null;

      public boolean parse(JSONObject object) {
         String nameKey = StringDecoder.decode(new byte[0], 65);
         String joinedTags = "";
         this.name = JsonHelper.getString(object, nameKey, "");
         this.type = JsonHelper.getString(object, StringDecoder.decode(new byte[0], 54), "");
         this.value = JsonHelper.getString(object, StringDecoder.decode(new byte[0], 96), "");
         // A missing priority becomes 100.
         this.priority = JsonHelper.getInt(object, StringDecoder2.decode(new byte[0], 15), 100);
         String tagsText = JsonHelper.getString(object, StringDecoder.decode(new byte[0], 183), "");
         if (!TextUtils.isEmpty(tagsText)) {
            // String.split treats the separator as a regular expression.
            this.tags = tagsText.split(StringDecoder2.decode(new byte[0], 221));
         }

         // params mirrors each parsed field as a string, with priority converted through string
         // concatenation.
         this.params.put(StringDecoder.decode(new byte[0], 140), this.name);
         this.params.put(StringDecoder2.decode(new byte[0], 221), this.type);
         this.params.put(StringDecoder.decode(new byte[0], 137), this.value);
         this.params.put(StringDecoder2.decode(new byte[0], 184), "" + this.priority);
         if (this.tags != null) {
            for (String tag : this.tags) {
               // Every tag is followed by the separator, so the result always ends with one
               // separator too many.
               joinedTags = joinedTags + tag + StringDecoder.decode(new byte[0], 180);
            }

            // Drop the trailing separator
            joinedTags = joinedTags.substring(0, joinedTags.length() - 1);
            this.params.put(StringDecoder.decode(new byte[0], 86), joinedTags);
         }

         // extras is created whenever the key exists, so an empty extras object leaves an empty
         // map rather than null.
         if (object.has(StringDecoder2.decode(new byte[0], 206))) {
            try {
               this.extras = new HashMap<>();
               JSONObject extrasObject = object.getJSONObject(StringDecoder.decode(new byte[0], 187));
               JSONArray names = extrasObject.names();
               if (names != null) {
                  for (int i = 0; i < names.length(); ++i) {
                     this.extras.put(names.getString(i), extrasObject.getString(names.getString(i)));
                     // Extra fields are merged into params after the standard fields, so an extra
                     // with the same key replaces the standard value.
                     this.params.put(names.getString(i), extrasObject.getString(names.getString(i)));
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         return true;
      }
   }

   public class EntryList extends ArrayList<RemoteConfig.ConfigEntry> {
   }

   public static class GroupList extends ArrayList<RemoteConfig.ConfigGroup> {
   }

   public static class ItemList extends ArrayList<RemoteConfig.ConditionSet> {
   }

   /**
    * A named group of options parsed from one JSON object.
    */
   public static class ConfigGroup {
      public String name;
      public final ArrayList<RemoteConfig.ConfigOption> options = new ArrayList<>();

      public static String getName(RemoteConfig.ConfigGroup group) {
         return group.name;
      }

      /**
       * Appends to the options list without clearing it first, and stamps each option with this
       * group's current name.
       */
      public void parseOptions(JSONArray array) {
         for (int i = 0; i < array.length(); ++i) {
            try {
               RemoteConfig.ConfigOption option = new RemoteConfig.ConfigOption();
               RemoteConfig.ConfigOption.setGroup(option, this.name);
               if (option.parse(array.getJSONObject(i))) {
                  this.options.add(option);
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      }

      public ArrayList<RemoteConfig.ConfigOption> getOptions() {
         return this.options;
      }

      public boolean parse(JSONObject object) {
         // The name must be set before parseOptions runs, because each option copies it through
         // setGroup.
         this.name = JsonHelper.getString(object, StringDecoder.decode(new byte[0], 206), "");
         JsonHelper.getString(object, StringDecoder.decode(new byte[0], 176), "");
         JsonHelper.getString(object, StringDecoder.decode(new byte[0], 206), "");
         // A group is kept only when its options key exists. A failure while reading that array is
         // logged, and the group is still accepted.
         if (object.has(StringDecoder2.decode(new byte[0], 27))) {
            try {
               this.parseOptions(object.getJSONArray(StringDecoder.decode(new byte[0], 187)));
            } catch (JSONException e) {
               e.printStackTrace();
            }
            return true;
         } else {
            return false;
         }
      }

      public RemoteConfig.ConfigOption findOption(String id) {
         if (this.options.size() > 0) {
            for (int i = 0; i < this.options.size(); ++i) {
               RemoteConfig.ConfigOption option = this.options.get(i);
               // The id match ignores case, and the first match in list order is returned.
               if (RemoteConfig.ConfigOption.idOf(option).equalsIgnoreCase(id)) {
                  return option;
               }
            }
         }

         return null;
      }
   }

   /**
    * A single selectable option with an id, title, target, label, index and the name of the group
    * that owns it.
    */
   public static class ConfigOption {
      public String label;
      public String id;
      public String target;
      public String group;
      public int index;
      public String title;

      /**
       * Returns the group argument unchanged so a caller can chain the call.
       */
      public static String setGroup(RemoteConfig.ConfigOption option, String group) {
         option.group = group;
         return group;
      }

      public static String idOf(RemoteConfig.ConfigOption option) {
         return option.id;
      }

      public String getLabel() {
         return this.label;
      }

      public String getTitle() {
         return this.title;
      }

      /**
       * Missing fields fall back to an empty string, or to -1 for the index, and true is always
       * returned.
       */
      public boolean parse(JSONObject object) {
         this.id = JsonHelper.getString(object, StringDecoder2.decode(new byte[0], 59), "");
         this.title = JsonHelper.getString(object, StringDecoder2.decode(new byte[0], 173), "");
         JsonHelper.getString(object, StringDecoder.decode(new byte[0], 95), "");
         this.target = JsonHelper.getString(object, StringDecoder2.decode(new byte[0], 230), "");
         JsonHelper.getInt(object, StringDecoder2.decode(new byte[0], 22), -1);
         this.index = JsonHelper.getInt(object, StringDecoder.decode(new byte[0], 92), -1);
         this.label = JsonHelper.getString(object, StringDecoder2.decode(new byte[0], 254), "");
         return true;
      }

      public int getIndex() {
         return this.index;
      }

      public String getTarget() {
         return this.target;
      }

      public String getGroup() {
         return this.group;
      }

      public String getId() {
         return this.id;
      }
   }
}
