/*
 * Shows the names of the .mir files found in a fixed folder, /sdcard/MTB-100_SOUND, as a landscape
 * list with one highlighted row. The selection moves by touch or through onRecListUp and
 * onRecListDown, and onRecListSelect passes the chosen file name to MainActivity's PlayPianoMusic.
 * The adapter reads mSelectedPosition each time it draws a row to decide which row to highlight.
 */
package com.valbeto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class RecordListActivity extends Activity {
	public ListView mRecordListView;
	List<String> mListRecord;
	RecordListViewAdapter mRecordListViewAdapter;
	boolean bIsRecordList=false;
	Button mButtonExit;
	public static Context mContext;


	public static final int RESULT_RECORD_LIST_ACTIVITY_FAIL=0;
	public static final int RESULT_RECORD_LIST_ACTIVITY_SUCCESS=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The static reference lets other classes reach the running list screen;
		// closeActivityFinish sets it back to null.
		mContext = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		setContentView(R.layout.record_list_activity);

		mListRecord = new ArrayList<String>();
		// The adapter keeps the same list object as mListRecord, so names added through addList
		// appear once notifyDataSetChanged is called.
		mRecordListViewAdapter = new RecordListViewAdapter(this, mListRecord);

		mRecordListView = findViewById(R.id.custom_listview);
		mRecordListView.setAdapter(mRecordListViewAdapter);
		// ListView 아이템 터치 시 이벤트 추가. ..
		mRecordListView.setOnItemClickListener(mRecordClickListener);

		TextView tv = findViewById(R.id.empty);
		// This text view is shown instead of the list whenever the list has no items, for example
		// when the folder holds no .mir files.
		mRecordListView.setEmptyView(tv);
		
		

		mButtonExit = findViewById(R.id.btn_exit);
		// 종료 버튼의 클릭 이벤트를 처리하는 리스너 연결

		mButtonExit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view){

				 closeActivityFinish();
			}
		});

		
		
		// The list is filled only once, when the activity is created.
		MakeListItem();
	}

	public void MakeListItem(){

		final String sdcardPath = "/sdcard/";
		final String recordFolderName = "MTB-100_SOUND";

		File recordFolder = new File(sdcardPath+recordFolderName);

		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				// The suffix match is case-sensitive, so a file ending in ".MIR" is left out.
				return filename.endsWith(".mir");
			}
		};


		File[] listFiles;

		ArrayList<String> listStringFiles = new ArrayList<String>();




		// If the folder is missing, a toast is shown and the list stays empty; if listFiles
		// returns null, the list also stays empty but no message is shown.
		if (recordFolder.exists()) {
			listFiles = recordFolder.listFiles(filter);

			if (listFiles != null) {
				for (File afile : listFiles)
				{
					listStringFiles.add(afile.getName()); // 파일명만
				}
			}

		}
		else
		{
			showMessage("해당 폴더가 없습니다. 확인 해 주세요.");
			return;
		}


		for(int i=0;i<listStringFiles.size();i++)
		{

			addList(listStringFiles.get(i));
		}

		// The view is refreshed once, after all names have been added.
		mRecordListViewAdapter.notifyDataSetChanged();


	}

	public int mSelectedPosition=0;
	public void onRecListUp()
	{
		// The selection stops at the first row, so calling this at position 0 does nothing.
		if(mSelectedPosition>0)
		{
			mSelectedPosition=mSelectedPosition-1;
			mRecordListViewAdapter.notifyDataSetChanged();
		}
	}
	public void onRecListDown()
	{
		// With three items, the positions run from 0 to 2, so calling this at 2 does nothing; with
		// an empty list the limit is -1 and the position stays 0.
		if(mSelectedPosition<(mListRecord.size()-1))
		{
			mSelectedPosition=mSelectedPosition+1;
			mRecordListViewAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Only the file name is passed, not the folder path.
	 */
	public void onRecListSelect()
	{
		((MainActivity) MainActivity.mContext).PlayPianoMusic(mListRecord.get(mSelectedPosition));
	}
	
	
	private AdapterView.OnItemClickListener mRecordClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// A touch only moves the selection and its highlight; playback starts in onRecListSelect.
			mSelectedPosition=position;
			mRecordListViewAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * The exit button and the back key both end here, so the result is always the fail code.
	 */
	public void closeActivityFinish(){ // 취소일때.

		mContext = null;

		setResult(RESULT_RECORD_LIST_ACTIVITY_FAIL);

		finish();
	}

	@Override
	public void onBackPressed(){

		closeActivityFinish();
	}

	private void showMessage(String msg){

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	class RecordListViewAdapter extends BaseAdapter{

		Context context;
		List<String> records;
		LayoutInflater inflater;

		public RecordListViewAdapter(Context context, List<String> records){
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.records = records;
		}

		@Override
		public int getCount(){

			return records.size();
		}

		@Override
		public Object getItem(int position){

			return records.get(position);
		}

		@Override
		public long getItemId(int position){

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){

			// A new row is inflated on every call and convertView is ignored, so only the selected
			// row gets the highlight background and every other row keeps the layout default.
			ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.record_list_activity_item, null);
				
			// 음원 명을 지정..
			TextView textview_name = vg.findViewById(R.id.message);

			// This cast needs the adapter to have been built with a RecordListActivity as its
			// context.
			if(position == ((RecordListActivity) context).mSelectedPosition)
				vg.setBackground(getResources().getDrawable(R.drawable.android_selected));

			textview_name.setVisibility(View.VISIBLE);

			textview_name.setText(records.get(position));

			return vg;
		}
	}	


	public void addList(String fileName){

		mListRecord.add(fileName);

	}
}
