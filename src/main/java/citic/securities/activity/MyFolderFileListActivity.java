/*
 * Lists the files of one category folder on external storage so the user can open them, tick and
 * delete them, or, when started in select mode, send one to a conversation through the info
 * server. onCreate reads the intent extras, binds the views and scans the folder. loadFileList
 * rebuilds filePaths, and refreshList orders it and hands it with checkedPaths to a
 * FileListAdapter. In select mode a tap runs checkMd5, which asks the server to compare the file's
 * MD5 under request code 1323. Server callbacks reach onResponse and are passed on as Messages to
 * MyFolderFileHandler, while uploadFile builds the multipart post for code 1324 from the file at
 * selectedPosition and the names in threadMembers.
 */
package citic.securities.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import citic.securities.adapter.FileListAdapter;
import citic.securities.api.CourseManager;
import citic.securities.api.ProductHelper;
import citic.securities.api.SystemHelper;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.MultipartPostTask;
import citic.securities.net.RequestManager;
import citic.securities.net.ResponseListener;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DateUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.FileTimeComparator;
import citic.securities.utils.FileUtils2;
import citic.securities.utils.HttpLog;
import citic.securities.utils.IntentUtils;
import citic.securities.utils.MD5Util;

/**
 * 我的文件夹文件列表
 */
public class MyFolderFileListActivity extends BaseBgActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		ResponseListener {
	private Button btnBack;
	Button btnEdit,btnDelete;
	private TextView titleView, resultView;
	/**
	 * Absolute paths of the files shown in the list. loadFileList replaces it with a new list on
	 * each scan while storage is mounted.
	 */
	private ArrayList<String> filePaths = new ArrayList<String>();
	/**
	 * Paths ticked in edit mode. The adapter is given this same list, and loadFileList starts a
	 * fresh empty one, which drops every tick.
	 */
	private ArrayList<String> checkedPaths = new ArrayList<String>();
	private String fileType = "WORD";
	private ListView listView;
	private FileListAdapter adapter;
	private RequestManager requestManager;
	/**
	 * MD5 of the last file hashed by checkMd5 or uploadFile. A failed hash in checkMd5 leaves the
	 * previous value in place.
	 */
	private String md5;
	private Handler handler = new MyFolderFileHandler(this);
	SystemHelper systemHelper;
	/**
	 * Set from the isSelectFile extra. A tap then starts the MD5 check instead of opening the
	 * file, and the edit and delete buttons are hidden.
	 */
	boolean isSelectMode;
	/**
	 * True from pressing edit until edit mode is left through the delete button. It is passed to
	 * each new adapter and makes a tap toggle a tick.
	 */
	boolean isEditMode;
	private int selectedPosition;// 选择的文件位置（用于上传）
	private String threadMembers;
	/**
	 * ISO-8859-1 maps each byte to exactly one char and back, so file bytes survive the round trip
	 * through a String.
	 */
	private String charsetName = "ISO-8859-1";
	public void loadIntentExtras() {
		Intent intent = getIntent();
		// This replaces the field's default in every case, with null when the extra is absent.
		fileType = intent.getStringExtra("file_type");
		isSelectMode = intent.getBooleanExtra("isSelectFile", false);

		// Expected to hold at least two comma-separated names. uploadFile sends the second as from
		// and the first as thread_members.
		threadMembers = intent.getStringExtra("thread_members");
	}

