/*
 * Both strings are set once in the constructor and read by subscribers as public final fields.
 */
package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus when a bank is picked from the bank list: its name and bank code.
 */
public class BankInfoEvent {
    public final String name;
    public final String bankCode;

    public BankInfoEvent(String name, String bankCode) {
        this.name = name;
        this.bankCode = bankCode;
    }
}
