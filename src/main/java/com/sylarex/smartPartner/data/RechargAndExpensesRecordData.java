/*
 * Getters only. time is in seconds and needs multiplying by 1000 for a Java millisecond time, e.g.
 * 1,000 s becomes 1,000,000 ms.
 */
package com.sylarex.smartPartner.data;

/**
 * One recharge or expense record of the voice service, as the server sends it: time in seconds,
 * amount, pay type (1 Alipay, otherwise WeChat) and, for expenses, the item's name.
 */
public class RechargAndExpensesRecordData {
    private long time;
    private String money;
    private int payType;
    private String name;

    public long getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public int getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }
}
