/*
 * Gets a device identifier from a bound service over a raw Binder transaction. fetchId binds to an
 * explicit component, then blocks until the connection callback hands it the binder through a
 * one-slot queue. It then writes an interface token, reads the reply string and unbinds. If
 * binding fails or any step throws, the empty string is returned.
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdFetcher extends DeviceIdProvider {
    /**
     * Capacity 1 holds the single binder passed from the connection callback to the waiting
     * fetchId thread.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // put blocks if an earlier binder is still in the queue.
                ServiceIdFetcher.this.binderQueue.put(binder);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };
    private Context context;

    public ServiceIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, 5));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 150)));
        String result = "";
        if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Waits for the service connection, then reads the ID via transaction code 3
                IBinder binder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 117));
                    binder.transact(3, data, reply, 0);
                    // readException rethrows an exception written by the service, so the result
                    // stays empty.
                    reply.readException();
                    result = reply.readString();
                    this.context.unbindService(this.connection);
                } catch (Throwable e) {
                }
                data.recycle();
                reply.recycle();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
