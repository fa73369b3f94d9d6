/*
 * Works out which ROM family the device runs and its version, and keeps the answer in a static
 * RomInfo. getRomInfo lowercases Build.BRAND and Build.MANUFACTURER and tests them in a fixed
 * order against a series of keyword arrays through containsAnyKeyword. On the first match it takes
 * that array's first entry as the name and asks getSystemProperty for a version. getSystemProperty
 * tries a reflected Build method, then a spawned process, then a properties file under the system
 * root, then (before Android P) a second reflected class, and finally Build.DISPLAY. The reflected
 * Method and the RomInfo live in static fields shared by all callers.
 */
package app.rom;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public final class RomDetector {
  /**
   * Each keyword array drives one branch of getRomInfo: any entry found as a substring of the
   * lowercased brand or manufacturer selects the branch, and the array's first entry becomes the
   * reported romName.
   */
  public static final String[] primaryRomKeys = {};
  
  public static final String[] secondaryRomKeys = {};
  
  public static final String[] tertiaryRomKeys = {};
  
  public static final String[] quaternaryRomKeys = {};
  
  public static final String[] quinaryRomKeys = {};
  
  public static final String[] senaryRomKeys = {};
  
  public static final String[] septenaryRomKeys = {};
  
  public static final String[] octonaryRomKeys = {};
  
  public static final String[] nonaryRomKeys = {};
  
  public static final String[] denaryRomKeys = {};
  
  /**
   * Either of these two keywords selects this branch, but the first one is always the name
   * reported.
   */
  public static final String[] undenaryRomKeys = {
      StringDecoder.decode(new byte[]{}, 226),
      StringDecoder.decode(new byte[]{}, 224)
  };
  
  public static final String[] duodenaryRomKeys = {};
  
  public static final String[] tredenaryRomKeys = {};
  
  public static final String[] quattuordenaryRomKeys = {};
  
  public static final String[] quindenaryRomKeys = {};
  
  public static final String[] sedenaryRomKeys = {};
  
  public static final String[] septendenaryRomKeys = {
      StringDecoder.decode(new byte[]{}, 90)
  };
  
  public static final String[] octodenaryRomKeys = {};
  
  public static final String[] novendenaryRomKeys = {};
  
  public static final String[] vicenaryRomKeys = {};
  
  /**
   * Filled lazily under the class lock by getSystemProperty. If the reflective lookup fails it
   * stays null, so the lookup is retried on each later call.
   */
  public static Method systemPropertyMethod;
  /**
   * Set by the first getRomInfo call and returned by every later one without reading Build again.
   */
  public static RomInfo cachedRomInfo;
  
  /**
   * Detects the ROM from the device brand and manufacturer; the result is cached.
   */
  public static RomInfo getRomInfo() {
    // Detection runs only while nothing is cached; afterwards the same object is handed back.
    if (cachedRomInfo != null) {
      return cachedRomInfo;
    }
    
    cachedRomInfo = new RomInfo();
    // Default used when Build.BRAND is empty or reading it throws. Since real values are
    // lowercased, matching only succeeds for keys written in lowercase.
    String brand = StringDecoder.decode(new byte[]{}, 88);
    try {
      if (!TextUtils.isEmpty(Build.BRAND)) {
        brand = Build.BRAND.toLowerCase();
      }
    } catch (Throwable ignore) {}
    String manufacturer = StringDecoder2.decode(new byte[]{}, 38);
    try {
      if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
        manufacturer = Build.MANUFACTURER.toLowerCase();
      }
    } catch (Throwable ignore) {}
    // Branches are tested in this order and the first match wins. A device whose brand or
    // manufacturer contains keys from two arrays therefore gets the earlier array's name.
    if (containsAnyKeyword(brand, manufacturer, primaryRomKeys)) {
      cachedRomInfo.romName = primaryRomKeys[0];
      // The property value is split on a decoded separator. With two or more pieces the second is
      // the version: pieces ["a", "b", "c"] give "b". With no separator present the whole value is
      // kept.
      String miuiVer = getSystemProperty(StringDecoder2.decode(new byte[]{}, 188));
      String[] miuiVers = miuiVer.split(StringDecoder.decode(new byte[]{}, 54));
      if (miuiVers.length > 1) {
        cachedRomInfo.romVersion = miuiVers[1];
      } else {
        cachedRomInfo.romVersion = miuiVer;
      }
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, secondaryRomKeys)) {
      cachedRomInfo.romName = secondaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty(StringDecoder2.decode(new byte[]{}, 246));
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, tertiaryRomKeys)) {
      cachedRomInfo.romName = tertiaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 72));
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, quaternaryRomKeys)) {
      cachedRomInfo.romName = quaternaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty(StringDecoder2.decode(new byte[]{}, 212));
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, quinaryRomKeys)) {
      cachedRomInfo.romName = quinaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty(StringDecoder2.decode(new byte[]{}, 58));
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, senaryRomKeys)) {
      cachedRomInfo.romName = senaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty(StringDecoder2.decode(new byte[]{}, 196));
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, septenaryRomKeys)) {
      cachedRomInfo.romName = septenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 170));
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, octonaryRomKeys)) {
      cachedRomInfo.romName = octonaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 226));
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, nonaryRomKeys)) {
      cachedRomInfo.romName = nonaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty(StringDecoder2.decode(new byte[]{}, 212));
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, denaryRomKeys)) {
      cachedRomInfo.romName = denaryRomKeys[0];
      // An empty key makes getSystemProperty return "" at once, so branches like this one leave
      // romVersion empty.
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, undenaryRomKeys)) {
      cachedRomInfo.romName = undenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, duodenaryRomKeys)) {
      cachedRomInfo.romName = duodenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, tredenaryRomKeys)) {
      cachedRomInfo.romName = tredenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, quattuordenaryRomKeys)) {
      cachedRomInfo.romName = quattuordenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, quindenaryRomKeys)) {
      cachedRomInfo.romName = quindenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, sedenaryRomKeys)) {
      cachedRomInfo.romName = sedenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, septendenaryRomKeys)) {
      cachedRomInfo.romName = septendenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, octodenaryRomKeys)) {
      cachedRomInfo.romName = octodenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, novendenaryRomKeys)) {
      cachedRomInfo.romName = novendenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else if (containsAnyKeyword(brand, manufacturer, vicenaryRomKeys)) {
      cachedRomInfo.romName = vicenaryRomKeys[0];
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    } else {
      // When no array matched, the lowercased manufacturer, or its default, becomes the name.
      cachedRomInfo.romName = manufacturer;
      cachedRomInfo.romVersion = getSystemProperty("");
      return cachedRomInfo;
    }
  }
  
  /**
   * Whether the detected ROM name is the first entry of the second key list.
   */
  public static boolean isSecondaryRom() {
    // Triggers detection if nothing is cached yet. Calling equals on the constant means a null
    // romName gives false rather than an exception.
    return secondaryRomKeys[0].equals(getRomInfo().romName);
  }
  
  /**
   * Looks up a property value, trying several sources in turn and falling back to the build display id.
   */
  public static String getSystemProperty(String key) {
    // A null or empty key returns "" before any source is tried, and so also skips the
    // Build.DISPLAY and constant fallbacks at the end.
    if (TextUtils.isEmpty(key)) {
      return "";
    }
    
    String ret = "";
    // The lock covers only the one-time reflective lookup. The invoke below runs outside it on the
    // cached Method.
    synchronized (RomDetector.class) {
      if (systemPropertyMethod == null) {
        Method method = null;
        try {
          method = Build.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 96), String.class);
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        }
        
        if (method != null) {
          method.setAccessible(true);
          systemPropertyMethod = method;
        }
      }
    }
    
    if (systemPropertyMethod != null) {
      try {
        // The Method is static, hence the null receiver. An empty result or any exception falls
        // through to the next source.
        ret = (String) systemPropertyMethod.invoke(null, key);
        if (!TextUtils.isEmpty(ret)) {
          return ret;
        }
      } catch (Exception ignore) {}
    }
    
    if (!TextUtils.isEmpty(key)) {
      BufferedReader bufferedReader = null;
      try {
        // Runs an external command made of a decoded prefix followed by the key, and keeps only
        // the first line of its output. readLine returns null when there is no output, which
        // TextUtils.isEmpty treats as empty.
        Process process = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 126) + key);
        bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
        ret = bufferedReader.readLine();
      } catch (final IOException ignore) {
        //Ignore
      } finally {
        if (bufferedReader != null) {
          try {
            bufferedReader.close();
          } catch (IOException ignore) {
            //Ignore
          }
        }
      }
      
      if (TextUtils.isEmpty(ret)) {
        ret = "";
        try {
          Properties p = new Properties();
          // Reads a properties file located under Environment.getRootDirectory(). A key absent
          // from the file yields "" through the default argument, and any failure leaves ret as
          // "".
          p.load(new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder2.decode(new byte[]{}, 16))));
          ret = p.getProperty(key, "");
        } catch (Exception ignore) {}
        
        // This reflective source is tried only below Android P. The key is passed together with ""
        // as the default value.
        if (TextUtils.isEmpty(ret) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
          try {
            Class<?> reflectedClass = Class.forName(StringDecoder.decode(new byte[]{}, 87));
            Method accessor = reflectedClass.getMethod(StringDecoder.decode(new byte[]{}, 201), new Class<?>[]{String.class, String.class});
            ret = (String) accessor.invoke(reflectedClass, new Object[]{key, ""});
          } catch (final Exception ignore) {
            ret = "";
          }
        }
      }
    }
    
    // An empty result, or one equal to a decoded sentinel string, is replaced by the lowercased
    // Build.DISPLAY when that is non-empty. Otherwise ret keeps its earlier value.
    if (TextUtils.isEmpty(ret) || ret.equals(StringDecoder2.decode(new byte[]{}, 238))) {
      try {
        if (!TextUtils.isEmpty(Build.DISPLAY)) {
          ret = Build.DISPLAY.toLowerCase();
        }
      } catch (Throwable ignore) {}
    }
    
    // If every source came up null or empty, a decoded constant is returned in place of the empty
    // value.
    if (TextUtils.isEmpty(ret)) {
      return StringDecoder2.decode(new byte[]{}, 213);
    } else {
      return ret;
    }
  }
  
  /**
   * Checks the keys in order against both strings and returns on the first hit; an empty key list
   * gives false. An empty key always matches, since String.contains("") is true.
   */
  public static boolean containsAnyKeyword(String brand, String manufacturer, String... keys) {
    for (String key : keys) {
      if (brand.contains(key) || manufacturer.contains(key)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Plain holder filled by getRomInfo. Both fields start null until a branch assigns them.
   */
  public static class RomInfo {
    public String romName;
    public String romVersion;
    
    @Override
    public String toString() {
      // Places name and version between decoded literals. A null field is printed as "null" by
      // string concatenation.
      return StringDecoder.decode(new byte[]{}, 219)
          + romName + StringDecoder2.decode(new byte[]{}, 70) + romVersion + StringDecoder2.decode(new byte[]{}, 27);
    }
  }
}
