/*
 * Tracks the dialog state of one device session for the activity. Device update events become
 * toasts or one of four dialogs: password create, password verify, an OK message and an OK/Cancel
 * prompt, and each event is then passed on to the manager's listeners. A dialog is shown only
 * while the manager is started. Otherwise a pending flag, plus a message id where needed, is
 * recorded, and refresh replays it later. At most one fragment of each kind is held, and the
 * password dialogs close when the connection state leaves 2 or when the user answers through a
 * callback adapter.
 */
package com.zalrirel.android.app.base.app;

import android.os.Bundle;
import android.widget.Toast;
import com.zalrirel.android.app.base.service.bluetooth.FirmwareUpdateHelper;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Utils;
import com.zalrirel.android.ble.connection.SessionHost;

public class DeviceHolder {
	
    /**
     * Supplies the started flag, the activity that hosts the dialogs and toasts, and the dispatch
     * methods that reach the listeners.
     */
    final DeviceManagerDefault manager;
    /**
     * Read directly as holder.device by the password callback adapters in this package.
     */
    protected SessionHost device;

    // DialogPasswordCreate
    private PasswordCreateDialogFragment createDialog;
    /**
     * Shared by the create and verify dialogs, so a deferred request of one overwrites the error
     * message id of the other.
     */
    private int errorId;
    /**
     * Set when a create request arrives while the manager is stopped; refresh later replays it
     * with errorId.
     */
    private boolean createPending;
    
    // DialogPasswordVerify
    private PasswordVerifyDialogFragment verifyDialog;
    /**
     * Same deferral as createPending, for the verify dialog.
     */
    private boolean verifyPending;
    
    // DialogOk
    private OkDialogFragment okDialog;
    private boolean okPending;
    /**
     * A string resource id, resolved to text only when the deferred OK dialog is finally shown.
     */
    private int okMessageId;
    
    // DialogOkCancel
    private boolean okCancelPending;
    private OkCancelDialogFragment okCancelDialog;
    
    /**
     * error is a string resource id, or negative for no error line. If a create dialog is already
     * open, the call only clears the pending flag and the open dialog keeps its old error text.
     */
    private void showPasswordCreateDialog(int error) {
        if (this.manager.started) {
            this.createPending = false;
            if (this.createDialog == null) {
                this.createDialog = new PasswordCreateDialogFragment();
                Bundle args = new Bundle();
                args.putString("key.title", this.device.getAddress());
                // retryPasswordCreate passes -1, so a retried dialog carries no key.error argument
                // at all.
                if (error >= 0) {
                    args.putInt("key.error", error);
                }
                this.createDialog.setArguments(args);
                this.createDialog.setCallback(new PasswordCreateCallbackAdapter(this));
                this.createDialog.show(this.manager.activity.getSupportFragmentManager(), "DialogPasswordCreate");
                return;
            }
            return;
        }
        // While stopped, nothing is shown now; start() calls refresh, which calls this method
        // again with the saved errorId.
        this.createPending = true;
        this.errorId = error;
    }

    /**
     * Same show-or-defer pattern as the create dialog, with its own fragment field and pending
     * flag.
     */
    private void showPasswordVerifyDialog(int error) {
        if (this.manager.started) {
            this.verifyPending = false;
            if (this.verifyDialog == null) {
                this.verifyDialog = new PasswordVerifyDialogFragment();
                Bundle args = new Bundle();
                args.putString("key.title", this.device.getAddress());
                if (error >= 0) {
                    args.putInt("key.error", error);
                }
                this.verifyDialog.setArguments(args);
                this.verifyDialog.setCallback(new PasswordVerifyCallbackAdapter(this));
                this.verifyDialog.show(this.manager.activity.getSupportFragmentManager(), "DialogPasswordVerify");
                return;
            }
            return;
        }
        this.verifyPending = true;
        this.errorId = error;
    }

