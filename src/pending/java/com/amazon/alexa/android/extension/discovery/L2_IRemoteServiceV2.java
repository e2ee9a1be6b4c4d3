/*
 * Defines a Binder IPC contract for a connection service. Clients connect and send messages tied
 * to an ActivityDescriptor, and they receive callbacks about messages, failures, resources,
 * registration, sessions and visibility, each carrying a version and a status. Stub is the
 * receiving side: onTransact matches the transaction code, checks the interface token, unpacks the
 * arguments from the Parcel in a fixed order and calls the matching abstract method. Proxy is the
 * sending side: each method packs its arguments in that same order, calls transact on the remote
 * binder and, if transact reports the call unhandled, forwards it to a process-wide fallback set
 * through Stub.setDefaultImpl. Default is a do-nothing implementation that can serve as that
 * fallback.
 */
package com.amazon.alexa.android.extension.discovery;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

import com.amazon.alexaext.ActivityDescriptor;
import com.amazon.alexaext.SessionDescriptor;

/**
 * Every method declares RemoteException because a call through Proxy crosses a process boundary,
 * where the remote process can die or send back an exception that reply.readException rethrows.
 */
public interface L2_IRemoteServiceV2 extends IInterface {

    /**
     * Nothing in this interface's own transaction code reads this constant, so
     * L2_supportsTransactVersion checks whatever version number the caller passes, not this field.
     */
    public static final int TRANSACT_VERSION = 2;

    /**
     * Queries whether the given transact version is supported.
     */
    boolean L2_supportsTransactVersion(int version) throws RemoteException;

    /**
     * Connects the given client.
     */
    void L2_connect(L2_IRemoteClient client, String clientName) throws RemoteException;

    /**
     * Reports that the connection of the given client was closed.
     */
    void L2_connectionClosed(L2_IRemoteClient client, String reason) throws RemoteException;

    /************************************************************************************************
     * Fragment methods
     ***********************************************************************************************/

    /**
     * Sends the message 'message' for the activity 'template' over IPC.
     */
    void L2_send(L2_IRemoteClient client, int version, ActivityDescriptor template, String message) throws RemoteException;

    /**
     * Delivers the message 'message' received for the activity 'template' over IPC.
     */
    void L2_receive(int version,
                    int status,
                    ActivityDescriptor template,
                    String message) throws RemoteException;

    /**
     * Delivers the information that an error processing a message has occurred over IPC.
     */
    void L2_sendFailure(L2_IRemoteClient client,
                        int version,
                        ActivityDescriptor fragmentId,
                        int status,
                        String raw,
                        String description) throws RemoteException;

    /**
     * Delivers the information that a resource has become available over IPC.
     */
    void L2_onResourceAvailable(int version,
                                int status,
                                ActivityDescriptor fragmentId,
                                Surface surface,
                                Rect bounds,
                                String resourceId) throws RemoteException;

    /**
     * Delivers the information that a resource has become unavailable over IPC.
     */
    void L2_onResourceUnavailable(int version,
                                  int status,
                                  ActivityDescriptor fragmentId,
                                  String resourceId) throws RemoteException;

    /**
     * Delivers the information that a fragment has been registered over IPC.
     */
    void L2_onRegistered(int version,
                         int status,
                         ActivityDescriptor fragmentId) throws RemoteException;

    /**
     * Delivers the information that a fragment has been deregistered over IPC.
     */
    void L2_onUnregistered(int version,
                           int status,
                           ActivityDescriptor fragmentId) throws RemoteException;

    /**
     * Delivers the information that an associated session has started over IPC.
     */
    void L2_onSessionStarted(int version,
                             int status,
                             SessionDescriptor session) throws RemoteException;

    /**
     * Delivers the information that an associated session has ended over IPC.
     */
    void L2_onSessionEnded(int version,
                           int status,
                           SessionDescriptor session) throws RemoteException;

    /**
     * Delivers the information that a fragment has become active over IPC.
     */
    void L2_onForeground(int version,
                         int status,
                         ActivityDescriptor fragmentId) throws RemoteException;

    /**
     * Delivers the information that a fragment has become inactive over IPC.
     */
    void L2_onBackground(int version,
                         int status,
                         ActivityDescriptor fragmentId) throws RemoteException;

    /**
     * Delivers the information that a fragment has become hidden over IPC.
     */
    void L2_onHidden(int version,
                     int status,
                     ActivityDescriptor fragmentId) throws RemoteException;

    //================================================================================
    // Default Implementation of IRemoteService for Version 2
    //================================================================================

