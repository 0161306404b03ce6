package app.net;

import java.net.Socket;

import app.connection.RealConnection;
import app.connection.StreamAllocation;
import app.http.Address;
import app.http.ConnectionPool;
import app.http.Headers;
import app.http.Route;

public abstract class NetworkBridge {
    /**
     * This is a single static slot. Using it before it is assigned throws NullPointerException.
     */
    public static NetworkBridge instance;

    public abstract Socket createSocket(ConnectionPool request, Address connInfo, StreamAllocation allocation);
    public abstract RealConnection createConnection(ConnectionPool request, Address connInfo, StreamAllocation allocation, Route reqInfo);
    public abstract void dispatch(Headers.Builder headersBuilder, String method, String name);
}
