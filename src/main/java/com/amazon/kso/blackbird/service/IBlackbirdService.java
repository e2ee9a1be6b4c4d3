/*
 * Defines a cross-process Binder contract with twelve calls and both of its ends: Stub receives
 * transactions in the service process, and its nested Proxy packs calls into parcels in the client
 * process. A client gets an instance from asInterface, which returns the local object when the
 * binder lives in the same process and wraps it in a Proxy otherwise. Each Proxy method writes the
 * interface token, then its arguments in a fixed order, and sends them under one TRANSACTION code;
 * onTransact reads them back in that same order and calls the matching abstract method. Only
 * getEpgAds and getCommonLibraryVersion wait for a reply; the other ten are one-way.
 */
package com.amazon.kso.blackbird.service;

/**
 * Every method declares RemoteException because the Proxy implementation turns each call into a
 * Binder transaction that can fail when the remote process is gone.
 */
public interface IBlackbirdService extends android.os.IInterface {
    /**
     * Subclasses supply the twelve methods; onTransact unpacks each incoming parcel and calls
     * them, normally on a Binder thread of the service process, so implementations must tolerate
     * concurrent calls.
     */
    public static abstract class Stub extends android.os.Binder implements com.amazon.kso.blackbird.service.IBlackbirdService {
        /**
         * Interface token written first into every request parcel and checked by enforceInterface
         * on receipt; both ends must use the same string or the incoming call is rejected with a
         * SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "com.amazon.kso.blackbird.service.IBlackbirdService";

        /**
         * Transaction codes shared by Proxy and onTransact; both sides must agree on each number,
         * so renumbering one breaks clients built against the old values. The first code, 1,
         * equals IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_getAd = 1;

        static final int TRANSACTION_getAds = 2;

        static final int TRANSACTION_reportEvent = 3;

        static final int TRANSACTION_reportEvents = 4;

        static final int TRANSACTION_preloadAds = 5;

        static final int TRANSACTION_setEpgContext = 6;

        /**
         * getEpgAds is one of the two codes the Proxy sends synchronously with a reply parcel; the
         * other is getCommonLibraryVersion.
         */
        static final int TRANSACTION_getEpgAds = 7;

        static final int TRANSACTION_reportAdMetric = 8;

        static final int TRANSACTION_getCommonLibraryVersion = 9;

        static final int TRANSACTION_registerDynamicContent = 10;

        static final int TRANSACTION_getConfig = 11;

