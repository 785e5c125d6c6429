/*
 * Checks what start-up fetches from the local server and how the app's code tables map values. The
 * rebate and activity-info texts must reach Unity unchanged, while a numeric rebate must not. The
 * channel, version, point-location and level lookups must give their codes, or their defaults for
 * unknown input.
 */
package com.mitanix.hxct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mitanix.support.XlcwBaseExport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NetConfigTest {
    /**
     * A fresh folder for each test, used to serve changed data files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startSendsRebateAndActivityInfo() throws Exception {
        App.start(App.DATA);
        assertEquals(App.read("rebate.txt"), App.await("RebateCallBack"));
        assertEquals(App.read("active.json"), App.await("ActiveInfoCallBack"));
    }

    @Test
    public void numericRebateIsNotPassedOn() throws Exception {
        File data = folder.getRoot();
        // Only the rebate file differs. active.json is copied so the rest of start-up still gets
        // its data.
        Files.write(new File(data, "rebate.txt").toPath(), "12.5".getBytes(StandardCharsets.UTF_8));
        Files.copy(new File(App.DATA, "active.json").toPath(), new File(data, "active.json").toPath());
        App.start(data);
        App.await("ActiveInfoCallBack");
        // The test waits until the rebate request has reached the server, then 300 ms more, so a
        // late forward of "12.5" would still be caught. Without these waits the assertFalse below
        // would pass trivially.
        App.settle(() -> GameServer.requests.stream().anyMatch(r -> r.startsWith("/rebate")));
        Thread.sleep(300);
        assertFalse(App.unity().contains("AudioMgr.RebateCallBack 12.5"));
    }

    @Test
    public void codeTablesFollowTheirRules() throws Exception {
        MainActivity activity = App.start(App.DATA);
        // Each table is checked with a known value and an unknown one. Unknown channel ids and
        // level "7" give "00", while an unknown version gives "0". Point-location codes come back
        // as given, even "0".
        assertEquals("21", XlcwBaseExport.getChannelCode(activity, "c2001"));
        assertEquals("00", XlcwBaseExport.getChannelCode(activity, "c9999"));
        assertEquals("3", XlcwBaseExport.getVersionCode(activity, "1.0.1"));
        assertEquals("0", XlcwBaseExport.getVersionCode(activity, "9.9"));
        assertEquals("05", XlcwBaseExport.getPointLocationCode(activity, "05"));
        assertEquals("0", XlcwBaseExport.getPointLocationCode(activity, "0"));
        assertEquals("01", XlcwBaseExport.getLevelCode(activity, "01"));
        assertEquals("00", XlcwBaseExport.getLevelCode(activity, "7"));
    }
}
