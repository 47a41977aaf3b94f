/*
 * Opens the information screens (news, clinic changes, special services, the medical team and the
 * floor guide) and checks their rows against the test server's data. Where a screen shows a
 * picture, the test first writes a blank image of known size under the app's files/doctor folder.
 * It then reads back the shown bitmap's height-to-width ratio to tell which image the row
 * displays. A click that opens a detail screen is followed by taking the started intent and
 * opening that screen with it.
 */
package com.jaltemex.hospitalregister.function;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.FormSteps;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommandPool;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InfoScreensTest extends FormSteps {
    /** A local picture (files/doctor/name), w x h, which the screens prefer to the web copy. */
    private static void picture(String name, int w, int h) throws Exception {
        File dir = new File(share().getFilesDir(), "doctor");
        // The folder may not exist yet, and ImageIO.write does not create missing folders.
        dir.mkdirs();
        // The pixels are all black; only the width and height matter to the checks.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
    }

    /** Height over width of the picture the row's image view shows. */
    private static int shape(RecyclerView rv, int position, int id) {
        Bitmap b = ((BitmapDrawable) ((ImageView) row(rv, position, id)).getDrawable()).getBitmap();
        // This is integer division, so the ratio is exact only when the height is a whole multiple
        // of the width: 10 by 30 gives 3.
        return b.getHeight() / b.getWidth();
    }

    @Test
    public void newsRowsOpenTheirContent() {
        NewsList news = open("1005", NewsList.class);
        RecyclerView rv = list(news, R.id.base);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("春節門診時間調整", text(rv, 1, R.id.titleTV));
        assertEquals("2025-09-15", text(rv, 1, R.id.dateTV));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(news).getNextStartedActivity();
        NewsListDetail detail = open(NewsListDetail.class, intent);
        assertEquals("春節期間除夕至初二休診，初三起恢復上午門診。", ((TextView) detail.findViewById(R.id.contentTV)).getText().toString());
    }

    @Test
    public void clinicChangesShowTheirStatusIcons() {
        RecyclerView rv = list(open("1006", ClinicRestList.class), R.id.base);
        // The expected icon resources are in row order and are matched by the drawable's source
        // resource id.
        int[] icons = {R.mipmap.search0202, R.mipmap.search0204, R.mipmap.search0201, R.mipmap.search0203};
        assertEquals(icons.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < icons.length; i++)
            assertEquals(icons[i], shadowOf(row(rv, i, R.id.statusIV).getBackground()).getCreatedFromResId());
        assertEquals("張家豪", text(rv, 2, R.id.statusBarTV));
    }

    @Test
    public void specialServiceOpensItsLinkInTheWebView() {
        SpecialList special = open("1008", SpecialList.class);
        RecyclerView rv = list(special, R.id.base);
        assertEquals("戒菸門診", text(rv, 0, R.id.titleTV));
        row(rv, 0, R.id.titleTV).performClick();
        Intent intent = shadowOf(special).getNextStartedActivity();
        SpecialListDetail detail = open(SpecialListDetail.class, intent);
        assertEquals(CommandPool.serverURL + "pages/smoking.html", shadowOf((WebView) detail.findViewById(R.id.base)).getLastLoadedUrl());
    }

    @Test
    public void teamButtonsShowSpecialityExperienceOrEducation() throws Exception {
        String[] pictures = {"D001_speciality.jpg", "D001_experience.jpg", "D001_education.jpg"};
        // Sizes 10x10, 10x20 and 10x30 give ratios 1, 2 and 3, so each button's picture can be
        // told apart.
        for (int i = 0; i < 3; i++) picture(pictures[i], 10, 10 * (i + 1));
        TeamList team = open("1010", TeamList.class);
        RecyclerView rv = list(team, R.id.base);
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("王大明", text(rv, 0, R.id.nameTV));
        int[] buttons = {R.id.pic1IB, R.id.pic2IB, R.id.pic3IB};
        for (int i = 0; i < 3; i++) {
            row(rv, 0, buttons[i]).performClick();
            // The list is fetched again after each click before the row's image is read.
            rv = list(team, R.id.base);
            assertEquals(i + 1, shape(rv, 0, R.id.profileIV));
        }
    }

    @Test
    public void floorGuideShowsTheMemosFloorImage() throws Exception {
        picture("floorguide.jpg", 10, 40);
        RecyclerView rv = list(open("1011", FloorGuide.class), R.id.base);
        assertEquals(1, rv.getAdapter().getItemCount());
        // The ratio of 4 comes from the 10x40 file written just above.
        assertEquals(4, shape(rv, 0, R.id.imgIV));
    }
}
