package com.melvoria.housekeeper.event;

/**
 * Posted when an H5 tab asks for the finance management page; the boss main screen switches to
 * its management tab.
 */
public class FinanceManagementEvent {
}
