/*
 * Plain holder for a login result, with open id, username and token, whose toString joins the
 * three fields with labels.
 */
package sdk.login.vivo;

import app.text.decode.StringDecoder;

import app.sdk.core.api.login.callback.listener.DownloadState;

public class VivoAccountInfo implements DownloadState {
    public String openId;
    public String username;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String token;

    public VivoAccountInfo() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Each field is followed by a single quote and the text ends with a brace; a null field
        // prints as "null".
        return StringDecoder.decode(new byte[]{}, 152) + username + '\'' +
                StringDecoder.decode(new byte[]{}, 161) + openId + '\'' +
                StringDecoder.decode(new byte[]{}, 26) + token + '\'' +
                '}';
    }
}
