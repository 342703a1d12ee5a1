package com.renlaren.cjsgkaudwjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyrozo.cyrozo_real.presenter.NewGooglePlayDo;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.sellalia.sellalia_real.base.GMHelper;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherStartsThroughTheApplicationAndLoadsTheHomePage() throws Exception {
        GamesMainActivity activity = launch().get();

        assertTrue(SuperHelper.geApi().getGameHandle() instanceof NewGooglePlayDo);
        assertEquals("1", SuperHelper.geApi().getPlatform());
        assertNotNull(GMHelper.geApi());
        assertTrue(shadowOf(GamesMainActivity.mWebView).getLastLoadedUrl()
                .startsWith("https://qzsgcdn.gamesurprises.com/qzsg/index.html?_channel=qipa2&v="));
        assertEquals(activity.findViewById(R.id.fl_content), GamesMainActivity.mWebView.getParent());
        assertEquals("1001", backend.await("/billing/index", 5000).get("game_id"));
    }
}
