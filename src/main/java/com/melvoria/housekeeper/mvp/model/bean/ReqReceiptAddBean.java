/*
 * Keeps a 0/1 int flag for each payer field a new receipt may ask for, grouped by the property,
 * retail and education cases, and carries the whole set between screens as a Parcelable.
 * writeToParcel and the Parcel constructor walk the same fourteen ints in one fixed order, so the
 * flags arrive unchanged. The setters accept any int, so nothing here limits a flag to 0 or 1.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which payer fields a new receipt asks for: 0 asks for the field, 1 leaves it out (property,
 * retail and education fields).
 */
public class ReqReceiptAddBean implements Parcelable {
    /**
     * Property-case flags: payer name and phone, community name and address, and car number.
     */
    private int propertyPayerName;
    private int propertyPayerPhone;
    private int propertyCommunityName;
    private int propertyCommunityAddress;
    private int propertyCarNo;
    /**
     * Retail-case flags: payer name and phone, and the address split into province, city, area and
     * detailed address.
     */
    private int retailPayerName;
    private int retailPayerPhone;
    private int retailProvince;
    private int retailCity;
    private int retailArea;
    private int retailAddress;
    /**
     * Education-case flags: student name, parent name and parent phone.
     */
    private int educationStudentName;
    private int educationParentName;
    private int educationParentPhone;

    /**
     * Every int starts at 0, so a bean fresh from this constructor asks for all fourteen fields
     * until a setter puts 1 into one of them.
     */
    public ReqReceiptAddBean() {
    }

    public int getPropertyPayerName() {
        return propertyPayerName;
    }

    public void setPropertyPayerName(int propertyPayerName) {
        this.propertyPayerName = propertyPayerName;
    }

    public int getPropertyPayerPhone() {
        return propertyPayerPhone;
    }

    public void setPropertyPayerPhone(int propertyPayerPhone) {
        this.propertyPayerPhone = propertyPayerPhone;
    }

    public int getPropertyCommunityName() {
        return propertyCommunityName;
    }

    public void setPropertyCommunityName(int propertyCommunityName) {
        this.propertyCommunityName = propertyCommunityName;
    }

    public int getPropertyCommunityAddress() {
        return propertyCommunityAddress;
    }

    public void setPropertyCommunityAddress(int propertyCommunityAddress) {
        this.propertyCommunityAddress = propertyCommunityAddress;
    }

    public int getPropertyCarNo() {
        return propertyCarNo;
    }

    public void setPropertyCarNo(int propertyCarNo) {
        this.propertyCarNo = propertyCarNo;
    }

    public int getRetailPayerName() {
        return retailPayerName;
    }

    public void setRetailPayerName(int retailPayerName) {
        this.retailPayerName = retailPayerName;
    }

    public int getRetailPayerPhone() {
        return retailPayerPhone;
    }

    public void setRetailPayerPhone(int retailPayerPhone) {
        this.retailPayerPhone = retailPayerPhone;
    }

    public int getRetailProvince() {
        return retailProvince;
    }

    public void setRetailProvince(int retailProvince) {
        this.retailProvince = retailProvince;
    }

    public int getRetailCity() {
        return retailCity;
    }

    public void setRetailCity(int retailCity) {
        this.retailCity = retailCity;
    }

    public int getRetailArea() {
        return retailArea;
    }

    public void setRetailArea(int retailArea) {
        this.retailArea = retailArea;
    }

    public int getRetailAddress() {
        return retailAddress;
    }

    public void setRetailAddress(int retailAddress) {
        this.retailAddress = retailAddress;
    }

    public int getEducationStudentName() {
        return educationStudentName;
    }

    public void setEducationStudentName(int educationStudentName) {
        this.educationStudentName = educationStudentName;
    }

    public int getEducationParentName() {
        return educationParentName;
    }

    public void setEducationParentName(int educationParentName) {
        this.educationParentName = educationParentName;
    }

    public int getEducationParentPhone() {
        return educationParentPhone;
    }

    public void setEducationParentPhone(int educationParentPhone) {
        this.educationParentPhone = educationParentPhone;
    }

    /**
     * Reads the fourteen ints in exactly the order writeToParcel writes them. The Parcel holds no
     * field names, so adding or moving a field on one side only shifts every later flag; for
     * example, retailCity would take retailProvince's value.
     */
    protected ReqReceiptAddBean(Parcel in) {
        propertyPayerName = in.readInt();
        propertyPayerPhone = in.readInt();
        propertyCommunityName = in.readInt();
        propertyCommunityAddress = in.readInt();
        propertyCarNo = in.readInt();
        retailPayerName = in.readInt();
        retailPayerPhone = in.readInt();
        retailProvince = in.readInt();
        retailCity = in.readInt();
        retailArea = in.readInt();
        retailAddress = in.readInt();
        educationStudentName = in.readInt();
        educationParentName = in.readInt();
        educationParentPhone = in.readInt();
    }

    /**
     * The order is property, then retail, then education, field by field as declared; a new flag
     * must be added at the same position in the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(propertyPayerName);
        dest.writeInt(propertyPayerPhone);
        dest.writeInt(propertyCommunityName);
        dest.writeInt(propertyCommunityAddress);
        dest.writeInt(propertyCarNo);
        dest.writeInt(retailPayerName);
        dest.writeInt(retailPayerPhone);
        dest.writeInt(retailProvince);
        dest.writeInt(retailCity);
        dest.writeInt(retailArea);
        dest.writeInt(retailAddress);
        dest.writeInt(educationStudentName);
        dest.writeInt(educationParentName);
        dest.writeInt(educationParentPhone);
    }

    /**
     * 0 states that the parcel holds no file descriptors; it carries only ints.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this to rebuild the bean and to size arrays of it; the field must be
     * named CREATOR, because that is the name Android looks up.
     */
    public static final Creator<ReqReceiptAddBean> CREATOR = new Creator<ReqReceiptAddBean>() {
        @Override
        public ReqReceiptAddBean createFromParcel(Parcel in) {
            return new ReqReceiptAddBean(in);
        }

        @Override
        public ReqReceiptAddBean[] newArray(int size) {
            return new ReqReceiptAddBean[size];
        }
    };
}