    /** IRemoteServiceV2 default implementation. */
    class Default implements L2_IRemoteServiceV2 {
        /**
         * Reports every version as unsupported, so a caller that reaches Default as the fallback
         * treats each transact version as unavailable.
         */
        @Override
        public boolean L2_supportsTransactVersion(int version) throws RemoteException {
            return false;
        }

        /**
         * This and each override below have an empty body, so a call that reaches Default is
         * dropped quietly instead of raising an error.
         */
        @Override
        public void L2_connect(L2_IRemoteClient client, String clientName)
                throws RemoteException {
        }

        /**
         * No-op, so a closed-connection report that reaches Default leaves no trace.
         */
        @Override
        public void L2_connectionClosed(L2_IRemoteClient client, String reason)
                throws RemoteException {
        }

        /**
         * No-op: a message sent through Default is discarded, and the caller gets no failure
         * signal back.
         */
        @Override
        public void L2_send(L2_IRemoteClient client, int version, ActivityDescriptor template, String message)
                throws RemoteException {
        }

        @Override
        public void L2_receive(int version,
                               int status,
                               ActivityDescriptor template,
                               String message) throws RemoteException {
        }

        /**
         * Discards the failure report, including both the raw and description strings.
         */
        @Override
        public void L2_sendFailure(L2_IRemoteClient client,
                                   int version,
                                   ActivityDescriptor fragmentId,
                                   int status,
                                   String raw,
                                   String description) throws RemoteException {
        }

        /**
         * The parameter is named resourceName where the interface says resourceId; Java binds
         * overrides by position and type, so the two names refer to the same argument.
         */
        @Override
        public void L2_onResourceAvailable(int version,
                                           int status,
                                           ActivityDescriptor fragmentId,
                                           Surface surface,
                                           Rect bounds,
                                           String resourceName) throws RemoteException {
        }

        @Override
        public void L2_onResourceUnavailable(int version,
                                             int status,
                                             ActivityDescriptor fragmentId,
                                             String resourceName) throws RemoteException {
        }

        @Override
        public void L2_onRegistered(int version,
                                    int status,
                                    ActivityDescriptor fragmentId) throws RemoteException {
        }

        @Override
        public void L2_onUnregistered(int version,
                                      int status,
                                      ActivityDescriptor fragmentId) throws RemoteException {
        }

        @Override
        public void L2_onSessionStarted(int version,
                                        int status,
                                        SessionDescriptor session) throws RemoteException {
        }

        @Override
        public void L2_onSessionEnded(int version,
                                      int status,
                                      SessionDescriptor session) throws RemoteException {
        }

        @Override
        public void L2_onForeground(int version,
                                    int status,
                                    ActivityDescriptor fragmentId) throws RemoteException {
        }

        @Override
        public void L2_onBackground(int version,
                                    int status,
                                    ActivityDescriptor fragmentId) throws RemoteException {
        }

        @Override
        public void L2_onHidden(int version,
                                int status,
                                ActivityDescriptor fragmentId) throws RemoteException {
        }

        /**
         * Default has no Binder behind it, so this returns null instead of a binder that could be
         * sent to another process.
         */
        @Override
        public IBinder asBinder() { return null; }
    }

    /** Local-side IPC implementation stub class for IRemoteServiceV2. */
    abstract class Stub extends Binder implements L2_IRemoteServiceV2 {

        /**
         * Codes shared by Stub.onTransact and the Proxy methods. All fifteen values are distinct
         * and are not in call order, so a new code must avoid every existing one. Both ends must
         * use the same number for a call, or the receiver routes it to super.onTransact.
         */
        static final int TRANSACTION_L2_connect = 21;
        static final int TRANSACTION_L2_supportsTransactVersion = 11;

        static final int TRANSACTION_L2_send = 91;
        static final int TRANSACTION_L2_receive = 71;
        static final int TRANSACTION_L2_sendFailure = 101;
        static final int TRANSACTION_L2_onSessionStarted = 131;
        static final int TRANSACTION_L2_onSessionEnded = 132;
        static final int TRANSACTION_L2_onRegistered = 121;
        static final int TRANSACTION_L2_onUnregistered = 122;
        static final int TRANSACTION_L2_onForeground = 141;
        static final int TRANSACTION_L2_onBackground = 142;
        static final int TRANSACTION_L2_onHidden = 143;

        static final int TRANSACTION_L2_onResourceAvailable = 111;
        static final int TRANSACTION_L2_onResourceUnavailable = 112;
        static final int TRANSACTION_L2_connectionClosed = 31;

