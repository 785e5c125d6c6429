/*
 * Holds the button tag strings and the ui table that PUPlatform loads into its ui_id map.
 */
package com.mitanix.sdk.pu.ui;

public class UIConstants {

	/**
	 * 关闭按钮Tag
	 */
	public final static String close0 = "xl_pu_ui_btn_close0";
	/**
	 * 确定按钮Tag
	 */
	public final static String commit0 = "xl_pu_ui_btn_pay";

	/**
	 * 关闭按钮Tag
	 */
	public final static String close1 = "xl_pu_ui_btn_close1";
	/**
	 * 确定按钮Tag
	 */
	public final static String commit1 = "xl_pu_ui_btn_sure";

	/**
	 * Row 0 is a header naming the columns. PUPlatform uses column 0 as the map key, column 1 as a
	 * drawable name that must exist, column 2 as the last argument of a code-3 callback, and
	 * column 3 as the pointid in codes 0 to 3. Rows 1 to 14 have button "0" and the 2xx rows have
	 * "1". Many 2xx rows repeat a pointid from a low row; for example "201" and "1" both give
	 * "35".
	 */
	public final static String[][] ids = {
			{ "ui_id",  "pic_name",        "button", "pointid",   "point_name"},
			{          "1",     "xl_pu_ui_pre_1", "0", "35", "VIP大礼包" },
			{          "2",     "xl_pu_ui_pre_2", "0", "34", "极品枪神礼包" },
			{          "3",     "xl_pu_ui_pre_3", "0", "45", "4200钻石" },
			{          "4",     "xl_pu_ui_pre_4", "0", "5",  "超值礼包" },
			{          "5",     "xl_pu_ui_pre_5", "0", "32", "装备满级" },
			{          "6",     "xl_pu_ui_pre_6", "0", "43",  "龙枪礼包"  },
			{          "7",     "xl_pu_ui_pre_7", "0", "44",  "凤枪礼包" },
			{          "8",     "xl_pu_ui_pre_8", "0", "63",  "幸运高级枪礼包"  },
			{          "9",     "xl_pu_ui_pre_9", "0", "64",  "钻石能量礼包"},
			{          "10",    "xl_pu_ui_pre_10", "0", "61" , "刀锋少女"},
			{          "11",    "xl_pu_ui_pre_11", "0", "65",   "六星枪" },
			{          "12",    "xl_pu_ui_pre_12", "0", "66",  "黄金枪"  },
			{          "13",    "xl_pu_ui_pre_13", "0", "67",  "猩红95" },
			{          "14",    "xl_pu_ui_pre_14", "0", "70", "无人机礼包" },
			
			{         "201",    "xl_pu_ui_pre_201", "1", "35", "VIP大礼包" },
			{         "202",    "xl_pu_ui_pre_202", "1", "34", "极品枪神礼包" },
			{         "203",    "xl_pu_ui_pre_203", "1", "45", "4200钻石" },
			{         "204",    "xl_pu_ui_pre_204", "1", "5",  "超值礼包" } ,
			{         "205",    "xl_pu_ui_pre_205", "1", "32", "装备满级" },
			{         "206",    "xl_pu_ui_pre_206", "1", "43",  "龙枪礼包"  },
			{         "207",    "xl_pu_ui_pre_207", "1", "44",  "凤枪礼包" },
			{         "208",    "xl_pu_ui_pre_208", "1", "62",  "幸运黄金枪礼包"},
			{         "210",    "xl_pu_ui_pre_210", "1", "61" , "刀锋少女"},
			{         "211",    "xl_pu_ui_pre_211", "1", "65",   "六星枪" },
			{         "212",    "xl_pu_ui_pre_212", "1", "66",  "黄金枪"  },
			{         "213",    "xl_pu_ui_pre_213", "1", "67",  "猩红95" },
	};

}
