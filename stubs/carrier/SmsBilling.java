// Stand-in for the carriers' SMS billing services (China Mobile/Migu, Unicom, Telecom): it sends
// no SMS and answers every bill unpaid, unless a test's own call has set it to paid.
package carrier;

import android.util.Log;

public class SmsBilling {
    private static boolean paid = false;

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** @return true when the carrier has billed the price for the paycode */
    public static boolean bill(String carrier, String paycode, String price) {
        Log.i("SmsBilling", carrier + " " + paycode + " " + price + " -> " + (paid ? "paid" : "unpaid"));
        return paid;
    }
}
