/*
 * Answers questions against the promotion rules held as JSON. parse swaps in new rules, and the
 * getters read wheres and points. The limit check compares the day's show count, kept in local
 * data, with the rule's limit. A where's UI is only offered when its idMaps row exists and that
 * row's point is still unpaid.
 */
package com.mitanix.sdk.pu.core;

import android.content.Context;

import com.mitanix.sdk.pu.PUPlatform;
import com.mitanix.support.utils.XlcwIOUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 推广规则: {"limit": shows a day, "wheres": {where: {"id": id, "levels": {level: ui_id}}},
 * "points": {pointid: ui_id}}. Today's shows are counted in local data as "yyyyMMdd:count".
 */
public class PUDataParser {
    private static final String SHOW_COUNT = "xlcw_pu_show_count";

    private final Context mContext;
    private final Map<String, String[]> idMaps;
    /**
     * Starts empty, so before a good parse every lookup gives "" and the limit is 0. It is
     * volatile so that a swap is seen across threads.
     */
    private volatile JSONObject rules = new JSONObject();

    public PUDataParser(Context context, Map<String, String[]> idMaps) {
        this.mContext = context;
        this.idMaps = idMaps;
    }

    public void parse(String json) {
        try {
            rules = new JSONObject(json);
        } catch (JSONException e) {
            PUPlatform.getInstance().LogE("bad rules: " + json);
        }
    }

    /** The where's UI at this level when its point is among the unpaid points (comma separated), else "" */
    public String getUIID(String where, String level, String points) {
        JSONObject levels = whereRule(where).optJSONObject("levels");
        String ui_id = levels == null ? "" : levels.optString(level);
        String[] row = idMaps.get(ui_id);
        // Column 3 of the row is the point id. With points "p1,p2" and row[3] "p2", the UI id is
        // returned; with row[3] "p3", the result is "".
        if (row == null || points == null || !Arrays.asList(points.split(",")).contains(row[3])) return "";
        return ui_id;
    }

    public String getUIID(String pointid) {
        JSONObject points = rules.optJSONObject("points");
        return points == null ? "" : points.optString(pointid);
    }

    public String getIDByWhere(String where) {
        return whereRule(where).optString("id");
    }

    public boolean isExceedLimit() {
        // With no limit in the rules, optInt gives 0, so the limit always counts as exceeded.
        return todayCount() >= rules.optInt("limit");
    }

    public void saveShowCount() {
        XlcwIOUtil.save2Local(mContext, SHOW_COUNT, today() + ":" + (todayCount() + 1));
    }

    private JSONObject whereRule(String where) {
        JSONObject wheres = rules.optJSONObject("wheres");
        JSONObject rule = wheres == null || where == null ? null : wheres.optJSONObject(where);
        return rule == null ? new JSONObject() : rule;
    }

    private int todayCount() {
        String saved = XlcwIOUtil.getLocalData(mContext, SHOW_COUNT);
        // The date takes 8 characters plus the colon, so the count starts at index 9. A value
        // saved on another day counts as 0, which resets the count daily.
        return saved.startsWith(today() + ":") ? Integer.parseInt(saved.substring(9)) : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
