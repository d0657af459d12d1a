/*
 * Both fields are public and final, so subscribers read them directly and nothing can change them
 * after posting.
 */
package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus when the SMS code of a withdrawal is confirmed in NumCodeDialog: the
 * picture code the dialog was opened with (bankId) and the SMS code typed (NumCode).
 */
public class BankCodeEvent {
    public final String bankId;
    public final String NumCode;

    public BankCodeEvent(String bankId, String NumCode) {
        this.bankId = bankId;
        this.NumCode = NumCode;
    }
}
