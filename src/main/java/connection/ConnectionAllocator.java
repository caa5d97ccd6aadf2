/*
 * Tracks one call's hold on a pooled connection and on the exchange running over it, and decides
 * when that connection goes back to the pool or is closed. The connection, codec and flag fields
 * are read and changed while holding connectionPool's monitor; cancelling the codec and closing
 * sockets happen after that lock is released. streamFinished records when the request and response
 * bodies are done and, once both are, calls maybeReleaseConnection. That method uses
 * releaseConnection to remove this allocator's weak entry from the connection, and
 * noNewStreamsAndRelease and cancel are the other ways a call ends.
 */
package connection;

import http.Call;
import http.EventListener;
import http.HttpClient;
import http.RealCall;
import http.Request;
import internal.Util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okio.AsyncTimeout;

public final class ConnectionAllocator {
    /**
     * codec must be null before the held connection can be released; streamFinished clears it once
     * both bodies are done.
     */
    public PooledConnection connection; @Nullable public Exchange codec;
    public boolean canceled, noNewStreams, requestBodyDone, responseBodyDone, timeoutReported;
    public Request request; public final HttpClient client; public final ConnectionPool connectionPool; public final Call call;
    @Nullable public Object callStack; public final EventListener eventListener; public ExchangeFinder exchangeFinder;

    public final AsyncTimeout timeout = new AsyncTimeout() {
        @Override public final void timedOut() { ConnectionAllocator.this.cancel(); }
    };

    public ConnectionAllocator(HttpClient client, RealCall call) {
        this.client = client;
        connectionPool = (ConnectionPool)client.connectionPool.delegate; this.call = call; this.eventListener = (EventListener)client.eventListenerFactory.listener;
        // A zero timeout leaves the AsyncTimeout disabled until a caller sets a nonzero value.
        timeout.timeout(0, TimeUnit.MILLISECONDS);
    }

    public final void cancel() {
        Exchange codecToCancel; PooledConnection connectionToCancel;
        // A connection that exchangeFinder is still setting up takes priority over the held one,
        // so cancelling mid-connect closes that socket.
        synchronized (connectionPool) { canceled = true; codecToCancel = codec; connectionToCancel = exchangeFinder != null && exchangeFinder.connectingConnection != null ? exchangeFinder.connectingConnection : connection; }
        if (codecToCancel != null) codecToCancel.codec.cancel();
        else if (connectionToCancel != null) Util.closeQuietly(connectionToCancel.rawSocket);
    }

    public final void clearCodec() {
        synchronized (connectionPool) {
            if (noNewStreams) throw new IllegalStateException();
            codec = null;
        }
    }

    @Nullable
    public final IOException streamFinished(Exchange _codec, boolean endStream, boolean endStream2, @Nullable IOException e) {
        boolean shouldReleaseConnection = false;
        synchronized (connectionPool) {
            // A finish signal from an exchange that is no longer current changes nothing and
            // returns its exception unchanged.
            if (_codec != codec) return e;
            boolean changed;
            if (endStream) { changed = !requestBodyDone; requestBodyDone = true; }
            else changed = false;
            if (endStream2) { if (!responseBodyDone) changed = true; responseBodyDone = true; }
            // changed prevents counting twice: with requestBodyDone already true, a first
            // endStream2 sets changed and releases, while a repeated endStream2 leaves it false.
            if (requestBodyDone && responseBodyDone && changed) { _codec.connection().successCount++; codec = null; shouldReleaseConnection = true; }
        }
        return shouldReleaseConnection ? maybeReleaseConnection(e, false) : e;
    }

    @Nullable
    public final IOException maybeReleaseConnection(@Nullable IOException e, boolean force) {
        PooledConnection releasedConnection; Socket socket; boolean callEnd;
        synchronized (connectionPool) {
            if (force && codec != null) throw new IllegalStateException("cannot release connection while it is in use");
            // The socket is taken only when no exchange is open and force or noNewStreams is set;
            // releasedConnection survives only if the connection was actually given up.
            releasedConnection = connection; socket = connection != null && codec == null && (force || noNewStreams) ? releaseConnection() : null;
            if (connection != null) releasedConnection = null; callEnd = this.noNewStreams && codec == null;
        }
        Util.closeQuietly(socket);
        if (releasedConnection != null) this.eventListener.getClass();
        if (callEnd) {
            boolean callFailed = e != null;
            // A timeout that already fired replaces the cause with an InterruptedIOException
            if (!timeoutReported && timeout.exit()) {
                InterruptedIOException timeoutException = new InterruptedIOException("timeout");
                if (e != null) timeoutException.initCause(e);
                e = timeoutException;
            }
            if (callFailed) this.eventListener.getClass();
            else this.eventListener.getClass();
        }
        return e;
    }

    @Nullable public final IOException noNewStreamsAndRelease(@Nullable IOException e) {
        synchronized (connectionPool) { noNewStreams = true; }
        return maybeReleaseConnection(e, false);
    }

    @Nullable public final Socket releaseConnection() {
        PooledConnection releasedConnection = connection; int reference = -1;
        // Runs under connectionPool's lock with connection non-null, and throws if this allocator
        // has no entry in the connection's allocation list.
        for (int i = 0; i < connection.allocations.size(); i++) if (((Reference)connection.allocations.get(i)).get() == ConnectionAllocator.this) { reference = i; break; }
        if (reference != -1) { releasedConnection = connection; releasedConnection.allocations.remove(reference); connection = null;}
        else throw new IllegalStateException();
        if (releasedConnection.allocations.isEmpty()) {
            // Once no allocations remain, the connection counts as idle from now, and only a
            // connection removed from the pool returns its socket for the caller to close.
            releasedConnection.idleAtNanos = System.nanoTime();
            boolean removed = false;
            ConnectionPool pool = connectionPool;
            // The idle connection stays pooled unless it takes no new exchanges or the pool keeps none idle
            if (!releasedConnection.noNewExchanges && pool.maxIdleConnections != 0) pool.notifyAll();
            else { pool.connections.remove(releasedConnection); removed = true; }
            if (removed) return releasedConnection.socket;
        }
        return null;
    }

    /**
     * Weak entry in a connection's allocation list, matched by referent in releaseConnection and
     * carrying the callStack object along.
     */
    public static final class AllocationReference extends WeakReference<ConnectionAllocator> {
        public final Object callStack;

        public AllocationReference(ConnectionAllocator referent, Object callStack) { super(referent); this.callStack = callStack; }
    }
}
