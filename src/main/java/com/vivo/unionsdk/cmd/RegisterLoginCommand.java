/*
 * Builds the RegisterLogin command; setCommandParams stores account, token, openId and
 * accessToken, each under a key equal to its parameter name.
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {

    public RegisterLoginCommand() {
        super("RegisterLogin");
    }

    public void setCommandParams(String account, String token, String openId, String accessToken) {
        putParam("account", account);
        putParam("token", token);
        putParam("openId", openId);
        putParam("accessToken", accessToken);
    }
}
