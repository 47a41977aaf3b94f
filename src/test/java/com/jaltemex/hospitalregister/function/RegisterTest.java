package com.jaltemex.hospitalregister.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.MainMenu;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.TestServer;
import com.jaltemex.hospitalregister.lib.common.ApplicationShare;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The share, once the memo has come from the server. */
    static ApplicationShare memo() {
        ApplicationShare share = (ApplicationShare) RuntimeEnvironment.getApplication();
        TestServer.waitFor(() -> share.getMemo.getRequestData().isReady());
        return share;
    }

    /** Starts the screen the way the menu button with this tag does. */
    static <T extends Activity> T open(String tag, Class<T> screen) {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.getWindow().getDecorView().findViewWithTag(tag).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen's list, laid out once its adapter is there. */
    static RecyclerView rows(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.base);
        TestServer.waitFor(() -> rv.getAdapter() != null);
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static View view(RecyclerView rv, int row, int id) {
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    static String text(RecyclerView rv, int row, int id) {
        return ((TextView) view(rv, row, id)).getText().toString();
    }

    @Test
    public void rowsByRoomIndexThenMemoAndFooterRefreshedEachMinuteAndPhoneDials() {
        ApplicationShare share = memo();
        Register register = open("1001", Register.class);
        RecyclerView rv = rows(register);
        assertEquals(6, rv.getAdapter().getItemCount());
        // served unsorted; roomIndex puts the morning first, then DivNo 5, 4, 3
        String[] doctors = {"王大明", "李美華", "陳志強", "林淑芬"};
        for (int i = 0; i < 4; i++) assertEquals(doctors[i], text(rv, i, R.id.name));
        assertEquals(share.getMemo.getRequestData().getAppMemoItem().getRegisterOn(), text(rv, 4, R.id.memoTV));
        assertNotNull(view(rv, 5, R.id.phoneIV));

        Object loaded = share.getRegister.getRequestData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestServer.waitFor(() -> share.getRegister.getRequestData() != loaded);

        register.findViewById(R.id.phoneIB).performClick();
        Intent call = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0223456789", call.getDataString());
    }
}
