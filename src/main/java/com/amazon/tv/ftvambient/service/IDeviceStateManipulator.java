package com.amazon.tv.ftvambient.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

/**
 * Binder interface for sending simulated light and presence sensor values to the ambient service.
 */
public interface IDeviceStateManipulator extends IInterface {
    /**
     * Set simulated sensor light value for ambient service to monitor.
     *
     * @param value Sensor light value to be sent.
     */
    void setSensorLightValue(final SensorLightValue value) throws RemoteException;
    /**
     * Set simulated sensor presence value for ambient service to monitor.
     *
     * @param value Sensor presence value to be sent.
     */
    void setSensorPresenceValue(final SensorPresenceValue value) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.amazon.tv.ftvambient.service.IDeviceStateManipulator {
        /**
         * The proxy writes this as the interface token and the stub checks it with
         * enforceInterface, so both sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.amazon.tv.ftvambient.service.IDeviceStateManipulator";
        /**
         * Transaction codes are matched by number across processes. Both sides must agree on the
         * order, so new methods belong at the end.
         */
        static final int TRANSACTION_setSensorLightValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setSensorPresenceValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object as the local implementation, which lets asInterface return it
            // without marshalling when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.amazon.tv.ftvambient.service.IDeviceStateManipulator interface,
         * generating a proxy if needed.
         *
         * @param obj {@link IBinder} the binder to get the interface from.
         * @return {@link IDeviceStateManipulator} or {@code null} if not available.
         */
        public static com.amazon.tv.ftvambient.service.IDeviceStateManipulator asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process. Otherwise calls
            // go through a Proxy that parcels each argument.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.amazon.tv.ftvambient.service.IDeviceStateManipulator))) {
                return ((com.amazon.tv.ftvambient.service.IDeviceStateManipulator) iin);
            }
            return new com.amazon.tv.ftvambient.service.IDeviceStateManipulator.Stub.Proxy(obj);
        }

        /**
         * Handle method calls.
         *
         * @param code  transaction code.
         * @param data  {@link android.os.Parcel} data input.
         * @param reply {@link android.os.Parcel} data output.
         * @return {@code true} for success or {@code false} otherwise.
         *
         * @throws RemoteException Exception during calling remote side.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            com.amazon.tv.ftvambient.service.SensorPresenceValue presenceValue;
            com.amazon.tv.ftvambient.service.SensorLightValue lightValue;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setSensorLightValue:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags whether a value follows: 0 means null, and anything else
                    // means the parcelable is read next. This mirrors the write order in Proxy.
                    if ((0 != data.readInt())) {
                        lightValue = com.amazon.tv.ftvambient.service.SensorLightValue.CREATOR.createFromParcel(data);
                    }
                    else {
                        lightValue = null;
                    }
                    this.setSensorLightValue(lightValue);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setSensorPresenceValue:
                    data.enforceInterface(DESCRIPTOR);
                    if ((0 != data.readInt())) {
                        presenceValue = com.amazon.tv.ftvambient.service.SensorPresenceValue.CREATOR.createFromParcel(data);
                    }
                    else {
                        presenceValue = null;
                    }
                    this.setSensorPresenceValue(presenceValue);
                    reply.writeNoException();
                    return true;

                default:
                    // Unknown codes go to Binder, which handles framework codes and returns false
                    // for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Proxy class that wraps binder interface.
         */
        private static class Proxy implements com.amazon.tv.ftvambient.service.IDeviceStateManipulator {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Return binder interface.
             *
             * @return {@link IBinder} binder interface.
             */
            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Return interface description.
             *
             * @return {@link String} interface descriptor.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Set simulated sensor light value for ambient service to monitor.
             *
             * @param value {@link SensorLightValue} light sensor value.
             *
             * @throws RemoteException Exception during calling remote side.
             */
            @Override
            public void setSensorLightValue(@Nullable com.amazon.tv.ftvambient.service.SensorLightValue value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((value != null)) {
                        // 1 marks a following value and 0 marks null. The stub reads this flag
                        // before the parcelable.
                        _data.writeInt(1);
                        value.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a synchronous call that blocks until the remote side
                    // returns. A false result means the remote side did not handle the code, and a
                    // registered default implementation then receives the call instead.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSensorLightValue, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSensorLightValue(value);
                        return;
                    }
                    // Rethrows an exception written by the remote side, and returns normally after
                    // writeNoException.
                    _reply.readException();
                }
                finally {
                    // The parcels come from a pool and are returned even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Set simulated sensor presence value for ambient service to monitor.
             *
             * @param value {@link SensorPresenceValue} presence sensor value.
             *
             * @throws RemoteException Exception during calling remote side.
             */
            @Override
            public void setSensorPresenceValue(@Nullable com.amazon.tv.ftvambient.service.SensorPresenceValue value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((value != null)) {
                        _data.writeInt(1);
                        value.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSensorPresenceValue, _data, _reply, 0);
                    // Same fallback as setSensorLightValue when the remote side does not handle
                    // the code.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSensorPresenceValue(value);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by all proxies and set only through Stub.setDefaultImpl.
             */
            public static com.amazon.tv.ftvambient.service.IDeviceStateManipulator sDefaultImpl;
        }

        /**
         * Returns this binder.
         *
         * @return this binder.
         */
        @Override
        public android.os.IBinder asBinder() { return this; }

        /**
         * Sets default impl of {@code IDeviceStateManipulator}.
         *
         * @param impl {@link IDeviceStateManipulator} proxy interface.
         *
         * @return {@code true} for success or {@code false} otherwise.
         */
        public static boolean setDefaultImpl(com.amazon.tv.ftvambient.service.IDeviceStateManipulator impl) {
            // The default implementation may only be set once.
            if ((com.amazon.tv.ftvambient.service.IDeviceStateManipulator.Stub.Proxy.sDefaultImpl != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // A null impl leaves the slot empty and returns false, so a later call can still set
            // one.
            if ((impl != null)) {
                com.amazon.tv.ftvambient.service.IDeviceStateManipulator.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns default implementation of proxy interface.
         * Caution: this method may return null.
         *
         * @return {@link IDeviceStateManipulator} proxy interface.
         */
        public static com.amazon.tv.ftvambient.service.IDeviceStateManipulator getDefaultImpl() {
            return com.amazon.tv.ftvambient.service.IDeviceStateManipulator.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Default no-op implementation of {@code IDeviceStateManipulator}.
     */
    class Default implements com.amazon.tv.ftvambient.service.IDeviceStateManipulator {
        /**
         * Returns null because no binder stands behind this implementation.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void setSensorLightValue(@Nullable com.amazon.tv.ftvambient.service.SensorLightValue value) throws android.os.RemoteException {
        }

        @Override
        public void setSensorPresenceValue(@Nullable com.amazon.tv.ftvambient.service.SensorPresenceValue value) throws android.os.RemoteException {
        }
    }
}
