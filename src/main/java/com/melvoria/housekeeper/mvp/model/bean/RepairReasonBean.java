/*
 * Carries the picked repair reasons as a Serializable extra. Callers read and write its public
 * fields directly, since it has no accessors.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import java.io.Serializable;

/**
 * The repair reasons picked on RepairReasonActivity, handed between it and PosRepairActivity as
 * the "reason" extra: their ids and names comma-joined, and 1 in show_reason_flag when one of them
 * needs the merchant's own words.
 */
public class RepairReasonBean implements Serializable {
    public String repair_id;
    public String repair_reason;
    public int show_reason_flag;
}
