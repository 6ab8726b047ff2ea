/*
 * Wraps one HTTPS request whose connection is opened lazily on first use and reused by every later
 * call. Callers set headers and the timeout, write a URL-encoded form with writeFormBody, then
 * call getResponseCode, which closes the body stream, reads the status and disconnects. Calling
 * getResponseCode before writeFormBody fails with ConnectionException, because no output stream
 * exists yet. Failures are rethrown as ConnectionException.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import ns.StringTable;

public class HttpPostConnection {

    public static class ConnectionException extends Exception {

        public ConnectionException(@NonNull Exception cause) {
            super(cause);
        }

        /**
         * Overridden only to mark the cause as nullable; it returns the superclass value
         * unchanged.
         */
        @Override
        @Nullable
        public Throwable getCause() {
            return super.getCause();
        }

    }

    private HttpsURLConnection connection;
    private OutputStream mOutput;
    /**
     * Set before the body stream is closed, so repeated getResponseCode calls skip the close even
     * if it failed.
     */
    private boolean outputClosed;

    private final URL url;
    private final String method;

    public HttpPostConnection(@NonNull URL url, @NonNull String method) {
        this.connection = null;
        this.mOutput = null;
        this.outputClosed = false;

        this.url = url;
        this.method = method;
    }

    /**
     * On first call it opens the connection, sets the method and installs a socket factory from an
     * SSLContext initialised with null arguments, which makes the context use the default key
     * managers, trust managers and random source. Any failure, including a non-HTTPS URL failing
     * the cast, is wrapped in ConnectionException.
     */
    private HttpsURLConnection getConnection() throws ConnectionException {
        if (this.connection == null) {
            try {
                this.connection = (HttpsURLConnection) this.url.openConnection();
                this.connection.setRequestMethod(this.method);
                SSLContext sslcontext = SSLContext.getInstance(StringTable.get(41082));
                sslcontext.init(null, null, null);
                this.connection.setSSLSocketFactory(sslcontext.getSocketFactory());
            } catch(Exception e) {
                throw new ConnectionException(e);
            }
        }
        return this.connection;
    }

    public void addHeader(String name, String value) throws ConnectionException {
        getConnection().setRequestProperty(name, value);
    }

    public int getResponseCode() throws ConnectionException {
        if(!this.outputClosed) {
            this.outputClosed = true;

            try {
                // Closing the buffered stream flushes any body bytes still held in its buffer to
                // the connection.
                this.mOutput.close();
            } catch(Exception e) {
                if (this.connection != null) {
                    this.connection.disconnect();
                }
                throw new ConnectionException(e);
            }
        }
        // The finally block disconnects after the status read whether it succeeded or threw.
        try {
            return getConnection().getResponseCode();
        } catch(Exception e) {
            throw new ConnectionException(e);
        } finally {
            // disconnect also closes the response stream and the socket.
            if (this.connection != null) {
                this.connection.disconnect();
            }
        }
    }

    public void setConnectTimeout2(int timeout) throws ConnectionException {
        getConnection().setConnectTimeout(timeout);
    }

    /**
     * Writes each entry as its URL-encoded key, a table separator and its URL-encoded value, with
     * another table string between entries. Entries follow the map's iteration order, and
     * URLEncoder turns a space into a plus sign. Each call starts a fresh first entry.
     */
    public void writeFormBody(@NonNull Map<String, String> params) throws ConnectionException {
        boolean isFirst = true;

        String charset = StringTable.get(41083);
        try {
            Charset.forName(charset);
        } catch (UnsupportedCharsetException e) {
        }

        // A non-empty charset name is appended to the header value after a table suffix; an empty
        // name sends the base value alone.
        if (charset.length() > 0) {
            addHeader(StringTable.get(41084), StringTable.get(41085) + StringTable.get(41086) + charset);
        } else {
            addHeader(StringTable.get(41084), StringTable.get(41085));
        }

        // The stream is opened once. setDoOutput must precede getOutputStream. With the 8192-byte
        // buffer, small bodies reach the connection only when getResponseCode closes the stream.
        if(this.mOutput == null) {
            try {
                getConnection();
                this.connection.setDoOutput(true);
                this.mOutput = new BufferedOutputStream(getConnection().getOutputStream(), 8192);
            } catch(Exception e) {
                throw new ConnectionException(e);
            }
        }

        if(this.mOutput == null) {
            throw new ConnectionException(new NullPointerException(StringTable.get(41089)));
        }

        for(Map.Entry<String, String> param : params.entrySet()) {
            try {
                if(!isFirst) {
                    this.mOutput.write(StringTable.get(41087).getBytes(charset));
                }

                this.mOutput.write(URLEncoder.encode(param.getKey(), charset).getBytes(charset));
                this.mOutput.write(StringTable.get(41088).getBytes(charset));
                this.mOutput.write(URLEncoder.encode(param.getValue(), charset).getBytes(charset));
                isFirst = false;
            } catch(Exception e) {
                // Encoding or write errors, such as an unsupported charset, stop the body part-way
                // through.
                throw new ConnectionException(e);
            }
        }
    }
}