    /**
     * The message id is turned into text with getString only at show time, so a deferred request
     * needs to store just the id.
     */
    private void showOkDialog(int message) {
        if (this.manager.started) {
            this.okPending = false;
            if (this.okDialog == null) {
                this.okDialog = new OkDialogFragment();
                Bundle args = new Bundle();
                args.putString("key.title", this.device.getAddress());
                args.putString("key.content", this.manager.activity.getString(message));
                this.okDialog.setArguments(args);
                this.okDialog.setCallback(new OkCallbackAdapter(this));
                this.okDialog.show(this.manager.activity.getSupportFragmentManager(), "DialogOk");
                return;
            }
            return;
        }
        this.okPending = true;
        this.okMessageId = message;
    }

    private void retryPasswordCreate() {
        showPasswordCreateDialog(-1);
    }

    /**
     * The fragment is dismissed only while started. The pending flag is cleared in every case, so
     * a deferred dialog the caller no longer wants is not replayed by the next refresh.
     */
    final void dismissPasswordCreateDialog() {
        if (this.manager.started && this.createDialog != null) {
            this.createDialog.dismiss();
            this.createDialog = null;
        }
        this.createPending = false;
    }

    private void retryPasswordVerify() {
        showPasswordVerifyDialog(-1);
    }

    final void dismissPasswordVerifyDialog() {
        if (this.manager.started && this.verifyDialog != null) {
            this.verifyDialog.dismiss();
            this.verifyDialog = null;
        }
        this.verifyPending = false;
    }

    final void dismissOkDialog() {
        if (this.manager.started && this.okDialog != null) {
            this.okDialog.dismiss();
            this.okDialog = null;
        }
    }

    /**
     * The content is a fixed string, so a deferred request needs only the flag and no message id.
     */
    private void showOkCancelDialog() {
        if (this.manager.started) {
            this.okCancelPending = false;
            if (this.okCancelDialog == null) {
                this.okCancelDialog = new OkCancelDialogFragment();
                Bundle args = new Bundle();
                args.putCharSequence("key.title", this.device.getAddress());
                args.putCharSequence("key.content", this.manager.activity.getString(
                        StringResources.device_compatibility_issue_reduce_security_level));
                this.okCancelDialog.setArguments(args);
                this.okCancelDialog.setCallback(new OkCancelCallbackAdapter(this));
                this.okCancelDialog.show(this.manager.activity.getSupportFragmentManager(), "DialogOkCancel");
                return;
            }
            return;
        }
        this.okCancelPending = true;
    }

    final void dismissOkCancelDialog() {
        if (this.manager.started && this.okCancelDialog != null) {
            this.okCancelDialog.dismiss();
            this.okCancelDialog = null;
        }
    }

    /**
     * Stale password dialogs are dismissed first, then each deferred request is replayed. For
     * example, a 20102 error that arrives while stopped sets createPending and stores
     * password_wrong in errorId. On start, this method calls
     * showPasswordCreateDialog(password_wrong), which now shows the dialog and clears the flag.
     */
    public void refresh() {
        // A dialog left open while stopped is closed here if the connection state is no longer 2.
        if (this.createDialog != null && this.device.getConnectionState() != 2) {
            dismissPasswordCreateDialog();
        }
        if (this.verifyDialog != null && this.device.getConnectionState() != 2) {
            dismissPasswordVerifyDialog();
        }
        // When called from start(), started is already true, so each show call clears its own
        // pending flag instead of setting it again.
        if (this.createPending) {
            showPasswordCreateDialog(this.errorId);
        }
        if (this.verifyPending) {
            showPasswordVerifyDialog(this.errorId);
        }
        if (this.okPending) {
            showOkDialog(this.okMessageId);
        }
        if (this.okCancelPending) {
            showOkCancelDialog();
        }
    }

    /**
     * Called by the manager's stop() for each holder; it does nothing here.
     */
    public void onStop() {
    }

