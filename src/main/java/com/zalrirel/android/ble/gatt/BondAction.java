package com.zalrirel.android.ble.gatt;

/**
 * Selects what onRequestAllowed2 does once the queued bond request runs.
 */
enum BondAction {
	CREATE_BOND, REMOVE_BOND;
}
