/*
 * Carries one card's lookup result and flattens it into a Parcel so it can pass between screens.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order, and
 * CREATOR is what rebuilds the object.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the bank-card lookup tells of one card number: the number, its bank and the bank's small
 * logo, and the card type (1 debit, 2 credit, 3 semi-credit, 4 prepaid, 5 debit and credit in
 * one, 6 semi-open prepaid, 99 single-purpose prepaid). Parcelable, as the withdrawal screen hands
 * it to SettleCardActivity.
 */
public class BankCardEntity implements Parcelable {
    private String bankCardNo;
    private String bankName;
    private String bankMiniLogoUrl;
    private int cardType;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankMiniLogoUrl() {
        return bankMiniLogoUrl;
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * No-argument constructor for building the object before its fields are filled, as a parser
     * does.
     */
    public BankCardEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, three strings and then the int; swapping
     * any two strings would put, for example, the bank name into the card number.
     */
    protected BankCardEntity(Parcel in) {
        bankCardNo = in.readString();
        bankName = in.readString();
        bankMiniLogoUrl = in.readString();
        cardType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCardNo);
        dest.writeString(bankName);
        dest.writeString(bankMiniLogoUrl);
        dest.writeInt(cardType);
    }

    @Override
    public int describeContents() {
        // Zero, as the object holds no file descriptors.
        return 0;
    }

    public static final Creator<BankCardEntity> CREATOR = new Creator<BankCardEntity>() {
        @Override
        public BankCardEntity createFromParcel(Parcel in) {
            return new BankCardEntity(in);
        }

        @Override
        public BankCardEntity[] newArray(int size) {
            return new BankCardEntity[size];
        }
    };
}
