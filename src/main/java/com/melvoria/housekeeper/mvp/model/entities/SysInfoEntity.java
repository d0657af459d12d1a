/*
 * Holds a page of platform announcements with their total count. Each announcement is Parcelable,
 * so it can be passed whole to another screen. DataBean has setters, so a caller can replace the
 * list or the count. CREATOR rebuilds a SecordListBean by reading id, title, content, create_date
 * and then type, the exact order writeToParcel writes them. The two must change together, since a
 * Parcel keeps no field names and a mismatch shifts values into the wrong fields.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of platform announcements (mer/index/getPlatformNotice.do): {data: {secordList,
 * totalCount}}.
 */
public class SysInfoEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SecordListBean> secordList;
        /**
         * totalCount covers every announcement, so 12 loaded against a totalCount of 30 means more
         * pages remain.
         */
        private int totalCount;

        public List<SecordListBean> getSecordList() {
            return secordList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * Replaces the reference only; the list passed in is kept as is, not copied.
         */
        public void setSecordList(List<SecordListBean> secordList) {
            this.secordList = secordList;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /** One announcement, handed whole to the detail screen; type 2 is marked read when opened. */
        public static class SecordListBean implements Parcelable {
            private String id;
            private String title;
            private String content;
            private String create_date;
            private int type;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_date() {
                return create_date;
            }

            public int getType() {
                return type;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(title);
                dest.writeString(content);
                dest.writeString(create_date);
                // Written last as an int, after the four strings, so readInt must also come last.
                dest.writeInt(type);
            }

            public static final Creator<SecordListBean> CREATOR = new Creator<SecordListBean>() {
                @Override
                public SecordListBean createFromParcel(Parcel in) {
                    // Uses the implicit no-argument constructor and sets the private fields
                    // directly, which the enclosing class allows.
                    SecordListBean bean = new SecordListBean();
                    bean.id = in.readString();
                    bean.title = in.readString();
                    bean.content = in.readString();
                    bean.create_date = in.readString();
                    bean.type = in.readInt();
                    return bean;
                }

                @Override
                public SecordListBean[] newArray(int size) {
                    // Only sizes the array; its slots stay null.
                    return new SecordListBean[size];
                }
            };
        }
    }
}
