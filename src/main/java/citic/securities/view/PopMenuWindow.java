/*
 * Two-level drop-down menu for product categories, built from a GetProductDirectoryBean. The full
 * constructor first runs buildMenuData to fill parentItems and childItemsMap, then runs
 * setupLists, which needs both of them to wire the two list views. The click listeners share this
 * object's adapters, lists, selectedParent and listener fields. When a child row is tapped, the
 * parent and child names go to the OnMenuSelectListener.
 */
package citic.securities.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import citic.securities.adapter.MenuAdapter;
import citic.securities.bean.GetProductDirectoryBean;
import citic.securities.bean.ProductDirectoryBean;
import citic.securities.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PopMenuWindow extends PopupWindow {
	private View anchorView;
	MenuAdapter childAdapter;
	MenuAdapter parentAdapter;
	ListView childList;
	private ListView parentList;
	Context context;
	OnMenuSelectListener menuSelectListener;
	/**
	 * The initial value matches parent row 0, so a child tap made before any parent tap reports
	 * "全部分类".
	 */
	String selectedParent = "全部分类";


	ArrayList<String> parentItems;
	HashMap<String, ArrayList<String>> childItemsMap;

	public PopMenuWindow() {
	}

	public PopMenuWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PopMenuWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopMenuWindow(Context context, View anchor, int width, int height,
			GetProductDirectoryBean data) {
		// The view passed as the anchor becomes the popup's content view, which is why setupLists
		// finds both lists inside it.
		super(anchor, width, height);
		this.context = context;
		this.anchorView = anchor;
		this.setFocusable(true);
		// A non-null background together with focusability lets PopupWindow close the popup when
		// the user touches outside it or presses back.
		this.setBackgroundDrawable(new BitmapDrawable());


		buildMenuData(data);

		setupLists();
	}

	/**
	 * Returns "全部" followed by the names of the second-level entries whose parent id, converted to
	 * a string, equals parentId; e.g. a parent id of 12 becomes "12" and matches menuid "12".
	 */
	private ArrayList<String> getChildMenuNames(ArrayList<ProductDirectoryBean> items, String parentId) {
		ArrayList<String> names = new ArrayList<String>();
		names.add("全部");
		for (ProductDirectoryBean productDirectory : items) {
			if (new StringBuilder(String.valueOf(productDirectory
					.getParentmenuid())).toString().equals(parentId)) {
				names.add(productDirectory.getMenuname());
			}
		}
		return names;
	}

	private void setupLists() {
		parentList = (ListView) anchorView.findViewById(R.id.lv_parent);
		childList = (ListView) anchorView.findViewById(R.id.lv_child);
		parentAdapter = new MenuAdapter(context);
		parentAdapter.setItems(parentItems);
		parentList.setAdapter(parentAdapter);
		parentList.setOnItemClickListener(new ParentItemClickListener(this));

		childAdapter = new MenuAdapter(context);
		// The child list starts with the children of "全部分类", matching the default selectedParent.
		childAdapter.setItems(childItemsMap.get("全部分类"));
		childList.setAdapter(childAdapter);

		childList.setOnItemClickListener(new ChildItemClickListener(this));
	}

	/**
	 * Row 0 is always "全部分类". Each first-level entry then adds its name as a parent row and as a
	 * map key pointing to its child names, in the order of the first-level list.
	 */
	private void buildMenuData(GetProductDirectoryBean data) {
		parentItems = new ArrayList<String>();
		parentItems.add("全部分类");

		childItemsMap = new HashMap<String, ArrayList<String>>();
		childItemsMap.put("全部分类", new AllCategoryList(this));

		for (ProductDirectoryBean productDirectory1 : data.getFirstmenulist()) {
			parentItems.add(productDirectory1.getMenuname());
			childItemsMap
					.put(productDirectory1.getMenuname(), getChildMenuNames(
							data.getSecondmenulist(), productDirectory1
									.getMenuid()));
		}
	}

	/**
	 * Calls showAsDropDown below v only when the popup is not already showing.
	 */
	public void showIfHidden(View v) {
		if (!isShowing()) {
			showAsDropDown(v);
		}
	}

	public void setOnMenuSelectListener(OnMenuSelectListener listener) {
		menuSelectListener = listener;
	}

}
