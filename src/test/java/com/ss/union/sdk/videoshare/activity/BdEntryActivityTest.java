/*
 * Tests the activity that the share app opens with its answer. Before each test, an image share
 * and a recording callback are registered with the share manager. Each test then opens the
 * activity through Robolectric, with a response type and error code placed in the extras that the
 * stub API reads. The checks cover the toast, the event logged under "StatsReporter", what the
 * callback received, the activity started to go back, and whether the activity finished.
 */
package com.ss.union.sdk.videoshare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.ss.union.sdk.videoshare.DouYinShareManager;
import com.ss.union.sdk.videoshare.callback.LGDouYinShareCallback;
import com.ss.union.sdk.videoshare.dto.LGDouYinShareDTO;
import com.ss.union.sdk.videoshare.result.LGDouYinShareResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BdEntryActivityTest {

    /** What the game's callback got: "onSuc 0", "onFail -2", or null. */
    private String callback;

    @Before
    public void startShare() {
        LGDouYinShareDTO dto = new LGDouYinShareDTO();
        dto.type = LGDouYinShareDTO.Type.IMAGE;
        dto.backClassName = "com.alroza.knife.io.app.PluginsActivity";
        // The manager is a singleton, so registering here resets its state for each test; the
        // success test checks that it is cleared after handling.
        DouYinShareManager.getInstance().setShare(dto, new LGDouYinShareCallback() {
            @Override
            public void onSuc(LGDouYinShareResult result) {
                // Recording a string lets tests compare the callback kind and error number in one
                // assert.
                callback = "onSuc " + result.getErrNo();
            }

            @Override
            public void onFail(LGDouYinShareResult result) {
                callback = "onFail " + result.getErrNo();
            }
        });
    }

    /** The share app opens the entry activity with its response; type null puts no response in. */
    public static BdEntryActivity open(Integer type, int errorCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BdEntryActivity.class);
        if (type != null) {
            // The error code goes in only together with a type; with no type, the stub API reports
            // an error intent instead of a response.
            intent.putExtra(TiktokOpenApi.EXTRA_RESP_TYPE, type).putExtra(TiktokOpenApi.EXTRA_RESP_ERROR_CODE, errorCode);
        }
        // setup() runs the lifecycle through resume, so the response is handled before this
        // returns.
        return Robolectric.buildActivity(BdEntryActivity.class, intent).setup().get();
    }

    /** The first event reported since the log was last cleared. */
    private static String reportedEvent() {
        // Throws IndexOutOfBoundsException when nothing was logged, which fails the test.
        return ShadowLog.getLogsForTag("StatsReporter").get(0).msg;
    }

    @Test
    public void aSuccessfulShareNotifiesTheGameAndGoesBack() {
        // Type 4 is the one the stub turns into a share response; error code 0 means success.
        BdEntryActivity activity = open(4, 0);

        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertEquals("Light_GAME share_douyin {\"event_type_value\":\"douyin_share_type_image_success\"}", reportedEvent());
        assertEquals("onSuc 0", callback);
        assertEquals("com.alroza.knife.io.app.PluginsActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(DouYinShareManager.getInstance().getShareDTO());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failuresReportTheirDescription() {
        assertTrue(open(4, -2).isFinishing());
        assertEquals("onFail -2", callback);
        assertEquals("Light_GAME share_douyin_error_code {\"event_type_value\":\"douyin_error_user_cancel\",\"error_code\":-2}", reportedEvent());

        // Clears the first share's event so reportedEvent reads the second; -99 matches no known
        // code and is reported as "other".
        ShadowLog.reset();
        open(4, -99);
        assertTrue(reportedEvent(), reportedEvent().contains("douyin_error_other"));
    }

    @Test
    public void anIntentWithoutAResponseFailsWithMinus202() {
        // With no response extras, the stub calls onErrorIntent, and the game's callback is
        // expected to get -202.
        assertTrue(open(null, 0).isFinishing());
        assertEquals("onFail -202", callback);
        assertTrue(reportedEvent(), reportedEvent().contains("douyin_error_other"));
    }

    @Test
    public void aResponseOfAnotherTypeIsIgnored() {
        // Type 3 yields a plain response rather than a share response, so the activity stays open
        // and the callback is never called.
        assertFalse(open(3, 0).isFinishing());
        assertNull(callback);
    }
}
