/*
 * Holds one page of member cards, where each RowsBean is a card. Only the rows can travel between
 * screens: writeToParcel packs a row into a Parcel and the Parcel constructor unpacks it in the
 * same order.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the merchant's member cards: the total and the rows of the page.
 */
public class MerCardBean {
    /**
     * Counts all the cards, not just this page's rows, so it can be larger than rows.size().
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One card: its WeChat card id, status (1 on shelf), brand name, level title, colour name
     * (AppConstants.COLOR_NAMES) and validity (validType 3 permanent, else validDays days after
     * it is taken). Parcelable, as the card list hands a row to MerCardAddActivity under "data".
     */
    public static class RowsBean implements Parcelable {
        private String cardId;
        private int status;
        private String brandName;
        private String title;
        private String color;
        /**
         * An absent validType reads as 0, which is not 3, so such a card counts as lasting
         * validDays days, and validDays then reads as 0 as well.
         */
        private int validType;
        private int validDays;
        private int memberCardMateId;
        private int activateCount;
        private int consumeCount;

        public String getCardId() {
            return cardId;
        }

        public int getStatus() {
            return status;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }

        public int getValidType() {
            return validType;
        }

        public int getValidDays() {
            return validDays;
        }

        public int getMemberCardMateId() {
            return memberCardMateId;
        }

        /** Members who took the card. */
        public int getActivateCount() {
            return activateCount;
        }

        /** Payments made with the card. */
        public int getConsumeCount() {
            return consumeCount;
        }

        public RowsBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; swapping two reads of
         * the same type silently mixes their values, for example brandName and title.
         */
        protected RowsBean(Parcel in) {
            cardId = in.readString();
            status = in.readInt();
            brandName = in.readString();
            title = in.readString();
            color = in.readString();
            validType = in.readInt();
            validDays = in.readInt();
        }

        /**
         * Writes only seven fields. memberCardMateId, activateCount and consumeCount are not
         * carried, so a row read back from the parcel has them at 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cardId);
            dest.writeInt(status);
            dest.writeString(brandName);
            dest.writeString(title);
            dest.writeString(color);
            dest.writeInt(validType);
            dest.writeInt(validDays);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR; Android uses it to rebuild a row, or an array
         * of rows, from a parcel.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel in) {
                return new RowsBean(in);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
