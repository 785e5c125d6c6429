/*
 * Fixed values for talking to the game's server: one key, and a base url from which each service
 * url is made by adding a path.
 */
package com.mitanix.support;

/** 联网常量: the game's server and the key of its protocol */
public class Contants {
    /** XXTEA key shared with the game's server */
    public static final String key = "mitanix_xlcw_key";

    /** The game's server: this machine */
    public static final String xlcw_server = "http://127.0.0.1:18090";

    /**
     * Every url below changes with xlcw_server.
     */
    public static final String xlcw_data_url = xlcw_server + "/data";
    public static final String xlcw_rebate_url = xlcw_server + "/rebate";
    public static final String xlcw_active_url = xlcw_server + "/active";
    public static final String xlcw_pu_url = xlcw_server + "/pu";
    public static final String xlcw_push_url = xlcw_server + "/push";
}
