/*
 * Lists ContactsBean rows with name, shortened department, mobile and a check box. Each bind
 * attaches a ContactCallClickListener to the mobile text and a ContactCheckChangeListener to the
 * check box; both read the contact back by position through getContact, and the check listener
 * also writes it to a ContactDao built from the context. The cache, key and handler are
 * package-private so those listeners can reach them.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import citic.securities.activity.R;
import citic.securities.bean.ContactsBean;
import citic.securities.cache.ContactDao;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter {
    private ArrayList<ContactsBean> contacts = new ArrayList<ContactsBean>();
    private Context context;
    ContactDao cache;
    String key;
    Handler handler;

    public ContactsAdapter(Context context, ArrayList<ContactsBean> contacts, String key, Handler handler){
        this.context = context;
        this.contacts = contacts;
        // One ContactDao per adapter, created when the adapter is constructed.
        this.cache = new ContactDao(context);
        this.key = key;
        this.handler = handler;
    }

    public ContactsBean getContact(int position){
        return contacts.get(position);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null){
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_item,null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_staff_name);
            holder.departmentView = (TextView) convertView.findViewById(R.id.tv_department_name);
            holder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_contact);
            convertView.setTag(holder);
        }else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        // Reassigned on every bind because a recycled row now stands for a different position.
        holder.mobileView.setOnClickListener(new ContactCallClickListener(this,position));
        // The recycled check box still holds the previous row's listener; clearing it first keeps
        // setChecked below from firing it with that row's old position.
        holder.checkBox.setOnCheckedChangeListener(null);

        holder.nameView.setText(getContact(position).getStaff_name());
        String department_text = getContact(position).getDepartment_name();
        // Names of 11 or more characters keep their first 10 and gain "...", e.g. a 12-character
        // name becomes 10 characters plus "..."; 10 or fewer are shown whole. department_name must
        // be non-null.
        if (department_text.length() >= 11) {
            department_text = department_text.substring(0, 10) + "...";
            holder.departmentView.setText(department_text);
        }else
            holder.departmentView.setText(getContact(position).getDepartment_name());

        holder.mobileView.setText(getContact(position).getMobile());
        // The check listener is attached only after the box's state is set, so binding does not
        // write to the cache. isLocalContact must be non-null.
        if (getContact(position).getIsLocalContact().equals("1"))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
        holder.checkBox.setOnCheckedChangeListener(new ContactCheckChangeListener(this,position));
        return convertView;
    }
}
