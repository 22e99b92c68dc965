package com.dormero.shici;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ShiciServer;

/** Shared by the tests: the stand-in server, the app pointed at it, and waits on the main looper. */
public final class TestSupport {
    private static ShiciServer server;

    private TestSupport() {
    }

    /** Starts the stand-in once and points the app's shici.server setting at it (read when App starts). */
    public static synchronized ShiciServer server() {
        if (server == null) {
            server = ShiciServer.start(0);
            System.setProperty("shici.server", server.origin());
        }
        return server;
    }

    /** Runs the main looper until done (HTTP answers, delayed posts) or about ten seconds pass. */
    public static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** The texts of the shown TextViews under a view, in layout order (none from pages off the screen). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE || view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
