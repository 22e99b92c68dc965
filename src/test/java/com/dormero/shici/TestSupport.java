package com.dormero.shici;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.MyPreferenceManager;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.ShiciServer;

/** Shared by the tests: the stand-in server, the app pointed at it, and waits on the main looper. */
public final class TestSupport {
    private static ShiciServer server;

    private TestSupport() {
    }

    /**
     * Starts the stand-in once and points the app's shici.server setting at it on every call (App's interceptor
     * reads it on every request), so a test begins, and goes back online after offline(), with it.
     */
    public static synchronized ShiciServer server() {
        // ButterKnife blocks clicks until a post runs; a test that ended before it ran would block the next ones.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (server == null) {
            server = ShiciServer.start(0);
        }
        System.setProperty("shici.server", server.origin());
        return server;
    }

    /** Points the app at a closed port, so every request fails until the next server(). */
    public static void offline() {
        System.setProperty("shici.server", "http://127.0.0.1:1");
    }

    /**
     * Registers a new number (password "123456") and logs it in through the app's own calls, storing the
     * token and phone as LoginActivity does. Numbers differ per call: the server keeps its users.
     */
    public static String login() {
        String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
        String[] token = new String[1];
        OkgoUtils.post("https://www.poetry.example/api/register",
                "mobile=" + mobile + "&password=123456&password_check=123456", new Answer(registered ->
                        OkgoUtils.post("https://www.server.example/api/login", "mobile=" + mobile + "&password=123456",
                                new Answer(data -> token[0] = data))));
        if (!idleUntil(() -> token[0] != null)) {
            throw new AssertionError("login failed for " + mobile);
        }
        MyPreferenceManager.commitString("token", token[0]);
        MyPreferenceManager.commitString("phone", mobile);
        return mobile;
    }

    /** Hands the "data" string of a successful answer on. */
    private static class Answer extends MyStringCallback {
        private final Consumer<String> then;

        Answer(Consumer<String> then) {
            this.then = then;
        }

        @Override
        public void onTransformSuccess(String body) {
            try {
                then.accept(new JSONObject(body).optString("data"));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onTransformError(ErrorBean error) {
            throw new AssertionError(error.getMsg());
        }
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
