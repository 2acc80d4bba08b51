/*
 * Sends GET and POST requests through the xUtils x.http() client and hands each result back to a
 * ResponseListener on the Android main thread. get2 and post2 build RequestParams from a map and
 * start an asynchronous request. Success goes to deliverResponse and errors go to deliverFailure,
 * and both post their work to a Handler bound to the main Looper. One shared instance is obtained
 * through getInstance.
 */
package com.brarovan.dxsp.net;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络操作,使用xUtils
 */
public class HttpHelper {
    /**
     * volatile so that a thread that reads a non-null instance in the unsynchronized check sees a
     * fully constructed object.
     */
    private static volatile HttpHelper instance;
    /**
     * Bound to the main Looper when the singleton is built, so listener callbacks run on the main
     * thread whatever thread xUtils uses.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResponseListener {
        public void onResponse(String res);

        public void onFail(Throwable t);
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two instances.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    private HttpHelper() {
    }

    private void deliverResponse(final String response, final ResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted task runs, so a null listener simply drops the result.
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });
    }

    private void deliverFailure(final Throwable throwable, final ResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFail(throwable);
                }
            }
        });
    }

    public void get2(String url, Map<String, String> params, final ResponseListener listener) {
        RequestParams utilRP = new RequestParams(url);
        // A null or empty map sends the request with the URL only; each entry becomes a query
        // string pair.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                utilRP.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().get(utilRP, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                deliverResponse(result, listener);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                deliverFailure(ex, listener);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void post2(String url, Map<String, String> params, final ResponseListener listener) {
        RequestParams utilRP = new RequestParams(url);
        // Same map handling as get2, but entries go into the request body instead of the query
        // string.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                utilRP.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().post(utilRP, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                deliverResponse(result, listener);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                deliverFailure(ex, listener);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
