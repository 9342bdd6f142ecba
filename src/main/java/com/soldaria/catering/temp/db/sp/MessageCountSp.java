/*
 * Saves a MessageCountInfo in the messageCount_sp preferences file through BaseSp. Four counts are
 * stored as int keys, and three id lists are flattened into a size key plus one indexed string key
 * per entry. write saves what the object holds. read fills an object back only from keys that
 * exist, and clear empties the file.
 */
package com.soldaria.catering.temp.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldaria.catering.bean.MessageCountInfo;
import com.soldaria.catering.db.sp.BaseSp;

import java.util.ArrayList;

public class MessageCountSp extends BaseSp<MessageCountInfo> {

    public MessageCountSp(Context context) {
        super(context, "messageCount_sp");
    }

    @Override
    public void read( MessageCountInfo info) {
        if (info == null) {
            info = new MessageCountInfo();
        }
        if (getSP().contains("informationCount")) {
            info.setInformationCount(getSP().getInt("informationCount",0));
        }
        if (getSP().contains("professionCircleCount")) {
            info.setProfessionCircleCount(getSP().getInt("professionCircleCount",0));
        }
        if (getSP().contains("systemCount")) {
            info.setSystemCount(getSP().getInt("systemCount",0));
        }
        if (getSP().contains("helperRequestCount")) {
            info.setHelperRequestCount(getSP().getInt("helperRequestCount",0));
        }
        // The size key decides how many ids are read. For example, information_size 2 reads only
        // information_id_0 and information_id_1, and a missing id key comes back as an empty
        // string.
        if (getSP().contains("information_size")){
            ArrayList<String> informationList = new ArrayList<>();
            int size = getSP().getInt("information_size",0);
            for(int i= 0; i<size; i++){
                String id = getSP().getString("information_id_"+i,"");
                informationList.add(id);
            }
            info.setInformationList(informationList);
        }
        if (getSP().contains("professionCircle_size")){
            ArrayList<String> professionCircleList = new ArrayList<>();
            int size = getSP().getInt("professionCircle_size",0);
            for(int i = 0; i<size; i++){
                String id = getSP().getString("professionCircle_id_"+i,"");
                professionCircleList.add(id);
            }
            info.setProfessionCircleList(professionCircleList);
        }
        if (getSP().contains("system_size")){
            ArrayList<String> systemList = new ArrayList<>();
            int size = getSP().getInt("system_size",0);
            for(int i = 0; i<size; i++){
                String id = getSP().getString("system_id_"+i,"");
                systemList.add(id);
            }
            info.setSystemList(systemList);
        }
    }

    @Override
    public MessageCountInfo read() {
        MessageCountInfo messageCountInfo = new MessageCountInfo();
        read(messageCountInfo);
        return messageCountInfo;
    }

    @Override
    public void write(MessageCountInfo messageCountInfo) {
        SharedPreferences.Editor editor = getSP().edit();

        // The counts are boxed; a null count writes nothing and leaves any earlier saved value in
        // place.
        if(messageCountInfo.getInformationCount()!=null){
            editor.putInt("informationCount",messageCountInfo.getInformationCount());
        }
        if(messageCountInfo.getProfessionCircleCount()!=null){
            editor.putInt("professionCircleCount",messageCountInfo.getProfessionCircleCount());
        }
        if(messageCountInfo.getSystemCount()!=null){
            editor.putInt("systemCount",messageCountInfo.getSystemCount());
        }
        if(messageCountInfo.getHelperRequestCount()!=null){
            editor.putInt("helperRequestCount",messageCountInfo.getHelperRequestCount());
        }
        // Each list's size and entries are written on every call, so the list getters must not
        // return null. A shorter list leaves old higher-index keys behind, but read stops at the
        // new size and never reaches them.
        if(messageCountInfo.getInformationList().size()>=0){
            editor.putInt("information_size",messageCountInfo.getInformationList().size());
            for(int i= 0; i<messageCountInfo.getInformationList().size() ; i++){
                editor.putString("information_id_"+i,messageCountInfo.getInformationList().get(i));
            }
        }
        if(messageCountInfo.getProfessionCircleList().size()>=0){
            editor.putInt("professionCircle_size",messageCountInfo.getProfessionCircleList().size());
            for(int i= 0; i<messageCountInfo.getProfessionCircleList().size() ; i++){
                editor.putString("professionCircle_id_"+i,messageCountInfo.getProfessionCircleList().get(i));
            }
        }
        if(messageCountInfo.getSystemList().size()>=0){
            editor.putInt("system_size",messageCountInfo.getSystemList().size());
            for(int i= 0; i<messageCountInfo.getSystemList().size() ; i++){
                editor.putString("system_id_"+i,messageCountInfo.getSystemList().get(i));
            }
        }
        // commit writes synchronously on the calling thread and blocks until the file is saved.
        editor.commit();
    }

    @Override
    public void clear() {
        SharedPreferences.Editor editor = getSP().edit();
        // Removes every key in this preferences file, counts and lists alike.
        editor.clear();
        editor.commit();
    }
}
