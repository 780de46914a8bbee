/*
 * Fetches a list of car brands over HTTP once the host activity exists and turns each brand into a
 * SortModel tagged with the upper-case first letter of its pinyin spelling, or "#" when that
 * letter is not A–Z. It then sorts the list with PinyinComparator and shows it in a ListView with
 * an alphabetical SideBar. Control runs onActivityCreated → initCar → onSuccess → toSortList →
 * initViews → ShowSideBar, so the views and adapter are wired only after a successful response
 * with non-null data; a failure only writes a log entry. Tapping a row opens CarSelectActivity
 * with the brand id, and touching a side-bar letter jumps the list to that letter's first row.
 */
package com.galbeza.chelipin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.CarSelectActivity;
import com.galbeza.chelipin.adapter.SortAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.model.CarInfo;
import com.galbeza.chelipin.model.SortModel;
import com.galbeza.chelipin.response.CarGetData;
import com.galbeza.chelipin.response.ResultCar;
import com.galbeza.chelipin.util.CharacterParser;
import com.galbeza.chelipin.util.PinyinComparator;
import com.galbeza.chelipin.view.SideBar;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinDaoFragment extends BaseFragment {

	private AsyncRequest request;
	/**
	 * Raw brand list from the last successful response; it is assigned only inside the request
	 * callback.
	 */
	private List<CarInfo> carlist;
	
	// 侧边栏listview
	private ListView sortListView;
	// 是否用是来显示点击字母变化
	private TextView dialog;
	// 侧边栏Adapter
	private SortAdapter adapter;
	private List<SortModel> SourceDateList;
	// 汉字转拼音类
	private CharacterParser characterParser;
	//提供比较的类
	private PinyinComparator pinyinComparator;
	
	// 侧边栏
	private SideBar sideBar;

	private TitleBarView barView;
	/**
	 * Root view inflated in onCreateView; it is returned to the framework and otherwise kept only
	 * as a reference.
	 */
	private View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_cat_style, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are not bound here; binding waits until the brand request succeeds.
		initCar();
	}

	private void initCar() {
		request = new AsyncRequest(getActivity());
		request.get("http://api.example/index.php?m=app&c=car&a=carbrandlists",
				ResultCar.class, new RequestCallBack() {
					@Override
					public void onSuccess(Object result, int type) {
						ResultCar cars = (ResultCar) result;
						if (cars != null) {
							CarGetData data = cars.getData();
							Log.i("Pin", String.valueOf(data));
							if (data != null) {
								carlist = data.getList();
								// The converted list is handed to initViews, which sorts that same
								// list in place before building the adapter.
								initViews(toSortList(carlist));
							}
						}
					}

					@Override
					public void onFailure(String errMsg, int type) {
						Log.i("Pin", errMsg);
					}
				});

	}

	private void initViews(List<SortModel> carList) {
		pinyinComparator = new PinyinComparator();

		barView = (TitleBarView) findViewById(R.id.title_bar);
		barView.setTitleText("车型查询");
		barView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE);
		
		dialog = (TextView) findViewById(R.id.dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is assigned further down in this same initViews call, so it already
				// exists by the time any tap is delivered.
				SortModel bean = (SortModel) adapter.getItem(position);
				goSelectActivity(bean.getId());
			}
		});

		// Sorting must happen before the adapter is built, so that rows with the same letter sit
		// together and getPositionForSection can find each letter's first row.
		Collections.sort(carList, pinyinComparator);
		adapter = new SortAdapter(getMApplication(), carList);
		sortListView.setAdapter(adapter);
		ShowSideBar();
	}
	
	private void goSelectActivity(String id){
		Intent intent = new Intent(getActivity(), CarSelectActivity.class);
		// CarSelectActivity receives the brand id as a String under the extra key "id".
		intent.putExtra("id", id);
		startActivity(intent);
	}
	
	private List<SortModel> toSortList(List<CarInfo> list){
		characterParser = CharacterParser.getInstance();
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(list.get(i).getName());
			sortModel.setId(list.get(i).getId());
			sortModel.setLogo(list.get(i).getLogo());
			String name = list.get(i).getName();
			// Expects a non-empty spelling, because substring(0, 1) throws on an empty string. For
			// example, a spelling starting with "b" gives "B", while one starting with a digit
			// gives "#" in the check below.
			String sortString = characterParser.getSelling(name)
					.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	// 展示索引栏
	private void ShowSideBar() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView(dialog);
		sideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						// A position of -1 means no row carries that letter, so the list is left
						// where it is.
						if (position != -1) {
							sortListView.setSelection(position);
						}
					}
				});
	}

}
