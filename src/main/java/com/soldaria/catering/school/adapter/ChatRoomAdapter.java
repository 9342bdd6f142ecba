/*
 * Binds the messages of a Hyphenate chat-room conversation to list rows. It shows text and picture
 * messages, each sent or received, with the sender's avatar, nickname and badge, and a time
 * header. Callers post codes 0, 1 and 2 to the inner Handler through refresh, refreshSelectLast
 * and refreshSeekTo. The Handler re-copies the conversation into the messages array and can then
 * scroll the host LiveNewActivity list. getView builds a row from that array, while
 * handleTextMessage and sendMsgInBackground track the send status of outgoing text.
 * updateSendedView rebinds the list on the UI thread once the send finishes.
 */
package com.soldaria.catering.school.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.NearlyMemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.chat.SmileUtils;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.utils.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.EMLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

public class ChatRoomAdapter extends BaseAdapter {
	private static final String TAG = "msg";
	private NearlyMemberInfo memberInfo;
	private Context mContext;
	/**
	 * Snapshot of the conversation that backs getCount and getItem. It stays null until the first
	 * refresh message is handled, and getCount treats null as an empty list.
	 */
	EMMessage[] messages = null;
	private LayoutInflater inflater;
	private EMConversation conversation;
	private Activity activity;
	/**
	 * Filled from stored data in the constructor; getView reads its IsKa flag to decide whether a
	 * sender's badge is shown.
	 */
	private UserInfo user=UserInfo.newInstance();
	public static final String VOICE_DIR = "chat/audio/";
	public static final String IMAGE_DIR = "chat/image/";
	public static final String VIDEO_DIR = "chat/video";
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Map<String, Timer> timers = new Hashtable<String, Timer>();
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
		private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
		private static final int HANDLER_MESSAGE_SEEK_TO = 2;
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case HANDLER_MESSAGE_REFRESH_LIST:
				refreshList();
				break;
			case HANDLER_MESSAGE_SELECT_LAST:
				if (activity instanceof LiveNewActivity) {
					ListView listView = ((LiveNewActivity) activity).getListView();
					// Guards an empty conversation, where setSelection(length - 1) would ask for
					// position -1.
					if (messages.length > 0) {
						listView.setSelection(messages.length - 1);
					}
				}
				break;
			case HANDLER_MESSAGE_SEEK_TO:
				int position = message.arg1;
				if (activity instanceof LiveNewActivity) {
					ListView listView = ((LiveNewActivity) activity).getListView();
					listView.setSelection(position);
				}
				break;
			default:
				break;
			}
		}
		private void refreshList() {
			// Copies the conversation's current messages into a fixed array, so the rows change
			// only at this point, and notifyDataSetChanged right after tells the list to rebind
			// against the new array.
			messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
			notifyDataSetChanged();
		}
	};

	public ChatRoomAdapter(Context mContext, NearlyMemberInfo memberInfo, int chatType) {
		this.memberInfo = memberInfo;
		this.mContext = mContext;
		new UserManager().readData(user);
		inflater = LayoutInflater.from(mContext);
		// Precondition: the context must be an Activity or this cast throws; the activity is used
		// for the list lookup, runOnUiThread and toasts.
		activity = ((Activity) mContext);
		// The final true makes the SDK create the chat-room conversation for the memberEase id if
		// none exists, so a room with no local history still gets one.
		conversation = EMClient.getInstance().chatManager().getConversation(memberInfo.getMemberEase(), EMConversation.EMConversationType.ChatRoom, true);
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Shared display options: a placeholder while loading and on failure, caching in memory
		// and on disk, and RGB_565 decoding at 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.article_img).//正在加载图片时显示的图片

				showImageOnFail(R.drawable.article_img).//加载图片失败前时显示的图片

				cacheInMemory(true).//是否缓存内存中

				cacheOnDisc(true).//是否缓存sd卡中

				bitmapConfig(Bitmap.Config.RGB_565).//图片的解码类型

				imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	/**
	 * A refresh (what 0) already waiting in the queue returns early, so several calls made before
	 * the handler runs collapse into one rebuild of the array.
	 */
	public void refresh() {
		if (handler.hasMessages(0)) {
			return;
		}
		Message msg = handler.obtainMessage(0);
		handler.sendMessage(msg);
	}

	/**
	 * The refresh is queued before the select so that, with both handled in order, messages is
	 * rebuilt and non-null by the time the SELECT_LAST case reads its length.
	 */
	public void refreshSelectLast() {
		handler.sendMessage(handler.obtainMessage(0));
		handler.sendMessage(handler.obtainMessage(1));
	}

	/**
	 * Same ordering as refreshSelectLast; the target row travels in arg1 and is read back by the
	 * SEEK_TO case.
	 */
	public void refreshSeekTo(int position) {
		handler.sendMessage(handler.obtainMessage(0));
		Message msg = handler.obtainMessage(2);
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	@Override
	public EMMessage getItem(int position) {
		// Returns null before the first refresh and for positions past the end; negative positions
		// are not checked.
		if (messages != null && position < messages.length) {
			return messages[position];
		}
		return null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 18;
	}

	

	

	/**
	 * Picks the row layout from type and direction: IMAGE gets the picture rows, and every other
	 * type falls back to the text rows, in a received or sent form.
	 */
	private View createViewByMessage(EMMessage message) {
		View view=null;
		switch (message.getType()) {
		case IMAGE:
			view =  message.direct() == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.live_row_received_picture, null)
					: inflater.inflate(R.layout.live_row_sent_picture, null);
			break;
		default:
			view =  message.direct() == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.live_row_received_message, null)
					: inflater.inflate(R.layout.live_row_sent_message, null);
		}
		return view;
	}
	
	
	

	
	@SuppressLint({ "NewApi", "CutPasteId" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row for this message's type and direction and creates a new
		// holder for it.
		final EMMessage message = getItem(position);
		ViewHolder holder = new ViewHolder();
		View view = createViewByMessage(message);
		// Only IMAGE and TXT rows fill the holder, and other types keep null fields that the later
		// null checks skip; a view of an unexpected class makes its cast throw, and the empty
		// catch leaves the rest unset.
		if(message.getType() == EMMessage.Type.IMAGE){
			try {
				holder.iv = ((ImageView) view.findViewById(R.id.iv_sendPicture));
				holder.iv_avatar=((ImageView) view.findViewById(R.id.iv_userhead));
				holder.iv_Ka=((ImageView) view.findViewById(R.id.iv_userhead_ka));
				holder.tv = (TextView) view.findViewById(R.id.percentage);
				holder.pb = (ProgressBar) view.findViewById(R.id.progressBar);
				holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
				holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
			} catch (Exception e) {}
		}
		else if(message.getType() == EMMessage.Type.TXT){
			try {
				holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
				holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
				holder.iv_avatar=((ImageView) view.findViewById(R.id.iv_userhead));
				holder.iv_Ka=((ImageView) view.findViewById(R.id.iv_userhead_ka));
				holder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
				holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
				holder.tvTitle  =(TextView) view.findViewById(R.id.tvTitle);
				holder.tvList  =(LinearLayout) view.findViewById(R.id.ll_layout);
			} catch (Exception e) {}
		}
		view.setTag(holder);
		try {
			// iska defaults to "0" when absent; nickname and avatar have no default, and if either
			// read throws, the catch skips the avatar, badge and nickname steps below.
			String isKa=message.getStringAttribute("iska", "0");
			String nickName=message.getStringAttribute("nickname");
			String avatar=message.getStringAttribute("avatar");
			// The avatar attribute is a relative path appended to a fixed base address.
			imageLoader.displayImage("http://api.interface.example/"+avatar,holder.iv_avatar, options);
			if(holder.iv_Ka!=null){
				// The badge is hidden for "0". For any other value it is made visible only when
				// the current user's own flag is "1", and otherwise it keeps whatever visibility
				// the layout gave it.
				if(isKa.equals("0")){
					holder.iv_Ka.setVisibility(View.GONE);
				}else if(user.getIsKa().equals("1")){
					holder.iv_Ka.setVisibility(View.VISIBLE);
				}
			}
			if(holder.tv_usernick!=null){
				holder.tv_usernick.setText(nickName);
			}
			
		} catch (HyphenateException e) {e.printStackTrace();}
		if(holder.iv_avatar!=null){
			holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						// The member id is read when the avatar is tapped, and the profile screen
						// gets a NearlyMemberInfo that carries only that id.
						String id=message.getStringAttribute("memberid");
						Intent intent=new Intent(mContext, NewFriendDataActivity.class);
						NearlyMemberInfo m =new NearlyMemberInfo();
						m.setMemberId(id);
						intent.putExtra("member", m);
						mContext.startActivity(intent);
						
					} catch (HyphenateException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		switch (message.getType()) {
		case TXT:
			handleTextMessage(message, holder, position);
			break;
		case IMAGE:
			if (holder.iv != null) {
				EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
				String uri = message.direct() == EMMessage.Direct.SEND ? "file://" + imgBody.getLocalUrl() : imgBody.getRemoteUrl();
				imageLoader.displayImage(uri, holder.iv, options);
			}
			break;
		
		default:
			break;
		}

		if (message.direct() == EMMessage.Direct.SEND) {
			view.findViewById(R.id.msg_status);
		}
		TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
		// The first row always shows its time. A later row hides it when DateUtils.isCloseEnough
		// judges it near the previous message, so a run of close messages shares one header.
		if (position == 0) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			EMMessage prevMessage = getItem(position - 1);
			if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}


/**
 * Sets the text with emoji spans from SmileUtils; only sent messages get the progress and failure
 * indicators, and received ones show just the text.
 */
private void handleTextMessage(EMMessage message, ViewHolder holder,final int position) {
	EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
	Spannable span = SmileUtils.getSmiledText(mContext, txtBody.getMessage());
	holder.tv.setText(span, TextView.BufferType.SPANNABLE);
	if (message.direct() == EMMessage.Direct.SEND) {
		// 设置内容显示
		switch (message.status()) {
		// 发送成功
		case SUCCESS:
			holder.pb.setVisibility(View.GONE);
			holder.staus_iv.setVisibility(View.GONE);
			break;
		// 发送失败
		case FAIL:
			holder.pb.setVisibility(View.GONE);
			holder.staus_iv.setVisibility(View.VISIBLE);
			break;
		
		// 发送中
		case INPROGRESS:
			holder.pb.setVisibility(View.VISIBLE);
			holder.staus_iv.setVisibility(View.GONE);
			break;
		default:
			// Any status other than the three above shows the sending state and hooks a callback,
			// so the row is rebound once the send resolves.
			sendMsgInBackground(message, holder);
		}
		
	} 
}


	/**
	 * Per-row view references filled in getView and handed to the status methods; a field stays
	 * null when the row's layout or type does not provide it.
	 */
	public static class ViewHolder {
		ImageView iv;
		ImageView iv_avatar;
		ImageView iv_Ka;
		TextView tv;
		ProgressBar pb;
		ImageView staus_iv;
		ImageView iv_read_status;
		TextView tv_usernick;
		TextView tv_ack;
		TextView tv_delivered;

		TextView tv_file_name;
		TextView tv_file_size;
		TextView tv_file_download_state;
		ImageView playBtn;
		TextView timeLength;
		TextView size;
		LinearLayout container_status_btn;
		LinearLayout ll_container;
		LinearLayout tvList;
		TextView tvTitle;
	}

	/**
	 * 显示发送中状态，并监听消息发送结果
	 * 
	 * @param message
	 * @param holder
	 */
	private void sendMsgInBackground(final EMMessage message, final ViewHolder holder) {
		holder.staus_iv.setVisibility(View.GONE);
		holder.pb.setVisibility(View.VISIBLE);
		// Success and error both lead to the same rebind, which reads the final status from the
		// message; progress updates are ignored.
		message.setMessageStatusCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				updateSendedView(message, holder);
			}
			@Override
			public void onError(int code, String error) {
				updateSendedView(message, holder);
			}
			@Override
			public void onProgress(int progress, String status) {}
		});
	}
	private void updateSendedView(final EMMessage message, final ViewHolder holder) {
		// Views and adapter data may only be changed on the UI thread, so the update is posted
		// there through the host activity.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (message.getType() == EMMessage.Type.VIDEO)
					holder.tv.setVisibility(View.GONE);
				EMLog.d(TAG, "message status : " + message.status());
				// A failed send shows a toast built from two string resources;
				// notifyDataSetChanged then rebinds rows so handleTextMessage shows the final
				// status icons.
				if (message.status() == EMMessage.Status.FAIL) {
					ToastUtils.ToastShort(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast));
				}
				notifyDataSetChanged();
			}
		});
	}
	
}
