/*
 * Implements HttpTransactionDao on a Room database. Each method stores, deletes or reads
 * HttpTransaction rows, and two of them read HttpTransactionTuple summaries. The constructor
 * builds two statement adapters and two shared delete statements. Both adapters bind the 26 entity
 * fields in one fixed parameter order. Every SQL text, table name and column name comes from
 * StringTable by index. Writes run inside explicit transactions, and the suspend-style ones are
 * handed to CoroutinesRoom.execute. The three observe methods give a re-runnable query Callable to
 * the invalidation tracker to get LiveData. Every read passes cursor values to the constructors in
 * the same positional order the binders use.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import strings.StringTable;

import sqlite.SqliteStatement;

import dbutil.CursorUtil;
import dbutil.DbUtil;

import model.HttpTransactionTuple;

/**
 * All five fields are assigned once in the constructor and never reassigned. The adapters and
 * statements created there are reused by every later call on the same instance.
 */
public final class HttpTransactionDao_Impl implements HttpTransactionDao {
    /**
     * Every method goes through this database to open transactions, run cursor queries or reach
     * the invalidation tracker, so all work shares one connection pool and one transaction scope.
     */
    public final RoomDatabase database;
    /**
     * Has no parameters and is used only by deleteAll. It is acquired and released around each
     * call so the compiled statement can be reused.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Takes exactly one parameter, which deleteById fills with the id before executing.
     */
    public final SharedSQLiteStatement deleteByIdStatement;
    /**
     * Used only by insertTransaction, which asks it for the row id of the inserted entity.
     */
    public final EntityInsertionAdapter insertionAdapter;
    /**
     * Used only by insertOrReplace. Its binder fills one more parameter than the insertion binder,
     * so its statement text must expect 27 placeholders.
     */
    public final EntityDeletionOrUpdateAdapter replaceAdapter;

