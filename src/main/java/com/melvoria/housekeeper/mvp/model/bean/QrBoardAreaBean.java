/*
 * Area of tables in a two-level list: as item type 0 at level 0 it heads its group, and boardList
 * holds its tables. It is parcelled field by field, and the tables are written through
 * QrBoardBean's own Parcelable.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A table area of a QR-order store with its tables; in the table list it is the header (item type
 * 0) that expands to them.
 */
public class QrBoardAreaBean extends AbstractExpandableItem<QrBoardBean> implements MultiItemEntity, Parcelable {
    private int boardAreaId;
    private String boardAreaName;
    private List<QrBoardBean> boardList;

    public QrBoardAreaBean() {
    }

    public int getBoardAreaId() {
        return boardAreaId;
    }

    public String getBoardAreaName() {
        return boardAreaName;
    }

    public List<QrBoardBean> getBoardList() {
        return boardList;
    }

    public void setBoardList(List<QrBoardBean> boardList) {
        this.boardList = boardList;
    }

    @Override
    public int getItemType() {
        // Type 0 is the area header, while tables use 1 and 2, so the adapter can tell the rows
        // apart.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Reads in the exact order writeToParcel writes: id, name, tables. Changing one side without
     * the other shifts every later read.
     */
    protected QrBoardAreaBean(Parcel in) {
        boardAreaId = in.readInt();
        boardAreaName = in.readString();
        boardList = in.createTypedArrayList(QrBoardBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(boardAreaId);
        dest.writeString(boardAreaName);
        // A null boardList is written as an empty list, so after unparcelling getBoardList returns
        // an empty list, never null.
        dest.writeTypedList(boardList == null ? new ArrayList<QrBoardBean>() : boardList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QrBoardAreaBean> CREATOR = new Creator<QrBoardAreaBean>() {
        @Override
        public QrBoardAreaBean createFromParcel(Parcel in) {
            return new QrBoardAreaBean(in);
        }

        @Override
        public QrBoardAreaBean[] newArray(int size) {
            return new QrBoardAreaBean[size];
        }
    };
}
