/*
 * Reschedules the news job through Utils.scheduleNewsJob, passing true, for every broadcast this
 * receiver gets, whatever its action.
 */
package com.eltanix.adrtool2017;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltanix.adrtool2017.commons.Utils;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.scheduleNewsJob(context, true);
    }
}
