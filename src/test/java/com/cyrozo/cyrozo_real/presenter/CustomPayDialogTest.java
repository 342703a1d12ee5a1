/*
 * Checks that the two buttons of CustomPayDialog, looked up by their layout ids, call the
 * listeners given to setsCancel and setsConfirm.
 */
package com.cyrozo.cyrozo_real.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyrozo.cyrozo_real.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPayDialogTest {

    @Test
    public void buttonsOfTheHandWrittenLayoutReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        CustomPayDialog dialog = new CustomPayDialog(activity)
                .setsConfirm("확인", v -> clicks.add("confirm"))
                .setsCancel("취소", v -> clicks.add("cancel"));
        dialog.show();

        dialog.findViewById(R.id.f_cyrozo_layout_24_13).performClick();
        dialog.findViewById(R.id.f_cyrozo_layout_24_14).performClick();

        // Clicking f_cyrozo_layout_24_13 first and f_cyrozo_layout_24_14 second and expecting
        // cancel then confirm pins which id belongs to which listener.
        assertEquals(List.of("cancel", "confirm"), clicks);
    }
}
