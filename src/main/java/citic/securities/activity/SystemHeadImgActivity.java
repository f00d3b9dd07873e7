/*
 * Lets the user pick a head image from six built-in choices shown in a grid and stores the chosen
 * id in the user's prefs. selectedId starts from the stored id, changes on each grid tap, and is
 * handed to a rebuilt adapter so it can mark the choice. OK saves selectedId and returns
 * RESULT_OK; back closes without saving. When the stored id is -2 the OK button starts disabled
 * until a grid item is tapped.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import citic.securities.adapter.SystemHeadImgAdapter;
import citic.securities.bean.SystemHeadImgBean;
import citic.securities.bean.UserBean;
import citic.securities.cache.UserPrefs;

import java.util.ArrayList;

public class SystemHeadImgActivity extends BaseBgActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private GridView gridView;
    private Button backButton, okButton;
    private UserBean user;
    private UserPrefs prefs;
    private CiticApplication app;
    /**
     * Id waiting to be saved; -1 is also the id of the first built-in image.
     */
    private int selectedId = -1;
    private ArrayList<SystemHeadImgBean> headImgs = new ArrayList<SystemHeadImgBean>();
    private Handler handler = new SystemHeadImgHandler(this);
    private SystemHeadImgAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.system_head_img);
        app = CiticApplication.instance;
        user = CiticApplication.getCurrentUser();
        prefs = UserPrefs.getInstance(this);
        // Read before loadData so the first adapter is built with the stored choice.
        this.selectedId = prefs.getHeadImgId(this.user);
        initViews();
        loadData();
    }

    public void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.bg_gv);
        gridView.setOnItemClickListener(this);
    }

    public void setupAdapter(int defaultSelectedImgId) {
        adapter = new SystemHeadImgAdapter(headImgs, this, handler, defaultSelectedImgId);
        gridView.setAdapter(adapter);
    }

    public void loadData() {
        this.addHeadImgs();
        int selectedImgId = this.prefs.getHeadImgId(user);
        // A stored id of -2 starts the OK button disabled with its pressed background; onItemClick
        // enables it again.
        if (selectedImgId == -2) {
            okButton.setBackgroundResource(R.drawable.ok_press);
            okButton.setEnabled(false);
        }
        setupAdapter(selectedId);
    }

    /**
     * Appends without clearing, so each call adds six more entries; it is only called from
     * loadData.
     */
    public void addHeadImgs() {
        // Position 0 has id -1, position 1 has 1283, and so on up to 1287 at position 5.
        headImgs.add(new SystemHeadImgBean(-1, R.drawable.head1, ""));
        headImgs.add(new SystemHeadImgBean(1283, R.drawable.head2, ""));
        headImgs.add(new SystemHeadImgBean(1284, R.drawable.head3, ""));
        headImgs.add(new SystemHeadImgBean(1285, R.drawable.head4, ""));
        headImgs.add(new SystemHeadImgBean(1286, R.drawable.head5, ""));
        headImgs.add(new SystemHeadImgBean(1287, R.drawable.head6, ""));
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == okButton) {
            // Only the prefs carry the choice back; the result has no data, so the caller must
            // read the id from the prefs.
            this.prefs.saveHeadImgId(this.user, this.selectedId);
            setResult(RESULT_OK, null);
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // No dialog ids are handled here; every id goes to the superclass.
        switch (id) {
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == gridView) {
            this.okButton.setBackgroundResource(R.drawable.btn_ok_style);
            this.okButton.setEnabled(true);
            SystemHeadImgBean hb = headImgs.get(position);
            // For example, tapping position 2 sets selectedId to 1284.
            this.selectedId = hb.getId();
            // The adapter is rebuilt because it takes the selected id only when it is constructed.
            setupAdapter(this.selectedId);
        }
    }

}
