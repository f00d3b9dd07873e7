/*
 * Backs a selectable customer list sorted by the first letter of each name. setCustomers sorts a
 * copy of the input, refills the adapter's own list, rebuilds the letter index and writes false
 * for every position. getView shows a letter header on the first row of each letter group, plus
 * the name and the checkbox state for that position. countChecked and getCheckedCustomers read the
 * same position-keyed map, so setCustomers must run before rows are drawn.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.CustomerBean;
import citic.securities.activity.R;
import citic.securities.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 客户列表适配器
 *
 */
public class CustomerSelectAdapter extends BaseAdapter {
	private Context context;
    private ArrayList<CustomerBean> customers ;
    
    private HashMap<String, Integer> letterIndex; 			// 英文字母索引
    private String[] sectionLetters;   // 存放存在的汉语拼音首字母  
    
    /**
     * Keys are positions in the sorted list.
     */
    private HashMap<Integer, Boolean> checkedStates;        //记录用户点了哪个

	public CustomerSelectAdapter(Context context) {
		super();
		this.context = context;
		checkedStates = new HashMap<Integer, Boolean>();
	}
	
	public HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

    /**
     * Walks the sorted list and compares each first letter with the previous one. At each change,
     * it records letter → first index and stores the letter at that index. Example: letters A, A,
     * B give letterIndex {A:0, B:2} and sectionLetters [A, null, B].
     */
    private void buildIndex(){

    	letterIndex = new HashMap<String, Integer>();
        // Sized to the customer count, not the number of letters; slots that do not start a group
        // stay null.
        sectionLetters = new String[customers.size()];

        for(int i=0; i < customers.size(); i++){
            //当前汉语字母首字母
            String currentStr = CommonUtils.firstLetter(this.customers.get(i).getName());
        
          	//上个首字母，如果不存在为" "
            String previewStr = (i-1) >= 0 ? CommonUtils.firstLetter(this.customers.get(i-1).getName()) : " "; 
            if(!previewStr.equals(currentStr)){
            	String name = CommonUtils.firstLetter(this.customers.get(i).getName());
            	letterIndex.put(name, i);
            	sectionLetters[i] = name;
            }
        }
    }
    
    // 初始化check状态
    private void initChecked() {
    	// Gives every current position a false entry, which getView needs before it can unbox the
    	// state.
    	for (int i = 0; i < customers.size(); i++) {
    		getCheckedStates().put(i, false);
    	}
    }
    
    public CustomerBean getCustomer(int position) {
        return (this.customers != null?this.customers.get(position):null);
    }
    
    /**
     * 清空列表
     */
    public void clear() {
    	if (this.customers!=null) {
    		this.customers.clear();
    	}
    	this.notifyDataSetChanged();
    }
    
    /**
     * 设置最新的数据
     * @param customers
     */
    public void setCustomers(ArrayList<CustomerBean> customers) {
    	//对客户列表按姓名首字母拍排序
    	CustomerBean[] c = new CustomerBean[customers.size()];
    	for(int i=0; i<customers.size(); i++) {
    		c[i] = customers.get(i);
    	}
    	// Sorting a copy lets the argument be this adapter's own list: the clear below empties it,
    	// but c still holds the entries.
    	Arrays.sort(c, new CustomerNameComparator(this));
    	
    	if (this.customers==null) {
    		this.customers = new ArrayList<CustomerBean>();
    	}
    	
    	this.customers.clear();
    	for (int i=0; i<c.length; i++) {
    		this.customers.add(c[i]);
    	}
    	
    	// The index must be rebuilt after the list is refilled, because it stores positions in the
    	// new sorted order.
    	buildIndex();
    	initChecked();
    }
	
    /**
     * 获取被选中的客户数量
     * 
     * @return
     */
    public int countChecked() {
    	int count = 0;
    	if (checkedStates != null) {
    		for (Integer key : checkedStates.keySet()) {
    			// Counts only entries whose value is true; unchecked positions are stored as
    			// false, not removed.
    			if (checkedStates.get(key)) {
    				count++;
    			}
    		}
    	}
    	return count;
    }
    
    /**
     * 获取被选中的客户列表
     * @return
     */
    public ArrayList<CustomerBean> getCheckedCustomers() {
    	// Stays null when there is no list or map. Results follow the HashMap key iteration order,
    	// which is not guaranteed to be position order.
    	ArrayList<CustomerBean> checkedCustomers = null;
    	if (customers != null && checkedStates != null) {
    		checkedCustomers = new ArrayList<CustomerBean>();
    		for (Integer key : checkedStates.keySet()) {
    			if (checkedStates.get(key)) {
    				checkedCustomers.add(customers.get(key));
    			}
    		}
    	}
    	return checkedCustomers;
    }
    
    //获取字母索引的位置  
    public HashMap<String, Integer> getLetterIndex(){  
        return this.letterIndex!=null?this.letterIndex:null;  
    }  

    //获取存在的字母  
    public String[] getSectionLetters(){  
        return this.sectionLetters!=null?this.sectionLetters:null;  
    }  
    
	@Override
	public int getCount() {
		return (this.customers != null ? this.customers.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return getCustomer(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 only when no list has been set; otherwise the position is the id.
		return this.customers != null ? position : -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CustomerSelectHolder holder;
		if (view == null) {
			holder = new CustomerSelectHolder();
			view = LayoutInflater.from(context)
					.inflate(R.layout.view_product_share_selectcustomer_item, null);
			holder.alpha = (TextView)view.findViewById(R.id.tv_alpha);
			holder.check = (CheckBox)view.findViewById(R.id.cb_choose);
			holder.icon = (ImageView)view.findViewById(R.id.iv_icon);
			holder.name = (TextView)view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			holder = (CustomerSelectHolder)view.getTag();
		}
		// Applies the same boundary test as buildIndex, so the header letter appears only on the
		// first row of each group. Row 0 compares against " ".
		String currentStr = CommonUtils.firstLetter(customers.get(position).getName());
		String previewStr = (position - 1) >= 0 ? CommonUtils.firstLetter(customers.get(position - 1).getName()) : " ";
		if (!previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		holder.name.setText(customers.get(position).getName());
		// A missing key would return null and throw on unboxing, so this relies on initChecked
		// having covered this position.
		holder.check.setChecked(getCheckedStates().get(position));
		return view;
	}
}
