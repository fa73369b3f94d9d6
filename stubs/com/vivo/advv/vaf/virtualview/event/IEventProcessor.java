// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.event;

public interface IEventProcessor {
    boolean process(EventData data);
}
