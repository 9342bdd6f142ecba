package com.soldaria.catering.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldaria.catering.StandInTest;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.EncryotDecryptUtils;

/** Helpers of the me-tab tests: member 77 logged in as the login stores it, texts on screen. */
public abstract class MeTest extends StandInTest {

    /** A member id as the app sends it (encrypted). */
    static String enc(String id) {
        return EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY", id);
    }

    /** What the app sent for an id it encrypted with this key. */
    static String dec(String key, String sent) {
        return EncryotDecryptUtils.getDecrypt(sent, key);
    }

    /** One favourite as /News/GetNewCollect lists it (NewsPicState "2" is a video). */
    static String collect(String id, String title, String picState) {
        return "{\"NewsId\":\"" + id + "\",\"NewsNum\":\"3\",\"NewsTitle\":\"" + title + "\",\"NewsAuthor\":\"餐饮咖\","
                + "\"NewsPicState\":\"" + picState + "\",\"NewsTime\":\"2026-12-01\",\"NewsProject\":\"\",\"NewsRadio\":\"\","
                + "\"NewsRadioPath\":\"\",\"NewsRadioUrl\":\"\",\"NewsClass\":\"1\",\"NewsRadioNum\":\"0\",\"NewsRadioTime\":\"\","
                + "\"NewsTop\":\"0\",\"NewsBut\":\"0\",\"NewsImg\":[{\"path\":\"uploads/news/" + id + ".jpg\",\"content\":\"\"}]}";
    }

    static void login77() {
        UserInfo user = new UserInfo();
        user.setId("77");
        user.setIdTemp(enc("77"));
        user.setEase("ease77");
        user.setName("王大厨");
        user.setGender("1");
        user.setCompany("老街饭店");
        user.setPosition("厨师长");
        user.setCityId("110101");
        user.setHeadImg("");
        new UserManager().writeData(user);
    }

    /** The first view under root showing this text, or null. */
    static TextView text(View root, String value) {
        if (root instanceof TextView && value.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
