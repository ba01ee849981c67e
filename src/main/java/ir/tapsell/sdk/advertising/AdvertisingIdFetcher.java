/*
 * Reads the device's advertising ID and limit-ad-tracking flag by binding to the Google Play
 * services advertising-ID service and calling it through raw Binder transactions. fetchAdInfo
 * first refuses the main thread and checks the Play Store package. It then binds with a
 * GooglePlayServiceConnection and blocks until the connection callback hands over the binder. It
 * wraps that binder in an AdvertisingIdServiceProxy, makes two calls, and unbinds. Each call
 * creates a new connection and a new proxy, and neither is reused.
 */
package ir.tapsell.sdk.advertising;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import ir.tapsell.sdk.log.Logger;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.AdInfo;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdFetcher {

    public static AdInfo fetchAdInfo(Context context) throws PackageManager.NameNotFoundException, RemoteException, IOException, InterruptedException {
        // takeBinder below blocks until onServiceConnected runs, and Android delivers that
        // callback on the main thread. Waiting there would deadlock, so the call is refused up
        // front.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        PackageManager pm = context.getPackageManager();
        // Throws NameNotFoundException when the Play Store package is not installed, which stops
        // the method before any bind attempt. The returned package info is not used.
        pm.getPackageInfo("com.android.vending", 0);

        GooglePlayServiceConnection connection = new GooglePlayServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        // When bindService returns false, no service matched and there is nothing to unbind, so
        // the method fails with IOException.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }

        try {
            // Blocks until onServiceConnected places the binder in the queue. An interrupt comes
            // out as InterruptedException and still reaches the finally block.
            AdvertisingIdServiceProxy advertisingService = new AdvertisingIdServiceProxy(connection.takeBinder());
            return new AdInfo(
                    advertisingService.getAdvertisingId(),
                    advertisingService.isLimitAdTrackingEnabled(true));
        } finally {
            // Runs on success and on every exception thrown after a successful bind, so the
            // service connection is not left bound.
            context.unbindService(connection);
        }
    }

    /**
     * Passes the binder from the connection callback to the waiting caller through a one-slot
     * queue.
     */
    private static final class GooglePlayServiceConnection implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
        boolean taken = false;

        /**
         * Allowed once per connection. A second call throws IllegalStateException instead of
         * waiting forever on a queue that has already been emptied.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (taken) {
                throw new IllegalStateException();
            }

            taken = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Because the queue holds one element, a second connect callback blocks here until
                // the first binder has been taken.
                binderQueue.put(service);
            } catch (InterruptedException e) {
                Logger.error(e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private static final class AdvertisingIdServiceProxy implements IInterface {
        private IBinder remote;

        public AdvertisingIdServiceProxy(IBinder binder) {
            remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Sends transaction 2 carrying the interface token and the boolean written as 1 or 0.
         * readException rethrows any exception reported by the remote side, and any nonzero reply
         * int is read as true.
         */
        public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(paramBoolean ? 1 : 0);
                remote.transact(2, data, reply, 0);
                reply.readException();
                return 0 != reply.readInt();
            } finally {
                // Both parcels go back to the pool whether the transaction succeeds or throws.
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Uses the same call pattern as above with transaction 1 and no arguments, and reads a
         * string reply.
         */
        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
