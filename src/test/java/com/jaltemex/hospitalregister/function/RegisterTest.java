/*
 * Opens the registration progress screen and checks its row order, its timed refresh and its phone
 * button.
 */
package com.jaltemex.hospitalregister.function;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.FormSteps;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.TestServer;
import com.jaltemex.hospitalregister.lib.common.ApplicationShare;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends FormSteps {
    @Test
    public void rowsByRoomIndexThenMemoAndFooterRefreshedEachMinuteAndPhoneDials() {
        ApplicationShare share = share();
        Register register = open("1001", Register.class);
        RecyclerView rv = list(register, R.id.base);
        // There are four doctor rows, then the registration-on memo, then the footer with the
        // phone icon.
        assertEquals(6, rv.getAdapter().getItemCount());
        // served unsorted; roomIndex puts the morning first, then DivNo 5, 4, 3
        String[] doctors = {"王大明", "李美華", "陳志強", "林淑芬"};
        for (int i = 0; i < 4; i++) assertEquals(doctors[i], text(rv, i, R.id.name));
        assertEquals(share.getMemo.getRequestData().getAppMemoItem().getRegisterOn(), text(rv, 4, R.id.memoTV));
        assertNotNull(row(rv, 5, R.id.phoneIV));

        Object loaded = share.getRegister.getRequestData();
        // Moving the looper's clock ahead 60 s fires the once-a-minute refresh. The wait then ends
        // as soon as the shared request data is a different object, compared by identity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestServer.waitFor(() -> share.getRegister.getRequestData() != loaded);

        assertDials(register, register.findViewById(R.id.phoneIB), "0223456789");
    }
}
