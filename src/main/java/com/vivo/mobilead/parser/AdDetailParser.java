/*
 * Parses the body of a material-fetch response into an AdModel. It reads a return code and a
 * message, and throws an HttpException built through MessageTable for any code other than 1.
 * Otherwise it passes the nested material object, which may be null, to AdModelFactory. A null
 * body yields null here, but ResponseParser.parse rejects a null body before this method is
 * reached.
 */
package com.vivo.mobilead.parser;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdModelFactory;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.net.HttpException;
import com.vivo.mobilead.unified.base.config.MessageTable;
import com.vivo.mobilead.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取新广告物料 解析类
 */
public class AdDetailParser extends ResponseParser {

    @Override
    public Object parseBody(JSONObject object) throws HttpException, JSONException {
        AdModel adModel = null;
        if (object != null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 216) + object);
            int retcode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 143), object);
            String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 181), object);
            Logger.debug(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 216) + retcode + StringDecoder.decode(new byte[]{}, 185) + msg);
            if (retcode != 1) {
                // The server message is passed as the fallback text when building the exception
                // message.
                throw new HttpException(MessageTable.parseCodeId(retcode), MessageTable.getMessageOrDefault(retcode, msg));
            }
            JSONObject materialO = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 214), object);

            //记录广告源物料json
            if (materialO == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 105));
            } else {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 55));
            }

            // A missing material object is only logged and not rejected, so in that case the
            // factory receives null.
            adModel = AdModelFactory.getInstance().create(materialO);
        }
        return adModel;
    }

}
