/*
 * An empty class with no members and no behaviour.
 */
package com.zalrirel.android.app.base.service.player;

class NullState {
}