    public HttpTransactionDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // The binder below fills positions 1 through 26 in a fixed field order. The statement text
        // fetched from StringTable must have exactly that many placeholders in the same order, or
        // values land in the wrong columns.
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // The SQL is looked up by index instead of being held inline. Any edit to the
                // binder must be matched by the text stored under this index.
                return StringTable.get(3680);
            }

            @Override
            public void bind(SqliteStatement sqliteStatement, Object obj) {
                // The untyped overload only casts and delegates. Passing anything other than an
                // HttpTransaction fails with a ClassCastException before any binding happens.
                bind(sqliteStatement, (HttpTransaction) obj);
            }

            // Each nullable field takes one of two branches: bindNull when it is null, or a typed
            // bind of its value. The primitive id and the two boolean flags have no null branch
            // and are always bound.
            public void bind(SqliteStatement sqliteStatement, HttpTransaction httpTransaction) {
                // The id is a primitive long, so it is always bound. This includes 0, which
                // reaches the database unchanged.
                sqliteStatement.bindLong(1, httpTransaction.getId());
                if (httpTransaction.getRequestDate() == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    // The null check must come first because longValue() unboxes the Long, and
                    // unboxing a null would throw NullPointerException.
                    sqliteStatement.bindLong(2, httpTransaction.getRequestDate().longValue());
                }
                if (httpTransaction.getResponseDate() == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindLong(3, httpTransaction.getResponseDate().longValue());
                }
                if (httpTransaction.getTookMs() == null) {
                    sqliteStatement.bindNull(4);
                } else {
                    sqliteStatement.bindLong(4, httpTransaction.getTookMs().longValue());
                }
                if (httpTransaction.getProtocol() == null) {
                    sqliteStatement.bindNull(5);
                } else {
                    // Strings are bound as text as-is. An empty string is stored as an empty
                    // value, not as NULL; only a Java null takes the bindNull branch.
                    sqliteStatement.bindString(5, httpTransaction.getProtocol());
                }
                if (httpTransaction.getMethod() == null) {
                    sqliteStatement.bindNull(6);
                } else {
                    sqliteStatement.bindString(6, httpTransaction.getMethod());
                }
                if (httpTransaction.getUrl() == null) {
                    sqliteStatement.bindNull(7);
                } else {
                    sqliteStatement.bindString(7, httpTransaction.getUrl());
                }
                if (httpTransaction.getHost() == null) {
                    sqliteStatement.bindNull(8);
                } else {
                    sqliteStatement.bindString(8, httpTransaction.getHost());
                }
                if (httpTransaction.getPath() == null) {
                    sqliteStatement.bindNull(9);
                } else {
                    sqliteStatement.bindString(9, httpTransaction.getPath());
                }
                if (httpTransaction.getScheme() == null) {
                    sqliteStatement.bindNull(10);
                } else {
                    sqliteStatement.bindString(10, httpTransaction.getScheme());
                }
                if (httpTransaction.getResponseTlsVersion() == null) {
                    sqliteStatement.bindNull(11);
                } else {
                    sqliteStatement.bindString(11, httpTransaction.getResponseTlsVersion());
                }
                if (httpTransaction.getResponseCipherSuite() == null) {
                    sqliteStatement.bindNull(12);
                } else {
                    sqliteStatement.bindString(12, httpTransaction.getResponseCipherSuite());
                }
                if (httpTransaction.getRequestPayloadSize() == null) {
                    sqliteStatement.bindNull(13);
                } else {
                    sqliteStatement.bindLong(13, httpTransaction.getRequestPayloadSize().longValue());
                }
                if (httpTransaction.getRequestContentType() == null) {
                    sqliteStatement.bindNull(14);
                } else {
                    sqliteStatement.bindString(14, httpTransaction.getRequestContentType());
                }
                if (httpTransaction.getRequestHeaders() == null) {
                    sqliteStatement.bindNull(15);
                } else {
                    sqliteStatement.bindString(15, httpTransaction.getRequestHeaders());
                }
                if (httpTransaction.getRequestBody() == null) {
                    sqliteStatement.bindNull(16);
                } else {
                    sqliteStatement.bindString(16, httpTransaction.getRequestBody());
                }
                // j starts at 1 and is bound to parameter 25 at the end. It drops to 0 only when
                // the response body is not plain text, so a plain-text response stores 1 and any
                // other stores 0.
                long j = 1;
                // The request flag is converted inline instead: true binds 1 and false binds 0.
                // Both boolean flags therefore end up as integers in the table.
                sqliteStatement.bindLong(17, httpTransaction.isRequestBodyPlainText() ? 1L : 0L);
                if (httpTransaction.getResponseCode() == null) {
                    sqliteStatement.bindNull(18);
                } else {
                    // The Integer response code is widened to long for bindLong. For example, a
                    // 404 is bound as 404L, and the reads turn it back into an Integer with
                    // getInt.
                    sqliteStatement.bindLong(18, httpTransaction.getResponseCode().intValue());
                }
                if (httpTransaction.getResponseMessage() == null) {
                    sqliteStatement.bindNull(19);
                } else {
                    sqliteStatement.bindString(19, httpTransaction.getResponseMessage());
                }
                if (httpTransaction.getError() == null) {
                    sqliteStatement.bindNull(20);
                } else {
                    sqliteStatement.bindString(20, httpTransaction.getError());
                }
                if (httpTransaction.getResponsePayloadSize() == null) {
                    sqliteStatement.bindNull(21);
                } else {
                    sqliteStatement.bindLong(21, httpTransaction.getResponsePayloadSize().longValue());
                }
                if (httpTransaction.getResponseContentType() == null) {
                    sqliteStatement.bindNull(22);
                } else {
                    sqliteStatement.bindString(22, httpTransaction.getResponseContentType());
                }
                if (httpTransaction.getResponseHeaders() == null) {
                    sqliteStatement.bindNull(23);
                } else {
                    sqliteStatement.bindString(23, httpTransaction.getResponseHeaders());
                }
                if (httpTransaction.getResponseBody() == null) {
                    sqliteStatement.bindNull(24);
                } else {
                    sqliteStatement.bindString(24, httpTransaction.getResponseBody());
                }
                // The other flag is handled by flipping j here rather than with an inline ternary.
                // The value bound is the same 1 or 0 either way.
                if (!httpTransaction.isResponseBodyPlainText()) {
                    j = 0;
                }
                sqliteStatement.bindLong(25, j);
                if (httpTransaction.getResponseImageData() == null) {
                    sqliteStatement.bindNull(26);
                } else {
                    // The image bytes are bound as a blob at position 26, the last position this
                    // insertion binder fills.
                    sqliteStatement.bindBlob(26, httpTransaction.getResponseImageData());
                }
            }
        };
        // Binds the same 26 positions in the same order as the insertion binder, then a 27th. A
        // field added to the entity must be added to both binders at matching positions, or the
        // two statements will disagree.
        this.replaceAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // The text stored under this index must expect 27 placeholders to match what bind
                // fills.
                return StringTable.get(3685);
            }

            @Override
            public void bind(SqliteStatement sqliteStatement, Object obj) {
                bind(sqliteStatement, (HttpTransaction) obj);
            }

            public void bind(SqliteStatement sqliteStatement, HttpTransaction httpTransaction) {
                // The first 26 positions mirror the insertion binder one for one, including the
                // null branches and the 1/0 encoding of the flags.
                sqliteStatement.bindLong(1, httpTransaction.getId());
                if (httpTransaction.getRequestDate() == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindLong(2, httpTransaction.getRequestDate().longValue());
                }
                if (httpTransaction.getResponseDate() == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindLong(3, httpTransaction.getResponseDate().longValue());
                }
                if (httpTransaction.getTookMs() == null) {
                    sqliteStatement.bindNull(4);
                } else {
                    sqliteStatement.bindLong(4, httpTransaction.getTookMs().longValue());
                }
                if (httpTransaction.getProtocol() == null) {
                    sqliteStatement.bindNull(5);
                } else {
                    sqliteStatement.bindString(5, httpTransaction.getProtocol());
                }
                if (httpTransaction.getMethod() == null) {
                    sqliteStatement.bindNull(6);
                } else {
                    sqliteStatement.bindString(6, httpTransaction.getMethod());
                }
                if (httpTransaction.getUrl() == null) {
                    sqliteStatement.bindNull(7);
                } else {
                    sqliteStatement.bindString(7, httpTransaction.getUrl());
                }
                if (httpTransaction.getHost() == null) {
                    sqliteStatement.bindNull(8);
                } else {
                    sqliteStatement.bindString(8, httpTransaction.getHost());
                }
                if (httpTransaction.getPath() == null) {
                    sqliteStatement.bindNull(9);
                } else {
                    sqliteStatement.bindString(9, httpTransaction.getPath());
                }
                if (httpTransaction.getScheme() == null) {
                    sqliteStatement.bindNull(10);
                } else {
                    sqliteStatement.bindString(10, httpTransaction.getScheme());
                }
                if (httpTransaction.getResponseTlsVersion() == null) {
                    sqliteStatement.bindNull(11);
                } else {
                    sqliteStatement.bindString(11, httpTransaction.getResponseTlsVersion());
                }
                if (httpTransaction.getResponseCipherSuite() == null) {
                    sqliteStatement.bindNull(12);
                } else {
                    sqliteStatement.bindString(12, httpTransaction.getResponseCipherSuite());
                }
                if (httpTransaction.getRequestPayloadSize() == null) {
                    sqliteStatement.bindNull(13);
                } else {
                    sqliteStatement.bindLong(13, httpTransaction.getRequestPayloadSize().longValue());
                }
                if (httpTransaction.getRequestContentType() == null) {
                    sqliteStatement.bindNull(14);
                } else {
                    sqliteStatement.bindString(14, httpTransaction.getRequestContentType());
                }
                if (httpTransaction.getRequestHeaders() == null) {
                    sqliteStatement.bindNull(15);
                } else {
                    sqliteStatement.bindString(15, httpTransaction.getRequestHeaders());
                }
                if (httpTransaction.getRequestBody() == null) {
                    sqliteStatement.bindNull(16);
                } else {
                    sqliteStatement.bindString(16, httpTransaction.getRequestBody());
                }
                // As in the insertion binder, j defaults to 1 and is cleared to 0 when the
                // response body is not plain text before it is bound at position 25.
                long j = 1;
                sqliteStatement.bindLong(17, httpTransaction.isRequestBodyPlainText() ? 1L : 0L);
                if (httpTransaction.getResponseCode() == null) {
                    sqliteStatement.bindNull(18);
                } else {
                    sqliteStatement.bindLong(18, httpTransaction.getResponseCode().intValue());
                }
                if (httpTransaction.getResponseMessage() == null) {
                    sqliteStatement.bindNull(19);
                } else {
                    sqliteStatement.bindString(19, httpTransaction.getResponseMessage());
                }
                if (httpTransaction.getError() == null) {
                    sqliteStatement.bindNull(20);
                } else {
                    sqliteStatement.bindString(20, httpTransaction.getError());
                }
                if (httpTransaction.getResponsePayloadSize() == null) {
                    sqliteStatement.bindNull(21);
                } else {
                    sqliteStatement.bindLong(21, httpTransaction.getResponsePayloadSize().longValue());
                }
                if (httpTransaction.getResponseContentType() == null) {
                    sqliteStatement.bindNull(22);
                } else {
                    sqliteStatement.bindString(22, httpTransaction.getResponseContentType());
                }
                if (httpTransaction.getResponseHeaders() == null) {
                    sqliteStatement.bindNull(23);
                } else {
                    sqliteStatement.bindString(23, httpTransaction.getResponseHeaders());
                }
                if (httpTransaction.getResponseBody() == null) {
                    sqliteStatement.bindNull(24);
                } else {
                    sqliteStatement.bindString(24, httpTransaction.getResponseBody());
                }
                if (!httpTransaction.isResponseBodyPlainText()) {
                    j = 0;
                }
                sqliteStatement.bindLong(25, j);
                if (httpTransaction.getResponseImageData() == null) {
                    sqliteStatement.bindNull(26);
                } else {
                    sqliteStatement.bindBlob(26, httpTransaction.getResponseImageData());
                }
                // The last parameter binds the id once more
                sqliteStatement.bindLong(27, httpTransaction.getId());
            }
        };
        // Has no parameters; deleteAll executes it without binding anything.
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return StringTable.get(3672);
            }
        };
        // The single placeholder in this text is filled by deleteById with the id to remove.
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return StringTable.get(3673);
            }
        };
    }

    /**
     * Collections.emptyList returns one shared immutable list, so callers must not try to add to
     * the result.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<HttpTransaction> observeById(long id) {
        // Acquired with one argument slot, and the id is bound once here. Every later re-run of
        // the Callable therefore queries the same id.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringTable.get(4646), 1);
        query.bindLong(1, id);
        // The table names array comes from StringTable. The false flag means the Callable is not
        // wrapped in a transaction. The returned LiveData re-runs call() when any listed table is
        // invalidated while it has active observers.
        return this.database.getInvalidationTracker().createLiveData(new String[]{StringTable.get(4647)}, false, new Callable<HttpTransaction>() {
            @Override
            public HttpTransaction call() {
                // A fresh cursor is opened on each run from the same acquired query. It is closed
                // in the finally block so repeated invalidations do not accumulate open cursors.
                Cursor cursor = DbUtil.query(HttpTransactionDao_Impl.this.database, query, false, null);
                try {
                    // Column positions are resolved by name once per run, before any row is read.
                    // Each field read after that is a plain indexed access.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3695));
                    int requestDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3696));
                    int responseDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3697));
                    int tookMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3698));
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3699));
                    int methodIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3700));
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3701));
                    int hostIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3702));
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3703));
                    int schemeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3704));
                    int responseTlsVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3705));
                    int responseCipherSuiteIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3706));
                    int requestPayloadSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3707));
                    int requestContentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3708));
                    int requestHeadersIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3709));
                    int requestBodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3710));
                    int isRequestBodyPlainTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3711));
                    int responseCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3712));
                    int responseMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3713));
                    int errorIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3714));
                    int responsePayloadSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3715));
                    int responseContentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3716));
                    int responseHeadersIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3717));
                    int responseBodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3718));
                    int isResponseBodyPlainTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3719));
                    int responseImageDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3720));
                    // This stays null when the cursor has no rows, so observers receive null for
                    // an id that was never stored or has been deleted.
                    HttpTransaction httpTransaction = null;
                    // moveToFirst reads only the first row, and any further rows the query returns
                    // are ignored.
                    if (cursor.moveToFirst()) {
                        long transactionId = cursor.getLong(idIndex);
                        // Each nullable column is checked with isNull before it is read, so a
                        // stored NULL comes back as null instead of a number such as 0.
                        Long requestDate = cursor.isNull(requestDateIndex) ? null : Long.valueOf(cursor.getLong(requestDateIndex));
                        Long responseDate = cursor.isNull(responseDateIndex) ? null : Long.valueOf(cursor.getLong(responseDateIndex));
                        Long tookMs = cursor.isNull(tookMsIndex) ? null : Long.valueOf(cursor.getLong(tookMsIndex));
                        String protocol = cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex);
                        String method = cursor.isNull(methodIndex) ? null : cursor.getString(methodIndex);
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String host = cursor.isNull(hostIndex) ? null : cursor.getString(hostIndex);
                        String path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                        String scheme = cursor.isNull(schemeIndex) ? null : cursor.getString(schemeIndex);
                        String responseTlsVersion = cursor.isNull(responseTlsVersionIndex) ? null : cursor.getString(responseTlsVersionIndex);
                        String responseCipherSuite = cursor.isNull(responseCipherSuiteIndex) ? null : cursor.getString(responseCipherSuiteIndex);
                        Long requestPayloadSize = cursor.isNull(requestPayloadSizeIndex) ? null : Long.valueOf(cursor.getLong(requestPayloadSizeIndex));
                        String requestContentType = cursor.isNull(requestContentTypeIndex) ? null : cursor.getString(requestContentTypeIndex);
                        String requestHeaders = cursor.isNull(requestHeadersIndex) ? null : cursor.getString(requestHeadersIndex);
                        String requestBody = cursor.isNull(requestBodyIndex) ? null : cursor.getString(requestBodyIndex);
                        // The flag is decoded as non-zero means true. A stored 1 gives true and a
                        // stored 0 gives false, the reverse of the 1/0 encoding the binders write.
                        boolean isRequestBodyPlainText = cursor.getInt(isRequestBodyPlainTextIndex) != 0;
                        Integer responseCode = cursor.isNull(responseCodeIndex) ? null : Integer.valueOf(cursor.getInt(responseCodeIndex));
                        String responseMessage = cursor.isNull(responseMessageIndex) ? null : cursor.getString(responseMessageIndex);
                        String error = cursor.isNull(errorIndex) ? null : cursor.getString(errorIndex);
                        Long responsePayloadSize = cursor.isNull(responsePayloadSizeIndex) ? null : Long.valueOf(cursor.getLong(responsePayloadSizeIndex));
                        String responseContentType = cursor.isNull(responseContentTypeIndex) ? null : cursor.getString(responseContentTypeIndex);
                        String responseHeaders = cursor.isNull(responseHeadersIndex) ? null : cursor.getString(responseHeadersIndex);
                        String responseBody = cursor.isNull(responseBodyIndex) ? null : cursor.getString(responseBodyIndex);
                        boolean isResponseBodyPlainText = cursor.getInt(isResponseBodyPlainTextIndex) != 0;
                        byte[] responseImageData = cursor.isNull(responseImageDataIndex) ? null : cursor.getBlob(responseImageDataIndex);
                        // The 26 values are passed by position in the same order the binders use.
                        // Swapping two neighbouring arguments of the same type, such as host and
                        // path, would compile but silently exchange the fields.
                        httpTransaction = new HttpTransaction(transactionId, requestDate, responseDate, tookMs, protocol, method, url, host, path, scheme, responseTlsVersion, responseCipherSuite, requestPayloadSize, requestContentType, requestHeaders, requestBody, isRequestBodyPlainText, responseCode, responseMessage, error, responsePayloadSize, responseContentType, responseHeaders, responseBody, isResponseBodyPlainText, responseImageData);
                    }
                    return httpTransaction;
                } finally {
                    // Only the cursor is closed here. The query is kept because the LiveData may
                    // call this method again after the next invalidation.
                    cursor.close();
                }
            }

            // The query stays acquired for the LiveData's lifetime
            @Override
            public void finalize() {
                // Releasing the query inside call() would break later re-runs, so it is released
                // here. finalize runs only when the garbage collector reclaims this Callable, so
                // the moment of release cannot be predicted.
                query.release();
            }
        });
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        // The true flag asks CoroutinesRoom to run the Callable within a transaction. Following
        // the Kotlin continuation convention, the Object returned is either the Unit result or a
        // suspension marker.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired before the transaction opens. It is handed back
                // in the finally block so the compiled statement can be reused by the next call.
                SqliteStatement statement = HttpTransactionDao_Impl.this.deleteAllStatement.acquire();
                HttpTransactionDao_Impl.this.database.beginTransaction();
                try {
                    // The row count returned by executeUpdateDelete is discarded, so callers
                    // cannot tell how many rows were removed; an empty table simply removes none.
                    statement.executeUpdateDelete();
                    // Reached only if the delete did not throw. Otherwise endTransaction rolls the
                    // transaction back and the exception propagates to the caller.
                    HttpTransactionDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction is ended before the statement is released, so the statement
                    // is never returned to the pool while its transaction is still open.
                    HttpTransactionDao_Impl.this.database.endTransaction();
                    HttpTransactionDao_Impl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final long id, Continuation continuation) {
        // Runs through CoroutinesRoom.execute with the transaction flag set, the same way
        // deleteAll does.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SqliteStatement statement = HttpTransactionDao_Impl.this.deleteByIdStatement.acquire();
                // The id must be bound after acquire, because the acquired statement is shared and
                // any earlier binding would belong to a different use. A missing id deletes
                // nothing and raises no error.
                statement.bindLong(1, id);
                HttpTransactionDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    HttpTransactionDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    HttpTransactionDao_Impl.this.database.endTransaction();
                    HttpTransactionDao_Impl.this.deleteByIdStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Unlike the Continuation-taking methods, this runs synchronously on the caller's thread. It
     * passes the entity to replaceAdapter inside a transaction and returns the number of rows the
     * adapter reports as changed.
     */
    @Override
    public int insertOrReplace(HttpTransaction httpTransaction) {
        this.database.d();
        this.database.beginTransaction();
        try {
            // handle binds the entity's 27 parameters and executes the statement. The count it
            // returns is what the caller receives, so 0 means no row was changed.
            int count = 0 + this.replaceAdapter.handle(httpTransaction);
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            // Commits when setTransactionSuccessful was reached and rolls back otherwise, for
            // example when handle throws.
            this.database.endTransaction();
        }
    }

    @Override
    public Object getAllTransactions(Continuation continuation) {
        // Acquired with zero argument slots, because the query text takes no parameters.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringTable.get(4648), 0);
        // The false flag runs the read without a transaction. The cancellation signal created by
        // DbUtil is passed along with the Callable, which runs only once per call.
        return CoroutinesRoom.execute(this.database, false, DbUtil.createCancellationSignal(), new Callable<List<HttpTransaction>>() {
            @Override
            public List<HttpTransaction> call() {
                Cursor cursor = DbUtil.query(HttpTransactionDao_Impl.this.database, query, false, null);
                try {
                    // Column names are looked up under a separate range of StringTable indices
                    // from observeById. The two ranges must name the same columns for both reads
                    // to build entities the same way.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3727));
                    int requestDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3728));
                    int responseDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3729));
                    int tookMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3730));
                    int protocolIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3731));
                    int methodIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3732));
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3733));
                    int hostIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3734));
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3735));
                    int schemeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3736));
                    int responseTlsVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3737));
                    int responseCipherSuiteIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3738));
                    int requestPayloadSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3739));
                    int requestContentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3740));
                    int requestHeadersIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3741));
                    int requestBodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3742));
                    int isRequestBodyPlainTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3743));
                    int responseCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3744));
                    int responseMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3745));
                    int errorIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3746));
                    int responsePayloadSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3747));
                    int responseContentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3748));
                    int responseHeadersIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3749));
                    int responseBodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3750));
                    int isResponseBodyPlainTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3751));
                    int responseImageDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3752));
                    // The list is presized to the cursor's row count so adding the rows never
                    // forces it to grow.
                    ArrayList<HttpTransaction> arrayList = new ArrayList<>(cursor.getCount());
                    // moveToNext starts before the first row and visits each row exactly once. An
                    // empty result yields an empty list, never null.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        Long requestDate = cursor.isNull(requestDateIndex) ? null : Long.valueOf(cursor.getLong(requestDateIndex));
                        Long responseDate = cursor.isNull(responseDateIndex) ? null : Long.valueOf(cursor.getLong(responseDateIndex));
                        Long tookMs = cursor.isNull(tookMsIndex) ? null : Long.valueOf(cursor.getLong(tookMsIndex));
                        String protocol = cursor.isNull(protocolIndex) ? null : cursor.getString(protocolIndex);
                        String method = cursor.isNull(methodIndex) ? null : cursor.getString(methodIndex);
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String host = cursor.isNull(hostIndex) ? null : cursor.getString(hostIndex);
                        String path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                        String scheme = cursor.isNull(schemeIndex) ? null : cursor.getString(schemeIndex);
                        String responseTlsVersion = cursor.isNull(responseTlsVersionIndex) ? null : cursor.getString(responseTlsVersionIndex);
                        String responseCipherSuite = cursor.isNull(responseCipherSuiteIndex) ? null : cursor.getString(responseCipherSuiteIndex);
                        Long requestPayloadSize = cursor.isNull(requestPayloadSizeIndex) ? null : Long.valueOf(cursor.getLong(requestPayloadSizeIndex));
                        String requestContentType = cursor.isNull(requestContentTypeIndex) ? null : cursor.getString(requestContentTypeIndex);
                        String requestHeaders = cursor.isNull(requestHeadersIndex) ? null : cursor.getString(requestHeadersIndex);
                        String requestBody = cursor.isNull(requestBodyIndex) ? null : cursor.getString(requestBodyIndex);
                        boolean isRequestBodyPlainText = cursor.getInt(isRequestBodyPlainTextIndex) != 0;
                        Integer responseCode = cursor.isNull(responseCodeIndex) ? null : Integer.valueOf(cursor.getInt(responseCodeIndex));
                        String responseMessage = cursor.isNull(responseMessageIndex) ? null : cursor.getString(responseMessageIndex);
                        String error = cursor.isNull(errorIndex) ? null : cursor.getString(errorIndex);
                        Long responsePayloadSize = cursor.isNull(responsePayloadSizeIndex) ? null : Long.valueOf(cursor.getLong(responsePayloadSizeIndex));
                        String responseContentType = cursor.isNull(responseContentTypeIndex) ? null : cursor.getString(responseContentTypeIndex);
                        String responseHeaders = cursor.isNull(responseHeadersIndex) ? null : cursor.getString(responseHeadersIndex);
                        String responseBody = cursor.isNull(responseBodyIndex) ? null : cursor.getString(responseBodyIndex);
                        boolean isResponseBodyPlainText = cursor.getInt(isResponseBodyPlainTextIndex) != 0;
                        byte[] responseImageData = cursor.isNull(responseImageDataIndex) ? null : cursor.getBlob(responseImageDataIndex);
                        // Each row is built with the same positional argument order as
                        // observeById, so the two reads must change together.
                        arrayList.add(new HttpTransaction(id, requestDate, responseDate, tookMs, protocol, method, url, host, path, scheme, responseTlsVersion, responseCipherSuite, requestPayloadSize, requestContentType, requestHeaders, requestBody, isRequestBodyPlainText, responseCode, responseMessage, error, responsePayloadSize, responseContentType, responseHeaders, responseBody, isResponseBodyPlainText, responseImageData));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // The query is released right after its only run. This differs from the
                    // LiveData methods, whose Callables are re-run and so keep their query until
                    // finalize.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTransaction(final HttpTransaction httpTransaction, Continuation continuation) {
        // Runs with the transaction flag set and also opens an explicit transaction inside. Room
        // allows the nested begin/end pair, and the outcome depends on the outer transaction.
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() {
                HttpTransactionDao_Impl.this.database.beginTransaction();
                try {
                    // insertAndReturnId executes the insertion binder's 26 positions and returns
                    // the row id SQLite assigns. That id is boxed to a Long as the coroutine
                    // result.
                    long rowId = HttpTransactionDao_Impl.this.insertionAdapter.insertAndReturnId(httpTransaction);
                    HttpTransactionDao_Impl.this.database.setTransactionSuccessful();
                    return Long.valueOf(rowId);
                } finally {
                    HttpTransactionDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Builds the lighter HttpTransactionTuple rows instead of full entities, using twelve columns
     * in place of twenty-six.
     */
    @Override
    public LiveData<List<HttpTransactionTuple>> observeOverviews() {
        // Takes no parameters, so nothing is bound before the LiveData is created.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringTable.get(4649), 0);
        // The LiveData re-runs this query whenever the table named by StringTable entry 4650 is
        // invalidated while it is observed, and publishes a new list each time.
        return this.database.getInvalidationTracker().createLiveData(new String[]{StringTable.get(4650)}, false, new Callable<List<HttpTransactionTuple>>() {
            @Override
            public List<HttpTransactionTuple> call() {
                Cursor cursor = DbUtil.query(HttpTransactionDao_Impl.this.database, query, false, null);
                try {
                    // The twelve indices are resolved in the order the tuple constructor expects
                    // its arguments, from column1 through column12.
                    int column1 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3556));
                    int column2 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3557));
                    int column3 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3558));
                    int column4 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3559));
                    int column5 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3560));
                    int column6 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3561));
                    int column7 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3562));
                    int column8 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3563));
                    int column9 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3564));
                    int column10 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3565));
                    int column11 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3566));
                    int column12 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3567));
                    ArrayList<HttpTransactionTuple> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Arguments are mapped by position. column1 is read as a primitive long
                        // with no null check. Columns 2–3 are nullable Long, 4–8 nullable String,
                        // 9 nullable Integer, 10–11 nullable Long, and 12 nullable String. A
                        // mismatch with the tuple's constructor order silently mislabels values.
                        arrayList.add(new HttpTransactionTuple(cursor.getLong(column1), cursor.isNull(column2) ? null : Long.valueOf(cursor.getLong(column2)), cursor.isNull(column3) ? null : Long.valueOf(cursor.getLong(column3)), cursor.isNull(column4) ? null : cursor.getString(column4), cursor.isNull(column5) ? null : cursor.getString(column5), cursor.isNull(column6) ? null : cursor.getString(column6), cursor.isNull(column7) ? null : cursor.getString(column7), cursor.isNull(column8) ? null : cursor.getString(column8), cursor.isNull(column9) ? null : Integer.valueOf(cursor.getInt(column9)), cursor.isNull(column10) ? null : Long.valueOf(cursor.getLong(column10)), cursor.isNull(column11) ? null : Long.valueOf(cursor.getLong(column11)), cursor.isNull(column12) ? null : cursor.getString(column12)));
                    }
                    // An empty table produces an empty list, so observers always receive a list
                    // object and never null.
                    return arrayList;
                } finally {
                    // The cursor is closed after every run; the query stays bound for the next
                    // invalidation.
                    cursor.close();
                }
            }

            // The query stays acquired for the LiveData's lifetime
            @Override
            public void finalize() {
                // This release is tied to garbage collection, exactly as in observeById.
                query.release();
            }
        });
    }

    @Override
    public LiveData<List<HttpTransactionTuple>> observeFiltered(String firstFilter, String secondFilter) {
        // Two argument slots are reserved and both are filled below before the LiveData exists.
        // Every re-run therefore uses the same pair of filters.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringTable.get(4651), 2);
        // A null filter is bound as SQL NULL rather than skipped, so both placeholders always hold
        // a value. How NULL affects the matching depends on the query text.
        if (firstFilter == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, firstFilter);
        }
        if (secondFilter == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, secondFilter);
        }
        // Watches the table named by StringTable entry 4652 and re-runs the filtered query on each
        // invalidation while observed.
        return this.database.getInvalidationTracker().createLiveData(new String[]{StringTable.get(4652)}, false, new Callable<List<HttpTransactionTuple>>() {
            @Override
            public List<HttpTransactionTuple> call() {
                Cursor cursor = DbUtil.query(HttpTransactionDao_Impl.this.database, query, false, null);
                try {
                    // Uses its own range of column name indices, which must name the same twelve
                    // columns in the same order as observeOverviews for the tuples to line up.
                    int column1 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3471));
                    int column2 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3472));
                    int column3 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3473));
                    int column4 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3474));
                    int column5 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3475));
                    int column6 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3476));
                    int column7 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3477));
                    int column8 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3478));
                    int column9 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3479));
                    int column10 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3480));
                    int column11 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3481));
                    int column12 = CursorUtil.getColumnIndexOrThrow(cursor, StringTable.get(3482));
                    ArrayList<HttpTransactionTuple> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The row mapping is identical to observeOverviews. Any change to
                        // HttpTransactionTuple's constructor must be applied to both copies.
                        arrayList.add(new HttpTransactionTuple(cursor.getLong(column1), cursor.isNull(column2) ? null : Long.valueOf(cursor.getLong(column2)), cursor.isNull(column3) ? null : Long.valueOf(cursor.getLong(column3)), cursor.isNull(column4) ? null : cursor.getString(column4), cursor.isNull(column5) ? null : cursor.getString(column5), cursor.isNull(column6) ? null : cursor.getString(column6), cursor.isNull(column7) ? null : cursor.getString(column7), cursor.isNull(column8) ? null : cursor.getString(column8), cursor.isNull(column9) ? null : Integer.valueOf(cursor.getInt(column9)), cursor.isNull(column10) ? null : Long.valueOf(cursor.getLong(column10)), cursor.isNull(column11) ? null : Long.valueOf(cursor.getLong(column11)), cursor.isNull(column12) ? null : cursor.getString(column12)));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here. The two bound filters stay in the query for
                    // later runs.
                    cursor.close();
                }
            }

            // The query stays acquired for the LiveData's lifetime
            @Override
            public void finalize() {
                // The acquired query and its bound filters are given back only when the garbage
                // collector reclaims this Callable.
                query.release();
            }
        });
    }
}
