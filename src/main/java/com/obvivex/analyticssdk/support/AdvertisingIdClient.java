/*
 * Reads the Google advertising id by binding to the Play services identifier service and calling
 * its binder directly. The calling thread binds, then blocks in AdvertisingConnection.getBinder
 * until onServiceConnected puts the binder into a one-slot queue. It then sends one raw
 * transaction for the id and unbinds whether that succeeds or not. A missing package, a refused
 * binding, no answer within ten seconds and a remote error all come out as exceptions from
 * getAdvertisingIdInfo.
 */
package com.obvivex.analyticssdk.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 通过 Google Play 服务的广告 ID 服务读取 GAID, 不依赖 Play 服务的客户端库。
 * 会阻塞, 不能在主线程调用; 服务不存在或没有应答时抛出异常。
 */
public class AdvertisingIdClient {

    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // ServiceConnection callbacks arrive on the main thread, so waiting for the binder there
        // could never succeed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Throws NameNotFoundException when Play services is not installed, before any binding is
        // attempted.
        context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        // bindService returns false when the service cannot be found or bound. In that case there
        // is nothing to unbind, so it throws before the try block.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            IBinder binder = connection.getBinder();
            return new AdInfo(getId(binder));
        } finally {
            // In finally, so the binding is released after a timeout or a remote failure too.
            context.unbindService(connection);
        }
    }

    /**
     * Transaction 1 of the advertising id service returns the id as a string.
     */
    private static String getId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            // Flags 0 makes this a synchronous call that fills reply before returning.
            binder.transact(1, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, before the id is read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Capacity one: if the service connects again before the binder is taken, offer simply
         * drops the extra binder.
         */
        private final BlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // offer never blocks, so the main-thread callback returns at once even if the queue is
            // full.
            queue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Waits at most ten seconds for the service.
         */
        IBinder getBinder() throws InterruptedException, IOException {
            // poll returns null after ten seconds, which is turned into an IOException.
            IBinder binder = queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play service did not answer");
            }
            return binder;
        }
    }
}
