/*
 * Formats a coin count with digit grouping, so 1234567 becomes 1,234,567 under an English default
 * locale.
 */
package net.Cyledex.coinsystem.main;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CoinFormat {

    public static String Number(long i) {
        NumberFormat myFormat = new DecimalFormat("#,###");
        return myFormat.format(i);
    }

}
