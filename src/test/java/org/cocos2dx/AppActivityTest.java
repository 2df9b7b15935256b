/*
 * One launch checks that startup has logged under the FacebookKH: tag and stored the big version
 * "1". It also checks that RmAppCore.emit reaches the engine as a cc.game.emit script.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.tools.RmStorageCore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startBindsEveryPartAndEventsReachTheEngine() {
        AppHost.start();

        assertFalse(AppHost.logs("FacebookKH:").isEmpty());
        assertEquals("1", RmStorageCore.getInstance().rmGetStoredString("BigVersion", "BigVersion"));
        RmAppCore.getInstance().emit("x", "y");
        assertTrue(AppHost.scripts().contains("cc.game.emit('x','y')"));
    }
}
