package com.pellatec.base;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * A GeoBaseActivity subscribed to the default EventBus for its whole life, so each subclass
 * needs at least one onEvent handler.
 */
public class GeoEventBaseActivity extends GeoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
