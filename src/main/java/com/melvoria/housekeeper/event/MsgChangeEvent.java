package com.melvoria.housekeeper.event;

/**
 * The notices changed: the management tab (and the notice screens) reload their counts.
 */
public class MsgChangeEvent {
}
