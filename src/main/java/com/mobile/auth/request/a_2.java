/*
 * Runs requests on a shared pool of five threads and reports each outcome through a one-method
 * callback. Both public methods submit a Runnable that creates a fresh d, calls its a overload
 * with the given arguments, and passes the returned string to the callback on the pool thread. An
 * Exception is logged and reported as an empty string, so callers treat "" as failure. Throwables,
 * including one from a rejected submit, go to com.mobile.auth.gatewayauth.a_2.a instead.
 */
package com.mobile.auth.request;

import android.net.Network;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {

    /**
     * A fixed pool of five threads, so at most five requests run at once and later submissions
     * wait in the pool's queue.
     */
    private ExecutorService a = Executors.newFixedThreadPool(5);


    /**
     * Receives the response text, or "" when the request threw; it is called on a pool thread, not
     * the main thread.
     */
    public interface a_3 {

        void a(String result);
    }

    public void a(final String url, final String postData, final a_3 callback) {

        try {
            // If the pool rejects the task, the outer catch keeps the error from the caller, and
            // the callback is never invoked.
            a.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        try {
                            String result = new d().a(url, postData);
                            // If the callback itself throws an Exception, the catch below calls it
                            // a second time with "", so one request can produce two callback
                            // calls.
                            callback.a(result);
                        } catch (Exception e) {
                            com.mobile.auth.ab.d.b(e.getMessage());
                            // A failed request is answered as an empty result.
                            callback.a("");
                        }
                    } catch (Throwable t) {
                        com.mobile.auth.gatewayauth.a_2.a(t);
                    }
                }
            });
        } catch (Throwable t) {
            com.mobile.auth.gatewayauth.a_2.a(t);
        }
    }

    /**
     * Same flow as the other overload, but passes header pairs and a Network, which may be null,
     * to d's a overload.
     */
    public void a(final String url, final HashMap<String, String> headMap, final Network network, final a_3 callback) {
        try {
            a.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        try {
                            String result = new d().a(url, headMap, network);
                            callback.a(result);
                        } catch (Exception e) {
                            com.mobile.auth.ab.d.b(e.getMessage());
                            // A failed request is answered as an empty result.
                            callback.a("");
                        }
                    } catch (Throwable t) {
                        com.mobile.auth.gatewayauth.a_2.a(t);
                    }
                }
            });
        } catch (Throwable t) {
            com.mobile.auth.gatewayauth.a_2.a(t);
        }
    }

}
