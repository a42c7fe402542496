// Stand-in for the Fyber SDK's virtual currency answer under its obfuscated name (bk.b_2).
package bk;

/**
 * Holds one currency answer's transaction id, currency id, name and coin delta, unchanged.
 */
public class b_2 {
    private final String latestTransactionId;
    private final String currencyId;
    private final String currencyName;
    private final double deltaOfCoins;

    public b_2(String latestTransactionId, String currencyId, String currencyName, double deltaOfCoins) {
        this.latestTransactionId = latestTransactionId;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.deltaOfCoins = deltaOfCoins;
    }

    public String getLatestTransactionId() {
        return latestTransactionId;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }
}