	/**
	 * Does nothing for a path that no longer exists. Any exception while building or starting the
	 * viewer intent, such as no app being able to handle it, shows dialog 1266.
	 */
	public void openFile(int position) {
		String path = filePaths.get(position);
		if (new File(path).exists()) {
			try {
				Intent intent = IntentUtils.getOpenFileIntent(path);
				if (intent != null) {
					startActivity(intent);
				} else {
					HttpLog.logError("打开文件错误",
							"intent=null--------------------");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showDialog(1266);
			}
		}
	}

	/**
	 * Work is passed to handler as a Message rather than done in this callback. For what 257, only
	 * non-null data with request code 1323 or 1324 is forwarded, carrying the data. For 258, 259
	 * and 260 the request code itself becomes the message object, whatever the request was.
	 */
	@Override
	public void onResponse(int what, int requestCode, Object data) {
		Message msg = new Message();
		switch (what) {

		case 257:
			if (data != null) {
				Message message = new Message();

				switch (requestCode) {
				case 1323:// md5校验
					message.what = 1323;
					message.obj = data;
					handler.sendMessage(message);
					break;
				case 1324:// 上传文件
					message.what = 1324;
					message.obj = data;
					handler.sendMessage(message);
					break;
				default:
					break;
				}
			}

			break;
		case 258:
			// 发送handler
			Message message = new Message();
			message.what = 258;
			message.obj = requestCode;
			handler.sendMessage(message);
			break;
		case 259:
			// 发送handler

			Message messages = new Message();
			messages.what = 259;
			messages.obj = requestCode;
			handler.sendMessage(messages);
			break;
		case 260:
			// 发送handler
			Message messagess = new Message();
			messagess.what = 260;
			messagess.obj = requestCode;
			handler.sendMessage(messagess);
			break;
		default:
			break;
		}
	}

	public void finishWithResult(Intent intent) {
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}


	/**
	 * An empty checkSum posts the whole file with flag w: its bytes are read, hashed into md5 and
	 * sent as file_content with file_length. Any other checkSum posts only that hash with flag s
	 * and no content. Example: threadMembers "A,B" gives from "B" and thread_members "A". Both
	 * branches take the name from getFileName, so selectedPosition must point at the chosen file.
	 */
	public void uploadFile(String checkSum) {
		String endtime = DateUtils.formatTime(23, 59, 59, 0);
		if ("".equals(checkSum)) {

			if (new File(filePaths.get(selectedPosition)).exists()) {

				try {

					byte[] data = FileUtils2
							.readFileBytes(filePaths.get(selectedPosition));
					String tmp=new String(data,charsetName);
					
					if (data != null) {
						md5 = MD5Util.md5(data);
						// 上传文件
						String from = threadMembers.split(",")[1];
						String to = threadMembers.split(",")[0];

						MultipartEntity reqEntity = new MultipartEntity();

						reqEntity.addPart("sessionid",
								new StringBody(CiticApplication
										.getSessionId()));
						reqEntity.addPart("flag",
								new StringBody("w"));
						reqEntity.addPart("from",
								new StringBody(from));
						reqEntity.addPart("thread_members",
								new StringBody(to));
						reqEntity.addPart("end_time",
								new StringBody(endtime));// 有效期
						reqEntity.addPart("md5",
								new StringBody(md5));
						// The file name part is encoded as gb2312, while the other text parts use
						// StringBody's default charset.
						reqEntity.addPart("file_name",
								new StringBody(getFileName(),	Charset.forName("gb2312")));
						reqEntity.addPart("summary",
								new StringBody("zhangsan"));
						reqEntity.addPart("file_content", new StringBody(tmp,Charset.forName(this.charsetName)));
						// The length is counted in chars of tmp, which under ISO-8859-1 equals the
						// file's byte count: a 1024-byte file gives "1024".
						reqEntity.addPart("file_length", new StringBody(""+tmp.length()));

						String url = CiticApplication.infoCenterUrl
								+ "/infoserver/cscsendfiles";// 上传文件
						MultipartPostTask task = new MultipartPostTask(url,
								reqEntity, this,
								1324);
						requestManager.execute(task, handler);
					}
				} catch (Exception e) {
					// Read or encoding failures are only printed. No request is sent and no dialog
					// is shown.
					e.printStackTrace();
					
				}
			}
		} else {
			// 以传入的md5提交，不附带文件内容
			String from = threadMembers.split(",")[1];
			String to = threadMembers.split(",")[0];

			MultipartEntity reqEntity = new MultipartEntity();
			try {
				
				
				reqEntity.addPart("sessionid",
						new StringBody(CiticApplication.getSessionId()));
				reqEntity.addPart("flag",
						new StringBody("s"));
				reqEntity.addPart("from",
						new StringBody(from));
				reqEntity.addPart("thread_members",
						new StringBody(to));
				reqEntity.addPart("end_time",
						new StringBody(endtime));// 有效期
				reqEntity.addPart("md5",
						new StringBody(checkSum));
				
				
				reqEntity.addPart("file_name",
						new StringBody(getFileName(),	Charset.forName("gb2312")));
				reqEntity.addPart("summary",
						new StringBody("zhangsan"));
				
			} catch (UnsupportedEncodingException e) {
				// If a part cannot be encoded, the request below is still sent with the parts
				// added so far.
				e.printStackTrace();
			}
			String url = CiticApplication.infoCenterUrl
					+ "/infoserver/cscsendfiles";// 上传文件
			MultipartPostTask task = new MultipartPostTask(url,
					reqEntity, this, 1324);
			requestManager.execute(task, handler);
		}
	}

	/**
	 * Needs loadIntentExtras to have run first, because the title comes from fileType and select
	 * mode hides the edit and delete buttons.
	 */
	public void initViews() {
		btnBack = (Button) this.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnDelete = (Button) this.findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);
		btnEdit = (Button) this.findViewById(R.id.btn_edit);
		btnEdit.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.title_tv);

			titleView.setText(fileType);
		listView = (ListView) this.findViewById(R.id.folder_lv);
		listView.setOnItemClickListener(this);
		resultView = (TextView) this.findViewById(R.id.result_tv);

