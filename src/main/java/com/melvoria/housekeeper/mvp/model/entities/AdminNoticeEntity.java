/*
 * Reuses the system-notice item type for each notice row. totalCount is text and must be parsed,
 * e.g. "35" to 35, before any paging arithmetic.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * A page of the shop's notices (mer/shopManager/getShopNoticeList.do): {dataList, totalCount (as
 * text)}.
 */
public class AdminNoticeEntity {
    private List<SysInfoEntity.DataBean.SecordListBean> dataList;
    private String totalCount;

    public List<SysInfoEntity.DataBean.SecordListBean> getDataList() {
        return dataList;
    }

    public String getTotalCount() {
        return totalCount;
    }
}
