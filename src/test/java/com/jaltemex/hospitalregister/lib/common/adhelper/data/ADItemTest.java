/*
 * Puts 32 ADItem extras into one Intent and checks that the Intent still reports no file
 * descriptors.
 */
package com.jaltemex.hospitalregister.lib.common.adhelper.data;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ADItemTest {
    @Test
    public void adItemsInAnIntentCarryNoFileDescriptors() {
        Intent intent = new Intent();
        // Each item gets a distinct index in its comma-separated text.
        for (int i = 0; i < 32; i++) intent.putExtra("ad" + i, new ADItem("banner," + i + ",1,100,0,none", "/ads"));
        assertFalse(intent.hasFileDescriptors());
    }
}
