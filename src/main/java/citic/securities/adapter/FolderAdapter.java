/*
 * Lists folder categories by name. The four known names map to the directory that
 * FileUtils2.getFileTypeDir returns for "jpg", "doc", "mp3" or "mp4"; any other name maps to
 * "file". Each row shows the category icon and the name followed by a count in parentheses. The
 * count is recomputed on every bind by scanning that directory and asking
 * FileUtils2.isFileOfCategory about each entry, so it reflects the disk at the moment the row is
 * drawn.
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
import citic.securities.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;

/**
 * 类用来显示我的文件夹各分类下可用数据。
 */
public class FolderAdapter extends BaseAdapter {
	private ArrayList<String> names;
	private Context context;
	/**
	 * Stored but not read here.
	 */
	private Handler handler;

	public FolderAdapter(ArrayList<String> names, Context context,
			Handler handler) {
		this.names = names;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_folder_item, null);
			viewHolder = new FolderViewHolder(this);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name_tv);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.icon_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FolderViewHolder) convertView.getTag();
		}
		convertView.setId(position);

		String path = "";
		// Names are compared with fixed Chinese labels, so the list must use exactly these
		// strings. Any other name falls back to the "file" directory and the document icon.
		if ("图片".equals(names.get(position))) {
			path = FileUtils2.getFileTypeDir("jpg");
			viewHolder.icon.setImageResource(R.drawable.icon_pictures);
		} else if ("文档".equals(names.get(position))) {
			path = FileUtils2.getFileTypeDir("doc");
			viewHolder.icon.setImageResource(R.drawable.icon_document);
		} else if ("音频".equals(names.get(position))) {
			path = FileUtils2.getFileTypeDir("mp3");
			viewHolder.icon.setImageResource(R.drawable.icon_audio);
		} else if ("视频".equals(names.get(position))) {
			path = FileUtils2.getFileTypeDir("mp4");
			viewHolder.icon.setImageResource(R.drawable.icon_video);
		} else {
			path = FileUtils2.getFileTypeDir("file");
			viewHolder.icon.setImageResource(R.drawable.icon_document);
		}

		int num = 0;
		File dir = new File(path);
		// A path that is missing or is not a directory goes to mkdirs, and the count stays 0.
		if (dir.exists() && dir.isDirectory()) {
			// Only direct children returned by listFiles are tested; nested directories are not
			// descended into.
			for (int i = 0; i < dir.listFiles().length; i++) {
				if (FileUtils2.isFileOfCategory(names.get(position), dir
						.listFiles()[i].getAbsolutePath()))
					num++;
			}
		} else {
			dir.mkdirs();
		}
		// Example: "图片" with three matching entries is shown as "图片 (3)".
		viewHolder.nameView.setText(names.get(position) + " " + "(" + num + ")");

		return convertView;
	}

}
