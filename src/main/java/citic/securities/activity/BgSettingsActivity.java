/*
 * Lets the user pick a background from a fixed grid of images. Each pick is saved to UserPrefs
 * under bg_id at once, applied to the layout view, and the grid adapter is rebuilt to show the new
 * selection. onCreate reads the saved id, binds the views, then builds the list and adapter. Back
 * and save both just finish the screen, since the choice is already stored.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import citic.securities.adapter.BackgroundSettingAdapter;
import citic.securities.api.SystemHelper;
import citic.securities.bean.BgSettingBean;
import citic.securities.cache.UserPrefs;

import java.util.ArrayList;

/**
 * 背景设置
 */
public class BgSettingsActivity extends BaseBgActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	/** 返回按钮 */
	private Button backButton;

	/** 保存按钮 */
	private Button saveButton;

	/** 背景图片列表 */
	private GridView gridView;

	/** 背景设置适配器 */
	private BackgroundSettingAdapter bgAdapter;

	/** 背景图片表 */
    private ArrayList<BgSettingBean> bgList = new ArrayList<BgSettingBean>();

	/**
	 * -1 is also the id of the first entry in buildBackgroundList.
	 */
	private int selectedBgId = -1;

	/** 缓存 */
	private UserPrefs cache;

	/** Handler */
	private Handler handler = new BgSettingsHandler(this);

	/**
	 * 初始化视图
	 */
	public void initViews() {
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		saveButton = (Button)findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		gridView = (GridView)findViewById(R.id.bg_gv);
		gridView.setOnItemClickListener(this);
	}

	public void setupGrid(int selectedBgId) {
		// A new adapter is built on each call so it carries the current selected id; it also gets
		// the handler.
		bgAdapter = new BackgroundSettingAdapter(bgList, this, handler, selectedBgId);
		gridView.setAdapter(bgAdapter);
	}

    /**
     * 重新加载背景图片
     */
    public void reloadBackgrounds() {
        buildBackgroundList();
		setupGrid(selectedBgId);
    }

    /**
     * 创建背景图片列表
     */
    public void buildBackgroundList() {
		// Each entry pairs the id stored under bg_id with a drawable and a label;
		// buildBackgroundList appends to bgList each time it runs.
		bgList.add(new BgSettingBean(-1, R.drawable.dushi, "都市风格"));
		bgList.add(new BgSettingBean(1276, R.drawable.maitian, "麦田风格"));

		bgList.add(new BgSettingBean(1275, R.drawable.shideng, "石凳风格"));
		bgList.add(new BgSettingBean(1274, R.drawable.wanxia, "晚霞风格"));

		bgList.add(new BgSettingBean(1277, R.drawable.shatan, "海滩风格"));
		bgList.add(new BgSettingBean(1273, R.drawable.shamo, "沙漠风格"));

		bgList.add(new BgSettingBean(1278, R.drawable.yejing, "夜景风格"));
    }
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == saveButton) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Switches the format to TRANSLUCENT after the base classes have set RGBA_8888.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.bg_settings);
		cache = UserPrefs.getInstance(this);
		selectedBgId = cache.getInt("bg_id");

		initViews();
        reloadBackgrounds();

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if(adapterView == gridView) {
            // Grid positions index bgList directly, because the adapter is built from that list.
            selectedBgId = bgList.get(position).getId();
            cache.putInt("bg_id", selectedBgId);

			// The new background is applied here right away, without waiting for the next onResume
			// in BaseBgActivity.
			findViewById(R.id.layout).setBackgroundDrawable(SystemHelper.getBgDrawable(selectedBgId, this));
			setupGrid(selectedBgId);
        }
	}
}
