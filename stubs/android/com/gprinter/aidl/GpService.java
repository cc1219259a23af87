// Stand-in for Gprinter's print service interface (the GpService AIDL of Gprinter's SDK): the
// printer is a device, and its SDK is not served by any registry. Only the calls the pad makes;
// results are GpCom.ERROR_CODE ordinals.
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GpService extends IInterface {

    /**
     * Opens port id `port` of the given type (3: ethernet) to address:portNumber.
     */
    int openPort(int port, int type, String address, int portNumber) throws RemoteException;

    /**
     * Sends a label job; command is the job's bytes in Base64.
     */
    int sendLabelCommand(int port, String command) throws RemoteException;

    void closePort(int port) throws RemoteException;

    abstract class Stub extends Binder implements GpService {
        private static final String DESCRIPTOR = "com.gprinter.aidl.GpService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service runs in the app's process, so the binder is the service itself; a binder
         * from elsewhere is not a print service here and gives null.
         */
        public static GpService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // The asInterface that AIDL generates returns a proxy for a binder from another
            // process, while this stub gives null.
            return local instanceof GpService ? (GpService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
