/*
 * Declares a Binder interface for a scoring processor, together with its Stub and Proxy. A client
 * obtains an instance through Stub.asInterface: a binder in the same process returns the local
 * object, and any other binder is wrapped in a Proxy. Each Proxy method writes the interface token
 * and its arguments into a Parcel, calls transact with a fixed code, and reads the reply.
 * Stub.onTransact reads the same layout, calls the implementation and writes the reply back. Both
 * processes must agree on the descriptor, the transaction codes and the field order of every
 * parcel. ScorerError arguments travel in both directions, so the service's copy is written back
 * into the caller's object.
 */
package com.liulishuo.lingodarwin.scorer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.liulishuo.lingodarwin.scorer.model.ScorerError;

/**
 * 评分处理服务的AIDL接口
 */
public interface ScorerProcessorService extends IInterface {

    /**
     * The error argument is in-out: after the call, the proxy overwrites the caller's ScorerError
     * with the state the service left it in.
     */
    void onComplete(Bundle bundle, ScorerError error) throws RemoteException;

    void onFailure(ScorerError error) throws RemoteException;

    /**
     * length is sent as a separate int next to the whole array; it is not used to trim the array
     * before sending.
     */
    void onAudioChunk(byte[] buffer, int length, ScorerError error) throws RemoteException;

    boolean isProcessing() throws RemoteException;

    void onFinish(ScorerError error) throws RemoteException;

    void release() throws RemoteException;

    Bundle getResultBundle() throws RemoteException;


    /**
     * Server-side base class: subclasses implement the interface methods, and onTransact unpacks
     * each incoming call onto them.
     */
    abstract class Stub extends Binder implements ScorerProcessorService {
        /**
         * The proxy writes this as the interface token and the stub checks it with
         * enforceInterface, so both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.liulishuo.lingodarwin.scorer.IAudioScorerProcessorService";
        /**
         * The codes are consecutive offsets from FIRST_CALL_TRANSACTION. Renumbering them on one
         * side sends calls to the wrong method on the other.
         */
        static final int TRANSACTION_ON_COMPLETE = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_ON_FAILURE = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_ON_AUDIO = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_IS_PROCESSING = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_ON_FINISH = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_RELEASE = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_RESULT_BUNDLE = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * attachInterface makes queryLocalInterface return this object for the descriptor, which
         * lets asInterface skip the proxy within one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when the descriptor matches
         * in-process, and otherwise a new Proxy around the remote binder.
         */
        public static ScorerProcessorService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ScorerProcessorService))) {
                return ((ScorerProcessorService) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Standard descriptor query: it is answered with the descriptor string and no call
                // is dispatched.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_ON_COMPLETE: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // Each nullable parcelable is preceded by an int flag: 0 means null and any
                    // other value means an object follows. This mirrors what the Proxy writes.
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    ScorerError _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = ScorerError.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    onComplete(_arg0, _arg1);
                    reply.writeNoException();
                    // Echoes the possibly modified error back with the same flag scheme, which is
                    // how the in-out ScorerError reaches the caller.
                    if ((_arg1 != null)) {
                        reply.writeInt(1);
                        _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_ON_FAILURE: {
                    data.enforceInterface(DESCRIPTOR);
                    ScorerError _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ScorerError.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onFailure(_arg0);
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_ON_AUDIO: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    // createByteArray reads the length-prefixed array written by writeByteArray; a
                    // null array sent by the proxy arrives as null.
                    _arg0 = data.createByteArray();
                    int _arg1;
                    _arg1 = data.readInt();
                    ScorerError _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = ScorerError.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    onAudioChunk(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_arg2 != null)) {
                        reply.writeInt(1);
                        _arg2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_IS_PROCESSING: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isProcessing = isProcessing();
                    reply.writeNoException();
                    // The boolean is encoded as 1 or 0; the proxy treats any non-zero value as
                    // true.
                    reply.writeInt(isProcessing ? 0x01 : 0x00);
                    return true;
                }
                case TRANSACTION_ON_FINISH: {
                    data.enforceInterface(DESCRIPTOR);
                    ScorerError _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ScorerError.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onFinish(_arg0);
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_RELEASE: {
                    data.enforceInterface(DESCRIPTOR);
                    // release returns nothing, so only the no-exception marker is written.
                    release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_RESULT_BUNDLE: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _result = this.getResultBundle();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling, which returns false for codes
            // it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service lives in another process. Every call is
         * synchronous and marshals through mRemote.
         */
        private static class Proxy implements ScorerProcessorService {
            private android.os.IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onComplete(Bundle bundle, ScorerError error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first because the stub calls enforceInterface before
                    // reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((bundle != null)) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((error != null)) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking two-way call, so the reply parcel is filled by
                    // the time transact returns.
                    mRemote.transact(Stub.TRANSACTION_ON_COMPLETE, _data, _reply, 0);
                    // Rethrows an exception reported by the remote side before any reply data is
                    // read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        // The flag is non-zero only when the stub received a non-null error, which
                        // happens only if the caller passed one, so error is set whenever this
                        // runs.
                        error.readFromParcel(_reply);
                    }
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(ScorerError error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((error != null)) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_ON_FAILURE, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        error.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAudioChunk(byte[] buffer, int length, ScorerError error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The array is written before its length and the error, matching the read
                    // order in the stub's TRANSACTION_ON_AUDIO branch.
                    _data.writeByteArray(buffer);
                    _data.writeInt(length);
                    if ((error != null)) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_ON_AUDIO, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        error.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isProcessing() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_IS_PROCESSING, _data, _reply, 0);
                    _reply.readException();
                    // The result is read inside try but returned after finally, because the reply
                    // parcel is recycled before the method returns.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onFinish(ScorerError error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((error != null)) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_ON_FINISH, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        error.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_RELEASE, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getResultBundle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_RESULT_BUNDLE, _data, _reply, 0);
                    _reply.readException();
                    // A zero flag means the service returned null, and the caller receives null.
                    if ((0 != _reply.readInt())) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
