/*
 * Lists four fixed file categories; tapping one opens MyFolderFileListActivity for that type and
 * passes on the select-file flag and thread members received from the caller. When that screen
 * returns RESULT_OK with isSelectFile set, its Intent becomes this activity's result and the
 * screen closes; any other OK result rebuilds the list.
 */
package citic.securities.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import citic.securities.adapter.FolderAdapter;

import java.util.ArrayList;

/**
 * 文件夹页面
 */
public class MyFolderActivity extends BaseBgActivity implements View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener {
	private ArrayList<String> fileTypes;
	private Button backButton;
	private ListView folderListView;
	private FolderAdapter folderAdapter;
	private boolean isSelectFile =false;
	private String threadMembers;
	private Handler handler = new MyFolderHandler(this);
	
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.my_folder);
		
		// Extras are read before the list exists, so the values forwarded by onItemClick are set
		// before any tap.
		readIntentExtras();
		initViews();
		initFileTypes();
	}

	/**
	 * 读取从上个界面得到的参数
	 */
	public void readIntentExtras(){
		Intent intent = getIntent();
		isSelectFile = intent.getBooleanExtra("isSelectFile", false);
		threadMembers = intent.getStringExtra("thread_members");
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * 初始化控件
	 */
	public void initViews(){
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		folderListView = (ListView)findViewById(R.id.folder_lv);
		folderListView.setOnItemClickListener(this);
	}
	
	/** 
	 * 添加待显示的文件类型
	 */
	public void initFileTypes(){
		// Each call makes a new list and adapter, so running it again after a child result resets
		// what is shown.
		fileTypes = new ArrayList<String>();
		fileTypes.add("图片");
		fileTypes.add("文档");
		fileTypes.add("音频");
		fileTypes.add("视频");
		
		folderAdapter = new FolderAdapter(fileTypes,this,handler);
		folderListView.setAdapter(folderAdapter);
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored and the screen stays open.
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			// 1269 is the request code used in onItemClick.
			case 1269:
				// A null Intent takes the rebuild branch.
				if(data != null && data.getBooleanExtra("isSelectFile", false)){
					setResult(Activity.RESULT_OK, data);
					finish();
				}else{
					initFileTypes();
				}
				break;
			}
		}
	}
	@Override
	public void onClick(View view) {
		if(view == backButton){
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to normal handling.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent == folderListView){
			Intent intent = new Intent(this,MyFolderFileListActivity.class);
			// position indexes fileTypes directly, which lines up with the rows because the
			// adapter was built from the same list.
			intent.putExtra("file_type", fileTypes.get(position));
			intent.putExtra("isSelectFile", isSelectFile);
			intent.putExtra("thread_members", threadMembers);
			startActivityForResult(intent, 1269);
		}
	}
	
}
