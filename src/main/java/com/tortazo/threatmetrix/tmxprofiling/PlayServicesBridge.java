/*
 * Reaches an optional client and location API entirely through reflection, so the rest of the SDK
 * runs whether or not those classes are present. The static initializer builds one
 * ApiReflectionCache of classes, methods, fields and priority constants. If any required piece is
 * missing, the cache stays null and the entry points return false or null. From the cache the
 * class checks availability, reads and caches the advertising identifier, and builds and connects
 * an API client. It wraps that client in a LocationSession holding two request/listener pairs,
 * whose callback interfaces are dynamic proxies over ListenerProxy or caller-supplied
 * InvocationHandlers.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ns.StringTable;

public class PlayServicesBridge {
    /**
     * Log tag computed in the static initializer after the string table is set up; getTag exposes
     * it to ListenerProxy.
     */
    private static final String TAG;
    @Nullable
    private static String cachedAdvertisingId;
    @Nullable
    public static final ApiReflectionCache apiCache;

    /**
     * Callbacks fired by ListenerProxy: onServiceConnected for the first proxied method name it
     * recognises, onConnectionFailed for either of the two failure names.
     */
    public interface ConnectionListener {
        void onConnectionFailed();

        void onServiceConnected();
    }

    /**
     * Returns true only when a reflected availability check reports the integer 0. It first gets
     * an instance through getInstanceMethod and calls the check on it; if that yields null or any
     * other value, it calls the same check with a null receiver. A null context is logged and
     * returns false before any reflection. Example: an instance check returning 0 returns true at
     * once, while a result of 1 falls through to the second call.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        ApiReflectionCache apiReflectionCache = apiCache;
        if (context == null) {
            TmxLog.warning(TAG, StringTable.get(34630));
            return false;
        } else if (apiReflectionCache == null) {
            return false;
        } else {
            Object gmsInstance = ReflectUtil.invoke(null, apiReflectionCache.getInstanceMethod);
            if (gmsInstance != null) {
                Object instanceResult = ReflectUtil.invoke(gmsInstance, apiReflectionCache.availabilityCheckMethod, context);
                // Comparing with equals on Integer.valueOf(0) makes a result of any other type
                // compare false instead of throwing on a cast.
                if (instanceResult != null && instanceResult.equals(Integer.valueOf(0))) {
                    return true;
                }
            }
            // Fall back to calling the availability check statically
            Object staticResult = ReflectUtil.invoke(null, apiReflectionCache.availabilityCheckMethod, context);
            return staticResult != null && staticResult.equals(Integer.valueOf(0));
        }
    }

    @Nullable
    public static String getAdvertisingId(Context context) {
        if (cachedAdvertisingId != null) {
            return cachedAdvertisingId;
        }
        if (!isPlayServicesAvailable(context)) {
            return null;
        }
        Class advertisingClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_ADVERTISING_ID);
        Class advertisingClientClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_ADVERTISING_INFO);
        Method getIdMethod = ReflectUtil.getDeclaredMethod(advertisingClientClass, StringTable.get(34631));
        Method getInfoMethod = ReflectUtil.getDeclaredMethod(advertisingClass, StringTable.get(34632), Context.class);
        // The null checks come after all four lookups, so any missing class or method ends the
        // call with null and nothing cached.
        if (advertisingClass == null || advertisingClientClass == null || getIdMethod == null || getInfoMethod == null) {
            return null;
        }
        Object advertisingInfo = ReflectUtil.invoke(null, getInfoMethod, context);
        Object advertisingId = null;
        if (advertisingInfo != null) {
            advertisingId = ReflectUtil.invoke(advertisingInfo, getIdMethod);
        }
        if (advertisingId == null) {
            return null;
        }
        // advertisingId is non-null here, so String.valueOf uses its toString and never produces
        // the text null.
        cachedAdvertisingId = String.valueOf(advertisingId);
        return cachedAdvertisingId;
    }

    @Nullable
    public static Object handleProxyCall(@Nonnull Object proxy, @Nonnull Method method, @Nullable Object[] args) {
        if (StringTable.get(34633).equals(method.getName())) {
            return method.getName();
        }
        if (StringTable.get(34634).equals(method.getName())) {
            return Integer.valueOf(proxy.hashCode());
        }
        if (!StringTable.get(34635).equals(method.getName())) {
            return null;
        }
        // The third name answers true when its single argument is the object passed as proxy, or
        // a proxy backed by it. Any other method name gets null.
        if (args != null && args.length == 1 && args[0] != null && (args[0] == proxy || (Proxy.isProxyClass(args[0].getClass()) && Proxy.getInvocationHandler(args[0]) == proxy))) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    /**
     * Invokes isSuccessMethod on the given object and returns its value only when it is a Boolean;
     * a null result, a result of another type or a missing cache all read as false.
     */
    public static boolean isClientConnected(Object client) {
        ApiReflectionCache apiReflectionCache = apiCache;
        if (apiReflectionCache == null) {
            return false;
        }
        Object isConnected = ReflectUtil.invoke(client, apiReflectionCache.isSuccessMethod);
        if (isConnected != null && (isConnected instanceof Boolean)) {
            return ((Boolean) isConnected).booleanValue();
        }
        return false;
    }

    /**
     * Builds a client through the reflected builder: construct it with the context, add connection
     * callbacks, add the failure listener, add the API constant, optionally set the handler, then
     * build and connect. Each builder call returns the builder to use next, and a null at any step
     * abandons construction with null. One ListenerProxy backs both callback proxies, so signals
     * from either interface reach the same connectionListener.
     */
    private static Object createGoogleApiClient(Context context, @Nullable ConnectionListener connectionListener, @Nullable Handler handler) {
        ApiReflectionCache apiReflectionCache = apiCache;
        if (apiReflectionCache == null || !isPlayServicesAvailable(context)) {
            return null;
        }
        ListenerProxy listenerProxy = new ListenerProxy(connectionListener);
        Object googleApiBuilder = ReflectUtil.newInstance(apiReflectionCache.apiBuilderClass, new Class[]{Context.class}, new Object[]{context});
        if (googleApiBuilder == null) {
            return null;
        }
        Object[] objArr2 = new Object[1];
        objArr2[0] = ReflectUtil.newProxy(apiReflectionCache.connectionCallbacksClass.getClassLoader(), new Class[]{apiReflectionCache.connectionCallbacksClass}, listenerProxy);
        Object builder = ReflectUtil.invoke(googleApiBuilder, apiReflectionCache.addConnectionCallbacksMethod, objArr2);
        if (builder == null) {
            return null;
        }
        Object[] objArr3 = new Object[1];
        objArr3[0] = ReflectUtil.newProxy(apiReflectionCache.connectionFailedListenerClass.getClassLoader(), new Class[]{apiReflectionCache.connectionFailedListenerClass}, listenerProxy);
        builder = ReflectUtil.invoke(builder, apiReflectionCache.addOnConnectionFailedMethod, objArr3);
        if (builder == null) {
            return null;
        }
        // apiConstantField is static, so it is read with a null receiver.
        builder = ReflectUtil.invoke(builder, apiReflectionCache.addApiMethod, ReflectUtil.getFieldValue(null, apiReflectionCache.apiConstantField));
        if (builder == null) {
            return null;
        }
        // A null handler skips this step entirely.
        if (handler != null) {
            builder = ReflectUtil.invoke(builder, apiReflectionCache.setHandlerMethod, handler);
            if (builder == null) {
                return null;
            }
        }
        Object googleApiClient = ReflectUtil.invoke(builder, apiReflectionCache.buildMethod);
        if (googleApiClient == null) {
            return null;
        }
        // The connect call's return value is ignored; the client is returned regardless, and
        // connection outcomes arrive through the listener proxies.
        ReflectUtil.invoke(googleApiClient, apiReflectionCache.connectMethod);
        return googleApiClient;
    }

    @Nullable
    public static LocationSession createLocationSession(Context context, long lowInterval, long highInterval, int priority, ConnectionListener connectionListener, InvocationHandler invocationHandler, InvocationHandler invocationHandler2, Handler handler) {
        ApiReflectionCache apiReflectionCache = apiCache;
        if (apiReflectionCache == null) {
            return null;
        }
        Object client = createGoogleApiClient(context, connectionListener, handler);
        if (client == null) {
            return null;
        }
        Object lowPriorityRequest = createLocationRequest(lowInterval, highInterval, getPriority(priority));
        // defaultPriority is stored as Object and must hold an Integer, otherwise this cast throws
        // ClassCastException.
        Object highPriorityRequest = createLocationRequest(lowInterval, highInterval, ((Integer) apiReflectionCache.defaultPriority).intValue());
        if (lowPriorityRequest == null || highPriorityRequest == null) {
            return null;
        }
        return new LocationSession(client, lowPriorityRequest, highPriorityRequest, ReflectUtil.newProxy(apiReflectionCache.locationListenerClass.getClassLoader(), new Class[]{apiReflectionCache.locationListenerClass}, invocationHandler), ReflectUtil.newProxy(apiReflectionCache.locationListenerClass.getClassLoader(), new Class[]{apiReflectionCache.locationListenerClass}, invocationHandler2));
    }

    /**
     * Instantiates the request class with no constructor arguments and applies the three setters
     * in order. Example: createLocationRequest(60000, 5000, p) calls the interval setter with
     * 60000, the fastest-interval setter with 5000 and the priority setter with p. With no cache
     * it returns null without building anything.
     */
    private static Object createLocationRequest(long lowInterval, long highInterval, int priority) {
        ApiReflectionCache apiReflectionCache = apiCache;
        Object googleLocationRequest = null;
        if (apiReflectionCache != null) {
            googleLocationRequest = ReflectUtil.newInstance(apiReflectionCache.locationRequestClass, null, null);
            ReflectUtil.invoke(googleLocationRequest, apiReflectionCache.setIntervalMethod, Long.valueOf(lowInterval));
            ReflectUtil.invoke(googleLocationRequest, apiReflectionCache.setFastestIntervalMethod, Long.valueOf(highInterval));
            ReflectUtil.invoke(googleLocationRequest, apiReflectionCache.setPriorityMethod, Integer.valueOf(priority));
        }
        return googleLocationRequest;
    }

    /**
     * Maps the caller's priority code onto the reflected constants: 3 selects highPriority, and
     * every other value, such as 0 or 2, selects lowPriority. The fixed return applies only when
     * no cache exists, a case createLocationSession has already excluded before calling.
     */
    private static int getPriority(int priority) {
        ApiReflectionCache apiReflectionCache = apiCache;
        if (apiReflectionCache != null) {
            switch (priority) {
                case 3:
                    return ((Integer) apiReflectionCache.highPriority).intValue();
                default:
                    return ((Integer) apiReflectionCache.lowPriority).intValue();
            }
        }
        return 102;
    }

    /**
     * True exactly when reflection setup succeeded during class initialization; the result cannot
     * change afterwards because apiCache is final.
     */
    public static boolean isAvailable() {
        return apiCache != null;
    }

    public static String getTag() {
        return TAG;
    }

    static {
        // The string table must be initialised before any StringTable.get call, including the one
        // in the catch block below.
        StringTable.init(PlayServicesBridge.class, 403);
        TAG = TmxLog.tagOf(PlayServicesBridge.class);
        // A local holds the result so the final field is assigned exactly once, whether the
        // constructor returns or throws.
        ApiReflectionCache apiReflectionCache = null;
        cachedAdvertisingId = null;
        try {
            apiReflectionCache = new ApiReflectionCache();
        } catch (ApiReflectionCache.ReflectionSetupException e) {
            TmxLog.error(TAG, StringTable.get(34629));
        }
        apiCache = apiReflectionCache;
    }

    /**
     * Holds a connected client with two request/listener pairs that are started, stopped and
     * disconnected together. listener and defaultListener are declared nullable and are passed to
     * the reflected calls as they are.
     */
    public static class LocationSession {
        @Nonnull
        public final Object client;
        @Nullable
        public final Object defaultListener;
        @Nonnull
        public final Object defaultRequest;
        @Nullable
        public final Object listener;
        @Nonnull
        public final Object request;

        public LocationSession(@Nonnull Object client, @Nonnull Object request, @Nonnull Object defaultRequest, @Nullable Object listener, @Nullable Object defaultListener) {
            this.client = client;
            this.request = request;
            this.defaultRequest = defaultRequest;
            this.listener = listener;
            this.defaultListener = defaultListener;
        }

        /**
         * Reads the static fusedLocationApiField and calls requestLocationUpdatesMethod on it with
         * client, request, listener and looper. It then wraps callback in a proxy of
         * resultCallbackClass and attaches it to the returned pending result. A null result skips
         * attaching the callback; a missing cache does nothing.
         */
        public void requestUpdate(Object request, Object listener, InvocationHandler callback, Looper looper) {
            ApiReflectionCache apiReflectionCache = PlayServicesBridge.apiCache;
            if (apiReflectionCache != null) {
                Object requestUpdatesTask = ReflectUtil.invoke(ReflectUtil.getFieldValue(null, apiReflectionCache.fusedLocationApiField), apiReflectionCache.requestLocationUpdatesMethod, this.client, request, listener, looper);
                if (requestUpdatesTask != null) {
                    Object[] objArr = new Object[1];
                    objArr[0] = ReflectUtil.newProxy(apiReflectionCache.resultCallbackClass.getClassLoader(), new Class[]{apiReflectionCache.resultCallbackClass}, callback);
                    ReflectUtil.invoke(requestUpdatesTask, apiReflectionCache.setResultCallbackMethod, objArr);
                }
            }
        }

        public void removeUpdates(InvocationHandler callback) {
            ApiReflectionCache apiReflectionCache = PlayServicesBridge.apiCache;
            if (apiReflectionCache != null) {
                // Removal targets both listeners. The callback proxy receives the outcome of each
                // removal.
                Object removeUpdatesTask = ReflectUtil.invoke(ReflectUtil.getFieldValue(null, apiReflectionCache.fusedLocationApiField), apiReflectionCache.removeLocationUpdatesMethod, this.client, this.listener);
                if (removeUpdatesTask != null) {
                    ReflectUtil.invoke(removeUpdatesTask, apiReflectionCache.setResultCallbackMethod, ReflectUtil.newProxy(apiReflectionCache.resultCallbackClass.getClassLoader(), new Class[]{apiReflectionCache.resultCallbackClass}, callback));
                }
                // Runs even when the first removal returned null, so removing the default listener
                // does not depend on the first call.
                Object removeDefaultTask = ReflectUtil.invoke(ReflectUtil.getFieldValue(null, apiReflectionCache.fusedLocationApiField), apiReflectionCache.removeLocationUpdatesMethod, this.client, this.defaultListener);
                if (removeDefaultTask != null) {
                    ReflectUtil.invoke(removeDefaultTask, apiReflectionCache.setResultCallbackMethod, ReflectUtil.newProxy(apiReflectionCache.resultCallbackClass.getClassLoader(), new Class[]{apiReflectionCache.resultCallbackClass}, callback));
                }
            }
        }

        /**
         * Registers the primary pair before the default pair; the same callback handler is wrapped
         * separately for each, so it receives two results per start.
         */
        public void startUpdates(InvocationHandler callback, Looper looper) {
            requestUpdate(this.request, this.listener, callback, looper);
            requestUpdate(this.defaultRequest, this.defaultListener, callback, looper);
        }

        /**
         * Does not remove location updates itself; removeUpdates is a separate call.
         */
        public void disconnect() {
            ApiReflectionCache apiReflectionCache = PlayServicesBridge.apiCache;
            if (apiReflectionCache != null) {
                ReflectUtil.invoke(this.client, apiReflectionCache.disconnectMethod);
            }
        }
    }

    /**
     * Invocation handler shared by the connection-callback and failure-listener proxies built in
     * createGoogleApiClient, turning their calls into ConnectionListener calls.
     */
    public static class ListenerProxy implements InvocationHandler {
        @Nullable
        public final ConnectionListener listener;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (StringTable.get(37785).equals(method.getName())) {
                if (this.listener != null) {
                    this.listener.onServiceConnected();
                }
                return null;
            } else if (StringTable.get(37786).equals(method.getName())) {
                if (args != null && args.length > 0) {
                    TmxLog.debug(PlayServicesBridge.getTag(), StringTable.get(37787) + args[0]);
                }
                if (this.listener != null) {
                    this.listener.onConnectionFailed();
                }
                return null;
            } else if (StringTable.get(37788).equals(method.getName())) {
                if (args != null && args.length > 0) {
                    TmxLog.debug(PlayServicesBridge.getTag(), StringTable.get(37789) + args[0]);
                }
                if (this.listener != null) {
                    this.listener.onConnectionFailed();
                }
                return null;
            } else {
                return PlayServicesBridge.handleProxyCall(this, method, args);
            }
        }

        public ListenerProxy(@Nullable ConnectionListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Resolves every class, field, method and priority constant the bridge needs in one pass. It
     * throws ReflectionSetupException when a required one is missing, so the bridge's cache is
     * left null rather than half built.
     */
    public static class ApiReflectionCache {
        @Nonnull
        public final Method addApiMethod;
        @Nonnull
        public final Method addConnectionCallbacksMethod;
        @Nonnull
        public final Method addOnConnectionFailedMethod;
        /**
         * Nullable because either this class or playUtilsClass is enough to pass the class check.
         */
        @Nullable
        public final Class<?> availabilityClass;
        @Nonnull
        public final Class<?> apiBuilderClass;
        @Nonnull
        public final Class<?> apiClass;
        @Nonnull
        public final Class<?> apiClientClass;
        @Nonnull
        public final Field apiConstantField;
        @Nonnull
        public final Method buildMethod;
        /**
         * Taken from availabilityClass, or from playUtilsClass when getInstanceMethod is null;
         * isPlayServicesAvailable calls it both on an instance and with a null receiver.
         */
        @Nullable
        public final Method availabilityCheckMethod;
        @Nullable
        public final Method getInstanceMethod;
        @Nonnull
        public final Field defaultPriorityField;
        @Nonnull
        public final Field mediumPriorityField;
        @Nonnull
        public final Field highPriorityField;
        @Nonnull
        public final Field lowPriorityField;
        /**
         * The three stored priority values are read once from static fields at setup and later
         * cast to Integer by createLocationSession and getPriority.
         */
        @Nonnull
        public final Object defaultPriority;
        @Nonnull
        public final Object highPriority;
        @Nonnull
        public final Object lowPriority;
        @Nonnull
        public final Class<?> locationRequestClass;
        @Nonnull
        public final Class<?> locationListenerClass;
        @Nonnull
        public final Method setResultCallbackMethod;
        @Nonnull
        public final Class<?> resultCallbackClass;
        @Nonnull
        public final Method setPriorityMethod;
        @Nonnull
        public final Method requestLocationUpdatesMethod;
        @Nonnull
        public final Method removeLocationUpdatesMethod;
        @Nonnull
        public final Method setIntervalMethod;
        @Nonnull
        public final Method setFastestIntervalMethod;
        @Nonnull
        public final Class<?> pendingResultClass;
        @Nonnull
        public final Method fusedClientMethod;
        /**
         * Static field whose declared type supplies the fusedClient, request and remove methods
         * looked up in the constructor.
         */
        @Nonnull
        public final Field fusedLocationApiField;
        @Nonnull
        public final Class<?> connectionCallbacksClass;
        @Nonnull
        public final Class<?> connectionFailedListenerClass;
        @Nonnull
        public final Class<?> locationServicesClass;
        @Nonnull
        public final Method connectMethod;
        @Nonnull
        public final Method setHandlerMethod;
        @Nonnull
        public final Method isSuccessMethod;
        @Nonnull
        public final Method disconnectMethod;
        @Nonnull
        public final Class<?> statusClass;
        @Nullable
        public final Class<?> playUtilsClass;

        public class ReflectionSetupException extends Exception {
            public ReflectionSetupException() {
            }
        }

        /**
         * Works in stages: load thirteen classes, read six fields from the location services and
         * request classes, look up the builder, client, status, pending-result and location
         * methods, then resolve the availability check and read the priority values. A failed
         * stage throws ReflectionSetupException before any later stage runs.
         */
        public ApiReflectionCache() throws ReflectionSetupException {
            Class cls;
            this.playUtilsClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_PLAY_UTILS);
            this.availabilityClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_AVAILABILITY);
            this.apiBuilderClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_API_BUILDER);
            this.connectionCallbacksClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_CONNECTION_CALL_BACK);
            this.connectionFailedListenerClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_FAILED_CALL_BACK);
            this.locationServicesClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_LOCATION_SERVICES);
            this.apiClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_API);
            this.apiClientClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_API_CLIENT);
            this.locationRequestClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_LOCATION_REQUEST);
            this.locationListenerClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_LOCATION_LISTENER);
            this.pendingResultClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_PENDING_RESULT);
            this.statusClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_STATUS);
            this.resultCallbackClass = ReflectUtil.loadClass(ReflectUtil.ClassKey.GOOGLE_RESULT_CALL_BACK);
            // Passes when at least one of playUtilsClass and availabilityClass loaded and all
            // eleven other classes loaded; otherwise control reaches the final throw.
            if (!((this.playUtilsClass == null && this.availabilityClass == null) || this.apiBuilderClass == null || this.connectionCallbacksClass == null || this.connectionFailedListenerClass == null || this.locationServicesClass == null || this.apiClass == null || this.apiClientClass == null || this.locationRequestClass == null || this.locationListenerClass == null || this.pendingResultClass == null || this.statusClass == null || this.resultCallbackClass == null)) {
                Field apiConstantField = ReflectUtil.getDeclaredField(this.locationServicesClass, StringTable.get(31924));
                Field fusedLocationApiField = ReflectUtil.getDeclaredField(this.locationServicesClass, StringTable.get(31925));
                Field defaultPriorityField = ReflectUtil.getDeclaredField(this.locationRequestClass, StringTable.get(31926));
                Field mediumPriorityField = ReflectUtil.getDeclaredField(this.locationRequestClass, StringTable.get(31927));
                Field highPriorityField = ReflectUtil.getDeclaredField(this.locationRequestClass, StringTable.get(31928));
                Field lowPriorityField = ReflectUtil.getDeclaredField(this.locationRequestClass, StringTable.get(31929));
                if (apiConstantField == null || fusedLocationApiField == null || defaultPriorityField == null || mediumPriorityField == null || highPriorityField == null || lowPriorityField == null) {
                    throw new ReflectionSetupException();
                }
                this.apiConstantField = apiConstantField;
                this.fusedLocationApiField = fusedLocationApiField;
                this.defaultPriorityField = defaultPriorityField;
                this.mediumPriorityField = mediumPriorityField;
                this.highPriorityField = highPriorityField;
                this.lowPriorityField = lowPriorityField;
                Method buildMethod = ReflectUtil.getDeclaredMethod(this.apiBuilderClass, StringTable.get(31930));
                Method addApiMethod = ReflectUtil.getDeclaredMethod(this.apiBuilderClass, StringTable.get(31931), this.apiClass);
                Method addConnectionCallbacksMethod = ReflectUtil.getDeclaredMethod(this.apiBuilderClass, StringTable.get(31932), this.connectionCallbacksClass);
                Method addOnConnectionFailedMethod = ReflectUtil.getDeclaredMethod(this.apiBuilderClass, StringTable.get(31933), this.connectionFailedListenerClass);
                Method setHandlerMethod = ReflectUtil.getDeclaredMethod(this.apiBuilderClass, StringTable.get(31934), Handler.class);
                Method connectMethod = ReflectUtil.getDeclaredMethod(this.apiClientClass, StringTable.get(31935));
                Method isSuccessMethod = ReflectUtil.getDeclaredMethod(this.statusClass, StringTable.get(31937));
                Method disconnectMethod = ReflectUtil.getDeclaredMethod(this.apiClientClass, StringTable.get(31936));
                Method setResultCallbackMethod = ReflectUtil.getDeclaredMethod(this.pendingResultClass, StringTable.get(31938), this.resultCallbackClass);
                Method setPriorityMethod = ReflectUtil.getDeclaredMethod(this.locationRequestClass, StringTable.get(31939), Integer.TYPE);
                Class<?> cls2 = this.locationRequestClass;
                String str = StringTable.get(31940);
                Class[] clsArr = new Class[1];
                // The primitive long type serves as the parameter type of both interval setters.
                Class cls3 = Long.TYPE;
                clsArr[0] = cls3;
                Method setIntervalMethod = ReflectUtil.getDeclaredMethod(cls2, str, clsArr);
                cls = this.locationRequestClass;
                String str2 = StringTable.get(31941);
                Class[] clsArr2 = new Class[1];
                clsArr2[0] = cls3;
                Method setFastestIntervalMethod = ReflectUtil.getDeclaredMethod(cls, str2, clsArr2);
                // This lookup and the two after it use the declared type of fusedLocationApiField,
                // so they depend on that field having been resolved above.
                Method fusedClientMethod = ReflectUtil.getDeclaredMethod(this.fusedLocationApiField.getType(), StringTable.get(31942), this.apiClientClass);
                Class type = this.fusedLocationApiField.getType();
                String str3 = StringTable.get(31943);
                Class[] clsArr3 = new Class[4];
                clsArr3[0] = this.apiClientClass;
                clsArr3[1] = this.locationRequestClass;
                clsArr3[2] = this.locationListenerClass;
                clsArr3[3] = Looper.class;
                // The parameter order client, request, listener, Looper must match the argument
                // order requestUpdate passes to invoke.
                Method requestLocationUpdatesMethod = ReflectUtil.getDeclaredMethod(type, str3, clsArr3);
                Method removeLocationUpdatesMethod = ReflectUtil.getDeclaredMethod(this.fusedLocationApiField.getType(), StringTable.get(31944), this.apiClientClass, this.locationListenerClass);
                if (buildMethod == null || connectMethod == null || isSuccessMethod == null || disconnectMethod == null || addApiMethod == null || setPriorityMethod == null || setIntervalMethod == null || setFastestIntervalMethod == null || addConnectionCallbacksMethod == null || addOnConnectionFailedMethod == null || setResultCallbackMethod == null || fusedClientMethod == null || requestLocationUpdatesMethod == null || removeLocationUpdatesMethod == null || setHandlerMethod == null) {
                    throw new ReflectionSetupException();
                }
                // These lookup results are not checked on their own; the only fatal case is a
                // missing getInstanceMethod together with no static check on playUtilsClass.
                Method availabilityCheckMethod = ReflectUtil.getDeclaredMethod(this.availabilityClass, StringTable.get(31945), Context.class);
                Method getInstanceMethod = ReflectUtil.getDeclaredMethod(this.availabilityClass, StringTable.get(31946));
                if (getInstanceMethod == null) {
                    // Without an instance getter, use the static check on the utility class instead
                    availabilityCheckMethod = ReflectUtil.getDeclaredMethod(this.playUtilsClass, StringTable.get(31945), Context.class);
                    if (availabilityCheckMethod == null) {
                        throw new ReflectionSetupException();
                    }
                }
                this.buildMethod = buildMethod;
                this.connectMethod = connectMethod;
                this.isSuccessMethod = isSuccessMethod;
                this.disconnectMethod = disconnectMethod;
                this.addApiMethod = addApiMethod;
                this.setHandlerMethod = setHandlerMethod;
                this.setPriorityMethod = setPriorityMethod;
                this.setIntervalMethod = setIntervalMethod;
                this.setFastestIntervalMethod = setFastestIntervalMethod;
                this.addConnectionCallbacksMethod = addConnectionCallbacksMethod;
                this.addOnConnectionFailedMethod = addOnConnectionFailedMethod;
                this.setResultCallbackMethod = setResultCallbackMethod;
                this.availabilityCheckMethod = availabilityCheckMethod;
                this.getInstanceMethod = getInstanceMethod;
                this.requestLocationUpdatesMethod = requestLocationUpdatesMethod;
                this.removeLocationUpdatesMethod = removeLocationUpdatesMethod;
                this.fusedClientMethod = fusedClientMethod;
                // Each of the four static priority fields must yield a non-null value, including
                // mediumPriorityField.
                Object defaultPriority = ReflectUtil.getFieldValue(null, defaultPriorityField);
                Object highPriority = ReflectUtil.getFieldValue(null, highPriorityField);
                Object lowPriority = ReflectUtil.getFieldValue(null, lowPriorityField);
                Object mediumPriority = ReflectUtil.getFieldValue(null, mediumPriorityField);
                if (defaultPriority == null || mediumPriority == null || highPriority == null || lowPriority == null) {
                    throw new ReflectionSetupException();
                }
                this.defaultPriority = defaultPriority;
                this.highPriority = highPriority;
                this.lowPriority = lowPriority;
                return;
            }
            throw new ReflectionSetupException();
        }
    }
}