        /**
         * Token that each Proxy call writes first and each onTransact case checks. It is also the
         * key that attachInterface registers and queryLocalInterface looks up.
         */
        private static final String DESCRIPTOR = "com.amazon.alexa.android.extension.discovery.L2_IRemoteServiceV2";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder in the
            // same process returns the stub itself, and asInterface can skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an L2_IRemoteServiceV2 interface,
         * generating a proxy if needed.
         */
        public static L2_IRemoteServiceV2 asInterface(IBinder obj) {
            // A null binder yields a null interface, so callers must check the result before using
            // it.
            if ((obj == null)) {
                return null;
            }
            // Same-process case: the binder is the stub itself, and calls go straight to its
            // methods with no Parcel round trip.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against a local interface registered under this
            // descriptor that does not implement L2_IRemoteServiceV2.
            if (iin != null && ((iin instanceof L2_IRemoteServiceV2))) {
                return ((L2_IRemoteServiceV2) iin);
            }
            // Cross-process case: each call creates a new Proxy that wraps the binder and turns
            // method calls into transact calls.
            return new L2_IRemoteServiceV2.Stub.Proxy(obj);
        }

        /** Gets the default implementation. */
        public static L2_IRemoteServiceV2 getDefaultImpl() {
            // The fallback lives in a static field of Proxy, so one value serves every proxy in
            // the process.
            return L2_IRemoteServiceV2.Stub.Proxy.sDefaultImpl;
        }

        /** Sets the default implementation. */
        public static boolean setDefaultImpl(L2_IRemoteServiceV2 impl) {
            // Once a non-null fallback is stored, any later call throws, even one that would store
            // the same object again.
            if (L2_IRemoteServiceV2.Stub.Proxy.sDefaultImpl != null) {
                // Can only set the default implementation once.
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // A null argument stores nothing and returns false, so the single allowed assignment
            // is still free for a later call.
            if (impl != null) {
                L2_IRemoteServiceV2.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own Binder, so this binder is the object that gets sent to other
            // processes.
            return (this);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every case except INTERFACE_TRANSACTION starts with enforceInterface on this token,
            // which throws a SecurityException if the caller wrote a different token.
            String descriptor = DESCRIPTOR;
            switch (code) {
            // System-reserved query for the interface name. It is answered before any token check
            // and writes no exception header, because callers use it to learn the descriptor.
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }

            // Reads arguments in exactly the order that Proxy.L2_supportsTransactVersion wrote
            // them: token, then version.
            case TRANSACTION_L2_supportsTransactVersion: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                boolean originResult = L2_supportsTransactVersion(version);
                // The no-exception header must come before the result, because the proxy calls
                // readException before readInt.
                reply.writeNoException();
                // The boolean travels as an int: true is sent as 1, and the proxy treats any
                // non-zero value as true.
                int replyValue = originResult ? 1 : 0;
                reply.writeInt(replyValue);
                return true;
            }

            case TRANSACTION_L2_connect: {
                data.enforceInterface(descriptor);
                // The client arrives as a raw binder, and L2_IRemoteClient.Stub.asInterface turns
                // it back into the client interface before it is handed to L2_connect.
                L2_IRemoteClient client = L2_IRemoteClient.Stub.asInterface(data.readStrongBinder());
                String clientName = data.readString();
                L2_connect(client, clientName);
                reply.writeNoException();
                return true;
            }

            // Same layout as connect, a client binder then a string, with the string here being
            // the close reason.
            case TRANSACTION_L2_connectionClosed: {
                data.enforceInterface(descriptor);
                L2_IRemoteClient client = L2_IRemoteClient.Stub.asInterface(data.readStrongBinder());
                String reason = data.readString();
                L2_connectionClosed(client, reason);
                reply.writeNoException();
                return true;
            }

            // Wire order is client binder, version, a presence int, the descriptor if that int is
            // non-zero, then the message. For example, a null template is sent as a 0, so no
            // descriptor is read and the next readString returns the message.
            case TRANSACTION_L2_send: {
                data.enforceInterface(descriptor);
                L2_IRemoteClient client = L2_IRemoteClient.Stub.asInterface(data.readStrongBinder());
                int version = data.readInt();
                // The presence int decides whether a descriptor follows. Skipping it would leave
                // the read position one int off and corrupt every later field.
                ActivityDescriptor template = (0 != data.readInt()) ?
                        ActivityDescriptor.CREATOR.createFromParcel(data) : null;
                String message = data.readString();
                L2_send(client, version, template, message);
                reply.writeNoException();
                return true;
            }

            // Unlike send, receive carries no client binder: the version and status ints come
            // first, then the optional template and the message.
            case TRANSACTION_L2_receive: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                int status = data.readInt();
                ActivityDescriptor template = (0 != data.readInt()) ?
                        ActivityDescriptor.CREATOR.createFromParcel(data) : null;
                String message = data.readString();
                L2_receive(version, status, template, message);
                reply.writeNoException();
                return true;
            }

            // Here status comes after the optional descriptor, not before it as in the callback
            // methods, and raw and description are read in that order.
            case TRANSACTION_L2_sendFailure: {
                data.enforceInterface(descriptor);
                L2_IRemoteClient client = L2_IRemoteClient.Stub.asInterface(data.readStrongBinder());
                int version = data.readInt();
                ActivityDescriptor fragmentId = (0 != data.readInt()) ?
                        ActivityDescriptor.CREATOR.createFromParcel(data) : null;
                int status = data.readInt();
                String raw = data.readString();
                String description = data.readString();
                L2_sendFailure(client, version, fragmentId, status, raw, description);
                reply.writeNoException();
                return true;
            }

            // Three optional parcelables, each behind its own presence int. For example, a null
            // surface with non-null bounds is read as ints 1, 0, 1 followed by the descriptor
            // body, then the Rect body, and then the resource string.
            case TRANSACTION_L2_onResourceAvailable: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                int status = data.readInt();
                ActivityDescriptor fragmentId = (0 != data.readInt()) ?
                        ActivityDescriptor.CREATOR.createFromParcel(data) : null;
                Surface surface = (0 != data.readInt()) ?
                        Surface.CREATOR.createFromParcel(data) : null;
                Rect bounds = (0 != data.readInt()) ?
                        Rect.CREATOR.createFromParcel(data) : null;
                String resourceId = data.readString();
                L2_onResourceAvailable(version, status, fragmentId, surface, bounds, resourceId);
                reply.writeNoException();
                return true;
            }

