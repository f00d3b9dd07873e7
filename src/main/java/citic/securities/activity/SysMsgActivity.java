/*
 * Shows the locally cached system messages in a list and lets the user tick some and delete them
 * from the cache. onCreate opens the cache database, reads the prefs and the current user, wires
 * the views, then calls loadData, which queries every message and either shows the empty-result
 * text or builds the adapter. The edit button rebuilds the adapter in edit mode; item clicks then
 * toggle rows in selectedMessages, a list the adapter also holds. The delete button removes the
 * ticked rows, leaves edit mode and reloads, and each load resets the user's stored message count
 * to zero.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import citic.securities.adapter.SystemMsgAdapter;
import citic.securities.bean.SystemMsgBean;
import citic.securities.bean.UserBean;
import citic.securities.cache.CacheDatabase;
import citic.securities.cache.UserPrefs;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DialogUtils;

import java.util.ArrayList;

public class SysMsgActivity extends BaseBgActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Rows on screen, replaced by a fresh database query on every loadData.
     */
    private ArrayList<SystemMsgBean> messages = new ArrayList<SystemMsgBean>();
    /**
     * Rows ticked in edit mode; the adapter is given this list object, so after it is replaced the
     * adapter must be rebuilt to see the new one.
     */
    private ArrayList<SystemMsgBean> selectedMessages = new ArrayList<SystemMsgBean>();
    private UserBean user;
    private UserPrefs prefs;
    private CacheDatabase database;
    private TextView resultText, titleText;
    private Button backButton, editButton, deleteButton;
    private SystemMsgAdapter adapter;
    private ListView listView;
    /**
     * Passed to the adapter when it is built, and checked by onItemClick so that taps only select
     * rows while it is true.
     */
    private boolean editMode;
    private Handler handler = new SysMsgHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.sys_msg);
        // Closed in onDestroy, so it stays usable for loads and deletes for the activity's whole
        // life.
        database = new CacheDatabase(this);
        prefs = UserPrefs.getInstance(this);
        user = CiticApplication.getCurrentUser();
        // initViews must run first because loadData writes to resultText and listView.
        initViews();
        loadData();
    }

    public void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        editButton = (Button) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_tv);
        listView = (ListView) findViewById(R.id.folder_lv);
        listView.setOnItemClickListener(this);
        resultText = (TextView) findViewById(R.id.result_tv);
    }

    public void toggleSelection(int pos) {
        SystemMsgBean msg = this.messages.get(pos);
        // The row is found by a view id equal to its position, so this relies on the adapter
        // giving each row view that id.
        View child = this.listView.findViewById(pos);
        ImageView checkImageView = (ImageView) child.findViewById(R.id.check_iv);
        // Toggles membership: tapping position 2 once adds its message and shows the ticked image,
        // and tapping it again removes it and restores the plain box.
        if (this.selectedMessages.contains(msg)) {
            this.selectedMessages.remove(msg);
            checkImageView.setImageResource(R.drawable.check_base_big);
        } else {
            this.selectedMessages.add(msg);
            checkImageView.setImageResource(R.drawable.check_big);
        }
    }

    public void loadData() {
        // Dialog 262 is the loading dialog built in onCreateDialog; it is removed at the end of
        // this same method.
        showDialog(262);
        // Starting with an empty selection drops ticks that belonged to the previous query.
        selectedMessages = new ArrayList<SystemMsgBean>();
        this.messages = database.querySysMsgs();
        // An empty cache shows the result text and hides the list instead of building an adapter.
        if (messages.size() == 0) {
            resultText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else
            setupAdapter();
        // Zeroes the stored message count for this user once the list has been shown.
        prefs.saveSysMsgNum(user, 0);
        removeDialog(262);
    }

    public void setupAdapter() {
        // Rebuilt whenever editMode or the lists change, because the adapter receives them only
        // when it is constructed.
        adapter = new SystemMsgAdapter(messages, selectedMessages, this, handler, editMode);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == editButton) {
            // Edit mode is only entered when there is at least one message.
            if (messages.size() > 0) {
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                editMode = true;
                setupAdapter();
            }
        } else if (v == deleteButton) {
            // Both branches leave edit mode, swap the buttons back and reload; they differ only in
            // whether ticked rows are deleted first.
            if (selectedMessages.size() > 0) {
                deleteSelected();
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                editMode = false;
                loadData();
            } else {
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                editMode = false;
                loadData();
            }
        }
    }

    public void deleteSelected() {
        // Deletes the ticked messages from the cache one at a time, then clears the selection.
        for (int i = 0; i < this.selectedMessages.size(); i++)
            this.database.deleteSysMsg(selectedMessages.get(i));
        this.selectedMessages = new ArrayList<SystemMsgBean>();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // 262 gives a progress dialog with the loading text; 268 gives the network error
            // dialog.
            case 262:
                String[] text = new String[1];
                text[0] = getResources().getString(R.string.dialog_data_loading);
                dialog = CommonUtils.createProgressDialog(this, text[0]);
                break;
            case 268:
                dialog = DialogUtils.createNetworkErrorDialog(this).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        this.database.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // The back key finishes the activity and is still passed on to the superclass.
        if (code == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(code, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch is never consumed here.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Taps outside edit mode do nothing.
        if (editMode)
            toggleSelection(pos);
    }

}
