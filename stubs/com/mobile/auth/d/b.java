// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.*): the SDK is not served on
// Maven Central and cannot be obtained here. Only the pieces that the three com/mobile/auth source
// files call are written, as plain versions; the sign-in never yields a token (as on a device
// without mobile data).
package com.mobile.auth.d;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Task executor: runs tasks one after another on a single background thread.
 */
public class b {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(final a_2 task) {
        executor.execute(task::a);
    }
}
