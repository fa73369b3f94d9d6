/*
 * A class whose only constructor takes a map of string keys to string values.
 */
package app.config.xml;

import java.util.HashMap;

public class ConfigMapHolder {
   public ConfigMapHolder(HashMap<String, String> map) {
   }
}
