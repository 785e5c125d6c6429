/*
 * Helpers shared by the Robolectric tests. start points the local GameServer at a data folder,
 * empties its request log and nulls the singleton fields of three SDK classes before building
 * MainActivity, so each test begins as a fresh process would. Messages to Unity are read back from
 * the log tag "Unity". await and settle poll the main looper every 20 ms, up to 250 times, so the
 * server's replies can arrive between checks.
 */
package com.mitanix.hxct;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitanix.sdk.pu.PUPlatform;
import com.mitanix.support.bean.XlcwAccount;
import com.mitanix.support.bean.XlcwNetConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** What the tests share: the game's server stand-in, a fresh start of the app, Unity's messages. */
final class App {
    static final File DATA = new File("stubs/gameserver");

    /** Starts MainActivity as Android does, with the singletons of an earlier test's app cleared */
    static MainActivity start(File serverData) throws Exception {
        GameServer.start(serverData);
        // This is cleared after start, which reuses an already running server, so request checks
        // see only this test's traffic.
        GameServer.requests.clear();
        // Each field whose type is its own declaring class is set to null, so a singleton built
        // during an earlier test does not carry over.
        for (Class<?> c : new Class<?>[]{XlcwNetConfig.class, XlcwAccount.class, PUPlatform.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A data file of the server stand-in's folder, as the server sends it */
    static String read(String file) throws Exception {
        // This is trimmed just as the server's read trims it, so it compares equal to the text the
        // app forwards.
        return new String(Files.readAllBytes(new File(DATA, file).toPath()), StandardCharsets.UTF_8).trim();
    }

    /** Unity's messages as "Object.Method text" */
    static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
        return messages;
    }

    /** The text of the first message to Unity's AudioMgr.method, waiting up to 5 s; null if none came */
    static String await(String method) {
        String prefix = "AudioMgr." + method + " ";
        // 250 rounds of about 20 ms each give the 5 s limit.
        for (int i = 0; i < 250; i++) {
            // With an always-true check, settle idles the main looper once and returns at once.
            settle(() -> true);
            // The first matching message wins, so a second call of the same method in one test
            // gets the earlier reply back.
            for (String m : unity()) if (m.startsWith(prefix)) return m.substring(prefix.length());
            sleep();
        }
        return null;
    }

    /** Runs the main looper until done, up to 5 s */
    static boolean settle(BooleanSupplier done) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            sleep();
        }
        return false;
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
