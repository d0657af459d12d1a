/*
 * One table row that doubles as a list cell: itemType lets the same class be a real table (1) or
 * the area's add cell (2). Every field, itemType included, crosses a Parcel in one fixed order.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A table of a QR-order store: its number (boardNo), seats and the bound table code (sn, empty
 * when none). In the table list, item type 1 is a table and 2 the "add a table" cell of its area.
 */
public class QrBoardBean implements MultiItemEntity, Parcelable {
    private int boardId;
    private String boardNo;
    private String seats;
    private String sn;
    /**
     * Starts at 1, so every new instance is a table row; only an add cell needs setItemType(2).
     */
    private int itemType = 1;

    public QrBoardBean() {
    }

    public int getBoardId() {
        return boardId;
    }

    public String getBoardNo() {
        return boardNo;
    }

    public String getSeats() {
        return seats;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Read order must match writeToParcel exactly: boardId, boardNo, seats, sn, itemType.
     */
    protected QrBoardBean(Parcel in) {
        boardId = in.readInt();
        boardNo = in.readString();
        seats = in.readString();
        sn = in.readString();
        itemType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(boardId);
        dest.writeString(boardNo);
        dest.writeString(seats);
        dest.writeString(sn);
        // itemType is written too, so an add cell is still type 2 after crossing a Parcel.
        dest.writeInt(itemType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QrBoardBean> CREATOR = new Creator<QrBoardBean>() {
        @Override
        public QrBoardBean createFromParcel(Parcel in) {
            return new QrBoardBean(in);
        }

        @Override
        public QrBoardBean[] newArray(int size) {
            return new QrBoardBean[size];
        }
    };
}
