package com.jaltemex.hospitalregister;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import hospitalserver.HospitalServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the hospital server's stand-in and waits for work that answers on the main looper. */
public class TestServer {
    public static HospitalServer start() {
        return HospitalServer.startOnce();
    }

    /** Runs the main looper until done holds, for up to about 10 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the server's answer");
    }
}
