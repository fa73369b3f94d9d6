/*
 * Builds an unbounded pool with no core threads. A SynchronousQueue hands each task straight to an
 * idle or new thread, and threads idle for 60 seconds end.
 */
package com.vivo.httpdns.resolve;

import app.text.decode.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
   public static synchronized ExecutorService newExecutor() {
      return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), newThreadFactory(StringDecoder.decode(new byte[]{}, 121), false));
   }

   public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
      return new ThreadFactory() {
         public Thread newThread(Runnable r) {
            Thread result = new Thread(r, name);
            // newExecutor passes false, so its threads are non-daemon and share one name.
            result.setDaemon(daemon);
            return result;
         }
      };
   }
}
