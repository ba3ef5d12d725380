package com.dortalin.dairy.dairydistro;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;

import stubs.DairyWebService;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in web service once, gives each test its data afresh, and waits for replies. */
final class StandIn {
    /**
     * Static, so one server, bound once to port 443, serves every test in the JVM.
     */
    private static DairyWebService service;

    static void start() throws Exception {
        if (service == null) {
            // Robolectric puts Conscrypt first among the providers, and the JDK's TLS server, which the
            // stand-in runs on, can't set up its EC groups with Conscrypt's: set them up once without it.
            Provider first = Security.getProviders()[0];
            Security.removeProvider(first.getName());
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(null, null, null);
            tls.createSSLEngine();
            // Conscrypt is put back first, so everything after sees the providers in their usual
            // order.
            Security.insertProviderAt(first, 1);
            service = new DairyWebService("stubs/data.json", "target/standin.p12", 443);
        } else {
            // Each later test starts from the data file again, dropping earlier changes.
            service.load();
        }
    }

    /** The text of the view with that id in a list's row. */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no reply in 10 s");
            // Advances the looper's clock; the sleep lets Volley's network threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
