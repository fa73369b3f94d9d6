// Stand-in for the Reyun attribution SDK's query callback (com.reyun.tracking.utils.IAttributionQueryListener),
// an outside attribution service.
package com.reyun.tracking.utils;

public interface IAttributionQueryListener {
    void onComplete(int code, String result);
}