		if (isSelectMode) {
			btnEdit.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
		}
	}

	public void toggleCheck(int position) {
		String path = filePaths.get(position);
		// The row is found by using its position as a view id, so each row view must carry that
		// id. The tick image is swapped here directly instead of rebuilding the adapter.
		View itemView = listView.findViewById(position);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.check_iv);
		if (checkedPaths.contains(path)) {
			checkedPaths.remove(path);
			imageView.setImageResource(R.drawable.check_base_big);
		} else {
			checkedPaths.add(path);
			imageView.setImageResource(R.drawable.check_big);
		}
	}

	/**
	 * When storage is not mounted, only a toast is shown and the previous filePaths is displayed
	 * again. Otherwise it keeps only regular files that FileUtils2 accepts for fileType and whose
	 * path contains %%%, the marker getFileName splits on. A missing folder is created and leaves
	 * the list empty.
	 */
	public void loadFileList() {
		checkedPaths = new ArrayList<String>();
		// 检查sd卡
		if (!FileUtils2.isExternalStorageMounted()) {
			Toast.makeText(this, "无SD卡或SD卡下无任何文件", Toast.LENGTH_LONG)
					.show();
		} else {
			// 没有文件夹，则创建
			filePaths = new ArrayList<String>();// 初始化
			File folderFile = new File(FileUtils2.getCategoryDir(fileType));
			if (folderFile.exists() && folderFile.isDirectory()) {
				File[] files = folderFile.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						if (FileUtils2.isFileOfCategory(fileType,
								files[i].getAbsolutePath())
								&& files[i].getAbsolutePath().contains("%%%")) {
							filePaths.add(files[i].getAbsolutePath());
						}
					}
				}
			} else {
				folderFile.mkdirs();
			}
		}
		refreshList();
	}

	/**
	 * Hashes the file with MD5Util.md5File, sends the hash to md5compare with request code 1323
	 * and shows progress dialog 262. A missing file sends nothing and shows nothing.
	 */
	public void checkMd5(int position) {
		String path = filePaths.get(position);
		if (new File(path).exists()) {
			byte[] file = FileUtils2.readFileBytes(filePaths.get(position));
			try {
				md5 = MD5Util.md5File(new File(filePaths.get(position)));
			} catch (IOException e) {
				e.printStackTrace();
			}
			file=null;
			System.gc();
			HttpLog.logError("md5", "-------------" + md5);
			HttpRequestTask task = new HttpRequestTask(
					CiticApplication.infoCenterUrl
							+ "/infoserver/md5compare?sessionid="
							+ CiticApplication.getSessionId() + "&md5=" + md5, null,
					this, 1323);
			requestManager.execute(task, handler);
			showDialog(262);
		}
	}

	/**
	 * With no paths it shows resultView and hides the list without replacing the adapter.
	 * Otherwise FileTimeComparator orders filePaths before a new adapter wraps it together with
	 * checkedPaths and isEditMode.
	 */
	public void refreshList() {
		if (filePaths.size() == 0) {
			resultView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			resultView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			FileTimeComparator.sortByModifiedTime(filePaths);
			adapter = new FileListAdapter(filePaths, checkedPaths, this,
					handler, isEditMode);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Removes only existing regular files and leaves checkedPaths as it is. A following
	 * loadFileList rescans the folder and clears the ticks.
	 */
	public void deleteChecked() {
		for (int i = 0; i < checkedPaths.size(); i++) {
			String path = checkedPaths.get(i);
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * Returns the byte length of the selected file as decimal text, or an empty string if the file
	 * is gone.
	 */
	public String getFileSize() {
		String result = "";
		if (new File(filePaths.get(selectedPosition)).exists()) {
			result = new File(filePaths.get(selectedPosition)).length() + "";
		}
		return result;
	}

	/**
	 * 获取协议中需要的文件名
	 */
	public String getFileName() {
		
		String fileName="";
		// Works on the last path segment. Names containing ygkt keep the part before %%% up to its
		// first underscore, so lesson_ygkt%%%a_42.pdf gives lesson.pdf with id 42. Other names
		// keep everything before %%%, so report%%%cat_7.doc gives report.doc, with cat and 7
		// passed to ProductHelper.getAttachUrl. A name with no %%%, or with no underscore after
		// it, throws ArrayIndexOutOfBoundsException.
		String[] strArr = filePaths.get(selectedPosition)
				.split("/");
		// split drops trailing empty strings, so a path made only of slashes yields an empty
		// array, and the empty name is returned.
		if (strArr != null && strArr.length > 0) {
			String relativeFileName = strArr[strArr.length - 1];
			// 课堂用相关
			String agreementUrl = "";

			if (relativeFileName.contains("ygkt")) {
				// The extension is cut at the last dot so it can be reattached after the marker
				// and underscore parts are stripped.
				if (relativeFileName.contains(".")) {
					String fileNameWithoutPostfix = relativeFileName
							.substring(0, relativeFileName
									.lastIndexOf("."));
					String fileNamePostfix = relativeFileName
							.substring(relativeFileName
									.lastIndexOf("."));
					String id = fileNameWithoutPostfix.split("%%%")[1]
							.split("_")[1];
					String title = fileNameWithoutPostfix.split("%%%")[0]
							.split("_")[0];
					agreementUrl = CourseManager.classListUrl
							+ "id=" + id + "&title=" + title
							+ fileNamePostfix;
					fileName=fileNameWithoutPostfix.split("%%%")[0]
					.split("_")[0]+fileNamePostfix;
				} else {
					String id = relativeFileName.split("%%%")[1]
							.split("_")[1];
					String title =relativeFileName.split("%%%")[0]
							.split("_")[0];

					agreementUrl = CourseManager.classListUrl
							+ "id=" + id + "&title=" + title;
					fileName=relativeFileName.split("%%%")[0]
					          .split("_")[0];
				}
			} else {
				if (relativeFileName.contains(".")) {
					String fileNameWithoutPostfix = relativeFileName
							.substring(0, relativeFileName
									.lastIndexOf("."));
					String fileNamePostfix = relativeFileName
							.substring(relativeFileName
									.lastIndexOf("."));
					String cat = fileNameWithoutPostfix.split("%%%")[1]
							.split("_")[0];
					String id = fileNameWithoutPostfix.split("%%%")[1]
							.split("_")[1];
					// 协议书地址=服务器地址+协议附件参数
					agreementUrl = CiticApplication.websiteUrl
							+ ProductHelper.getAttachUrl(cat, id);
					fileName=fileNameWithoutPostfix.split("%%%")[0]+fileNamePostfix;
				} else {
					// 协议书地址=服务器地址+协议附件参数
					agreementUrl = CiticApplication.websiteUrl
							+ ProductHelper.getAttachUrl(
									relativeFileName.split("%%%")[1].split("_")[0],
									relativeFileName.split("%%%")[1].split("_")[1]);
					fileName=relativeFileName.split("%%%")[0];
				}
			}
			Intent intent = new Intent();
			intent.putExtra("isSelectFile", isSelectMode);
			intent.putExtra("url", agreementUrl);
			intent.putExtra("fileName", fileName);
		}
		return fileName;
	}

	@Override
	public void onClick(View v) {
		// Edit mode starts only when there is something to tick. Pressing delete with ticks asks
		// for confirmation in dialog 1278. With no ticks it leaves edit mode and rescans the
		// folder.
		if (v == btnBack) {
			finishWithResult(null);
		}else if (v == btnEdit) {
			if (filePaths.size() > 0) {
				btnDelete.setVisibility(View.VISIBLE);
				btnEdit.setVisibility(View.GONE);
				isEditMode = true;
				refreshList();
			}
		}else if (v == btnDelete) {
			if (checkedPaths.size() > 0) {
				showDialog(1278);
			} else {
				btnDelete.setVisibility(View.GONE);
				btnEdit.setVisibility(View.VISIBLE);
				isEditMode = false;
				loadFileList();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

		setContentView(R.layout.my_folder_file_list);
		requestManager = RequestManager.getInstance();
		systemHelper = SystemHelper.getInstance();
		// The order matters: initViews reads fileType and isSelectMode from the extras, and
		// loadFileList ends in refreshList, which needs the views bound.
		loadIntentExtras();
		initViews();
		loadFileList();

	}

	/**
	 * Managed dialogs are built once per id and reused by showDialog. Id 262 comes from checkMd5,
	 * 1266 from openFile and 1278 from the delete button.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
		case 262:// 上传中
			dialog = CommonUtils.createProgressDialog(this, this
					.getResources().getString(R.string.dialog_data_uploading));
			break;
		case 268:// 网络错误
			dialog = DialogUtils.createNetworkErrorDialog(this).create();
			break;
		case 1266:// 无法打开文件
			dialog = DialogUtils
					.createConfirmDialog(this, "提示", "无法打开该文件!", "确定").create();
			break;
		case 1278:// 删除确认
			AlertDialog.Builder builder = DialogUtils.createMessageDialog(this, "提示",
					"您确定要删除这些记录吗?");
			builder.setPositiveButton("确定", new MyFolderFileResetListener(this));
			builder.setNegativeButton("取消", new MyFolderFileDismissListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(dialogId);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Select mode takes priority over edit mode. selectedPosition is kept for uploadFile and
		 // getFileName, while checkMd5 gets the position as its argument.
		 if (parent == listView) {
			if(isSelectMode){
				checkMd5(position);
				selectedPosition=position;
			}else if(isEditMode){
				toggleCheck(position);
			}else{
				openFile(position);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets no result data for the caller, and super still receives the key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				finishWithResult( null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
