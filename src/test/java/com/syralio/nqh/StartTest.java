/*
 * Starts the app and checks that MainActivity records itself in mactivity and that the app's
 * package yields exactly the browser, IM and share modules, in that order.
 */
package com.syralio.nqh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainActivityStartsAndReactGetsTheAppsModules() throws Exception {
        ReactHost host = new ReactHost();
        System.out.println("native modules from the app's package: " + host.modules.keySet());
        assertSame(host.activity, MainActivity.mactivity);
        // Comparing as lists makes a reordering fail as well.
        assertEquals(Arrays.asList("BrowserManager", "IMManager", "ShareManager"), Arrays.asList(host.modules.keySet().toArray()));
    }
}
