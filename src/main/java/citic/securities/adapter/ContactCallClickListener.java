/*
 * On click, reads the mobile number of the contact at the captured position and, only when it is
 * non-null and non-empty, sends it to the adapter's handler as a message with what = 335.
 */
package citic.securities.adapter;

import android.os.Message;
import android.view.View;

class ContactCallClickListener implements View.OnClickListener{
    final ContactsAdapter adapter;
    private final int position;

    ContactCallClickListener(ContactsAdapter contactsAdapter, int position) {
        this.adapter = contactsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String mobile =  this.adapter.getContact(this.position).getMobile();
        if(null != mobile && !mobile.equals("")){
            Message msg = new Message();
            msg.what = 335;
            msg.obj = mobile;
            this.adapter.handler.sendMessage(msg);
        }
    }

}
