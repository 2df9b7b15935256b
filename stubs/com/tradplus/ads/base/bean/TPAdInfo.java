/* Stand-in for the TradPlus ads SDK: what is known of one loaded ad. */
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String adUnitId;
    public String adSourceName;
    public String adSourceId;
    public String ecpm;
    public long loadTime;
    public String currencyName;
    public int amount;
    public String isoCode;

    @Override
    public String toString() {
        return "TPAdInfo{adUnitId=" + adUnitId + ", adSourceName=" + adSourceName + ", currencyName=" + currencyName + ", amount=" + amount + "}";
    }
}
