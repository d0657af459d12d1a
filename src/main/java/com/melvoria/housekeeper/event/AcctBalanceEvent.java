package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus when the account balance may have changed (a payment push arrived, a
 * withdrawal was made), so the screens that show the balance reload it.
 */
public class AcctBalanceEvent {
}
