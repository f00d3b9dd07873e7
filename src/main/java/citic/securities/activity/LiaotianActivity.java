/*
 * Runs a one-to-one chat screen with the customer passed in the Intent extra "obj". onCreate opens
 * a ChatDbHelper for the current staff id, builds the views, registers with ChatMsgHub and MsgHub,
 * and sends a session request. Text and file sends are allowed only while sessionReady is true.
 * Each send first adds the message to chatMessages and the cache, then executes a network request
 * whose observer receives the message. Incoming messages arrive through onChatMessages and are
 * kept only if they come from this customer. The smiley panel, the "more" popup and three activity
 * results feed into the same list and input box.
 */
package citic.securities.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import citic.securities.adapter.ChatListAdapter;
import citic.securities.adapter.FacePagerAdapter;
import citic.securities.adapter.SmileyAdapter;
import citic.securities.bean.ChatMsgInfo;
import citic.securities.bean.ProductBean;
import citic.securities.bean.StockConsumerBean;
import citic.securities.cache.ChatDbHelper;
import citic.securities.msg.ChatMsgHub;
import citic.securities.msg.ChatMsgListener;
import citic.securities.msg.MsgHub;
import citic.securities.msg.MsgListener;
import citic.securities.request.Request;
import citic.securities.request.RequestFactory;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DateUtils;
import citic.securities.utils.HttpLog;
import citic.securities.utils.MimeMailBuilder;
import citic.securities.utils.SmileyHelper;
import citic.securities.utils.ViewUtils;
import citic.securities.view.PointView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面
 */

public class LiaotianActivity extends BaseBgActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, MsgListener, ChatMsgListener {
	private final String TAG = LiaotianActivity.class.getSimpleName();
	private EditText inputEdit;
	private TextView nameText;
	private Button backButton;
	private Button moreButton;
	private Button sendButton;
	private ImageButton faceButton;
	private ImageButton attachButton;

	// 聊天列表控件
	ListView chatList;

	/**
	 * Created once in initViews through initPopup, shown by showPopup next to moreButton, and
	 * closed by dismissPopup.
	 */
	private PopupWindow popupWindow = null;

	// 聊天消息数据列表
	List<ChatMsgInfo> chatMessages = new ArrayList<ChatMsgInfo>();
	/**
	 * Number of rows per history query; the 1326 result reloads exactly this many.
	 */
	int pageSize = 10;

	// 聊天列表适配器
	ChatListAdapter chatAdapter;

	/**
	 * Set in onCreate: the session id comes from CiticApplication, the device id is a fresh random
	 * string on each create, and the sender id is "c" plus the staff id. All three are passed to
	 * every request.
	 */
	private String sessionId;
	private String deviceId;
	private String senderId;

	/**
	 * 客户信息
	 */
	StockConsumerBean consumer;

