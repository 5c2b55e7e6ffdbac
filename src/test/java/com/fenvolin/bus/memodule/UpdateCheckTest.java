/*
 * Checks the About screen's version label and the update check against the version record the
 * backend serves. setUp keeps a deep copy of that live record, and tearDown writes each saved key
 * back, so publish can edit the record freely within a test. Whether the offered update is forced
 * decides whether its dialog can be dismissed.
 */
package com.fenvolin.bus.memodule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvolin.bus.memodule.ui.AboutWbusActivity;
import com.fenvolin.bus.memodule.util.NewUpdateHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private JsonObject version;
    private JsonObject saved;

    @Before
    public void setUp() {
        BackendStandIn backend = MeTestSupport.backend();
        // This is the object the backend answers from, so changing it changes later replies.
        version = backend.data().raw.getAsJsonObject("version");
        saved = version.deepCopy();
    }

    @After
    public void tearDown() {
        for (String key : saved.keySet()) {
            version.add(key, saved.get(key));
        }
    }

    /**
     * Sets the version code the server reports, its force flag and a message. The tests use code
     * 2, which the check then offers as an update.
     */
    private void publish(int code, boolean force) {
        version.addProperty("version", code);
        version.addProperty("forceUpdate", force);
        version.addProperty("message", "修复了一些问题");
    }

    @Test
    public void aboutShowsVersionAndSaysLatestWhenServerHasNoNewerCode() throws Exception {
        AboutWbusActivity about = Robolectric.buildActivity(AboutWbusActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_check_update).performClick();
        // With the record unchanged, the check ends in a toast and shows no dialog.
        MeTestSupport.waitFor(() -> "当前已是最新版".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateDialogCannotBeLeft() throws Exception {
        publish(2, true);
        AboutWbusActivity activity = Robolectric.buildActivity(AboutWbusActivity.class).setup().get();
        // Runs the update helper directly rather than through the About button.
        new NewUpdateHelper.Builder(activity).build().checkUpdate();
        MeTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(com.zt.publicmodule.R.id.title)).getText().toString());
        // A forced update hides the cancel button.
        assertEquals(View.GONE, dialog.findViewById(com.zt.publicmodule.R.id.cancelBtn).getVisibility());

        Button confirm = (Button) dialog.findViewById(com.zt.publicmodule.R.id.btn_confirm);
        confirm.performClick();
        // Confirming keeps the dialog open, disables the button and sets its text to the dw_tips
        // string.
        assertTrue(dialog.isShowing());
        assertFalse(confirm.isEnabled());
        assertEquals(activity.getString(com.zt.publicmodule.R.string.dw_tips), confirm.getText().toString());
    }

    @Test
    public void optionalUpdateCanBePutOff() throws Exception {
        publish(2, false);
        AboutWbusActivity activity = Robolectric.buildActivity(AboutWbusActivity.class).setup().get();
        new NewUpdateHelper.Builder(activity).build().checkUpdate();
        MeTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cancel button closes an optional update's dialog, and the dialog is a framework
        // AlertDialog.
        dialog.findViewById(com.zt.publicmodule.R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dialog instanceof AlertDialog);
    }
}
