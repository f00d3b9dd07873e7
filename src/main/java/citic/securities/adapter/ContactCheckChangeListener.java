/*
 * Reacts to a contact row's check box: it sets the contact's isLocalContact flag to "1" or "0",
 * tells the adapter's handler about unchecks, and then writes the contact to the ContactDao cache
 * under the adapter's key, updating an entry with the same staff_no or inserting a new one.
 */
package citic.securities.adapter;

import android.os.Message;
import android.widget.CompoundButton;

import citic.securities.bean.ContactsBean;

import java.util.ArrayList;

class ContactCheckChangeListener implements CompoundButton.OnCheckedChangeListener{
    final ContactsAdapter adapter;
    private final int position;
    ContactCheckChangeListener(ContactsAdapter contactsAdapter, int position) {
        this.adapter = contactsAdapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.adapter.getContact(this.position).setIsLocalContact("1");
        } else {
            this.adapter.getContact(this.position).setIsLocalContact("0");
            // Only unchecking is reported: a message with what = 337 and the position as obj.
            Message msg=new Message();
            msg.obj=this.position;
            msg.what = 337;
            this.adapter.handler.sendMessage(msg);

        }
        // 添加到数据库
        ArrayList<ContactsBean> datas = this.adapter.cache.getContacts(this.adapter.key);
        ContactsBean info = this.adapter.getContact(this.position);
        boolean update = false;
        // Linear scan by staff_no; the staff_no of each cached entry must be non-null or equals
        // throws.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getStaff_no().equals(info.getStaff_no())) {
                update = true;
                break;
            }
        }
        if (update){
            this.adapter.cache.updateContact(this.adapter.getContact(this.position), this.adapter.key);
        }else
            this.adapter.cache.insertContact(info, this.adapter.key);
    }
}
