/*
 * Asks the server whether a package's channel matches. It sends the channel and package name
 * through DataLoader and turns the outcome into a single integer for ChannelQueryCallback. The
 * parser builds a ChannelQueryResult from the JSON reply. The load callback maps the result to 1
 * for matched, 0 for not matched, and -2 for an unsuccessful reply or a failure with a nonzero
 * error code. Any other failure gives -1.
 */
package com.vivo.unionsdk.channel;

import app.text.decode.StringDecoder;

import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class ChannelInfoRequest {

    public static void requestChannel(String pkgName, String channel, final ChannelInfoManager.ChannelQueryCallback callback) {
        String url = StringDecoder.decode(new byte[]{}, 232);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 94), channel);
        map.put(StringDecoder.decode(new byte[]{}, 149), pkgName);
        DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(DataLoadError error) {
                // A null error or an error code of 0 gives -1, which keeps it apart from coded
                // failures (-2).
                if (null != error && error.getCode() != 0) {
                    callback.onQueryResult(-2, null);
                } else {
                    callback.onQueryResult(-1, null);
                }

            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast relies on the parser below, which always returns a ChannelQueryResult.
                ChannelQueryResult res = (ChannelQueryResult)result;
                if(res.isSuccess()){
                    callback.onQueryResult(res.isMatched() == true ? 1 : 0,res.getChannel());
                }else{
                    // The server's channel is still passed on when the reply is unsuccessful.
                    callback.onQueryResult(-2,res.getChannel());
                }
            }
        };

        DataParser parser = new DataParser() {

            @Override
            public DataResult parseData(JSONObject response) {
                // Only the code, the channel and the match flag are taken from the response.
                ChannelQueryResult result = new ChannelQueryResult();
                result.setCode(JsonParser.getInt(response, StringDecoder.decode(new byte[]{}, 249)));
                result.setChannel(JsonParser.getString(response, StringDecoder.decode(new byte[]{}, 59)));
                result.setMatched(JsonParser.getBoolean(response, StringDecoder.decode(new byte[]{}, 131)).booleanValue());
                return result;
            }
        };
        DataLoader.load(url, map, loadCallback, parser);
    }
}
