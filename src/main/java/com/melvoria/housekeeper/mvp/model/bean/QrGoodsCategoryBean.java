/*
 * Category header of the goods list: type 0 at level 0, with its goods kept in the base class's
 * mSubItems. It parcels its own fields and then those goods through QrGoodsBean's Parcelable, so a
 * header carries its whole group across screens.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * A QR-order goods category: a row of wop/product/category/page/query (categoryPriority -1 marks
 * the store's own group, which the lists leave out), or a header over its goods (type 0).
 */
public class QrGoodsCategoryBean extends AbstractExpandableItem<QrGoodsBean> implements MultiItemEntity, Parcelable {
    private int categoryId;
    private String categoryName;
    private int categoryPriority;
    private int productNum;

    {
        // The instance initializer runs before every constructor body, so each category starts
        // with an empty, non-null goods list; only the Parcel constructor replaces it.
        mSubItems = new ArrayList<>();
    }

    public QrGoodsCategoryBean() {
    }

    /**
     * Builds a header from id and name alone; categoryPriority and productNum stay 0.
     */
    public QrGoodsCategoryBean(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public int getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public int getCategoryPriority() { return categoryPriority; }
    public int getProductNum() { return productNum; }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * productNum is a stored count, not derived from mSubItems, so adding goods to the list does
     * not change it.
     */
    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    protected QrGoodsCategoryBean(Parcel in) {
        categoryId = in.readInt();
        categoryName = in.readString();
        categoryPriority = in.readInt();
        productNum = in.readInt();
        // Reads in the order writeToParcel writes, ending with the goods; a null goods list,
        // written as -1, comes back null.
        mSubItems = in.createTypedArrayList(QrGoodsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(categoryPriority);
        dest.writeInt(productNum);
        dest.writeTypedList(mSubItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QrGoodsCategoryBean> CREATOR = new Creator<QrGoodsCategoryBean>() {
        @Override
        public QrGoodsCategoryBean createFromParcel(Parcel in) {
            return new QrGoodsCategoryBean(in);
        }

        @Override
        public QrGoodsCategoryBean[] newArray(int size) {
            return new QrGoodsCategoryBean[size];
        }
    };
}
