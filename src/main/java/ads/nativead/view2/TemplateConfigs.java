package ads.nativead.view2;

import com.configreader.JsonFieldReader;

/** The layouts of the JSON ad templates, delivered in the remote config under each template's key. */
public final class TemplateConfigs {
    private TemplateConfigs() {
    }

    /** The layout JSON of a template; "" when the config has none. */
    public static String get(String key) {
        return JsonFieldReader.readJsonField(key);
    }
}
