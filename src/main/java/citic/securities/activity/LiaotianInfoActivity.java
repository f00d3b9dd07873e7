/*
 * Shows one sender's stored chat history, selected by the Intent extra "from_id", ten rows at a
 * time. onCreate counts the rows to get the number of pages, then loads the first page into a list
 * that the adapter keeps. Paging and deletion refill that same list in place and refresh the
 * adapter. Deleting sets resultChanged, so both the return button and Back finish with RESULT_OK.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import citic.securities.adapter.ChatListAdapter;
import citic.securities.bean.ChatMsgInfo;
import citic.securities.cache.ChatDbHelper;
import citic.securities.utils.DialogUtils;

import java.util.ArrayList;

public class LiaotianInfoActivity extends BaseBgActivity implements View.OnClickListener{
	private Button returnButton;
	Button deleteButton;
    private ImageButton pageUpButton;
    private ImageButton pageDownButton;
    TextView pageProgressText;
	
	private ListView chatList;
	ChatDbHelper messageCache;
	ChatListAdapter chatAdapter;
	/**
	 * onCreate's page count divides by the literal 10, so this value and that literal must stay
	 * equal.
	 */
	private final int pageSize = 10;

	private int pageCount;
	/**
	 * Zero-based page index; -1 means there are no records, which makes the progress text read
	 * "0/0".
	 */
	private int pageIndex = 0;
	String fromId;
	ArrayList<ChatMsgInfo> messages;
	/**
	 * Becomes true only after a confirmed delete; it decides whether the activity finishes with
	 * RESULT_OK.
	 */
	boolean resultChanged = false;
	
	/**
	 * Builds a progress label such as "2/5" from the one-based page and the page total.
	 */
	final String formatPage(int curPage, int pageCount) {
        StringBuilder sb = new StringBuilder();
        sb.append(curPage).append("/").append(pageCount);
        return sb.toString();
    }
 
	public void initViews(){
		deleteButton = (Button) findViewById(R.id.bt_delete);
		returnButton = (Button) findViewById(R.id.bt_return);
		pageUpButton = (ImageButton) findViewById(R.id.page_up);
        pageDownButton = (ImageButton) findViewById(R.id.page_down);
        pageProgressText = (TextView) findViewById(R.id.curPageProgress);
		chatList = (ListView) findViewById(R.id.my_listview);
        
		deleteButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		pageUpButton.setOnClickListener(this);
		pageDownButton.setOnClickListener(this);
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_down:
			// Refuses to move on the last page or when there are no pages. Otherwise the index
			// moves forward and the page is loaded from offset index times pageSize, so index 1
			// reads from row 10.
			if (pageIndex == pageCount - 1|| pageCount == 0) {
                Toast.makeText(LiaotianInfoActivity.this, "已是最后一页，不能继续下一页", Toast.LENGTH_SHORT).show();
                break;
            } else
                pageIndex++;
            messages.clear();
            messages.addAll(messageCache.queryMessages(fromId, pageIndex * pageSize, pageSize));
            chatAdapter.notifyDataSetChanged();
            pageProgressText.setText(formatPage(pageIndex + 1, pageCount));
            chatList.setSelection(chatAdapter.getCount() - 1);
			break;
		case R.id.page_up:
			// -1 means the history was emptied, so there is nothing to page and no toast is shown.
			if (pageIndex == -1)
				break;
            else if (pageIndex == 0) {
                Toast.makeText(LiaotianInfoActivity.this, "已是第一页，不能继续上一页", Toast.LENGTH_SHORT).show();
                break;
            } else
                pageIndex--;
            messages.clear();
            messages.addAll(messageCache.queryMessages(fromId, pageIndex * pageSize, pageSize));
            chatAdapter.notifyDataSetChanged();
            pageProgressText.setText(formatPage(pageIndex + 1, pageCount));
            chatList.setSelection(chatAdapter.getCount() - 1);
			break;
		case R.id.bt_return:
			if(resultChanged)
	        setResult(RESULT_OK);
	        finish();
			break;
		case R.id.bt_delete:
			AlertDialog.Builder builder = DialogUtils.createMessageDialog(
					LiaotianInfoActivity.this, "提示", "您确定要删除这些记录吗?");
			// On confirm, every record for fromId is removed and the page state is set to the
			// empty values, 0 pages and index -1. The delete button is hidden so it cannot be
			// confirmed again.
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					messageCache.deleteMessages(fromId);
					messages.clear();
					chatAdapter.notifyDataSetChanged();
					deleteButton.setVisibility(View.GONE);
					resultChanged = true;
					pageCount = 0;
					pageIndex = -1;
					pageProgressText.setText(formatPage(pageIndex + 1, pageCount));
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Page count is rows divided by 10, rounded up. 23 rows give 3 pages, 20 rows give 2, and 0
	 * rows give 0 pages with the index set to -1. The count uses a separate helper for the same
	 * staff id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liaotianjilu);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initViews();
		fromId = getIntent().getStringExtra("from_id");
		ChatDbHelper cache = new ChatDbHelper(
				LiaotianInfoActivity.this, CiticApplication.getCurrentUser()
						.getStaffid());
		int rowCount = cache.countMessages(fromId);
		pageCount = rowCount / 10;
        if (rowCount % 10 > 0)
            pageCount++;
        else if (rowCount == 0)
            pageIndex = -1;
        String staffID = CiticApplication.getCurrentUser().getStaffid();
		messageCache = new ChatDbHelper(
				LiaotianInfoActivity.this, staffID);
		messages = messageCache.queryMessages(fromId,
				pageIndex * pageSize, pageSize);
		// The adapter wraps the same list object that paging and deletion later clear and refill.
		chatAdapter = new ChatListAdapter(this, messages,"");
		chatList.setAdapter(chatAdapter);
		chatList.setSelection(chatAdapter.getCount() - 1);
		String progress = formatPage(pageIndex + 1, pageCount);
        pageProgressText.setText(progress);
        // The delete button is hidden when the first query returns no rows.
        if(chatAdapter.getCount() == 0)
        	deleteButton.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the return button, setting RESULT_OK only when records were deleted.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(resultChanged)
        setResult(RESULT_OK);
        finish();
        return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
