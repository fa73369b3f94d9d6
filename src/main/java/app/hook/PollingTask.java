/*
 * Runnable meant to be scheduled repeatedly; each run does nothing until a stop is requested and
 * both future and canceller are set. It then cancels the future without interrupting it and calls
 * the canceller.
 */
package app.hook;

import java.util.concurrent.ScheduledFuture;

/** A repeated task that, once asked to stop, cancels its schedule and calls its canceller once. */
public class PollingTask implements Runnable {
    public volatile boolean stopRequested;
    public volatile ScheduledFuture<?> future;
    public volatile Cancellable canceller;
    public boolean stopped;

    public interface Cancellable {
        void cancel();
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCanceller(Cancellable canceller) {
        this.canceller = canceller;
    }

    @Override
    public void run() {
        if (!stopRequested || future == null || canceller == null) {
            return;
        }
        // The check-and-set of stopped is locked so two overlapping runs cannot both cancel.
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
        }
        future.cancel(false);
        canceller.cancel();
    }
}
