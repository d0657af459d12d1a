package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus when a limit-raise request has been submitted, so the screens that show
 * the limit or the requests reload.
 */
public class WithdrawlLimitEvent {
}
