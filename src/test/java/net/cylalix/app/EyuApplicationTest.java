package net.cylalix.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EyuApplicationTest {
    @Test
    public void manifestStartsTheAppWithWeChatApi() {
        EyuApplication app = (EyuApplication) RuntimeEnvironment.getApplication();
        assertSame(app, EyuApplication.I);
        assertNotNull(app.getWXApi());
    }
}
