package com.teltarex.www.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives "com.teltarex.www.event.cart.change", sent with every server answer, and passes its
 * "cartCount" extra (the number of products in the cart, as text) to each listener.
 */
public class CartCountChangeReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.teltarex.www.event.cart.change";

    public interface CartCountEvent {
        void onCountChange(String count);
    }

    private final List<CartCountEvent> listeners = new ArrayList<>();

    /**
     * Adding the same listener again keeps one entry.
     */
    public void addEventListener(CartCountEvent listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String count = intent.getStringExtra("cartCount");
        for (CartCountEvent listener : new ArrayList<>(listeners)) {
            listener.onCountChange(count);
        }
    }
}
