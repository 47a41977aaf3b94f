/*
 * Checks the data-fetching screens in three cases: empty lists, a server that cannot be reached,
 * and the shape of the parsed schedule. The first two tests change process-wide settings, a system
 * property and CommandPool.serverURL, and put them back in finally blocks so later tests see the
 * normal server. The last test reads the schedule straight from the shared application state and
 * opens no screen.
 */
package com.jaltemex.hospitalregister.function;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.FormSteps;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.TestServer;
import com.jaltemex.hospitalregister.lib.common.ApplicationShare;
import com.jaltemex.hospitalregister.lib.common.CommandPool;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleDateItem;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleItem;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetSchedule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FetchersTest extends FormSteps {
    @Test
    public void emptyListsGiveTheirMemoRows() {
        // The property is set before the screens open so their fetches see it, and it is cleared
        // in finally even when an assertion fails.
        System.setProperty("hospitalserver.noClinics", "true");
        try {
            ApplicationShare share = share();
            RecyclerView rv = list(open("1001", Register.class), R.id.base);
            // With no clinics the list keeps only the registration-off memo and the row after it,
            // two rows in all.
            assertEquals(2, rv.getAdapter().getItemCount());
            assertEquals(share.getMemo.getRequestData().getAppMemoItem().getRegisterOff(), text(rv, 0, R.id.memoTV));
            rv = list(open("1006", ClinicRestList.class), R.id.base);
            assertEquals(1, rv.getAdapter().getItemCount());
            assertEquals("目前沒有停代診資訊", text(rv, 0, R.id.memoTV));
        } finally {
            System.clearProperty("hospitalserver.noClinics");
        }
    }

    @Test
    public void unreachableServerGivesTheAlertThenBackClosesTheCoverAndTheScreen() {
        String url = CommandPool.serverURL;
        // Port 1 on the loopback address is expected to refuse the connection, so the fetch fails
        // and the generic error alert appears.
        CommandPool.serverURL = "http://127.0.0.1:1/x/";
        try {
            NewsList news = open("1005", NewsList.class);
            TestServer.waitFor(() -> message().equals("發生不明錯誤，可能是網路問題，請稍後在試。"));
            press(DialogInterface.BUTTON_POSITIVE);
            Dialog cover = null;
            // Once the alert is dismissed, the last dialog still showing is the loading cover.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) cover = dialog;
            assertEquals(news.getString(R.string.data_loading_msg), text(cover, android.R.id.message));
            cover.onBackPressed();
            assertFalse(cover.isShowing());
            news.onBackPressed();
            assertTrue(news.isFinishing());
        } finally {
            CommandPool.serverURL = url;
        }
    }

    @Test
    public void scheduleGivesDatesInOrderAndOneListPerPeriodInOrder() {
        GetSchedule.RequestData data = share().getSchedule.getRequestData();
        assertEquals(4, data.getScheduleDateItems().size());
        String date = "";
        for (ScheduleDateItem day : data.getScheduleDateItems()) {
            // Starting from the empty string, each date must compare strictly greater than the one
            // before, which for yyyy-MM-dd strings means ascending order with no repeated day.
            assertTrue(day.getDate().compareTo(date) > 0);
            date = day.getDate();
            String apn = "";
            for (List<ScheduleItem> period : data.getScheduleItemsByDate().get(date)) {
                // Each period's first session must have a larger apn than the previous period's,
                // so periods are ordered and none repeats, and every session in a period then
                // shares that apn and date.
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
