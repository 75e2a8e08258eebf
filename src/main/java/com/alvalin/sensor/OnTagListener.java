/*
 * Notified of each accepted NFC tag before the SDK queues it.
 */
package com.alvalin.sensor;

import android.nfc.Tag;

public interface OnTagListener {

  void onTagDiscovered(Tag tag);
}
