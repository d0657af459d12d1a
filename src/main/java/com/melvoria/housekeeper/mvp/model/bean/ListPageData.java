/*
 * Generic page: rows holds only this page, while total counts rows across all pages, so
 * rows.size() may be less than total.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import java.util.List;

/**
 * One page of a list as the server sends it: the page's rows and the total count of rows.
 */
public class ListPageData<T> {
    private List<T> rows;
    private int total;

    public List<T> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
