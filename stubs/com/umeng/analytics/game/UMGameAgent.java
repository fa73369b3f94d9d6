// Stand-in for the Umeng game analytics API (com.umeng.analytics.game.UMGameAgent), an outside
// analytics service that is not rebuilt here: it takes each call and logs it under the tag "Umeng".
package com.umeng.analytics.game;

import android.util.Log;

public final class UMGameAgent {
    private UMGameAgent() {
    }

    private static void log(String call) {
        Log.i("Umeng", call);
    }

    public static void setPlayerLevel(int level) {
        log("setPlayerLevel " + level);
    }

    /**
     * No level state is kept here, unlike the real SDK, which pairs startLevel with finishLevel or
     * failLevel to time the level.
     */
    public static void startLevel(String level) {
        log("startLevel " + level);
    }

    public static void finishLevel(String level) {
        log("finishLevel " + level);
    }

    public static void failLevel(String level) {
        log("failLevel " + level);
    }

    public static void pay(double cash, double coins, int source) {
        log("pay " + cash + " " + coins + " " + source);
    }

    public static void pay(double cash, String item, int number, double price, int source) {
        log("pay " + cash + " " + item + " " + number + " " + price + " " + source);
    }

    public static void buy(String item, int number, double price) {
        log("buy " + item + " " + number + " " + price);
    }

    public static void use(String item, int number, double price) {
        log("use " + item + " " + number + " " + price);
    }

    public static void bonus(double coins, int source) {
        log("bonus " + coins + " " + source);
    }

    public static void bonus(String item, int number, double price, int source) {
        log("bonus " + item + " " + number + " " + price + " " + source);
    }
}
