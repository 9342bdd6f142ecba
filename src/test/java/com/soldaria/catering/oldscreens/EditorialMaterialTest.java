/*
 * Shows EdittorilMaterDialog on a plain host activity, types a name into its field and confirms.
 * The positive button must do two things. It starts the given screen class with the name as the
 * "name" extra. It also fetches the company key with a GET and hands it back to the supplied
 * handler as a Message, whose what is the code passed to showAddDialog and whose obj is the key
 * string.
 */
package com.soldaria.catering.oldscreens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.TopicManageActivity;
import com.soldaria.catering.dialog.EdittorilMaterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The editorial material dialog asks for the company key and opens the next screen with the name typed. */
public class EditorialMaterialTest extends Member88Test {

    @Test
    public void theNameTypedOpensTheScreenAndTheKeyArrives() {
        final List<Message> answers = new ArrayList<Message>();
        // The handler runs on the main looper, so replies from the dialog are handled while the
        // test idles or waits. Each message is copied with Message.obtain because the looper
        // recycles the original after handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(Message.obtain(msg));
            }
        };
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        server.put("/Basic/GetCompanyKey", "{\"key\":\"k-42\"}");
        // The 9 is the what code the handler message must carry back.
        new EdittorilMaterDialog(host, handler).showAddDialog(TopicManageActivity.class,
                "http://api.interface.meetapp.example/Basic/GetCompanyKey", 9);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog)).setText("老街饭店");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets pending main-looper work run before the started activity is read.
        idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("老街饭店", next.getStringExtra("name"));
        waitFor(() -> answers.size() == 1);
        assertEquals(9, answers.get(0).what);
        assertEquals("k-42", answers.get(0).obj);
        assertEquals("GET", server.last("/Basic/GetCompanyKey").method);
    }
}