            // Same layout as onResourceAvailable, minus the surface and bounds entries.
            case TRANSACTION_L2_onResourceUnavailable: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                int status = data.readInt();
                ActivityDescriptor fragmentId = (0 != data.readInt()) ?
                        ActivityDescriptor.CREATOR.createFromParcel(data) : null;
                String resourceId = data.readString();
                L2_onResourceUnavailable(version, status, fragmentId, resourceId);
                reply.writeNoException();
                return true;
            }

            // Registration, session and visibility callbacks all share one layout: version,
            // status, then one optional descriptor.
            case TRANSACTION_L2_onRegistered: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                int status = data.readInt();
                ActivityDescriptor fragmentId = (0 != data.readInt()) ?
                        ActivityDescriptor.CREATOR.createFromParcel(data) : null;
                L2_onRegistered(version, status, fragmentId);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_L2_onUnregistered: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                int status = data.readInt();
                ActivityDescriptor fragmentId = (0 != data.readInt()) ?
                        ActivityDescriptor.CREATOR.createFromParcel(data) : null;
                L2_onUnregistered(version, status, fragmentId);
                reply.writeNoException();
                return true;
            }

            // Session callbacks carry a SessionDescriptor instead of an ActivityDescriptor, but
            // use the same presence-int encoding.
            case TRANSACTION_L2_onSessionStarted: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                int status = data.readInt();
                SessionDescriptor session = (0 != data.readInt()) ?
                        SessionDescriptor.CREATOR.createFromParcel(data) : null;
                L2_onSessionStarted(version, status, session);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_L2_onSessionEnded: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                int status = data.readInt();
                SessionDescriptor session = (0 != data.readInt()) ?
                        SessionDescriptor.CREATOR.createFromParcel(data) : null;
                L2_onSessionEnded(version, status, session);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_L2_onForeground: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                int status = data.readInt();
                ActivityDescriptor fragmentId = (0 != data.readInt()) ?
                        ActivityDescriptor.CREATOR.createFromParcel(data) : null;
                L2_onForeground(version, status, fragmentId);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_L2_onBackground: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                int status = data.readInt();
                ActivityDescriptor fragmentId = (0 != data.readInt()) ?
                        ActivityDescriptor.CREATOR.createFromParcel(data) : null;
                L2_onBackground(version, status, fragmentId);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_L2_onHidden: {
                data.enforceInterface(descriptor);
                int version = data.readInt();
                int status = data.readInt();
                ActivityDescriptor fragmentId = (0 != data.readInt()) ?
                        ActivityDescriptor.CREATOR.createFromParcel(data) : null;
                L2_onHidden(version, status, fragmentId);
                reply.writeNoException();
                return true;
            }
            }
            // Codes not listed above go to Binder's own onTransact, so an unknown code is reported
            // as unhandled, not as an error.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side wrapper around a remote binder. It holds no state beyond that binder, and
         * each method call is a separate synchronous transact call.
         */
        private static class Proxy implements L2_IRemoteServiceV2 {

            /**
             * The remote binder every method sends through. It is set once in the constructor and
             * also returned by asBinder.
             */
            private IBinder mRemote;

            /**
             * The process-wide fallback used when transact returns false. It is written only by
             * Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static L2_IRemoteServiceV2 sDefaultImpl;

            /** Construct the proxy around the remote binder. */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy, so the interface can be passed
                // on to another process unchanged.
                return mRemote;
            }

            @SuppressWarnings("unused")
            public String getInterfaceDescriptor() {
                // Not used by any call path shown here; it exposes the same token that each
                // request writes.
                return DESCRIPTOR;
            }

            @Override
            public boolean L2_supportsTransactVersion(int version) throws RemoteException {
                // Parcels come from a shared pool and must be returned with recycle; the finally
                // block below does this even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written before any argument, because onTransact calls
                    // enforceInterface before it reads anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    // Flag 0 makes this a blocking two-way call: the thread waits until the remote
                    // onTransact finishes and its reply is filled in.
                    boolean status = mRemote.transact(Stub.TRANSACTION_L2_supportsTransactVersion, data, reply, 0);
                    // A false result means the receiver did not handle this code. If a fallback is
                    // installed, it answers instead, and the reply is not read at all.
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().L2_supportsTransactVersion(version);
                    }
                    // Rethrows an exception that the remote method raised. This must come before
                    // readInt, because the exception header comes first in the reply.
                    reply.readException();
                    int result = reply.readInt();
                    // Any non-zero int counts as true, matching the 1 or 0 that onTransact writes.
                    return result != 0;
                } finally {
                    // Reply is recycled before data, and both are released on every path,
                    // including the early return to the fallback.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_connect(L2_IRemoteClient client, String clientName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null client is sent as a null binder, and the receiving stub passes it
                    // through L2_IRemoteClient.Stub.asInterface.
                    data.writeStrongBinder((client != null) ? client.asBinder() : null);
                    data.writeString(clientName);
                    boolean status = mRemote.transact(Stub.TRANSACTION_L2_connect, data, reply, 0);
                    // The fallback gets the original client object, not its binder, so it works on
                    // the same object the caller passed in.
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_connect(client, clientName);
                        return;
                    }
                    // Nothing is returned, but the reply must still be read so that a remote
                    // exception reaches the caller as a throw.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_connectionClosed(L2_IRemoteClient client, String reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same encoding as connect; the order client, then reason, must match the
                    // TRANSACTION_L2_connectionClosed case.
                    data.writeStrongBinder((client != null) ? client.asBinder() : null);
                    data.writeString(reason);
                    boolean status = mRemote.transact(Stub.TRANSACTION_L2_connectionClosed, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_connectionClosed(client, reason);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_send(L2_IRemoteClient client, int version, ActivityDescriptor template, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((client != null) ? client.asBinder() : null);
                    data.writeInt(version);
                    // Writes 1 and then the descriptor body, or only a 0 for null. The stub reads
                    // this int to decide whether createFromParcel runs.
                    if ((template != null)) {
                        data.writeInt(1);
                        // Flag 0 writes the object as an argument, not as a return value.
                        template.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The message goes last, matching the read order in onTransact. Moving it
                    // ahead of the descriptor would make the stub parse the wrong bytes.
                    data.writeString(message);
                    boolean status = mRemote.transact(Stub.TRANSACTION_L2_send, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_send(client, version, template, message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_receive(int version, int status, ActivityDescriptor template, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeInt(status);
                    if ((template != null)) {
                        data.writeInt(1);
                        template.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(message);
                    // The transact result is named exec_status because this method already has a
                    // parameter called status.
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_receive, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        // The fallback gets every original argument, including the caller's status
                        // value.
                        getDefaultImpl().L2_receive(version, status, template, message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_sendFailure(L2_IRemoteClient client, int version, ActivityDescriptor fragmentId, int status, String raw, String description) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The client binder comes first, as in send, and the remote side rebuilds it
                    // into an L2_IRemoteClient.
                    data.writeStrongBinder((client != null) ? client.asBinder() : null);
                    data.writeInt(version);
                    if ((fragmentId != null)) {
                        data.writeInt(1);
                        fragmentId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Status is written after the optional descriptor, matching the
                    // TRANSACTION_L2_sendFailure case, which reads it in that position.
                    data.writeInt(status);
                    // Raw and then description are written as two separate strings, and the stub
                    // reads them back in the same order.
                    data.writeString(raw);
                    data.writeString(description);
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_sendFailure, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_sendFailure(client, version, fragmentId, status, raw, description);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_onResourceAvailable(int version, int status, ActivityDescriptor fragmentId, Surface surface, Rect bounds, String resourceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeInt(status);
                    if ((fragmentId != null)) {
                        data.writeInt(1);
                        fragmentId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Surface and bounds each get their own presence int, so each can be null
                    // independently of the other.
                    if ((surface != null)) {
                        data.writeInt(1);
                        surface.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null Rect sends only a 0, and the receiver gets null bounds instead of an
                    // empty rectangle.
                    if ((bounds != null)) {
                        data.writeInt(1);
                        bounds.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The resource string is written last, after all three optional objects.
                    data.writeString(resourceId);
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_onResourceAvailable, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_onResourceAvailable(version, status, fragmentId, surface, bounds, resourceId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_onResourceUnavailable(int version, int status, ActivityDescriptor fragmentId, String resourceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeInt(status);
                    if ((fragmentId != null)) {
                        data.writeInt(1);
                        fragmentId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Unlike onResourceAvailable, no surface or bounds are sent, so the string
                    // follows the descriptor directly.
                    data.writeString(resourceId);
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_onResourceUnavailable, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_onResourceUnavailable(version, status, fragmentId, resourceId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_onRegistered(int version, int status, ActivityDescriptor fragmentId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeInt(status);
                    if ((fragmentId != null)) {
                        data.writeInt(1);
                        fragmentId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The registration, session and visibility proxies differ only in this code
                    // and in the descriptor type; the layout of version, status and optional
                    // descriptor is the same.
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_onRegistered, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_onRegistered(version, status, fragmentId);
                        return;
                    }
                    // Reading the reply surfaces a remote exception even though the call returns
                    // nothing.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_onUnregistered(int version, int status, ActivityDescriptor fragmentId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeInt(status);
                    if ((fragmentId != null)) {
                        data.writeInt(1);
                        fragmentId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_onUnregistered, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_onUnregistered(version, status, fragmentId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_onSessionStarted(int version, int status, SessionDescriptor session) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeInt(status);
                    // A SessionDescriptor uses the same 1 or 0 presence prefix as the
                    // ActivityDescriptor arguments.
                    if ((session != null)) {
                        data.writeInt(1);
                        session.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_onSessionStarted, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_onSessionStarted(version, status, session);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_onSessionEnded(int version, int status, SessionDescriptor session) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeInt(status);
                    if ((session != null)) {
                        data.writeInt(1);
                        session.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Uses TRANSACTION_L2_onSessionEnded; with the wrong code, the stub would
                    // dispatch this request to a different callback.
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_onSessionEnded, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_onSessionEnded(version, status, session);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_onForeground(int version, int status, ActivityDescriptor fragmentId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeInt(status);
                    if ((fragmentId != null)) {
                        data.writeInt(1);
                        fragmentId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // TRANSACTION_L2_onForeground, onBackground and onHidden are 141, 142 and 143.
                    // Each proxy must pass its own code, because the request bodies look the same.
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_onForeground, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_onForeground(version, status, fragmentId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_onBackground(int version, int status, ActivityDescriptor fragmentId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeInt(status);
                    if ((fragmentId != null)) {
                        data.writeInt(1);
                        fragmentId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_onBackground, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_onBackground(version, status, fragmentId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void L2_onHidden(int version, int status, ActivityDescriptor fragmentId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeInt(status);
                    if ((fragmentId != null)) {
                        data.writeInt(1);
                        fragmentId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // If the remote side does not handle the hidden callback and no fallback is
                    // set, the code goes on to read the reply.
                    boolean exec_status = mRemote.transact(Stub.TRANSACTION_L2_onHidden, data, reply, 0);
                    if (!exec_status && getDefaultImpl() != null) {
                        getDefaultImpl().L2_onHidden(version, status, fragmentId);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels are returned to the pool here; neither may be used after this
                    // method returns.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
