/*
 * Lists the MP3 files known to the device's external audio media store as single-choice rows. The
 * constructor calls reloadPaths, which runs queryMp3Paths once and stores the full file paths.
 * getView shows only the file name of each path and checks the one row whose position equals
 * selectedPosition. setSelectedPosition only stores the index and does not redraw the list.
 */
package citic.securities.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import citic.securities.activity.R;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends BaseAdapter {
	
	private List<String> audioPaths;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 is below every row position, so no row is checked until a position is set.
	 */
	private int selectedPosition = -1;
	
	public AudioListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		reloadPaths();
	}
	
	/**
	 * Builds a new list on every call rather than clearing the old one, so a list handed out
	 * earlier is left unchanged. The constructor is the only caller shown.
	 */
	private void reloadPaths(){
		audioPaths = new ArrayList<String>();
		List<String> paths = queryMp3Paths();
		for (int i = 0; i < paths.size(); i++) {
			audioPaths.add(paths.get(i));
		}
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * The suffix test is case-sensitive, so a path ending in ".MP3" is left out. Rows come back in
	 * the content provider's default order, because no sort order is passed.
	 */
	public List<String> queryMp3Paths() { // 查询mp3
		List<String> list = new ArrayList<String>();
		ContentResolver resolver = context.getContentResolver();
		resolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
		String[] projection = { MediaStore.Audio.Media.DATA }; // 查询列
		
		Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
		        null, null);
		
		int dataIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		
		while(c.moveToNext()){
			String path = c.getString(dataIndex);
			if(path.endsWith(".mp3")){
				list.add(c.getString(dataIndex));
			}
		}
		c.close();
		return list;
	}

	@Override
	public int getCount() {
		return audioPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return audioPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AudioViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new AudioViewHolder(this);
			convertView = inflater.inflate(R.layout.recordlist_item, null);
			viewHolder.checkedText = (CheckedTextView) convertView.findViewById(R.id.checked_record);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (AudioViewHolder)convertView.getTag();
		}
		
		// Keeps the text after the last '/'. For example, "/sdcard/music/a.mp3" becomes "a.mp3". A
		// path with no '/' gives -1 + 1 = 0, so the whole string is shown.
		viewHolder.checkedText.setText(audioPaths.get(position).substring(audioPaths.get(position).lastIndexOf("/")+1));
		// Both branches set the checked state because a recycled row may still be checked from an
		// earlier position.
		if (getSelectedPosition()==position) {
			viewHolder.checkedText.setChecked(true);
		}else{
			viewHolder.checkedText.setChecked(false);
		}
		return convertView;
	}

}
