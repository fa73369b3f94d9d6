package com.vivo.mobilead.antifraud.device.provider;

import app.text.decode.StringDecoder2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdProvider extends DeviceIdProvider {
    private final Context context;

    // Queue to receive the service connection result: IBinder
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    private ServiceConnection connection;

    public ServiceIdProvider(Context context) {
        this.connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
                try {
                    // Put IBinder into the queue
                    binderQueue.put(iBinder);
                } catch (InterruptedException e) {
                }
            }

            @Override
            public final void onServiceDisconnected(final ComponentName componentName) {
            }
        };
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        // Create an intent to connect to the service, define class name, action, and package name
        Intent intent = new Intent();
        intent.setClassName(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 151));
        intent.setAction(StringDecoder2.decode(new byte[]{}, 180));
        String packageName = this.context.getPackageName();
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 236), packageName);

        // Attempt to bind the service using the provided intent
        if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Take IBinder from the queue
                IBinder serviceBinder = this.binderQueue.take();
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    // Write interface token to parcel
                    dataParcel.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 171));
                    // Execute the transaction
                    serviceBinder.transact(3, dataParcel, replyParcel, 0);
                    // Read exception (if any)
                    replyParcel.readException();
                    // Read the result string from the reply
                    return replyParcel.readString();
                } catch (final Throwable throwable) {
                    return "";
                } finally {
                    // Recycle parcels and unbind service
                    dataParcel.recycle();
                    replyParcel.recycle();
                    this.context.unbindService(this.connection);
                }
            } catch (final Exception e) {
            }
        }
        return "";
    }
}
