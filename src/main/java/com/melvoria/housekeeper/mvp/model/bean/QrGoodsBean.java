/*
 * Goods row of a two-level list: getItemType always returns 1, which places it under a category
 * header of type 0. Besides the server fields it carries checked, a pick made on screen that also
 * crosses the Parcel, so a selection survives being handed to another screen. Fields are written
 * and read in one fixed order, and the spec list goes through SpecsBean's own Parcelable.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A QR-order goods item as wop/product/query lists it, the row under its category header (type 1).
 * productPrice is in yuan; productStatus 1 on shelf / 0 off; mustProduct and recommendProduct 1 /
 * 0. checked is the row's pick on the batch screen.
 */
public class QrGoodsBean implements MultiItemEntity, Parcelable {
    private int productId;
    private int categoryId;
    private String categoryName;
    private String productName;
    /**
     * The price is a yuan string, not a number: parse it before any sum and keep the server's
     * text, e.g. "12.50", for display.
     */
    private String productPrice;
    private int productStatus;
    private String largeIcon;
    private String smallIcon;
    /**
     * Stock and the purchase counts are ints that read 0 when absent; nothing here checks that the
     * minimum is at most the maximum.
     */
    private int productStock;
    private String productDesc;
    private int unitId;
    private String unitName;
    private int minPurchaseCount;
    private int maxPurchaseCount;
    private int mustProduct;
    private int recommendProduct;
    private List<SpecsBean> specsList;
    /**
     * Not a server field: it records the row's pick and is the only field with a setter.
     */
    private boolean checked;

    @Override
    public int getItemType() {
        return 1;
    }

    public int getProductId() { return productId; }
    public int getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public String getProductName() { return productName; }
    public String getProductPrice() { return productPrice; }
    public int getProductStatus() { return productStatus; }
    public String getLargeIcon() { return largeIcon; }
    public String getSmallIcon() { return smallIcon; }
    public int getProductStock() { return productStock; }
    public String getProductDesc() { return productDesc; }
    public int getUnitId() { return unitId; }
    public String getUnitName() { return unitName; }
    public int getMinPurchaseCount() { return minPurchaseCount; }
    public int getMaxPurchaseCount() { return maxPurchaseCount; }
    public int getMustProduct() { return mustProduct; }
    public int getRecommendProduct() { return recommendProduct; }
    public List<SpecsBean> getSpecsList() { return specsList; }
    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same spot on
     * both sides, or every later read shifts.
     */
    protected QrGoodsBean(Parcel in) {
        productId = in.readInt();
        categoryId = in.readInt();
        categoryName = in.readString();
        productName = in.readString();
        productPrice = in.readString();
        productStatus = in.readInt();
        largeIcon = in.readString();
        smallIcon = in.readString();
        productStock = in.readInt();
        productDesc = in.readString();
        unitId = in.readInt();
        unitName = in.readString();
        minPurchaseCount = in.readInt();
        maxPurchaseCount = in.readInt();
        mustProduct = in.readInt();
        recommendProduct = in.readInt();
        // createTypedArrayList mirrors writeTypedList: a null specsList is written as -1 and read
        // back as null, and an empty one comes back empty.
        specsList = in.createTypedArrayList(SpecsBean.CREATOR);
        // The boolean travels as one byte, 1 for true and 0 for false.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(productName);
        dest.writeString(productPrice);
        dest.writeInt(productStatus);
        dest.writeString(largeIcon);
        dest.writeString(smallIcon);
        dest.writeInt(productStock);
        dest.writeString(productDesc);
        dest.writeInt(unitId);
        dest.writeString(unitName);
        dest.writeInt(minPurchaseCount);
        dest.writeInt(maxPurchaseCount);
        dest.writeInt(mustProduct);
        dest.writeInt(recommendProduct);
        dest.writeTypedList(specsList);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QrGoodsBean> CREATOR = new Creator<QrGoodsBean>() {
        @Override
        public QrGoodsBean createFromParcel(Parcel in) {
            return new QrGoodsBean(in);
        }

        @Override
        public QrGoodsBean[] newArray(int size) {
            return new QrGoodsBean[size];
        }
    };
}
