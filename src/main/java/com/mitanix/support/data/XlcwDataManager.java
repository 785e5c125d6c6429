/*
 * Adds each payment's price to a running total kept as a decimal string in local data.
 */
package com.mitanix.support.data;

import android.content.Context;

import com.mitanix.support.utils.XlcwIOUtil;

import java.math.BigDecimal;

/** 付费记录: the total paid, kept in local data */
public class XlcwDataManager {
    public static final String PAID_TOTAL = "xlcw_paid_total";

    public static void save(Context context, String price) {
        String total = XlcwIOUtil.getLocalData(context, PAID_TOTAL);
        // BigDecimal keeps the sum exact: "0" plus "6" plus "0.1" stores "6.1", and a price that
        // is not a number throws.
        BigDecimal sum = new BigDecimal(total.isEmpty() ? "0" : total).add(new BigDecimal(price));
        XlcwIOUtil.save2Local(context, PAID_TOTAL, sum.toPlainString());
    }
}
