package com.zalrirel.android.ble.gatt;

/**
 * Selects what onRequestAllowed does once the queued bond request runs.
 */
enum BondAction {
	CREATE_BOND, REMOVE_BOND;
}
