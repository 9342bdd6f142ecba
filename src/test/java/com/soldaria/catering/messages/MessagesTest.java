/*
 * Base for the messages tests, with helpers built on StandInTest. Before each test it logs the
 * chat client out and empties the counts and lists kept on App; after each test it logs out again
 * once the inherited cleanup has run. login77 signs member 77 in through UserManager, with
 * scripted login and member-data replies. The other helpers open the inbox from home, build a row
 * view, read the chat contacts and read a view's text.
 */
package com.soldaria.catering.messages;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.StandInTest;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.NewsActivity;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import org.junit.After;
import org.junit.Before;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Helpers of the messages tests: member 77 logged in through the app's login, the inbox, rows. */
public abstract class MessagesTest extends StandInTest {

    /** What the app sent for an id it encrypted so. */
    static String dec(String sent) {
        // Reads back ids the app encrypts before sending; for example, dec of the sent memberId
        // must give "77".
        return EncryotDecryptUtils.getDecrypt(sent, "YOUR_ENCRYPT_KEY");
    }

    /** One member as the friend API lists it. */
    static String member(String id, String name, String ease, String isKa) {
        // The id also names the member's image path; the position and company are the same for
        // every member, and only isKa changes.
        return "{\"MemberId\":\"" + id + "\",\"MemberName\":\"" + name + "\",\"MemberImg\":\"uploads/MemberImg/m" + id
                + ".jpg\",\"MemberPostition\":\"厨师\",\"MemberCompany\":\"老街饭店\",\"MemberEase\":\"" + ease
                + "\",\"IsKa\":\"" + isKa + "\"}";
    }

    @Before
    public void signedOut() {
        // The chat client's login and contacts would otherwise carry over from the previous test.
        EMClient.getInstance().logout(true);
        // These static fields on App live for the whole process, so they are reset before each
        // test; otherwise one test's lists or counts would show up in the next.
        App.systemCount = 0;
        App.newUserjsons.clear();
        App.samePositionjsons.clear();
        App.sameCityjsons.clear();
    }

    /** The user logged in here is not left in the process-wide UserInfo or the chat stand-in. */
    @After
    @Override
    public void forgetTheUser() {
        super.forgetTheUser();
        EMClient.getInstance().logout(true);
    }

    /** Logs member 77 in by phone as the login dialog does (server login, member data, chat login). */
    void login77() {
        // The login reply gives memberId already passed through enc, in the form the login reply
        // carries it, together with the chat account ease77.
        server.put("/User/UserSet/CostalLogin", "{\"state\":\"1\",\"memberId\":\"" + enc("77")
                + "\",\"MemberEase\":\"ease77\",\"MemberPhone\":\"13800000077\",\"user_id\":\"5077\"}");
        server.put("/User/UserSet/GetUserData", "{\"state\":\"1\",\"MemberName\":\"王大厨\",\"MemberImg\":\"\","
                + "\"MemberPostition\":\"厨师长\",\"MemberCompany\":\"老街饭店\",\"MemberSex\":\"1\",\"MemberCityId\":\"110101\","
                + "\"IsKa\":\"0\",\"MemberEase\":\"ease77\"}");
        // An AtomicBoolean lets the callback lambda set the flag. Only callback code 4096 sets it
        // true; any other code leaves it false and waitFor keeps polling.
        AtomicBoolean in = new AtomicBoolean();
        new UserManager((code, o) -> in.set(code == 4096)).toLogin("13800000077", "secret", "", "");
        waitFor(in::get);
    }

    /** A text message from another member arriving in the chat stand-in (unread). */
    static void receive(String from, String text) {
        // The message is made as a received text message and saved through the chat manager, so it
        // goes into the conversation keyed by its sender.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /** The messages page, opened from the launcher's home: the me tab, its friends entry. */
    static NewsActivity openInbox() {
        HomeActivity home = startHome();
        home.findViewById(R.id.tab_me).performClick();
        // Idling lets the tab switch finish, so the fragment tagged "tab3" and its view exist
        // before the lookup.
        idle();
        home.getSupportFragmentManager().findFragmentByTag("tab3").getView()
                .findViewById(R.id.ll_fragment_personal_login_friend).performClick();
        return next(home, NewsActivity.class);
    }

    /** The row the list shows at this position (headers counted). */
    static View row(ListView list, int position) {
        // Passing a null convertView builds a fresh row on every call, so a row reflects the
        // adapter's data at that moment. This is why the tests call row again after a change.
        return list.getAdapter().getView(position, null, list);
    }

    /** The contacts the chat stand-in holds for the signed-in user. */
    static List<String> contacts() {
        try {
            // The checked HyphenateException is turned into an AssertionError, so callers inside
            // waitFor lambdas need no try block.
            return EMClient.getInstance().contactManager().getAllContactsFromServer();
        } catch (HyphenateException e) {
            throw new AssertionError(e);
        }
    }

    static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        // An empty view yields its hint instead, and String.valueOf turns a missing hint into
        // "null"; for example, an empty box with a hint returns that hint.
        return view.getText().length() > 0 ? view.getText().toString() : String.valueOf(view.getHint());
    }
}
