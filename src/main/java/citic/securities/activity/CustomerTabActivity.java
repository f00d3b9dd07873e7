/*
 * Hosts four child screens in one TabHost and drives them from a row of custom layouts and icons.
 * setupTabs registers the child activities under fixed tags and wires the click listeners.
 * selectTab then switches the TabHost by tag and repaints all eight drawables so one tab looks
 * focused (the "_f" icon on a menubg1 background) and the rest look unfocused. On restart it posts
 * message 5 or 6 to the application's customerListHandler, depending on
 * CustomerListActivity.loadState. Pressing home posts a notification, which onResume cancels, and
 * every activity started through this host carries FLAG_ACTIVITY_NO_USER_ACTION.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import citic.securities.api.SystemHelper;
import citic.securities.utils.HttpLog;
import citic.securities.utils.NotificationHelper;

/**
 * desc:  客户管理
 */
public class CustomerTabActivity extends TabActivity implements View.OnClickListener,
        TabHost.OnTabChangeListener {

    /**
     * Assigned in setupTabs; onRestart reads its current tab, so setupTabs must have run first.
     */
    private TabHost tabHost;
    /**
     * Each icon switches between a focused "_f" drawable and an unfocused "_u" drawable; only
     * selectTab and setupTabs change them.
     */
    private ImageView customerManagerIcon, serviceRecordIcon, customerAnaIcon,
            salesAnaIcon;
    /**
     * These clickable layouts act as the visible tab buttons; onClick tells them apart by object
     * identity.
     */
    private LinearLayout customerManagerTab, serviceRecordTab, customerAnaTab,
            salesAnaTab;
    private CiticApplication app;
    /**
     * Never changed in the shown code, so setupTabs always opens tab 0.
     */
    private int currentTabIndex = 0;

    /**
     * clearAllTabs runs first so a repeated call does not add the four tabs twice. The tags must
     * match those in selectTab exactly, because switching is done by tag; the indicator text is
     * just the tag.
     */
    private void setupTabs() {
        tabHost = getTabHost();
        tabHost.clearAllTabs();
        Intent intent;
        intent = new Intent(this, CustomerListActivity.class);
        tabHost.addTab(tabHost.newTabSpec("tabKehuguanli")
                .setIndicator("tabKehuguanli").setContent(intent));
        intent = new Intent(this, ServiceRecordActivity.class);
        tabHost.addTab(tabHost.newTabSpec("tabFuwujilu")
                .setIndicator("tabFuwujilu").setContent(intent));
        intent = new Intent(this, CustomerAnaActivity.class);
        tabHost.addTab(tabHost.newTabSpec("tabKehufenxi")
                .setIndicator("tabKehufenxi").setContent(intent));
        intent = new Intent(this, DateSelectorActivity.class);
        tabHost.addTab(tabHost.newTabSpec("tabYejifenxi")
                .setIndicator("tabYejifenxi").setContent(intent));

        // These views come from cm_customertabhost, so setupTabs only works after setContentView
        // in onCreate.
        customerManagerIcon = (ImageView) findViewById(R.id.tab_iv_customermanager);
        serviceRecordIcon = (ImageView) findViewById(R.id.tab_iv_servicerecode);
        customerAnaIcon = (ImageView) findViewById(R.id.tab_iv_customerana);
        salesAnaIcon = (ImageView) findViewById(R.id.tab_iv_salesana);

        customerManagerTab = (LinearLayout) findViewById(R.id.tab_ll_customermanager);
        serviceRecordTab = (LinearLayout) findViewById(R.id.tab_ll_servicerecode);
        customerAnaTab = (LinearLayout) findViewById(R.id.tab_ll_customerana);
        salesAnaTab = (LinearLayout) findViewById(R.id.tab_ll_salesana);

        customerManagerTab.setOnClickListener(this);
        serviceRecordTab.setOnClickListener(this);
        customerAnaTab.setOnClickListener(this);
        salesAnaTab.setOnClickListener(this);
        // These set the same icon states as case 0; the selectTab call below then applies the
        // states for currentTabIndex.
        customerManagerIcon.setBackgroundResource(R.drawable.tab_customermanager_f);
        serviceRecordIcon.setBackgroundResource(R.drawable.tab_servicerecord_u);
        customerAnaIcon.setBackgroundResource(R.drawable.tab_customerana_u);
        salesAnaIcon.setBackgroundResource(R.drawable.tab_salesana_u);
        selectTab(currentTabIndex);
    }

    /**
     * Maps indexes 0 to 3 to the tags in the order they were added. Any other index hits default
     * and leaves both the tab and the drawables unchanged. Each case sets all eight drawables so
     * no earlier highlight is left behind. For example, 2 shows tabKehufenxi, gives
     * customerAnaIcon tab_customerana_f and customerAnaTab menubg1, and sets the other three to
     * "_u" and menubg2.
     */
    private void selectTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                tabHost.setCurrentTabByTag("tabKehuguanli");
                customerManagerIcon
                        .setBackgroundResource(R.drawable.tab_customermanager_f);
                serviceRecordIcon
                        .setBackgroundResource(R.drawable.tab_servicerecord_u);
                customerAnaIcon
                        .setBackgroundResource(R.drawable.tab_customerana_u);
                salesAnaIcon.setBackgroundResource(R.drawable.tab_salesana_u);
                salesAnaTab.setBackgroundResource(R.drawable.menubg2);
                customerAnaTab.setBackgroundResource(R.drawable.menubg2);
                serviceRecordTab.setBackgroundResource(R.drawable.menubg2);
                customerManagerTab.setBackgroundResource(R.drawable.menubg1);
                break;
            case 1:
                tabHost.setCurrentTabByTag("tabFuwujilu");
                customerManagerIcon
                        .setBackgroundResource(R.drawable.tab_customermanager_u);
                serviceRecordIcon
                        .setBackgroundResource(R.drawable.tab_servicerecord_f);
                customerAnaIcon
                        .setBackgroundResource(R.drawable.tab_customerana_u);
                salesAnaIcon.setBackgroundResource(R.drawable.tab_salesana_u);
                salesAnaTab.setBackgroundResource(R.drawable.menubg2);
                customerAnaTab.setBackgroundResource(R.drawable.menubg2);
                serviceRecordTab.setBackgroundResource(R.drawable.menubg1);
                customerManagerTab.setBackgroundResource(R.drawable.menubg2);

                break;
            case 2:
                tabHost.setCurrentTabByTag("tabKehufenxi");
                customerManagerIcon
                        .setBackgroundResource(R.drawable.tab_customermanager_u);
                serviceRecordIcon
                        .setBackgroundResource(R.drawable.tab_servicerecord_u);
                customerAnaIcon
                        .setBackgroundResource(R.drawable.tab_customerana_f);
                salesAnaIcon.setBackgroundResource(R.drawable.tab_salesana_u);
                salesAnaTab.setBackgroundResource(R.drawable.menubg2);
                customerAnaTab.setBackgroundResource(R.drawable.menubg1);
                serviceRecordTab.setBackgroundResource(R.drawable.menubg2);

                customerManagerTab.setBackgroundResource(R.drawable.menubg2);
                break;
            case 3:
                tabHost.setCurrentTabByTag("tabYejifenxi");
                customerManagerIcon
                        .setBackgroundResource(R.drawable.tab_customermanager_u);
                serviceRecordIcon
                        .setBackgroundResource(R.drawable.tab_servicerecord_u);
                customerAnaIcon
                        .setBackgroundResource(R.drawable.tab_customerana_u);
                salesAnaIcon.setBackgroundResource(R.drawable.tab_salesana_f);
                salesAnaTab.setBackgroundResource(R.drawable.menubg1);
                customerAnaTab.setBackgroundResource(R.drawable.menubg2);
                serviceRecordTab.setBackgroundResource(R.drawable.menubg2);

                customerManagerTab.setBackgroundResource(R.drawable.menubg2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Views other than the four tab layouts are ignored.
        if (v == customerManagerTab) {
            selectTab(0);

        } else if (v == serviceRecordTab) {
            selectTab(1);

        } else if (v == customerAnaTab) {
            selectTab(2);

        } else if (v == salesAnaTab) {
            selectTab(3);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupTabs looks up the tab views.
        setContentView(R.layout.cm_customertabhost);
        // The shared application instance is kept because onRestart reads its customerListHandler.
        app = CiticApplication.instance;
        setupTabs();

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // With loadState 1, what=5 is sent only while the customer list tab (index 0) is showing.
        // With loadState 2, what=6 is sent whatever tab is current. Any other value sends nothing.
        if (CustomerListActivity.loadState == 1) {
            if (tabHost.getCurrentTab() == 0) {
                Message msg = new Message();
                msg.what = 5;
                // customerListHandler can be null here, and then the message is dropped.
                if (app.customerListHandler != null) {
                    app.customerListHandler.sendMessage(msg);
                }
            }
        } else if (CustomerListActivity.loadState == 2) {
            Message msg = new Message();
            msg.what = 6;
            if (app.customerListHandler != null) {
                app.customerListHandler.sendMessage(msg);
            }
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Removes the notification that onUserLeaveHint posts when the user leaves with home.
        NotificationHelper.cancelNotification(this);
        // findViewById returns null when the layout has no view with this id, so the background is
        // applied only when that view exists.
        View layout = findViewById(R.id.layout);
        if (layout != null) {
            // The drawable comes from SystemHelper on each resume, so a background changed
            // elsewhere is picked up on return.
            layout.setBackgroundDrawable(SystemHelper
                    .getCurrentBgDrawable(this));
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        "tabYejifenxi".equals(tabId);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Called when the user leaves this activity, for example with home. It logs the event and
        // posts a notification aimed at this class.
        HttpLog.logInfo("tester", "你点击了home键");
        NotificationHelper.showNotification(this, this.getClass());
    }

    @Override
    public void startActivity(Intent intent) {
        // setFlags replaces any flags already on the intent, so callers cannot pass other flags
        // through here. FLAG_ACTIVITY_NO_USER_ACTION stops Android from calling onUserLeaveHint
        // when this activity starts another one, so in-app navigation does not post the
        // notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same flag handling as startActivity, for launches that expect a result.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivityForResult(intent, requestCode);
    }

}
