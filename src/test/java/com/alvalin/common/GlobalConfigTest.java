/*
 * Checks two static rules of GlobalConfig: how a failure maps to an HTTP error code, and which
 * host the SDK and update calls use. Both tests change process-wide state, a system property and
 * the chosen backup host, so reset clears both after every test.
 */
package com.alvalin.common;

import static org.junit.Assert.assertEquals;

import com.alvalin.common.network.engine.BaseException;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

    @After
    public void reset() {
        System.clearProperty(GlobalConfig.SERVER_PROPERTY);
        GlobalConfig.getHost().setHost(null);
    }

    @Test
    public void serverCodesSurviveAndOtherFailuresAreServerErrors() {
        // A BaseException keeps its own code, while any other throwable, and null, falls back to
        // 1002.
        assertEquals(100001, GlobalConfig.getHttpErrorCode(new BaseException(100001, "token invalid")));
        assertEquals(100002, GlobalConfig.getHttpErrorCode(new BaseException(100002, "token expired")));
        assertEquals(1002, GlobalConfig.getHttpErrorCode(new IOException("unreachable")));
        assertEquals(1002, GlobalConfig.getHttpErrorCode(null));
    }

    @Test
    public void hostsFollowTheServerSettingUntilABackupHostIsChosen() {
        // The trailing slash of the configured server is dropped in the returned hosts, as the
        // asserts show.
        System.setProperty(GlobalConfig.SERVER_PROPERTY, "http://127.0.0.1:8123/");
        assertEquals("http://127.0.0.1:8123", GlobalConfig.getSdkHost());
        assertEquals("http://127.0.0.1:8123", GlobalConfig.getUpdateHost());
        // Once a backup host is set it wins over the property.
        GlobalConfig.getHost().setHost("http://127.0.0.1:9000/");
        assertEquals("http://127.0.0.1:9000", GlobalConfig.getSdkHost());
    }
}
