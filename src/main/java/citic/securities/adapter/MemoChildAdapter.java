/*
 * Shows ChildMemoItemBean entries as rows of labelled text: the fund name as is, and the execution
 * method, mobile number, fund account and account type each after a fixed Chinese label. Views are
 * looked up once per inflated row and kept in a MemoChildViewHolder tag.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import citic.securities.activity.R;
import citic.securities.bean.ChildMemoItemBean;

import java.util.ArrayList;

public class MemoChildAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, which is kept by reference.
     */
    private ArrayList<ChildMemoItemBean> items = new ArrayList<ChildMemoItemBean>();
    private Context context;

    public MemoChildAdapter(Context context, ArrayList<ChildMemoItemBean> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every shown field is set on each bind; the labels are joined by string
     * concatenation, so a null value shows as the text "null" after its label.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MemoChildViewHolder holder;
        if (convertView == null) {
            holder = new MemoChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.memo_childitem, null);
            holder.fundNameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.telView = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.fundIdView = (TextView) convertView.findViewById(R.id.tv_fundid);
            holder.iconView = (TextView) convertView.findViewById(R.id.tv_icon);
            holder.accountView = (TextView) convertView.findViewById(R.id.tv_account);
            convertView.setTag(holder);
        } else {
            holder = (MemoChildViewHolder) convertView.getTag();
        }
        holder.fundNameView.setText(items.get(position).getFundname());
        holder.typeView.setText("执行方式："+items.get(position).getTaskexec());
        holder.telView.setText("手机号码："+items.get(position).getMobileno());
        holder.fundIdView.setText("资金账号："+items.get(position).getFundid());
        holder.accountView.setText("账户类型："+items.get(position).getAccounttype());
        return convertView;
    }
}
