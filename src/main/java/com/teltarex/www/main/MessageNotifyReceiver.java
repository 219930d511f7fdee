/*
 * Receives the has-message broadcast and passes its boolean flag to the consumer given at
 * construction; callers register it under ACTION.
 */
package com.teltarex.www.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltarex.www.common.function.Consumer;

public class MessageNotifyReceiver extends BroadcastReceiver {

  public static final String ACTION = "com.teltarex.www.event.hasMessage";
  private Consumer<Boolean> consumer;

  public MessageNotifyReceiver(Consumer<Boolean> consumer) {
    this.consumer = consumer;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A broadcast without the extra counts as no message, and a null consumer turns every
    // broadcast into a no-op.
    boolean hasMessage = intent.getBooleanExtra("hasMessage", false);
    if (consumer != null) consumer.accept(hasMessage);
  }
}
