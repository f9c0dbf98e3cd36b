/*
 * Sends a firmware image from the app's assets to the device in three steps: enable block
 * notifications (0), write the image header (1), then write 16-byte blocks (2). Blocks go out in
 * batches of up to 20, one WriteOadBlockTask at a time. Each device notification names the next
 * block it expects, and once a batch's notifications are all counted, the next batch starts from
 * that block. Delayed messages 101 and 100 on the session handler bound the waits for the header
 * notification and the last block, and progress goes to the session callback as a fraction of
 * totalBlocks.
 */
package com.zalrirel.android.ble.session.task;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;

import com.zalrirel.android.ble.device.data.gatt.CharacteristicData;
import com.zalrirel.android.ble.gatt.profile.event.CharacteristicEvent;
import com.zalrirel.android.ble.core.gatt.profile.oad.BlockNotification;
import com.zalrirel.android.ble.core.gatt.profile.oad.FirmwareHeader;
import com.zalrirel.android.ble.core.gatt.profile.oad.FirmwareService;
import com.zalrirel.android.util.Log2;
import com.zalrirel.android.util.Registry;
import com.zalrirel.android.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public class SendFirmwareFileTask extends CompositeTask  {
  private String targetFileName;
  private FirmwareHeader header;
  private byte[] fileBuffer;
  private int lastBlockIndex;
  private int currentBlock;
  private int batchStart;
  private int batchEnd;
  private int notificationCount;
  private int totalBlocks;
  /**
   * Stays true until the header write completes. A header notification reads it to decide whether
   * sending can start at once or must wait for onComplete.
   */
  private boolean writeCompleted = true;
  /**
   * Stays true until the notification answering the header arrives, then turns false. onComplete
   * step 1 starts sending only when it is false.
   */
  private boolean headerNotified = true;
  /**
   * The highest next-block index reported so far. It starts at -1 so that the first notification
   * with index 0 or more raises it.
   */
  private int nextExpectedBlock = -1;
  /**
   * Counts retries of step 0. The test passes for 0, 1 and 2, so there are three retries (four
   * attempts) before the error is reported.
   */
  private int notificationRetries;

  public SendFirmwareFileTask(FirmwareHeader header, String fileName) {
    // 262144 bytes is 256 KiB, and an asset longer than this is cut off at that size.
    this.fileBuffer = new byte[262144];
    // For example, name "fw" with header version 3 gives "fw3.bin".
    this.targetFileName = fileName + header.getVersion() + ".bin";
    Log2.infoFiltered("SendFirmwareFileTask", "mTargetFirmwareFileName=" + targetFileName);
  }

  private void loadFirmwareFile(String fileName) {
    InputStream inputStream = null;
    try {
      inputStream = sessionHost.getContext().getAssets().open(fileName);
      // read may return fewer bytes than asked, so it repeats until the buffer is full or the
      // asset ends.
      int total = 0;
      int count;
      while (total < fileBuffer.length
          && (count = inputStream.read(fileBuffer, total, fileBuffer.length - total)) != -1) {
        total += count;
      }
      inputStream.close();
    } catch (IOException e) {
      // Any read failure surfaces as an unchecked exception out of onComplete step 0.
      throw new RuntimeException(e);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          Log2.warn("SendFirmwareFileTask", e.getMessage(), e);
        }
      }
    }

    // The header fields sit at fixed offsets: version in bytes 4–5, length in 6–7 and uid in 8–11.
    // Each short is built from its pair with the higher offset passed first.
    short version = Utils.toShort(fileBuffer[5], fileBuffer[4]);
    short length = Utils.toShort(fileBuffer[7], fileBuffer[6]);
    // An odd version is marked 'B' and an even one 'A'.
    char identifier = (version & 1) == 1 ? 'B' : 'A';
    Log2.infoFiltered("SendFirmwareFileTask", "file's version = " + version + ", type = " + identifier + ", length = " + length);
    this.header = new FirmwareHeader(version, identifier, length);
    System.arraycopy(fileBuffer, 8, this.header.uid, 0, 4);
    // Each block holds 16 bytes, so length/4 blocks cover length × 4 bytes. For example, length
    // 4096 gives 1024 blocks with indexes 0–1023.
    this.totalBlocks = this.header.length / 4;
    this.lastBlockIndex = totalBlocks - 1;
    Log2.infoFiltered("SendFirmwareFileTask", "The total block number is " + totalBlocks);
  }

  /**
   * The packet is the block index, low byte first, followed by the 16 image bytes at index × 16,
   * so block 3 carries bytes 48–63.
   */
  private byte[] buildBlockPacket(short blockIndex) {
    byte[] payload = new byte[18];
    payload[0] = Utils.lowByte(blockIndex);
    payload[1] = Utils.highByte(blockIndex);
    System.arraycopy(fileBuffer, blockIndex * 16, payload, 2, 16);
    return payload;
  }

  /**
   * Resets the notification count and sends the first block of a batch of up to 20, and the rest
   * follow one per completed write. For example, a start of 1010 with last index 1023 gives
   * 1010–1023, which is 14 blocks. A start past the last index sends nothing.
   */
  private void startBatch(int blockIndex) {
    notificationCount = 0;
    if (blockIndex <= lastBlockIndex) {
      batchStart = blockIndex;
      currentBlock = blockIndex;
      batchEnd = blockIndex + 20 - 1;
      if (batchEnd > lastBlockIndex) batchEnd = lastBlockIndex;
      Log2.infoFiltered("SendFirmwareFileTask", "start next batch from " + batchStart + " to " + batchEnd);
      sendCurrentBlock();
    } else {
      Log2.infoFiltered("SendFirmwareFileTask", "out of scope, no more batch");
    }
  }

  /**
   * The number of notifications that ends the current batch.
   */
  private int batchSize() {
    return batchEnd - batchStart + 1;
  }

  private void sendCurrentBlock() {
    byte[] payload = buildBlockPacket((short) currentBlock);
    Log2.infoFiltered("SendFirmwareFileTask", "begin to write block(#" + currentBlock + "):" + Utils.bytesToHex(payload));
    // Runs as step 2, so its completion lands in onComplete case 2.
    executeTask(new WriteOadBlockTask(payload), 2);
  }

  /**
   * The 12-byte packet holds version and length, each low byte first, then the 4 uid bytes, and
   * its last 4 bytes stay zero.
   */
  private byte[] buildHeaderPacket() {
    byte[] payload = new byte[12];
    payload[0] = Utils.lowByte(header.version);
    payload[1] = Utils.highByte(header.version);
    payload[2] = Utils.lowByte(header.length);
    payload[3] = Utils.highByte(header.length);
    System.arraycopy(header.uid, 0, payload, 4, 4);

    return payload;
  }

  @Override
  public void start() {
    executeTask(new EnableOadBlockNotificationTask(), 0);
  }

  @Override
  public void onError(int resultCode) {
    switch (currentIndex) {
      case 0:
        // Enabling notifications is retried up to 3 times, then the error is reported.
        if (notificationRetries++ < 3) {
          executeTask(new EnableOadBlockNotificationTask(), 0);
        } else {
          callback.onError(resultCode);
        }
        break;
      default:
        callback.onError(resultCode);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    boolean processed = false;
    switch (currentIndex) {
      case 1:
        // 1012 carries characteristic data from the device
        if (msg.what == 1012) {
          Registry registry = (Registry) msg.obj;
          CharacteristicData data =
              (CharacteristicData) registry.get("attachment.gatt.characteristic.data");
          CharacteristicEvent event = sessionHost.getBleClient().parseEvent(data);
          // A notification here answers the header write. Removing the pending 101 message stops
          // the header from being written again.
          if (event instanceof BlockNotification) {
            Log2.infoFiltered("SendFirmwareFileTask", "receive a notification for BlockCharacteristic when STEP_SEND_FIRMWARE_HEADER");
            headerNotified = false;
            sessionHost.getHandler().removeMessages(101);
            // If the header write has already completed, sending starts here. Otherwise onComplete
            // step 1 starts it after seeing headerNotified false.
            if (!writeCompleted) {
              startBatch(0);
            } else {
              processed = true;
            }
          }
        } else if (msg.what == 101) {
          // No notification came within 2 s, so both flags are reset and the header is written
          // again, which reruns step 1.
          Log2.infoFiltered("SendFirmwareFileTask", "receive MSG_HEADER_NOTIFICATION_TIME_OUT");
          headerNotified = true;
          writeCompleted = true;
          executeTask(new WriteOadIdentifyTask(buildHeaderPacket()), 1);
        }
        break;
      case 2:
        if (msg.what == 1012) {
          Registry registry = (Registry) msg.obj;
          CharacteristicData data =
              (CharacteristicData) registry.get("attachment.gatt.characteristic.data");
          CharacteristicEvent event = sessionHost.getBleClient().parseEvent(data);
          if (event instanceof BlockNotification) {
            short nextExpectedBlockIndex = ((BlockNotification) event).getNextExpectedBlock();
            Log2.infoFiltered("SendFirmwareFileTask", "The index of the next expected block is " + nextExpectedBlockIndex);
            processed = true;

            ++notificationCount;
            Log2.infoFiltered("SendFirmwareFileTask", "receive " + notificationCount + " notification(s) during batch");
            // nextExpectedBlock only grows, so a late or repeated notification never moves
            // progress back. For example, 512 of 1024 blocks reports 0.5.
            if (nextExpectedBlockIndex > nextExpectedBlock) {
              nextExpectedBlock = nextExpectedBlockIndex;
              Log2.infoFiltered("SendFirmwareFileTask", "expected block index is " + nextExpectedBlock);
              sessionHost.getCallback().onStateResult(sessionHost, 10005, nextExpectedBlock * 1.f / totalBlocks);
            }

            // A batch ends when one notification per block has arrived. The next batch starts from
            // the device's expected index, so any block it has not taken is sent again.
            if (notificationCount == batchSize()) {
              if (nextExpectedBlock <= lastBlockIndex) {
                startBatch(nextExpectedBlock);
              }
            } else if (batchEnd == lastBlockIndex && currentBlock == lastBlockIndex + 1 && nextExpectedBlock == lastBlockIndex) {
              sessionHost.getHandler().sendEmptyMessageDelayed(100, 2000L);
            }
          }
        } else if (msg.what == 100) {
          Log2.infoFiltered("SendFirmwareFileTask", "receive MSG_LAST_BLOCK_NOTIFICATION_TIME_OUT");
          // When the last-block wait runs out, progress is reported as complete.
          sessionHost.getCallback().onStateResult(sessionHost, 10005, 1.f);
        }
        break;
    }
    // Any message not consumed above goes to the running subtask.
    return processed || (currentTask != null && currentTask.handleMessage(msg));
  }

  @Override
  public void onComplete() {
    switch (currentIndex) {
      case 0:
        // Notifications are now on, so the image is loaded and its header is written.
        loadFirmwareFile(targetFileName);
        executeTask(new WriteOadIdentifyTask(buildHeaderPacket()), 1);
        break;
      case 1:
        BluetoothGattCharacteristic c = sessionHost.getGatt().getService(FirmwareService.uuid).getCharacteristic(BlockNotification.uuid);
        // From here on, blocks are written without a response.
        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        writeCompleted = false;
        if (!headerNotified) {
          startBatch(0);
        } else {
          // time out if the header's block notification doesn't arrive
          sessionHost.getHandler().sendEmptyMessageDelayed(101, 2000L);
        }
        break;
      case 2:
        // Each finished block write advances currentBlock, and within the batch the next block
        // goes out. Later batches start only from notifications.
        ++currentBlock;
        if (currentBlock <= batchEnd) {
          sendCurrentBlock();
        } else if (currentBlock > lastBlockIndex && batchSize() == 1) {
          sessionHost.getHandler().sendEmptyMessageDelayed(100, 2000L);
        }
        break;
    }
  }

  @Override
  protected String getTaskName() {
    return "SendFirmwareFileTask";
  }
}
