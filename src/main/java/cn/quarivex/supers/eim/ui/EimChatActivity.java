/*
 * Chat screen for one contact, whose JID arrives in the "to" extra. On create it opens a Smack
 * chat on the shared connection and binds a MessageListAdapter. Each resume reloads the newest
 * page of stored messages, marks them read, zeroes the unread counter, calls
 * IMChatService.setCurrentChat and registers a receiver for new-message broadcasts, which is
 * unregistered on pause. Text is sent over the chat and saved locally, while camera or gallery
 * pictures are passed by file path to SendImageThread. Every stored message is appended to the
 * shared list, and then the adapter is refreshed.
 */
package cn.quarivex.supers.eim.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.adapter.MessageListAdapter;
import cn.quarivex.supers.eim.bean.IMMessage;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.data.ChatDao;
import cn.quarivex.supers.eim.data.ChatStore;
import cn.quarivex.supers.eim.data.ConnectionHolder;
import cn.quarivex.supers.eim.data.MessageCounter;
import cn.quarivex.supers.eim.service.IMChatService;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.CommonUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class EimChatActivity extends BaseActivity2{
	
	protected Connection connection;
	String chatJid;
	private User chatUser;
    private ListView chatList;
    private Chat chatSession=null;
    private MessageListAdapter chatAdapter=null;
    private EditText contentEdit=null;
    static String TAG="EimChatActivity";
    private LinearLayout bottomLayout;
    /**
     * panelVisible mirrors bottomLayout's visibility, and only togglePanel changes the two
     * together.
     */
    private boolean panelVisible=false;
    
    /**
     * Number of messages loaded per page; only page 1 is ever requested here.
     */
    private static int pageSize = 10;
    
    /**
     * Handed to the adapter through setMessages and appended to by sendMessage; it is replaced on
     * every resume.
     */
    List messages=null;
    Handler handler = new ChatSendHandler(this);
    private BroadcastReceiver messageReceiver = new ChatMessageReceiver(this);
    
    /**
     * A sent picture's path is stored with type 1 (an image), so it is saved and shown but never sent as text.
     */
    final void addReceivedMessage(String s)
    {try {
			sendMessage(s, 1);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
    }
    
    private void initChat()
    {
    	// The connection and JID must be read before createChat, and the list view must exist
    	// before the adapter is attached. messages is still null when the adapter is built here,
    	// and onResume supplies the loaded list.
    	connection=ConnectionHolder.getInstance().getConnection();
		chatJid = getIntent().getStringExtra("to");
		if (chatJid==null)
		{
			finish();
		}
		Log.e(TAG, "to==="+chatJid);
		((NotificationManager) getSystemService("notification")).cancel(0);
		// No message listener is passed, so incoming messages reach this screen only through the
		// registered broadcast receiver.
		chatSession=connection.getChatManager().createChat(chatJid, null);
				
		chatList=(ListView)findViewById(R.id.chat_list);
		// A cache color hint of 0 (transparent) stops the list filling its background with a solid
		// color while scrolling.
		chatList.setCacheColorHint(0);
		chatAdapter = new MessageListAdapter(this, messages,chatList,chatUser, chatJid);
		chatList.setAdapter(chatAdapter);
		
		contentEdit=(EditText) findViewById(R.id.chat_content);
		
		bottomLayout=(LinearLayout)findViewById(R.id.chat_bottom_layout);
		
		
    }

    private void togglePanel()
    {
    	if(!panelVisible)
    	{
    		panelVisible=true;
    		bottomLayout.setVisibility(View.VISIBLE);
    	}else
    	{
    		panelVisible=false;
    		bottomLayout.setVisibility(View.GONE);
    	}
    }
	@Override
	public void initTitleBar() {
		super.initTitleBar();
        titleBar.setLogo(R.drawable.back);
        titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		// 17 = Gravity.CENTER
		titleBar.setTitleGravity(17, 17);
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG under DCIM/Camera on external storage, named after
	 * the current time in milliseconds, then sends that path; a time of 1000 gives
	 * .../DCIM/Camera/1000.jpg. A null bitmap does nothing, and if the file cannot be opened
	 * nothing is sent.
	 */
	public void saveImage(Bitmap bmap) {
		if (bmap != null) {
			String file = Environment.getExternalStorageDirectory().toString()
					+ "/DCIM/Camera/" + Calendar.getInstance().getTimeInMillis()
					+ ".jpg";
			FileOutputStream stream;
			try {
				stream = new FileOutputStream(file);
				bmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				
					try {
						sendImage(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
    
    
    /**
     * Empty, so an IMMessage passed here has no effect on this screen.
     */
    protected void onIMMessage(IMMessage immessage)
    {
    	
    }
    
    
    protected void refreshMessages(List list)
    {
    	// The counter is zeroed before the list is shown, so messages displayed here are not
    	// counted as unread.
    	MessageCounter.getInstance(EimChatActivity.this).setCount(chatJid, Integer.valueOf(0));
    	chatAdapter.setMessages(list);
    }
    
    protected void sendImage(String imagePath)
    {
    	// The picture is sent on its own thread, outside the UI thread.
    	SendImageThread task=new SendImageThread(this,imagePath);
    	task.start();
    	
    }
    
    public void choseImageToSend(View v)
    {
    	togglePanel();
    }
    
    public void hideKeyboard()
	{
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm!=null && getCurrentFocus()!=null){
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
    
    public void fromCamera(View v)
    {
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 100 marks camera results in onActivityResult, and the panel is toggled
		// closed after launching.
		startActivityForResult(intent, 100);
		togglePanel();
    }
    
    public void fromPhoto(View v)
    {
    	String sdState=android.os.Environment.getExternalStorageState();
    	// "mounted" is the value of Environment.MEDIA_MOUNTED; without it the gallery is not
    	// opened and a toast asks for an SD card.
    	if (sdState.equals("mounted"))
    	{
    		Intent intent=new Intent();
    		intent.setType("image/*");
    		intent.setAction(Intent.ACTION_GET_CONTENT);
    		// Request code 200 marks gallery results.
    		startActivityForResult(intent,200);
    		togglePanel();
    	}else
    	{
    		showToast("请插入sd卡");
    	}
    	
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data!=null && requestCode ==100)
		{
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// Without an output file, the camera returns a thumbnail bitmap in the "data"
				// extra.
				Bitmap bm = (Bitmap) bundle.get("data");
				saveImage(bm);
			} else {
			   showToast("未找到图片");
			}
		}
		if (data!=null && requestCode ==200)
		{
			Uri uri=data.getData();
			
			try {
				
				// Resolves the picked content URI to a file path through the media store's DATA
				// column, reading only the first row.
				String [] proj={MediaStore.Images.Media.DATA};
				Cursor cursor=managedQuery(uri, proj, null, null, null);
				if (cursor!=null)
				{
					
					int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String imagePath=cursor.getString(column_index);
					Log.e(TAG, "选择的图片路径="+imagePath);
					sendImage(imagePath);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		super.onActivityResult(requestCode, resultCode, data);
    }

    
    
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_chat);		
		// initChat must run first because the title uses chatJid. Without a stored nickname, the
		// title shows the JID with its domain stripped by CommonUtils.
		initChat();		
		String name=ChatStore.getInstance(this).getNickname(chatJid);
		if (StringUtils.isEmpty(name)){
        	titleBar.setTitleText("与"+CommonUtils.stripDomain(chatJid)+"聊天中");
        }else{
        	titleBar.setTitleText("与"+name+"聊天中");
        }
		
		
	}
	
	

    protected void onPause() {
    	// Pairs with the registration in onResume, so new-message broadcasts are received only
    	// while the screen is in the foreground.
    	unregisterReceiver(messageReceiver);
        super.onPause();
    }


	protected void onResume()
    {
    	
    	// Loads only the first page of up to pageSize (10) stored messages for this JID.
    	messages=ChatDao.getInstance(this).getMessages(chatJid, 1, pageSize);
    	// markRead is also called again below, and the return value of this first call is only
    	// logged.
    	Log.e(TAG, "--->"+ChatDao.getInstance(this).markRead(chatJid));
        if (messages != null && messages.size() > 0)
        {
            // The page comes newest first; reversed, messages of the same second keep their stored
            // order through the (stable) sort.
            Collections.reverse(messages);
            Collections.sort(messages);
        }
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.touchwaves.yqs.roster.newmessage");
        registerReceiver(messageReceiver, intentfilter);
        MessageCounter.getInstance(this).setCount(chatJid, Integer.valueOf(0));
        // Each resume passes false for this JID, and onStop passes true for the same JID.
        IMChatService.setCurrentChat(false, chatJid);
        ChatDao.getInstance(EimChatActivity.this).markRead(chatJid);
         
        LogUtils.debug("DEBUGE", "-------------------------->"+messages.size());
        chatAdapter.setMessages(messages);
    	super.onResume();
    }
	protected void onStop() {
        super.onStop();
        IMChatService.setCurrentChat(true, chatJid);
    }
	
	/**
	 * Send-button handler. Empty input sets an error on the field and focuses it, and otherwise
	 * the text is sent as type 0. On failure the text is put back into the field, and after either
	 * outcome of a non-empty send the keyboard is hidden.
	 */
	public void sendMessage(View v)
	{
		String content=contentEdit.getText().toString();
		if (StringUtils.isEmpty(content))
		{
			
			contentEdit.setError("发送信息不能为空");
			contentEdit.setFocusable(true);
            contentEdit.requestFocus();
            
		}else
		{
			try {
				sendMessage(content,0);
				contentEdit.setText("");
			} catch (Exception e) {
				showToast("信息发送失败");
				contentEdit.setText(content);
			}
			hideKeyboard();
		}
		
	}
	
    protected void sendMessage(String s, int msgType) throws XMPPException {
        // The same formatted time string goes into both the outgoing packet property and the
        // stored message.
        String now = CommonUtils.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
      
        // only type 0 goes out over the chat; other types are just stored locally
        if (msgType == 0)
        {
        	
            Message packet = new Message();
            // The sender's local time travels as a packet property next to the body.
            packet.setProperty("immessage.time", now);            
            packet.setBody(s);
            chatSession.sendMessage(packet);
        }
        // Every message is stored as the own side's (msg_type 1), status 1, under the session's JID,
        // then appended to the shown list and saved; type 1 is a sent picture's path.
        IMMessage IMMessage = new IMMessage();
        IMMessage.setMsgType(1);
        IMMessage.setContentType(msgType);
        IMMessage.setStatus(1);
        // getParticipant gives the JID the chat was created with in initChat.
        IMMessage.setChatJid(chatSession.getParticipant());
        IMMessage.setContent(s);
        IMMessage.setTime(now);
        
        // The message is appended to the shown list, saved through ChatDao, and then passed to the
        // adapter by refreshMessages.
        messages.add(IMMessage);
        ChatDao.getInstance(EimChatActivity.this).save(IMMessage);
        
        Log.e(TAG, "---=====>"+ChatDao.getInstance(EimChatActivity.this).markRead(chatJid));
        refreshMessages(messages);
    
    }
}
