package com.jaltemex.hospitalregister.function;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.TestServer;
import com.jaltemex.hospitalregister.lib.common.ApplicationShare;
import com.jaltemex.hospitalregister.lib.common.CommandPool;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleDateItem;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleItem;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetSchedule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.jaltemex.hospitalregister.function.RegisterTest.memo;
import static com.jaltemex.hospitalregister.function.RegisterTest.open;
import static com.jaltemex.hospitalregister.function.RegisterTest.rows;
import static com.jaltemex.hospitalregister.function.RegisterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FetchersTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void emptyListsGiveTheirMemoRows() {
        System.setProperty("hospitalserver.noClinics", "true");
        try {
            ApplicationShare share = memo();
            RecyclerView rv = rows(open("1001", Register.class));
            assertEquals(2, rv.getAdapter().getItemCount());
            assertEquals(share.getMemo.getRequestData().getAppMemoItem().getRegisterOff(), text(rv, 0, R.id.memoTV));
            rv = rows(open("1006", ClinicRestList.class));
            assertEquals(1, rv.getAdapter().getItemCount());
            assertEquals("目前沒有停代診資訊", text(rv, 0, R.id.memoTV));
        } finally {
            System.clearProperty("hospitalserver.noClinics");
        }
    }

    @Test
    public void unreachableServerGivesTheAlert() {
        String url = CommandPool.serverURL;
        CommandPool.serverURL = "http://127.0.0.1:1/x/";
        try {
            open("1005", NewsList.class);
            TestServer.waitFor(() -> {
                TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
                return message.getText().toString().equals("發生不明錯誤，可能是網路問題，請稍後在試。");
            });
        } finally {
            CommandPool.serverURL = url;
        }
    }

    @Test
    public void scheduleGivesDatesInOrderAndOneListPerPeriodInOrder() {
        ApplicationShare share = memo();
        TestServer.waitFor(() -> share.getSchedule.getRequestData().isReady());
        GetSchedule.RequestData data = share.getSchedule.getRequestData();
        assertEquals(4, data.getScheduleDateItems().size());
        String date = "";
        for (ScheduleDateItem day : data.getScheduleDateItems()) {
            assertTrue(day.getDate().compareTo(date) > 0);
            date = day.getDate();
            String apn = "";
            for (List<ScheduleItem> period : data.getScheduleItemsByDate().get(date)) {
                assertTrue(period.get(0).getApn().compareTo(apn) > 0);
                apn = period.get(0).getApn();
                for (ScheduleItem session : period) {
                    assertEquals(apn, session.getApn());
                    assertEquals(date, session.getDate());
                }
            }
        }
    }
}
