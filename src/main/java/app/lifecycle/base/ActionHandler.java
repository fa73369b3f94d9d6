/*
 * Abstract handler given an ad configuration and a callback, with a public enabled flag.
 */
package app.lifecycle.base;

import ad.adapter.base.AdConfig;

public abstract class ActionHandler {

    public abstract void handle(AdConfig adConfig, Callback2 callback);

    public interface Callback2 {
    }

    public boolean enabled;

}