        static final int TRANSACTION_getConfigV2 = 12;

        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface on this binder returns it,
         * which is what lets asInterface skip the proxy for callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when queryLocalInterface finds a local
         * implementation, and otherwise a new Proxy that marshals every call over the binder.
         */
        public static com.amazon.kso.blackbird.service.IBlackbirdService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.amazon.kso.blackbird.service.IBlackbirdService))) {
                return ((com.amazon.kso.blackbird.service.IBlackbirdService) iin);
            }
            return new com.amazon.kso.blackbird.service.IBlackbirdService.Stub.Proxy(obj);
        }

        /**
         * The Stub is itself the Binder, so it hands back this.
         */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Framework-defined code that asks a binder for its interface name; the reply
                // holds DESCRIPTOR and no token is checked.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getAd: {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext _arg0;
                    // An int flag precedes each nullable parcelable: 0 means null, any other value
                    // means the object follows, matching the 1 or 0 the Proxy writes. A null
                    // context on the client therefore arrives here as null, not as an empty
                    // object.
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    com.amazon.kso.blackbird.service.IBlackbirdResponseHandler _arg2;
                    // Rebuilds the response handler from the binder the Proxy wrote, as the local
                    // object or a proxy depending on where it lives.
                    _arg2 = com.amazon.kso.blackbird.service.IBlackbirdResponseHandler.Stub.asInterface(data.readStrongBinder());
                    // No reply is written because the Proxy sends this code one-way; the method's
                    // outcome is not returned through this transaction.
                    this.getAd(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_getAds: {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    com.amazon.kso.blackbird.service.IBlackbirdResponseHandler _arg2;
                    _arg2 = com.amazon.kso.blackbird.service.IBlackbirdResponseHandler.Stub.asInterface(data.readStrongBinder());
                    // Reads the same three values as getAd, in the same order; only the dispatched
                    // method differs.
                    this.getAds(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_reportEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.amazon.kso.blackbird.service.events.BaseEvent _arg1;
                    // Each of the two nullable arguments carries its own flag, read in the order
                    // context then event.
                    if ((0 != data.readInt())) {
                        _arg1 = com.amazon.kso.blackbird.service.events.BaseEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.reportEvent(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_reportEvents: {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    java.util.List<com.amazon.kso.blackbird.service.events.BaseEvent> _arg1;
                    // createTypedArrayList reads the count the Proxy's writeTypedList wrote; a
                    // null list on the client is written as -1 and comes back null here, and each
                    // element carries its own null flag.
                    _arg1 = data.createTypedArrayList(com.amazon.kso.blackbird.service.events.BaseEvent.CREATOR);
                    this.reportEvents(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_preloadAds: {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.preloadAds(_arg0);
                    return true;
                }
                case TRANSACTION_setEpgContext: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<com.amazon.kso.blackbird.service.StationContext> _arg0;
                    // The station list is decoded the same way, so an empty list stays empty and a
                    // null list stays null.
                    _arg0 = data.createTypedArrayList(com.amazon.kso.blackbird.service.StationContext.CREATOR);
                    this.setEpgContext(_arg0);
                    return true;
                }
                case TRANSACTION_getEpgAds: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<com.amazon.kso.blackbird.service.StationContext> _arg0;
                    _arg0 = data.createTypedArrayList(com.amazon.kso.blackbird.service.StationContext.CREATOR);
                    int _arg1;
                    _arg1 = data.readInt();
                    // This runs while the client thread waits for the reply, so a slow
                    // implementation blocks that caller for its whole duration.
                    java.util.List<com.amazon.kso.blackbird.service.ads.BlackbirdAd> _result = this.getEpgAds(_arg0, _arg1);
                    // writeNoException must come first because the Proxy calls readException
                    // before reading the list; without it the client would read the list header as
                    // an exception code.
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_reportAdMetric: {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.kso.blackbird.service.ads.BlackbirdAd _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.kso.blackbird.service.ads.BlackbirdAd.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    java.util.Map _arg1;
                    // readHashMap returns a raw HashMap and uses this class's loader to rebuild
                    // values of application classes; the entries are whatever writeMap put in on
                    // the client side.
                    _arg1 = data.readHashMap(com.amazon.kso.blackbird.service.IBlackbirdService.Stub.class.getClassLoader());
                    this.reportAdMetric(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_getCommonLibraryVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int result goes into the reply after the same no-exception marker
                    // getEpgAds writes.
                    int _result = this.getCommonLibraryVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_registerDynamicContent: {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.kso.blackbird.service.DynamicContentRegistrationContext _arg0;
                    // One nullable registration context, flagged like the others; nothing else is
                    // read.
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.kso.blackbird.service.DynamicContentRegistrationContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.registerDynamicContent(_arg0);
                    return true;
                }
                case TRANSACTION_getConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.amazon.kso.blackbird.service.IBlackbirdConfigHandler _arg1;
                    // getConfig and getConfigV2 decode identical arguments, a nullable context and
                    // a config handler binder, and differ only in which method they call.
                    _arg1 = com.amazon.kso.blackbird.service.IBlackbirdConfigHandler.Stub.asInterface(data.readStrongBinder());
                    this.getConfig(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_getConfigV2: {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.amazon.kso.blackbird.service.IBlackbirdConfigHandler _arg1;
                    _arg1 = com.amazon.kso.blackbird.service.IBlackbirdConfigHandler.Stub.asInterface(data.readStrongBinder());
                    this.getConfigV2(_arg0, _arg1);
                    return true;
                }
            }
            // Codes not listed fall back to Binder's base handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Wraps the remote binder and turns each call into one transaction; it holds no state
         * besides that binder.
         */
        private static class Proxy implements com.amazon.kso.blackbird.service.IBlackbirdService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so callers can pass it on or
                // register for death notifications on it.
                return mRemote;
            }

            /**
             * Reports the same token the Stub checks; it is not one of the interface's methods.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void getAd(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context, java.lang.String placementName, com.amazon.kso.blackbird.service.IBlackbirdResponseHandler responseHandler) throws android.os.RemoteException {
                // Parcels come from a pool via obtain and go back through recycle in finally, so
                // they are returned even when transact throws; a recycled parcel must not be used
                // afterwards.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 flag lets the Stub tell a null context from a present one;
                    // writeToParcel then writes the object's fields right after it.
                    if ((context != null)) {
                        _data.writeInt(1);
                        context.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(placementName);
                    // The handler travels as a binder reference, which lets the service call back
                    // into this process; a null handler is sent as a null binder.
                    _data.writeStrongBinder((((responseHandler != null)) ? (responseHandler.asBinder()) : (null)));
                    // FLAG_ONEWAY makes transact return without waiting and with no reply parcel,
                    // so exceptions thrown by the service's getAd never reach this caller.
                    mRemote.transact(Stub.TRANSACTION_getAd, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getAds(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context, java.lang.String placementName, com.amazon.kso.blackbird.service.IBlackbirdResponseHandler responseHandler) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((context != null)) {
                        _data.writeInt(1);
                        context.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(placementName);
                    _data.writeStrongBinder((((responseHandler != null)) ? (responseHandler.asBinder()) : (null)));
                    // Same wire layout as getAd, sent under its own code.
                    mRemote.transact(Stub.TRANSACTION_getAds, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportEvent(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext adRequestContext, com.amazon.kso.blackbird.service.events.BaseEvent event) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((adRequestContext != null)) {
                        _data.writeInt(1);
                        adRequestContext.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The event gets its own flag after the context's, matching the order the Stub
                    // reads them.
                    if ((event != null)) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_reportEvent, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportEvents(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext adRequestContext, java.util.List<com.amazon.kso.blackbird.service.events.BaseEvent> eventList) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((adRequestContext != null)) {
                        _data.writeInt(1);
                        adRequestContext.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // writeTypedList writes the size, or -1 for null, then each event preceded by
                    // its own null flag.
                    _data.writeTypedList(eventList);
                    mRemote.transact(Stub.TRANSACTION_reportEvents, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void preloadAds(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((context != null)) {
                        _data.writeInt(1);
                        context.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way, so the call returns without waiting for the service to handle the
                    // request.
                    mRemote.transact(Stub.TRANSACTION_preloadAds, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setEpgContext(java.util.List<com.amazon.kso.blackbird.service.StationContext> channelList) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null or empty channel list is sent as such; there is no other argument.
                    _data.writeTypedList(channelList);
                    mRemote.transact(Stub.TRANSACTION_setEpgContext, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public java.util.List<com.amazon.kso.blackbird.service.ads.BlackbirdAd> getEpgAds(java.util.List<com.amazon.kso.blackbird.service.StationContext> channelList, int batchSize) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // A second parcel is needed because, unlike the one-way calls, this transaction
                // passes flags 0 and blocks until the service answers.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<com.amazon.kso.blackbird.service.ads.BlackbirdAd> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(channelList);
                    _data.writeInt(batchSize);
                    mRemote.transact(Stub.TRANSACTION_getEpgAds, _data, _reply, 0);
                    // readException rethrows an exception the service side wrote in place of the
                    // result; it must run before the list is read.
                    _reply.readException();
                    // The result list is rebuilt with BlackbirdAd.CREATOR; a null list returned by
                    // the service arrives here as null.
                    _result = _reply.createTypedArrayList(com.amazon.kso.blackbird.service.ads.BlackbirdAd.CREATOR);
                } finally {
                    // Both parcels go back to the pool whether or not the transaction succeeded.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reportAdMetric(com.amazon.kso.blackbird.service.ads.BlackbirdAd baseAd, java.util.Map metricData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((baseAd != null)) {
                        _data.writeInt(1);
                        baseAd.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // writeMap writes the size and each key and value through writeValue, so every
                    // entry must be a type Parcel can write or the call throws before anything is
                    // sent.
                    _data.writeMap(metricData);
                    mRemote.transact(Stub.TRANSACTION_reportAdMetric, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public int getCommonLibraryVersion() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Synchronous: the calling thread blocks until the service returns the int.
                    mRemote.transact(Stub.TRANSACTION_getCommonLibraryVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerDynamicContent(com.amazon.kso.blackbird.service.DynamicContentRegistrationContext registrationContext) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((registrationContext != null)) {
                        _data.writeInt(1);
                        // The registration context is the only argument, preceded by its null
                        // flag.
                        registrationContext.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_registerDynamicContent, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getConfig(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context, com.amazon.kso.blackbird.service.IBlackbirdConfigHandler responseHandler) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((context != null)) {
                        _data.writeInt(1);
                        context.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((responseHandler != null)) ? (responseHandler.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_getConfig, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getConfigV2(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context, com.amazon.kso.blackbird.service.IBlackbirdConfigHandler responseHandler) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((context != null)) {
                        _data.writeInt(1);
                        context.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Writes exactly what getConfig writes; the service tells the two apart only
                    // by transaction code.
                    _data.writeStrongBinder((((responseHandler != null)) ? (responseHandler.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_getConfigV2, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * One-way with no return value, so any answer has to come back through responseHandler.
     */
    void getAd(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context, String placementName, com.amazon.kso.blackbird.service.IBlackbirdResponseHandler responseHandler) throws android.os.RemoteException;

    void getAds(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context, String placementName, com.amazon.kso.blackbird.service.IBlackbirdResponseHandler responseHandler) throws android.os.RemoteException;

    void reportEvent(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context, com.amazon.kso.blackbird.service.events.BaseEvent event) throws android.os.RemoteException;

    void reportEvents(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context, java.util.List<com.amazon.kso.blackbird.service.events.BaseEvent> eventList) throws android.os.RemoteException;

    void preloadAds(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context) throws android.os.RemoteException;

    void setEpgContext(java.util.List<com.amazon.kso.blackbird.service.StationContext> channelList) throws android.os.RemoteException;

    /**
     * Blocks until the service replies; batchSize is passed through as a plain int with no range
     * check on either end.
     */
    java.util.List<com.amazon.kso.blackbird.service.ads.BlackbirdAd> getEpgAds(java.util.List<com.amazon.kso.blackbird.service.StationContext> channelList, int batchSize) throws android.os.RemoteException;

    /**
     * Takes a raw Map, which crosses the process boundary via writeMap and readHashMap.
     */
    void reportAdMetric(com.amazon.kso.blackbird.service.ads.BlackbirdAd baseAd, java.util.Map metricData) throws android.os.RemoteException;

    /**
     * Blocking call that returns a single int from the service.
     */
    int getCommonLibraryVersion() throws android.os.RemoteException;

    void registerDynamicContent(com.amazon.kso.blackbird.service.DynamicContentRegistrationContext registrationContext) throws android.os.RemoteException;

    void getConfig(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context, com.amazon.kso.blackbird.service.IBlackbirdConfigHandler responseHandler) throws android.os.RemoteException;

    void getConfigV2(com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext context, com.amazon.kso.blackbird.service.IBlackbirdConfigHandler responseHandler) throws android.os.RemoteException;
}
