/*
 * Checks ZBDatabaseManager's order table directly, with no activity involved. Each test opens the
 * store on the test application and adds rows built by order(). It then checks row ids, lookups by
 * trade number, updates and deletes, and the counts they return. Trade numbers are not unique, so
 * several tests add two T1 rows and one T2 row.
 */
package com.zalvilio.raceincar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderStoreTest {

    private ZBDatabaseManager store;

    @Before
    public void openStore() {
        store = new ZBDatabaseManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Name, price and pay id are the same on every row, so checks on them show whether an update
     * touched a column it should not.
     */
    private static QueryPayment order(String tradeNo, String productId, String status) {
        QueryPayment payment = new QueryPayment();
        payment.setTradeNo(tradeNo);
        payment.setProductID(productId);
        payment.setProductName("Gold");
        payment.setProductPrice("0.99");
        payment.setThirdAppId("pay01");
        payment.setTradeStatus(status);
        return payment;
    }

    @Test
    public void aRepeatedTradeNoAddsARowAndTheFirstIsFound() {
        long first = store.addDate(order("T1", "p1", "0"));
        long second = store.addDate(order("T1", "p2", "0"));

        // addDate returns the new row's id, one more than the previous. The second T1 row is
        // accepted, and the lookup by trade number returns the first one added.
        assertEquals(first + 1, second);
        assertEquals(2, store.alterDateAll().size());
        assertEquals("p1", store.alterDateByTradeNO("T1").getProductID());
    }

    @Test
    public void anUnknownTradeNoIsNotFoundAndUpdatesNothing() {
        store.addDate(order("T1", "p1", "0"));

        // An unknown trade number gives null, both updates report 0 rows changed, and the existing
        // row keeps its status.
        assertNull(store.alterDateByTradeNO("T2"));
        assertEquals(0, store.updateStatus("T2", "1"));
        assertEquals(0, store.updateData("T2", "pay02"));
        assertEquals("0", store.alterDateByTradeNO("T1").getTradeStatus());
    }

    @Test
    public void updatesChangeOnlyTheirColumnOnEveryRowOfTheTrade() {
        store.addDate(order("T1", "p1", "0"));
        store.addDate(order("T1", "p2", "0"));
        store.addDate(order("T2", "p3", "0"));

        // Both T1 rows change, so each update returns 2. Index 1 is the second T1 row in insertion
        // order, and index 2, the T2 row, keeps pay01 and "0".
        assertEquals(2, store.updateStatus("T1", "1"));
        assertEquals(2, store.updateData("T1", "pay02"));

        List<QueryPayment> rows = store.alterDateAll();
        QueryPayment changed = rows.get(1);
        assertEquals("T1", changed.getTradeNo());
        assertEquals("p2", changed.getProductID());
        assertEquals("Gold", changed.getProductName());
        assertEquals("0.99", changed.getProductPrice());
        assertEquals("pay02", changed.getThirdAppId());
        assertEquals("1", changed.getTradeStatus());
        assertEquals("pay01", rows.get(2).getThirdAppId());
        assertEquals("0", rows.get(2).getTradeStatus());
    }

    @Test
    public void deletesCountWhatTheyRemove() {
        store.addDate(order("T1", "p1", "0"));
        store.addDate(order("T1", "p2", "0"));
        store.addDate(order("T2", "p3", "0"));

        // Deleting T1 removes 2 rows and a repeat removes 0. deleteDateAll then returns 1, for the
        // remaining T2 row.
        assertEquals(2, store.deleteDateByTrade("T1"));
        assertEquals(0, store.deleteDateByTrade("T1"));
        assertEquals(1, store.deleteDateAll());
        assertEquals(0, store.alterDateAll().size());
    }
}