    /**
     * Reached from DeviceAddedTask after the holder is stored, so a listener that reads getDevices
     * already sees this device.
     */
    public void onDeviceAdded() {
        Log2.infoFiltered(DeviceManagerDefault.TAG, "[" + this.device.getDeviceName() + "].onDeviceAdded()");
        this.manager.dispatchAdded(this.device);
    }

    /**
     * The event is handled first. Every event, including codes with no case below, is then passed
     * on to the listeners unchanged.
     */
    public void onDeviceUpdated(int event, Object data) {
        Log2.infoFiltered(DeviceManagerDefault.TAG, "[" + this.device.getDeviceName() + "].onDeviceUpdated(" + event + ", " + data + ")");
        switch (event) {
            case 10000:
                // For event 10000, data must be a non-null Integer; otherwise the cast or the
                // unboxing throws.
                onConnectionStateChanged((Integer) data);
                break;
            case 10001:
                // Error events also require a non-null Integer in data.
                int errorCode = (Integer) data;
                switch (errorCode) {
                    case 20000:
                        Utils.showToast(this.manager.activity, StringResources.connect_error, Toast.LENGTH_LONG);
                        break;
                    case 20003:
                        Utils.showToast(this.manager.activity, this.manager.activity.getString(StringResources.device_recognition_error));
                        break;
                    case 20004:
                        showOkDialog(StringResources.device_compatibility_issue_when_connect);
                        break;
                    case 20100:
                    case 20102:
                        // Both codes open the create dialog: 20100 shows password_create_error and
                        // 20102 shows password_wrong.
                        showPasswordCreateDialog(errorCode == 20100 ? StringResources.password_create_error : StringResources.password_wrong);
                        break;
                    case 20101:
                        Utils.showToast(this.manager.activity, StringResources.password_create_error_partial);
                        break;
                    case 20103:
                    case 20104:
                        // In any connection state other than 2, these error codes produce no
                        // dialog.
                        if (this.device.getConnectionState() == 2) {
                            showPasswordVerifyDialog(errorCode == 20103 ? StringResources.password_verify_error : StringResources.password_wrong);
                            break;
                        }
                        break;
                    case 20111:
                        showOkCancelDialog();
                        break;
                }
                break;
            case 10007:
                showFirmwareUpdateNotification();
                break;
            // Retries reopen the dialog with -1, so no error line is shown, and only while the
            // connection state is 2.
            case 10100:
                if (this.device.getConnectionState() == 2) {
                    retryPasswordCreate();
                    break;
                }
                break;
            case 10101:
                if (this.device.getConnectionState() == 2) {
                    retryPasswordVerify();
                    break;
                }
                break;
        }
        // Listeners receive the update after any dialog or toast has been started above.
        this.manager.dispatchUpdated(getDevice(), event, data);
    }

    protected void showFirmwareUpdateNotification() {
        // Shows the toast only when FirmwareUpdateHelper reports an update for this device.
        if (FirmwareUpdateHelper.hasFirmwareUpdate(this.device)) {
            Utils.showToast(this.manager.activity, this.manager.activity.getString(StringResources.firmware_update_notification, this.device.getAddress()), Toast.LENGTH_LONG);
        }
    }

    protected void onConnectionStateChanged(int state) {
        // State 2 leaves the password dialogs open; any other state dismisses them.
        if (state != 2) {
            dismissPasswordCreateDialog();
            dismissPasswordVerifyDialog();
        }
    }

    public SessionHost getDevice() {
        return this.device;
    }

    /**
     * Reached from DeviceDeletedTask after the holder has already been removed from the map.
     */
    public void onDeviceDeleted() {
        Log2.infoFiltered(DeviceManagerDefault.TAG, "[" + this.device.getDeviceName() + "].onDeviceDeleted()");
        this.manager.dispatchDeleted(getDevice());
    }
    
    public DeviceHolder(DeviceManagerDefault manager, SessionHost device) {
        this.manager = manager;
        this.device = device;
    }
}
