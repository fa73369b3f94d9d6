package com.vivo.mobilead.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * The script that adds an ad's own script (its url and parameters) to its smart H5 page.
 */
public class ScriptBuilder {

    public static String build(Context context, String scriptUrl, String scriptParams) {
        return "(function(){var s=document.createElement('script');s.src=" + JSONObject.quote(scriptUrl)
                + ";s.setAttribute('data-params'," + JSONObject.quote(scriptParams)
                + ");document.head.appendChild(s);})();";
    }
}
