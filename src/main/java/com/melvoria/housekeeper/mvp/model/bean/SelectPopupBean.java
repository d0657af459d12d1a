package com.melvoria.housekeeper.mvp.model.bean;

/**
 * A row of the single-choice SelectPopup.
 */
public interface SelectPopupBean {

    /** The text the popup's list shows for this row. */
    String getSelectText();
}
