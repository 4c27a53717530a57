package com.jk.rudi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {
    @Test
    public void appResourcesLoad() throws Exception {
        assertEquals("Rudi", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        RuntimeEnvironment.getApplication().getAssets().open("Rudi_db.db").close();
    }
}
