/*
 * Turns an ad-source response into a list of AdItem2, one per element of the response's JSON
 * array, in array order. A return code other than 1 becomes an HttpException built through
 * MessageTable. A null body or a missing array becomes HttpException 402121. The version pair
 * given to the constructor is checked only on the error path.
 */
package com.vivo.mobilead.parser;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.ad.model.AdItem2;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.HttpException;
import com.vivo.mobilead.unified.base.config.MessageTable;
import com.vivo.mobilead.unified.exitFloat.ExitFloatController;
import com.vivo.mobilead.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求广告源结果解析
 */
public class AdListParser extends ResponseParser {

    private int majorVersion;
    private int minorVersion;

    public AdListParser(int majorVersion, int minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    @Override
    public Object parseBody(JSONObject object) throws HttpException, JSONException {
        if (object != null) {

            int retcode = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 212), object);
            String msg = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 108), object);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 0) + retcode + StringDecoder.decode(new byte[]{}, 186) + msg);
            if (retcode != 1) {
                // With code 20240401 and a parser constructed as version 5.43, the exit float
                // controller is disabled before the exception is thrown, so that change stays in
                // effect even though parsing fails.
                if (retcode == 20240401 && majorVersion == 5 && minorVersion == 43) {
                    ExitFloatController.getInstance().setEnabled(false);
                }
                throw new HttpException(MessageTable.parseCodeId(retcode), MessageTable.getMessageOrDefault(retcode, msg));
            }

            JSONArray adListJSONArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 220), object);
            List<AdItem2> adItems = new ArrayList<AdItem2>();
            if (adListJSONArray != null) {
                for (int i = 0; i < adListJSONArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // aborts the whole list instead of skipping that entry.
                    adItems.add(new AdItem2(adListJSONArray.getJSONObject(i)));
                }
                return adItems;
            }
        }
        throw new HttpException(402121, StringDecoder.decode(new byte[]{}, 96));
    }
}
