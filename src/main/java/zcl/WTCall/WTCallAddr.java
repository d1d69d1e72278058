/*
 * Shows the phone's contacts as a list split into sections by initial letter, with a letter side
 * bar and a search box. The first load runs through AsyncLoadaddr, and each search edit calls
 * startQuery on the same MyAsyncQueryHandler. Both paths end in onQueryComplete, which builds the
 * rows, inserts letter separator rows and builds a new ListAdapter. That adapter's constructor
 * rebuilds alphaIndexer and sections, which the side bar listener then reads to jump and to show
 * the floating letter overlay. Tapping a contact hands its number to WTCallCall.addr_phone and
 * checks the parent ActivityGroup's radio_call button.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

// 通讯录界面
   
public class WTCallAddr extends Activity {
	/**
	 * These are the ContentValues keys for a row; a separator row is marked by TYPE "-" and an
	 * empty NUMBER.
	 */
	private static final String NAME = "name";
	private static final String NUMBER = "number";
	private static final String SORT_KEY = "sort_key";
	private static final String TYPE = "type";

	private Handler handler;
	private OverlayThread overlayThread;
	private TextView overlay;
	private LetterListView letterListView;
	private BaseAdapter adapter;
	private AsyncQueryHandler asyncQuery;
	private ListView personList;
	private EditText edittext_search;
	private String find_name = null;
	/**
	 * Maps an initial letter to the list position of its separator row. It is replaced each time a
	 * ListAdapter is built.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Indexed by list position; only separator positions hold a letter, and every other entry
	 * stays null.
	 */
	private String[] sections;
	private TextView textView_loadinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.addr);

		edittext_search = (EditText) findViewById(R.id.Edittext_search);
		textView_loadinfo = (TextView) findViewById(R.id.TextView_loadinfo);

		edittext_search.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					find_name = edittext_search.getText().toString();
					Uri uri = Uri.parse("content://com.android.contacts/data/phones");
					// The column order matters, because onQueryComplete reads by index: 1 is the
					// name, 2 the number, 3 the sort key and 4 the phone type.
					String[] projection = { "_id", "display_name", "data1", "sort_key", "data2" };
					// Runs on every keystroke with token 0, the same as the first load, so each
					// result replaces the whole list. An empty search becomes "%%", which matches
					// every non-null display name.
					asyncQuery.startQuery(0, null, uri, projection," display_name LIKE ?", new String[] { "%" + find_name + "%" },"sort_key COLLATE LOCALIZED asc");				
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		personList = (ListView) findViewById(R.id.list_view);
		letterListView = (LetterListView) findViewById(R.id.LetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				TextView textView_callphone = (TextView) arg1.findViewById(R.id.callphone);
				// The number is handed over through the static field, not an intent, and is then
				// picked up wherever WTCallCall reads it.
				WTCallCall.addr_phone = textView_callphone.getText().toString();
				((RadioButton) ((ActivityGroup) getParent()).getWindow().findViewById(R.id.radio_call)).setChecked(true);
			}
		});	

		// The list and side bar stay hidden, with the loading text showing, until the first query
		// result arrives in onQueryComplete.
		personList.setVisibility(View.GONE);
		letterListView.setVisibility(View.GONE);

		// The handler must exist before AsyncLoadaddr runs, because doInBackground calls
		// startQuery on it.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();

		// The argument 1 is not read by doInBackground.
		new AsyncLoadaddr().execute(1);
	}
   
	@Override
	protected void onResume() {
		super.onResume();		
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		super.onDestroy();
	}

	// 设置adapter
	private void setAdapter(List<ContentValues> list) {
		adapter = new ListAdapter(this, list);
		personList.setAdapter(adapter);
	}

	// 初始化汉语拼音首字母弹出提示框
	private void initOverlay() {
		// It is inflated with no parent because it is attached later as its own window in the
		// WindowManager.
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.listview_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(final String s) {
			// A letter with no contacts still shows in the overlay but does not scroll the list.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				personList.setSelection(position);
				// sections at a separator position holds the same letter as the alphaIndexer key,
				// so this shows the touched letter.
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide first restarts the 100 ms timer, so the overlay
				// stays up while the finger keeps moving.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 100);
			} else {
				overlay.setText(s);
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 100);
			}
		}
	}

	private class OverlayThread implements Runnable {
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {	
			textView_loadinfo.setVisibility(View.GONE);
			personList.setVisibility(View.VISIBLE);
			letterListView.setVisibility(View.VISIBLE);	
			
			// The count is of raw phone rows from the cursor, before separators are added, so a
			// contact with two numbers counts twice.
			edittext_search.setHint(" 共有" + (cursor == null ? 0 : cursor.getCount()) + "个联系人");
			
			if (cursor != null && cursor.getCount() > 0) {
				List<ContentValues> list = new ArrayList<ContentValues>();
				List<ContentValues> listSeparators = new ArrayList<ContentValues>();
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {
					ContentValues cv = new ContentValues();
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					String phonetype = "[其他]";
					// data2 values 1, 2 and 3 get their own labels; every other value stays
					// "[其他]".
					if (cursor.getInt(4) == 1) {
						phonetype = "[住宅]";
					}
					if (cursor.getInt(4) == 2) {
						phonetype = "[手机]";
					}
					if (cursor.getInt(4) == 3) {
						phonetype = "[单位]";
					}
					// Dashes are removed before the prefix check, so "+86-1-2345" becomes
					// "+8612345" and then "12345".
					number = number.replace("-", "");
					if (number.startsWith("+86")) {
						cv.put(NAME, name);
						cv.put(NUMBER, number.substring(3));
						cv.put(TYPE, phonetype);
						cv.put(SORT_KEY, sortKey);
					} else {
						cv.put(NAME, name);
						cv.put(NUMBER, number);
						cv.put(TYPE, phonetype);
						cv.put(SORT_KEY, sortKey);
					}
					list.add(cv);
				}
				
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						// The first row is compared with " ", which getAlpha never returns, so the
						// list always starts with a separator.
						String currentStr = getAlpha(list.get(i).getAsString(SORT_KEY));
						String previousStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1)
								.getAsString(SORT_KEY)) : " ";
						// A separator is added only where the initial changes. For sort keys "an",
						// "bo", "bi" the rows become A, an, B, bo, bi.
						if (!previousStr.equals(currentStr)) {
							ContentValues cv = new ContentValues();
							cv.put(NAME, currentStr);
							cv.put(NUMBER, "");
							cv.put(TYPE, "-");
							cv.put(SORT_KEY, list.get(i).getAsString(SORT_KEY));
							listSeparators.add(cv);

							cv = new ContentValues();
							cv.put(NAME, list.get(i).getAsString(NAME));
							cv.put(NUMBER, list.get(i).getAsString(NUMBER));
							cv.put(TYPE, list.get(i).getAsString(TYPE));
							cv.put(SORT_KEY, list.get(i).getAsString(SORT_KEY));
							listSeparators.add(cv);
						} else {
							ContentValues cv = new ContentValues();
							cv.put(NAME, list.get(i).getAsString(NAME));
							cv.put(NUMBER, list.get(i).getAsString(NUMBER));
							cv.put(TYPE, list.get(i).getAsString(TYPE));
							cv.put(SORT_KEY, list.get(i).getAsString(SORT_KEY));
							listSeparators.add(cv);
						}
					}
					// Building the adapter also rebuilds alphaIndexer and sections from this
					// separated list.
					setAdapter(listSeparators);
				}
			} else {
				// 没有匹配的联系人时清空列表
				setAdapter(new ArrayList<ContentValues>());
			}
			if (cursor != null) {
				// The cursor is closed only after every value has been copied into ContentValues,
				// so the adapter never touches it.
				cursor.close();
			}
		}
	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ContentValues> list;

		@SuppressWarnings("static-access")
		public ListAdapter(Context context, List<ContentValues> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			// These fields belong to the outer activity. Each new adapter overwrites them, so the
			// side bar always matches the list currently shown.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				String currentStr = getAlpha(list.get(i).getAsString(SORT_KEY));
				String previousStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1)
						.getAsString(SORT_KEY)) : " ";
				// On the separated list, each separator shares its initial with the contact after
				// it, so the index lands on the separator. In the example above, A maps to 0 and B
				// to 2.
				if (!previousStr.equals(currentStr)) {
					String name = getAlpha(list.get(i).getAsString(SORT_KEY));
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ContentValues cv = list.get(position);
			// A fresh view is inflated on every call and convertView is ignored, so separator and
			// contact layouts are never mixed through recycling. The tag on separator views is
			// null.
			if (cv.getAsString(TYPE).equals("-")) {
				convertView = inflater.inflate(R.layout.listview_format_add_separator, null);
				TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
				convertView.setTag(holder);
				alpha.setText(cv.getAsString(NAME));
			} else {
				convertView = inflater.inflate(R.layout.listview_format_addr, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.callname);
				holder.number = (TextView) convertView.findViewById(R.id.callphone);
				holder.type = (TextView) convertView.findViewById(R.id.addrtype);
				convertView.setTag(holder);

				holder.name.setText(cv.getAsString(NAME));
				holder.number.setText(cv.getAsString(NUMBER));
				holder.type.setText(cv.getAsString(TYPE));
			}

			return convertView;
		}

		private class ViewHolder {
			TextView name;
			TextView number;
			TextView type;
		}
	}

	// 获得汉语拼音首字母
	private String getAlpha(String str) {
		// Null or blank keys fall into the "#" group.
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		// Only the first character after trimming counts: " zed" gives "Z", while "3abc" or any
		// non-Latin letter gives "#".
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
	
	/**
	 * doInBackground only posts the query. AsyncQueryHandler runs it on its own worker thread and
	 * delivers the result to onQueryComplete, so the returned null and the empty onPostExecute
	 * carry nothing.
	 */
	class AsyncLoadaddr extends AsyncTask<Integer, Integer , String >{  
		// 启动联系人的异步查询
		@Override  
		protected String doInBackground(Integer... arg0) {
			Uri uri = Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = { "_id", "display_name", "data1", "sort_key", "data2" };
			// With no selection, every phone row is loaded, sorted by sort_key in localized order.
			asyncQuery.startQuery(0, null, uri, projection, null, null,"sort_key COLLATE LOCALIZED asc");
			return null;
		}


		//该方法在doInBackground 方法执行之后执行，运行在主线程中  
		//该方法中的参数是doInBackground 的返回值。  
		@Override  
		protected void onPostExecute(String result) {
		}  
	}      
}
