/*
 * Holds one order as six strings, each with a getter and setter. Callers fill it field by field,
 * store it through ZBDatabaseManager.addDate, and read it back from alterDateAll or
 * alterDateByTradeNO.
 */
package com.zalvilio.raceincar;

/**
 * 订单记录: one row of the order table that ZBDatabaseManager reads and writes.
 */
public class QueryPayment {

    /**
     * The store's lookups, updates and deletes all go by this value, but it need not be unique:
     * adding a second order with the same trade number adds another row.
     */
    private String TradeNo;
    private String ProductID;
    private String ProductName;
    private String ProductPrice;
    private String ThirdAppId;
    /**
     * A string, not a flag: the game-job tests see "0" for a stored unpaid order and "1" once the
     * game has been told the payment finished.
     */
    private String TradeStatus;

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String productPrice) {
        ProductPrice = productPrice;
    }

    public String getThirdAppId() {
        return ThirdAppId;
    }

    public void setThirdAppId(String thirdAppId) {
        ThirdAppId = thirdAppId;
    }

    public String getTradeStatus() {
        return TradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        TradeStatus = tradeStatus;
    }
}
