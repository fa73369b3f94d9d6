/*
 * Base for the response parsers: parse rejects a null body with HttpException 402123, so
 * parseBody, when reached through parse, always gets a non-null object.
 */
package com.vivo.mobilead.parser;

import app.text.decode.StringDecoder;

import com.vivo.mobilead.net.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends BaseParser {
    public Object parse(JSONObject object) throws HttpException, JSONException {
        if (object == null) {
            throw new HttpException(402123,
                    StringDecoder.decode(new byte[]{}, 154));
        }

        return parseBody(object);
    }

    public abstract Object parseBody(JSONObject object) throws HttpException, JSONException;
}
