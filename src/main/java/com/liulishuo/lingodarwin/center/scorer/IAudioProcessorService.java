/*
 * Defines a Binder IPC contract for an audio processing service: a bundle, audio chunks, a
 * readiness check, end, release and a transcript read. Stub is the service-side base: onTransact
 * checks the interface token, decodes the arguments in a fixed order, calls the abstract method
 * and writes a no-exception marker followed by the result. Proxy is the client side and mirrors
 * that order: it writes the token and arguments, transacts, rethrows any remote exception, then
 * reads the result. asInterface returns the object directly when the binder is local and wraps it
 * in a Proxy otherwise. Both sides must agree on the codes, the descriptor and the parcel layout.
 */
package com.liulishuo.lingodarwin.center.scorer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAudioProcessorService extends IInterface {
    int processBundle(Bundle bundle) throws RemoteException;

    int processAudio(byte[] audio, int size) throws RemoteException;

    boolean isReady() throws RemoteException;

    int end() throws RemoteException;

    void release() throws RemoteException;

    String getTranscript() throws RemoteException;

    abstract class Stub extends Binder implements IAudioProcessorService {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * so a binder built for another interface is rejected instead of misread.
         */
        private static final String DESCRIPTOR = "com.liulishuo.lingodarwin.center.scorer.IAudioProcessorService";
        /**
         * Codes are matched only by number, so Stub and Proxy must keep each one identical; they
         * start at 1, the first code the framework leaves to user calls.
         */
        static final int TRANSACTION_processBundle = 1;
        static final int TRANSACTION_processAudio = 2;
        static final int TRANSACTION_isReady = 3;
        static final int TRANSACTION_end = 4;
        static final int TRANSACTION_release = 5;
        static final int TRANSACTION_getTranscript = 6;

        public Stub() {
            // Registering the descriptor makes queryLocalInterface on this binder return this
            // object, which lets asInterface skip the Proxy inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAudioProcessorService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A remote binder yields null here, so calls go through a Proxy; the instanceof
                // check guards against a local object registered under the same descriptor but of
                // another type.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (IAudioProcessorService) (iin != null && iin instanceof IAudioProcessorService
                                                ? (IAudioProcessorService) iin : new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's descriptor query is answered without enforceInterface, because
                // that transaction carries no interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_processBundle:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int tells whether a Bundle follows: non-zero means one was written
                    // and 0 means null, matching the 1 or 0 that Proxy writes.
                    int _result = this.processBundle(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_processAudio:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow Proxy's write order, array first and then the length int;
                    // swapping them would misread both.
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    int _result1 = this.processAudio(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result1);
                    return true;
                case TRANSACTION_isReady:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = this.isReady();
                    reply.writeNoException();
                    // The boolean goes over the wire as 1 or 0, and Proxy reads any non-zero value
                    // as true.
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case TRANSACTION_end:
                    data.enforceInterface(DESCRIPTOR);
                    int _result3 = this.end();
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case TRANSACTION_release:
                    data.enforceInterface(DESCRIPTOR);
                    this.release();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getTranscript:
                    data.enforceInterface(DESCRIPTOR);
                    String _result4 = this.getTranscript();
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                default:
                    // Codes not listed above go to Binder's default handling, which covers the
                    // framework's own codes and reports the rest as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAudioProcessorService {
            /**
             * The remote binder; every method marshals its call through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public int processBundle(Bundle bundle) throws RemoteException {
                // Both parcels come from a pool, and the finally block returns them even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags 0 make this a blocking two-way call, so the caller waits for the
                    // service to fill _reply.
                    this.mRemote.transact(Stub.TRANSACTION_processBundle, _data, _reply, 0);
                    // This rethrows an exception written by the service side; after
                    // writeNoException it simply consumes the marker so the result int can be read
                    // next.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int processAudio(byte[] data, int length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The whole array is sent along with a separate length int, so the service
                    // receives both and decides how much of the array to use.
                    _data.writeByteArray(data);
                    _data.writeInt(length);
                    this.mRemote.transact(Stub.TRANSACTION_processAudio, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_isReady, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int end() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_end, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
                    // Even with no return value, the reply is still checked so that failures on
                    // the service side reach the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public String getTranscript() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getTranscript, _data, _reply, 0);
                    _reply.readException();
                    // The string may be null if the service returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
