/*
 * A profile screen for the current user that shows staff details and lets the user replace the
 * avatar. The details come from CiticApplication.userInfo when it is already loaded; otherwise a
 * staff-info request is sent and its reply is forwarded to SetSelfInfoHandler under request 1297.
 * A new avatar is picked from a four-button dialog and arrives as an activity result. A camera
 * shot or a picked file goes through a crop activity, the cropped bitmap is written to the
 * head-image path, and the screen then restarts itself. When there is no current user, the views
 * are never looked up or bound.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.bean.UserBean;
import citic.securities.bean.UserInfoBean;
import citic.securities.cache.UserCache;
import citic.securities.cache.UserPrefs;
import citic.securities.api.CourseManager;
import citic.securities.api.SystemHelper;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ImageDownloader;
import citic.securities.net.RequestManager;
import citic.securities.net.ResponseListener;
import citic.securities.utils.CommonDialog;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.FileUtils2;

import java.io.File;

/**
 * 个人信息界面
 */
public class SetSelfInfo extends BaseBgActivity implements View.OnClickListener,
		ResponseListener {
	SystemHelper configHelper;
	private RequestManager requestManager;
	private UserCache userCache;
	private UserPrefs settingsCache;
	private LinearLayout updatePicLayout;// 更新头像布局
	private Button cameraButton;// 相机拍照按钮
	private Button localUploadButton;// 本地上传
	private Button systemAvatarButton;// 系统头像
	private Button cancelButton; // 取消按钮
	private TextView staff_noTextView;
	private TextView staff_name_textView;
	private TextView zwjb_textView;
	private TextView sex_textView;
	private TextView phone_textView;
	private TextView email_textView;
	private TextView zssymc_textView;
	private TextView zssybh_textView;
	CiticApplication app;
	private ImageView avatarView;
	private ImageView backButton;// 返回
	private CommonDialog photoDialog;
	/**
	 * Set from app.userInfo in loadUserInfo. fillUserInfo reads it, so it must be set before that
	 * call.
	 */
	UserInfoBean userInfo;
	/**
	 * Captured once in onCreate. When it is null, onCreate skips the rest of the setup.
	 */
	private UserBean currentUser;
	boolean destroyed;
	/**
	 * Receives the Messages built in onResponse and is passed along with the staff-info request.
	 */
	private Handler messageHandler = new SetSelfInfoHandler(this);

	private void initViews() {
		updatePicLayout = (LinearLayout) findViewById(R.id.set_si_ll_updatepic);
		staff_noTextView = (TextView) findViewById(R.id.set_si_tv_no);
		staff_name_textView = (TextView) findViewById(R.id.set_si_tv_name);
		zwjb_textView = (TextView) findViewById(R.id.set_si_tv_zwjb);
		sex_textView = (TextView) findViewById(R.id.set_si_tv_sex);
		phone_textView = (TextView) findViewById(R.id.set_si_tv_phone);
		email_textView = (TextView) findViewById(R.id.set_si_tv_email);
		zssymc_textView = (TextView) findViewById(R.id.set_si_tv_zzzsname);
		zssybh_textView = (TextView) findViewById(R.id.set_si_tv_zzzsno);
		avatarView = (ImageView) findViewById(R.id.set_si_iv_updatepic);
		backButton = (ImageView) findViewById(R.id.btn_return);
	}

	/**
	 * Each call builds a new dialog and new buttons and stores them in the fields, so onClick
	 * compares against the buttons of the latest dialog. All four buttons report to this
	 * activity's onClick.
	 */
	private CommonDialog createPhotoDialog() {
		LinearLayout photoLyaout = new LinearLayout(getContext());
		photoLyaout.setOrientation(LinearLayout.VERTICAL);
		systemAvatarButton = new Button(getContext());
		systemAvatarButton.setText("系统头像");
		systemAvatarButton.setTextSize(16);
		cameraButton = new Button(getContext());
		cameraButton.setText("相机拍照");
		cameraButton.setTextSize(16);
		localUploadButton = new Button(getContext());
		localUploadButton.setText("本地上传");
		localUploadButton.setTextSize(16);
		cancelButton = new Button(getContext());
		cancelButton.setText("取消");
		cancelButton.setTextSize(16);
		photoLyaout.addView(systemAvatarButton);
		photoLyaout.addView(cameraButton);
		photoLyaout.addView(localUploadButton);
		photoLyaout.addView(cancelButton);
		systemAvatarButton.setOnClickListener(SetSelfInfo.this);
		cameraButton.setOnClickListener(SetSelfInfo.this);
		localUploadButton.setOnClickListener(SetSelfInfo.this);
		cancelButton.setOnClickListener(SetSelfInfo.this);
		photoDialog = new CommonDialog(getContext());
		photoDialog.setTitleText(getContext().getString(R.string.Set_si_ghtx));
		photoDialog.setInfoView(photoLyaout);
		photoDialog.setCanceledOnTouchOutside(true);
		return photoDialog;
	}

	/**
	 * Each picker dismisses the photo dialog first. The request code it uses (1280 here, 1279 for
	 * the camera, 1281 for a local file) selects the branch in onActivityResult.
	 */
	private void openSystemAvatar() {
		if (photoDialog != null) {
			photoDialog.dismiss();
		}
		Intent intent2 = new Intent(this, SystemHeadImgActivity.class);
		startActivityForResult(intent2,
				1280);
	}

	private void openCamera() {
		if (photoDialog != null) {
			photoDialog.dismiss();
		}
		// onActivityResult reads the photo's path back from userCache.getCameraImageUri, not from
		// the result Intent.
		Intent intent = userCache.getCameraIntent();
		startActivityForResult(intent, 1279);
	}

	private void openLocalFile() {
		if (photoDialog != null) {
			photoDialog.dismiss();
		}
		Intent intent = userCache.getPickImageIntent();
		startActivityForResult(intent,
				1281);
	}

	/**
	 * Load the userInfo
	 */
	public void loadUserInfo() {
		// A cached app.userInfo skips the network. Otherwise the request goes out with the session
		// id and staff id under id 1297, and the 262 loading dialog stays up while it runs.
		if (app.userInfo == null) {
			String url = CiticApplication.infoCenterUrl
					+ "/infoserver/cscgetstaffinfo?sessionid="
					+ CiticApplication.getSessionId()
					+ "&staffid="
					+ currentUser.getStaffid();
			HttpRequestTask requestTask = new HttpRequestTask(url, null, this,
					1297);
			requestManager.execute(requestTask, messageHandler);
			showDialog(262);
		} else {
			userInfo = app.userInfo;
			fillUserInfo();
		}
	}

	/**
	 * Data is forwarded only for request 1297 and only when it is non-null. Codes 0x102 to 0x104
	 * are posted with the request id as obj, and any other code is dropped.
	 */
	@Override
	public void onResponse(int responseId, int requestId, Object data) {
		Message msg = new Message();
		switch (responseId) {
		case 0x101:
			if (data != null) {
				Message msgResult = new Message();
				switch (requestId) {
				case 1297:
					msgResult.what = 1297;
					msgResult.obj = data;
					messageHandler.sendMessage(msgResult);
					break;
				}
			}
			break;
		case 0x102:
			msg = new Message();
			msg.what = 0x102;
			msg.obj = requestId;
			messageHandler.sendMessage(msg);
			break;
		case 0x103:
			msg = new Message();
			msg.what = 0x103;
			msg.obj = requestId;
			messageHandler.sendMessage(msg);
			break;
		case 0x104:
			msg = new Message();
			msg.what = 0x104;
			msg.obj = requestId;
			messageHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * Save the avatar
	 */
	public void saveAvatar(Intent picdata) {
		// A null result, or one without extras, leaves the avatar unchanged.
		if (picdata == null) {
			return;
		}
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			// The crop result carries the bitmap in the "data" extra.
			Bitmap bitmap = bundle.getParcelable("data");
			String savePath = FileUtils2
					.getHeadImgPath(CiticApplication.getCurrentUser());
			// The directory is everything up to and including the last '/': for example,
			// /a/b/headImg gives /a/b/. The PNG is written there as headImg, and the view is then
			// reloaded from savePath.
			String path = savePath
					.substring(0, savePath.lastIndexOf("/") + 1);
			ImageDownloader.saveFile(path, "headImg", ImageDownloader.toPngBytes(bitmap));
			avatarView.setImageBitmap(BitmapFactory
					.decodeFile(savePath));
			settingsCache.saveHeadImgId(
					currentUser, -2);
		}
	}

	/**
	 * Returns silently unless the path is an existing regular file. Otherwise the image goes to
	 * the crop intent with the argument 150, and its result comes back as 1309.
	 */
	public void cropImage(String srcImgPath) {
		File imgFile = new File(srcImgPath);
		if (!(imgFile.isFile() && imgFile.isFile()))
			return;
		Uri imgUri = Uri.fromFile(imgFile);
		Intent intent = userCache.getCropIntent(imgUri, 150);
		startActivityForResult(intent, 1309);
	}

	/**
	 * Display the userInfo view
	 */
	public void fillUserInfo() {
		staff_noTextView.setText(userInfo.getStaffNo());
		staff_name_textView.setText(userInfo.getStaffName());
		sex_textView.setText(userInfo.getSex());
		phone_textView.setText(userInfo.getMobilePhone());
		email_textView.setText(userInfo.geteMail());
		zssymc_textView.setText(userInfo.getCertName());
		zssybh_textView.setText(userInfo.getCertNo());
		CourseManager.showAvatar(CiticApplication.getCurrentUser(), avatarView);
	}

	/**
	 * Needs the views from initViews.
	 */
	public void bindListeners() {
		updatePicLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	public Context getContext() {
		return this;
	}

	/**
	 * Only results with code -1 (RESULT_OK) are handled, so a cancelled picker does nothing. The
	 * camera (1279) and local-file (1281) branches both end in cropImage, and its 1309 result
	 * saves the avatar. The system-avatar branch (1280) only redraws the avatar.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == -1) {
			switch (requestCode) {
			case 1279:
				String path = userCache.getCameraImageUri().getPath();
				cropImage(path);
				break;
			case 1309:
				saveAvatar(data);
				// The screen restarts itself, finishing this instance and opening a fresh one, so
				// the profile is shown again with the new avatar.
				finish();
				Intent intent = new Intent(this, SetSelfInfo.class);
				startActivity(intent);
				break;
			case 1281:
				if (data != null) {
					Uri uri = data.getData();
					String filePath;
					if (uri.toString().startsWith("file://")) {
						filePath = uri.toString().substring(7);
					} else {
						ContentResolver contentResolver = getContentResolver();
						Cursor cursor = contentResolver.query(uri, new String[] {
								MediaStore.Images.Media.DATA,
								MediaStore.Images.Media.SIZE }, null, null, null);
						cursor.moveToFirst();
						filePath = cursor.getString(0);
						cursor.close();
					}
					cropImage(filePath);
				}
				break;
			case 1280:
				CourseManager.showAvatar(CiticApplication.getCurrentUser(), avatarView);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Layout views are matched by id and the dialog buttons by identity. The buttons exist only
	 * after createPhotoDialog has run, and each tap on the update row builds a new dialog.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.set_si_ll_updatepic) {
			Dialog dialog = this.createPhotoDialog();
			dialog.show();
		} else if (id == R.id.btn_return) {
			this.finish();
		} else if (v == systemAvatarButton) {
			openSystemAvatar();
		} else if (v == cameraButton) {
			openCamera();
		} else if (v == localUploadButton) {
			openLocalFile();
		} else if (v == cancelButton && this.photoDialog != null) {
			this.photoDialog.dismiss();
		}
	}

	/**
	 * Without a current user the layout is still shown, but no views are looked up, bound or
	 * filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		app = CiticApplication.instance;
		settingsCache = UserPrefs
				.getInstance(this);
		userCache = UserCache.getInstance();
		requestManager = RequestManager.getInstance();
		configHelper = SystemHelper.getInstance();
		currentUser = CiticApplication.getCurrentUser();
		if (currentUser != null) {
			initViews();
			bindListeners();
			loadUserInfo();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 262) {
			return CommonUtils.createProgressDialog(this,
					getResources().getString(R.string.dialog_data_loading));
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