	/**
	 * The popup is one third of the display width, so a 1080 px screen gives a 360 px popup. The
	 * fourth constructor argument makes it focusable.
	 */
	private void initPopup() {
		View upView = getLayoutInflater().inflate(R.layout.popup, null);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		popupWindow = new PopupWindow(upView, width / 3, LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) upView.findViewById(R.id.list_more);
		SimpleAdapter adapter = new SimpleAdapter(this, buildPopupItems(), R.layout.popup_item,
				new String[]{"title"}, new int[]{R.id.name_tv});
		listView.setAdapter(adapter);

		// Row clicks go to LiaotianItemClickListener with this activity, which can call back into
		// showPopup and dismissPopup and other members.
		listView.setOnItemClickListener(new LiaotianItemClickListener(this));

		// 设置popupWindow的背景才能点击它之外消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}
	
	/**
	 * Builds one map per menu entry under the key "title", matching the from-array given to the
	 * SimpleAdapter. The order of the four string ids fixes the row positions 0 to 3 that the item
	 * click listener receives.
	 */
	private List<Map<String ,Object>> buildPopupItems() { 
		int []strArray = new int[]{R.string.chakanziliao,R.string.liaotianjilu,R.string.tuijianchanpin,R.string.quxiao};
		List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
		for(int i = 0 ;i < strArray.length ; i ++){
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("title", getResources().getString(strArray[i]));
			data.add(map);
			
		}
		return data;
	}

	/**
	 * Used as the row offset for history queries, so it counts only the messages currently held in
	 * memory.
	 */
	final int getMessageCount() {
		return chatMessages.size();
	}

	/**
	 * Must run after setContentView. initPopup has to run before any showPopup call, and appPanel
	 * and dotIndicator must be assigned before setupFacePanel, which uses both.
	 */
	public void initViews() {
		nameText = (TextView) findViewById(R.id.tv_name);
		backButton = (Button) findViewById(R.id.bt_return);
		moreButton = (Button) findViewById(R.id.bt_more);
		sendButton = (Button) findViewById(R.id.btn_send);
		inputEdit = (EditText) findViewById(R.id.et_input);
		faceButton = (ImageButton) findViewById(R.id.chat_biaoqing);
		attachButton = (ImageButton) findViewById(R.id.chat_fujian);
		chatList = (ListView) findViewById(R.id.my_listview);
		
		// Loads the stored history: the first page when the list is set up, older pages at the top.
		chatList.setOnScrollListener(new LiaotianScrollListener(this));

		initPopup();

		inputEdit.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		attachButton.setOnClickListener(this);
		chatList.setOnTouchListener(this);
		
		facePanel = (LinearLayout) findViewById(R.id.face_panel);
		appPanel = (ViewPager) findViewById(R.id.app_panel_flipper);
		dotIndicator = (PointView) findViewById(R.id.app_panel_dot);
		dotIndicator.setRadius(6);
		dotIndicator.setSpacing(16);
		dotIndicator.setColors(0xffa1aaaf, 0xff5d6675);
		
		// Puts 24 smileys on each page; onItemClick multiplies the page index by the same 24, so
		// the two values must stay equal.
		setupFacePanel(SmileyHelper.smileyResIds, 24);
	}

	/**
	 * Assigned in onCreate before any send or result handler can use it.
	 */
	ChatDbHelper messageCache;

	/**
	 * Uses request type 4. The observer is registered before execute so it can report the result
	 * for this message. A message already in chatMessages, as judged by contains, gets its stored
	 * row updated instead of a second insert, so a resend does not duplicate it.
	 */
	public void sendFileMessage(ChatMsgInfo message) {
		if (sessionReady) {
			fileSender = RequestFactory.create(4);
			String from_id="f"+consumer.getFundid();
			try {
				fileSender.setParams(sessionId, message.getSend_msg_id(),from_id,
						message.getFujian_url(), DateUtils.formatDate(new Date()),
						URLEncoder.encode(message.getBody(), "UTF-8"), message.getFile_length(), message.getFrom(), message.getFrom_id());
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported on Java, so this branch is not expected to run.
				e.printStackTrace();
			}

			fileSender.registerObserver(new LiaotianSendStatusObserver(this,
					message));
			// The status and timestamp are set before the message is stored, so the cache row and
			// the list show it as sending with the current time.
			message.setChat_msg_status(ChatMsgInfo.SENDING);
			message.setPublish_time(new Date().getTime());
			if (!chatMessages.contains(message)) {
				chatMessages.add(message);
				messageCache.insertMessage(message);
			} else {
				messageCache.updateMessage(message);
			}
			chatAdapter.notifyDataSetChanged();
			// Scrolls to the last row so the new outgoing message is visible.
			chatList.setSelection(chatMessages.size() - 1);

			fileSender.execute();
		} else {
			Toast.makeText(this, "会话未初始化成功", Toast.LENGTH_SHORT).show();
		}
	}

	private int unreadCount;

	/**
	 * Redraws the chat list only when the customer's fund id is in CiticApplication.onlineUsers.
	 */
	@Override
	public void onMessage(Object msg) {
		
		HttpLog.logInfo("xiaoming","LiaotianActivity------onBaseListener------start");
		HashMap result = (HashMap) msg;
		ArrayList<String> status =(ArrayList<String>) result.get("userstatus");
		
		if(CiticApplication.onlineUsers != null && CiticApplication.onlineUsers.contains(consumer.getFundid())){
			if(chatAdapter != null)
				chatAdapter.notifyDataSetChanged();
		}
		HttpLog.logInfo("xiaoming","LiaotianActivity------onBaseListener--------end");
	        
	}
	
	/**
	 * Keeps only messages whose from id is "f" plus the customer's fund id and marks that sender
	 * read for each one. If the adapter is still null, this call only creates and attaches it over
	 * chatMessages and scrolls to the end.
	 */
	@Override
	public void onChatMessages(ArrayList<ChatMsgInfo> messages) {
		List<ChatMsgInfo> newlist = new ArrayList<ChatMsgInfo>();
		if (messages!=null) {
			for (ChatMsgInfo chatMsgInfo : messages) {
				if (("f"+consumer.getFundid()).equals(chatMsgInfo.getFrom_id())) {
					CiticApplication.instance.msgManager.markRead(chatMsgInfo.getFrom_id());
					newlist.add(chatMsgInfo);
				}
			}	
		}
		if (chatAdapter == null) {
			chatAdapter = new ChatListAdapter(this, chatMessages,consumer.getFundid());
			chatList.setAdapter(chatAdapter);
			chatList.setSelection(chatAdapter.getCount() - 1);
		} else if (newlist.size() != 0) {
			// Auto-scroll happens only if the last row was already visible. With 15 rows and last
			// visible position 14, isBottom is true. If the user has scrolled up to read older
			// rows, their position is left alone.
			boolean isBottom = false;
			if (chatList.getLastVisiblePosition() == chatAdapter
					.getCount() - 1) {
				isBottom = true;
			}
			chatMessages.addAll(newlist);
			chatAdapter.notifyDataSetChanged();
			if (isBottom) {
				int scrollpos = chatAdapter.getCount();
				chatList.setSelection(scrollpos);
			}
		}
	}

	// 表情面板相关
	PointView dotIndicator;
	/**
	 * Written by OnViewPageChangeListener on each page change and read by onItemClick to turn a
	 * grid position into a smiley index.
	 */
	int currentFacePage;
	private OnViewPageChangeListener pageListener;
	private ArrayList<View> faceViews;
	private FacePagerAdapter faceAdapter;
	private LinearLayout facePanel;
	private ViewPager appPanel;

	/**
	 * SmileyHelper.chunk splits the ids into per-page arrays, and each page becomes a grid with
	 * its own SmileyAdapter. Grid clicks come back to this activity's onItemClick with a position
	 * relative to that page. The dot indicator gets one dot per page, starting on dot 0.
	 */
	public void setupFacePanel(int[] smileys, int itemsPerPage) {
		int[][] pageSmileys = SmileyHelper.chunk(smileys, itemsPerPage);
		LayoutInflater inflater = LayoutInflater.from(this);
		faceViews = new ArrayList<View>();
		for (int i = 0; i < pageSmileys.length; i++) {
			View smileyPanel = inflater.inflate(R.layout.smiley_grid, null);
			GridView gv = (GridView) smileyPanel.findViewById(R.id.smiley_panel_grid);
			gv.setAdapter(new SmileyAdapter(this, pageSmileys[i]));
			gv.setOnItemClickListener(this);

			faceViews.add(smileyPanel);
		}
		faceAdapter = new FacePagerAdapter(faceViews);
		appPanel.setAdapter(faceAdapter);
		pageListener = new OnViewPageChangeListener(this);
		appPanel.setOnPageChangeListener(pageListener);

		// 初始化指示器
		dotIndicator.setCount(faceViews.size());
		dotIndicator.setSelectedIndex(0);
		dotIndicator.invalidate();
	}

	/**
	 * Rebuilds the whole input text with the smiley text placed at the cursor, converts it through
	 * SmileyHelper.toSpannable, and puts the cursor just after the insert. For example, with "ab",
	 * cursor 1 and a three-character smiley text, the result is "a" plus the smiley plus "b", with
	 * the cursor at 4.
	 */
	public void insertEmoji(String[] smileyTexts, int which, EditText editText) {
		int curser = inputEdit.getSelectionStart();
		String insert = inputEdit.getText().toString();
		String text = smileyTexts[which];
		if (curser == 0) {
			inputEdit.setText(SmileyHelper.toSpannable(this, text + insert));
		} else if (curser == insert.length()) {
			inputEdit.setText(SmileyHelper.toSpannable(this, insert + text));
		} else if (curser > 0 && curser < insert.length()) {
			inputEdit.setText(SmileyHelper.toSpannable(this, insert.subSequence(
					0, curser)
					+ text + insert.substring(curser)));
		}
		Selection.setSelection(inputEdit.getText(), curser + text.length());
	}
	
	/**
	 * Anchors the popup to the top-right corner, offset downward by the PopupWindow_y dimension.
	 */
	public void showPopup() {
		popupWindow.showAtLocation(moreButton, Gravity.RIGHT
				| Gravity.TOP, 0, getResources()
				.getDimensionPixelOffset(R.dimen.PopupWindow_y));
	}

	private Request textSender;
	private Request fileSender;

	/**
	 * Uses request type 3. A body containing an image tag is sent as a MIME string of type "mht";
	 * any other body is sent as is with type "txt". The message is stored and shown before the
	 * request runs. The input box is cleared only on this accepted path, so refused sends keep the
	 * typed text.
	 */
	public void sendTextMessage(ChatMsgInfo message) {
		if (sessionReady) {
			textSender = RequestFactory.create(3);
			HttpLog.logInfo("xiaoming", "发送：    ——————"+message.getBody());
			// 判断是否包含图片，返回转义后的字符串
			if (MimeMailBuilder.containsImageTag(message.getBody())) {
				String mime = MimeMailBuilder.buildMimeMessage(message.getBody());
				textSender.setParams(sessionId, "d", deviceId, mime, "mht",
						senderId);
			} else
				textSender.setParams(sessionId, "d", deviceId, message.getBody(),
						"txt", senderId);
			message.setChat_msg_status(ChatMsgInfo.SENDING);
			message.setPublish_time(new Date().getTime());
			if (!chatMessages.contains(message)) {
				chatMessages.add(message);
				messageCache.insertMessage(message);
			} else {
				messageCache.updateMessage(message);
			}
			chatAdapter.notifyDataSetChanged();
			chatList.setSelection(chatMessages.size() - 1);

			textSender.registerObserver(new LiaotianSendObserver(this, message));
			textSender.execute();

			inputEdit.setText("");
		} else {
			Toast.makeText(this, "会话未初始化成功", Toast.LENGTH_SHORT).show();
		}
	}

	public void dismissPopup() {
		popupWindow.dismiss();
	}

	/**
	 * Creating the adapter here means that later onChatMessages calls take the append branch
	 * instead of the creation branch.
	 */
	public void refreshTitle() {
		nameText.setText(consumer.getName());
		if (chatAdapter == null) {
			chatAdapter = new ChatListAdapter(this, chatMessages, consumer.getFundid());
			chatList.setAdapter(chatAdapter);
		}
	}

	/**
	 * Hides the soft keyboard using the window token of the currently focused view and returns the
	 * manager's result.
	 */
	public boolean hideKeyboard() {
		return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(LiaotianActivity.this.getCurrentFocus().getWindowToken(),
                0);
	}
	
	/**
	 * Code 1269 is started by the attachment button. It turns the returned fileId, fileName and
	 * fileLength into an attachment message and sends it. Code 1325 adds a local
	 * product-recommendation notice to the cache and the list without any network request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1269:
			if (resultCode == RESULT_OK) {
				String fileid = data.getStringExtra("fileId");
				String fileName = data.getStringExtra("fileName");
				String fileLength=data.getStringExtra("fileLength");
				ChatMsgInfo message = new ChatMsgInfo();
				message.setSend_msg_id(ViewUtils.uniqueId(consumer.getFundid()));
				message.setFrom_id("f" + consumer.getFundid());
				message.setChat_msg_type(ChatMsgInfo.SEND_ATTACHMENT);
				message.setBody(fileName);
				message.setFujian_url(fileid);
				message.setFile_length(fileLength);
				message.setFrom(senderId);
				sendFileMessage(message);
			}
			break;
		case 1325:
			if (resultCode == RESULT_OK) {
				ProductBean bean = (ProductBean) data.getSerializableExtra("productBean");
				ChatMsgInfo message = new ChatMsgInfo();
				message.setBody("向用户”" + consumer.getName() + "“推荐了产品”"
						+ bean.getAllName() + "”");
				message.setChat_msg_type(ChatMsgInfo.SHARE_PRODUCT);
				message.setPublish_time(new Date().getTime());
				message.setFrom_id("f" + consumer.getFundid());

				messageCache.insertMessage(message);

				chatMessages.add(message);
				chatAdapter.notifyDataSetChanged();
				chatList.setSelection(chatMessages.size() - 1);
			}
			break;
		// The list is cleared before the query, so getMessageCount() is 0. This reloads rows from
		// offset 0, pageSize 10 of them, and scrolls to the last one.
		case 1326:
			if (resultCode == RESULT_OK) {
				chatMessages.clear();
				ArrayList<ChatMsgInfo> messages = messageCache.queryMessages(
						"f" + consumer.getFundid(), getMessageCount(), pageSize);
				chatMessages.addAll(messages);
				chatAdapter.notifyDataSetChanged();
				chatList.setSelection(chatAdapter.getCount() - 1);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.bt_more:
			showPopup();
			break;
		// The text is trimmed, so input made only of spaces counts as empty and is rejected. Each
		// accepted message gets a unique send id built from the fund id.
		case R.id.btn_send:
			String text = inputEdit.getText().toString().trim();
			if(text.length() == 0){
				Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			hideKeyboard();
			
			ChatMsgInfo msg = new ChatMsgInfo();
			msg.setSend_msg_id(ViewUtils.uniqueId(consumer.getFundid()));
			msg.setUrl("txt");
			msg.setBody(text);
			msg.setFrom_id("f" + consumer.getFundid());
			msg.setChat_msg_type(ChatMsgInfo.SEND_MSG);
			sendTextMessage(msg);
			break;
		case R.id.et_input:
			if (facePanel.getVisibility() == View.VISIBLE) {
				facePanel.setVisibility(View.GONE);
			}
			break;
		// Sends threadMembers to MyFolderActivity in file-selection mode; the chosen file comes
		// back under request code 1269.
		case R.id.chat_fujian:
			Intent intent = new Intent(LiaotianActivity.this,MyFolderActivity.class);
			intent.putExtra("isSelectFile", true);
			intent.putExtra("thread_members", threadMembers);
			startActivityForResult(intent, 1269);
			break;
		// Toggles the smiley panel. The keyboard is hidden before the panel is shown so the two
		// are not open at the same time.
		case R.id.chat_biaoqing:
			if (facePanel.getVisibility() == View.VISIBLE) {
				facePanel.setVisibility(View.GONE);
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
				facePanel.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * consumer must be read before initViews and refreshTitle, which use its name and fund id. The
	 * unread count for "f" plus the fund id is captured before markRead is called for the same id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liaotian_info);
		// 初始化消息库
		messageCache = new ChatDbHelper(LiaotianActivity.this, CiticApplication
				.getCurrentUser().getStaffid());

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		consumer = (StockConsumerBean) getIntent().getSerializableExtra("obj");
		unreadCount=CiticApplication.instance.msgManager.getUnreadCount("f"+consumer.getFundid());
		CiticApplication.instance.msgManager.markRead("f"+consumer.getFundid());

		initViews();

		refreshTitle();

		ChatMsgHub.getInstance().addListener(this);
		MsgHub.getInstance().addListener(this);

		sessionId = CiticApplication.getSessionId();
		deviceId = CommonUtils.randomString();
		senderId = "c" + CiticApplication.getCurrentUser().getStaffid();
		// Thread members are "f" plus the fund id, a comma, and the sender id. For fund id 123 and
		// staff id 45, this gives "f123,c45".
		threadMembers = new StringBuffer().append("f").append(consumer.getFundid())
				.append(",").append(senderId).toString();
		// Sends the type 1 session request with action "i". LiaotianSessionObserver receives its
		// result.
		Request request = RequestFactory.create(1);
		request.setParams(sessionId, "i", deviceId, threadMembers, senderId);
		request.registerObserver(new LiaotianSessionObserver(this));
		request.execute();

	}

	/**
	 * Sends are refused with a toast while this is false; nothing in this class sets it to true.
	 */
	boolean sessionReady = false;
	private String threadMembers;

	/**
	 * Unregisters from both hubs so a finished activity gets no more callbacks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatMsgHub.getInstance().removeListener(this);
		MsgHub.getInstance().removeListener(this);
	}

	/**
	 * The smiley index is the page times 24 plus the grid position, so page 1, position 5 gives
	 * index 29. "[NULL]" and "<NULL>" entries do nothing. The two delete entries send a DEL key
	 * press to the input box.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String[] smileyTexts = SmileyHelper.smileyNames;
		int which = currentFacePage*24+position;
		if ("[NULL]".equals(smileyTexts[which])||"<NULL>".equals(smileyTexts[which]))
			return;
		if ("[删除]".equals(smileyTexts[which])||"<删除>".equals(smileyTexts[which])) {
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL);
			inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
			return;
		}
		insertEmoji(smileyTexts, which, inputEdit);
	}

	/**
	 * Back closes an open smiley panel first; only a second Back reaches the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& facePanel.getVisibility() == View.VISIBLE) {
			facePanel.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Touching the chat list closes the smiley panel and hides the keyboard. The hide call's
	 * boolean result is returned as the touch-consumed flag.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (facePanel.getVisibility() == View.VISIBLE)
			facePanel.setVisibility(View.GONE);
		return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(LiaotianActivity.this.getCurrentFocus().getWindowToken(),
                0);
	}

	/**
	 * A touch that reaches the activity itself also hides the keyboard and returns the hide
	 * result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return hideKeyboard();
	}
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		int currentScrollState;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			currentScrollState=scrollState;
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			switch (currentScrollState) {
			case SCROLL_STATE_FLING:
				view.setTag(true);
				break;
			case SCROLL_STATE_IDLE:
				chatAdapter.notifyDataSetChanged();
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				view.setTag(false);
				break;
			}
		}
	};

}
