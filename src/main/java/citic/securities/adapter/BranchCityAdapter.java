/*
 * Shows a list of BranchCityBean entries as rows holding only the city name, reusing views through
 * a BranchCityViewHolder kept in each row's tag.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import citic.securities.activity.R;
import citic.securities.bean.BranchCityBean;

import java.util.ArrayList;

public class BranchCityAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument; a null argument would make getCount
     * throw.
     */
    private ArrayList<BranchCityBean> cities = new ArrayList<BranchCityBean>();
    /**
     * A shared field rather than a local: each getView overwrites it, so it only holds the holder
     * of the row bound last.
     */
    private BranchCityViewHolder holder;
    private Context context;

    public BranchCityAdapter(Context context, ArrayList<BranchCityBean> cities){
        this.context = context;
        this.cities = cities;
    }

    /**
     * Indexes straight into the list, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public BranchCityBean getBranchCity(int position){
        return cities.get(position);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getBranchCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            holder = new BranchCityViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.view_city_item, null);
            holder.cityView = (TextView) convertView.findViewById(R.id.tv_item_city);
            convertView.setTag(holder);
        }else{
            holder = (BranchCityViewHolder) convertView.getTag();
        }
        holder.cityView.setText(cities.get(position).getCityname());
        return convertView;
    }

}
