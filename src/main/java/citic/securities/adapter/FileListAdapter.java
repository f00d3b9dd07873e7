/*
 * Lists file paths as rows showing a type icon, a display name, a source label, the size and
 * modified time, and an open button. The display name is the part of the file name before the
 * first "%%%" plus the extension. The check icon is visible only when checkable is true, and it is
 * filled when checkedPaths contains the path. Its clicks go to DeleteClickListener, and the open
 * button's clicks go to SelectClickListener. Both listeners are given this adapter and the row
 * position.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.activity.R;
import citic.securities.utils.DateUtils;
import citic.securities.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;

/**
 * 类用来显示我的文件夹各分类下可用数据。
 */
public class FileListAdapter extends BaseAdapter {
	private ArrayList<String> paths, checkedPaths;
	private Context context;
	private boolean checkable;
	/**
	 * Package-private, unlike the other fields, so classes in this package can reach it.
	 */
	Handler handler;

	public FileListAdapter(ArrayList<String> paths,
			ArrayList<String> checkedPaths, Context context, Handler handler,
			boolean checkable) {
		this.paths = paths;
		this.checkedPaths = checkedPaths;
		this.context = context;
		this.handler = handler;
		this.checkable = checkable;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.my_folder_item_file_list_item, null);
			viewHolder = new ChannelViewHolder();
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.check_iv);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name_tv);
			viewHolder.infoView = (TextView) convertView
					.findViewById(R.id.info_tv);
			viewHolder.statusView = (TextView) convertView
					.findViewById(R.id.from_tv);
			viewHolder.checkView = (ImageView) convertView
					.findViewById(R.id.icon_iv);
			viewHolder.openView = (ImageView) convertView
					.findViewById(R.id.open_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChannelViewHolder) convertView.getTag();
		}
		convertView.setId(position);

		String path = paths.get(position);
		// FileUtils2 picks the accessory icon from the path itself.
		if (path != null && path.length() > 0)
			viewHolder.checkView.setBackgroundResource(FileUtils2
					.getAccessoryIconRes(path));
		// The segment after the last "/" is treated as the file name.
		String str[] = path.split("/");
		if (str != null && str.length > 0) {
			String filename = str[str.length - 1];
			String moniker = filename.split("%%%")[0];
			int dot = filename.lastIndexOf(".");
			// The suffix comes from the last dot in the whole file name. With no dot, the name
			// shown is just the moniker.
			String suffix = dot >= 0 ? filename.substring(dot) : "";
			viewHolder.nameView.setText(moniker + suffix);
			// This check comes first, so any name containing "ygkt" gets the classroom label even
			// if it also has a "%%%" part.
			if (filename.contains("ygkt")) {
				viewHolder.statusView.setText("来源：【员工课堂】");
			} else if (filename.split("%%%").length > 1) {
				// Example: "report%%%a_b_c.pdf" splits into "a_b_c.pdf", then into "a", "b",
				// "c.pdf". segs[2] with its extension dropped gives source "c", and the name shown
				// is "report.pdf".
				String[] segs = filename.split("%%%")[1].split("_");
				// With fewer than three segments, or no dot in the third one, source is empty and
				// only the product center label is shown.
				String source = (segs.length > 2 && segs[2].lastIndexOf(".") >= 0)
						? segs[2].substring(0, segs[2].lastIndexOf(".")) : "";
				viewHolder.statusView.setText("来源：【 产品中心】" + source);
			} else {
				viewHolder.statusView.setText("来源：【 产品中心】");
			}
		}
		File f = new File(path);
		// Size and time are set only for an existing regular file. Otherwise infoView is
		// cleared.
		if (f.exists() && f.isFile()) {
			String size = FileUtils2.formatFileSize(f.length());
			String time = DateUtils.formatDateTime(f.lastModified());
			viewHolder.infoView.setText(size + ",    " + time);
		} else {
			viewHolder.infoView.setText("");
		}
		// A new listener is attached on each bind so recycled rows report their current position.
		viewHolder.openView.setOnClickListener(new SelectClickListener(this,
				position));
		// Visibility and image are both reset on every bind, so a recycled row does not keep the
		// previous row's state.
		if (checkable) {
			viewHolder.iconView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iconView.setVisibility(View.GONE);
		}
		if (checkedPaths.contains(path)) {
			viewHolder.iconView.setImageResource(R.drawable.check_big);
		} else {
			viewHolder.iconView.setImageResource(R.drawable.check_base_big);
		}
		viewHolder.iconView.setOnClickListener(new DeleteClickListener(this,
				position));

		return convertView;
	}

}
