/*
 * Caches the name, department, mobile and check box views of one contact row.
 */
package citic.securities.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class ContactViewHolder {
    TextView nameView;
    TextView departmentView;
    TextView mobileView;
    CheckBox checkBox;
}
