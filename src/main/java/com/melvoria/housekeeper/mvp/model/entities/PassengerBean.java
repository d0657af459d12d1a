package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The plain answer of mer/directClear/passengerFlow: the customers of each time slot.
 */
public class PassengerBean extends CommonDataEntity<List<Integer>> {
}
