/*
 * Binds to Google Play services' advertising id service, waits for its binder, reads the id in one
 * binder transaction and unbinds again.
 */
package com.cyrozo.cyrozo_real.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 广告id: asks Google Play services' advertising id service over its binder. Must not run on the
 * main thread; throws when the service is not there.
 */
public class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws Exception {
        // ServiceConnection callbacks arrive on the main thread, so waiting for the binder there
        // would block the very callback that delivers it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Holds at most one binder; offer never blocks, and a second connect is dropped.
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    queue.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services not available");
        }
        try {
            // Waits up to 10 seconds; a timeout gives null and ends in an IOException, and the
            // outer finally unbinds either way.
            IBinder binder = queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("advertising id service not connected");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token and transaction code 1 are used as written; readException
                // rethrows any error the service reported before the id string is read.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
