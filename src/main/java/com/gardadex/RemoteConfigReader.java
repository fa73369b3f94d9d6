/*
 * Reads configuration values from native code through rfUj once the SDK manager reports ready, and
 * returns an empty string otherwise. readJsonField fetches one native value holding JSON and pulls
 * a single field out of it. fetchDefault reads one fixed key. A static listener is told of
 * completion through notifyComplete, and startSdk hands control to the game launcher.
 */
package com.gardadex;

import app.init.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;

import android.text.TextUtils;

import com.launcher.GameLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigReader {
    
    public interface Callback2 {
        public void onComplete();
    }
    /**
     * One static listener; notifyComplete does nothing while it is null.
     */
    private static Callback2 listener;
    
    private RemoteConfigReader(){
    }
    
    public static void setListener(Callback2 listener) {
        RemoteConfigReader.listener = listener;
    }
    
    public static String fetchDefault(){
        return fetchValue(StringDecoder.decode(new byte[]{   },                 97));
    }
    
    public static void notifyComplete(){
    
        if(listener!=null){
        
            listener.onComplete();
        }
    }
    
    /**
     * 读取native配置信息，SDK未就绪或无值时返回""
     * @return
     */
    public static String fetchValue(String key){
    
        String keyMessage = StringDecoder.decode(new byte[]{   }, 22)+key;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{              }, 241), keyMessage);

        String result = "";
        // The native lookup runs only after the SDK is ready; before that rfUj is not called and
        // "" is returned.
        boolean mIsReady = SdkManager.getShared().isReady();
        if(mIsReady){
            String nativeValue = rfUj(key);
            String resultMessage = StringDecoder.decode(new byte[]{   },                              195)+key+
                            StringDecoder2.decode(new byte[]{},              105)+nativeValue;
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{              }, 248), resultMessage);
            // A null native value becomes "", so this method never returns null.
            result = nativeValue==null?"":nativeValue;
        }

       return  result;
    }
    
    /**
     * 从native的json配置中读取一个字段
     *    json或key不存在时,取值为empty:""
     *
     * @param key
     * @return
     */
    public static String readJsonField(String key){
    
        String json = fetchValue(StringDecoder2.decode(new byte[]{},190));
        String value = "";
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject object = new JSONObject(json);
                // A missing key, malformed JSON or an empty config all leave "", while a present
                // value is stringified, so the number 3 gives "3" and JSON null gives "null".
                if(object.has(key)){
                    value = String.valueOf(object.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String fieldMessage = StringDecoder2.decode(new byte[]{},74)+key+StringDecoder.decode(                                                       new byte[]{   }, 105)+value;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{   },                 49), fieldMessage);
        return  value;
    }
    
    public native static String rfUj(String value);

    public static void startSdk(){
        GameLauncher.launch();
    }


}
