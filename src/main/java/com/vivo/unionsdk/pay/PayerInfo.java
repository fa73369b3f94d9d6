/*
 * Holds the payer's user id, account and token, all fixed at construction.
 */
package com.vivo.unionsdk.pay;

/** Who pays: the account ids and token that a web pay carries. */
public class PayerInfo {
    private final String userId;
    private final String account;
    private final String token;

    public PayerInfo(String userId, String account, String token) {
        this.userId = userId;
        this.account = account;
        this.token = token;
    }

    /**
     * The ready flag is stored nowhere and the token stays null; the cast makes the call pick the
     * three-String constructor instead of this one.
     */
    public PayerInfo(String userId, String account, boolean ready) {
        this(userId, account, (String) null);
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
