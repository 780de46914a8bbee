/*
 * Shows a paged, pull-to-refresh grid of car goods that can be narrowed by a search keyword or by
 * one pick from three dropdown lists. Every query change (search, dropdown pick, pull-down,
 * pull-up) first edits the shared fields keyword, brand_id, cat_id, band_id and page, then calls
 * initData. initData builds the query from those fields and acts only on the newest request's
 * answer. Each dropdown is filled from the first answer whose matching list is non-empty and is
 * not changed after that. The three navigation tabs toggle which dropdown is open, and tapping a
 * grid item opens the detail screen for that item's id.
 */
package com.galbeza.chelipin.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.CarBuyClassifyListAdapter;
import com.galbeza.chelipin.adapter.CarGoodsGridAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.interfaces.GridViewClickCallBack;
import com.galbeza.chelipin.model.CarGoodsCate;
import com.galbeza.chelipin.model.CarGoodsItem;
import com.galbeza.chelipin.response.CarGoodsBack;
import com.galbeza.chelipin.response.ResultCarGoodsList;
import com.galbeza.chelipin.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick overrides the base class's handler and calls it first; initLis registers this activity
 * as the click listener for the buttons, the tabs, the top arrow and the root view.
 */
@SuppressLint("NewApi")
public class CarBuyHomeActivity extends BaseActivity {

    EditText search_words_edit;
    Button search_btn, tv_title_back;
    LinearLayout navigation_1, navigation_2, navigation_3;
    TextView navigation_1_text, navigation_2_text, navigation_3_text;
    View navigation_1_view, navigation_2_view, navigation_3_view;
    ListView pinpai_list, fenlei_list, carpinpai_list;

    List<CarGoodsItem> datas;
    CarGoodsGridAdapter adapter;

    PullToRefreshGridView goods_gridview;
    /**
     * Total page count as text, overwritten by every answer that has a data block; it stays null
     * until one arrives, and it is only parsed when pulling up.
     */
    String totalPage;
    /**
     * Null until the first non-empty search; once set it is sent with every later query, including
     * dropdown picks and refreshes.
     */
    String keyword = null;
    /**
     * For brand_id, cat_id and band_id, -1 means no filter, and initData sends only the ids that
     * are not -1. Each dropdown pick sets its own id and resets the other two, so at most one of
     * the three is ever sent.
     */
    int brand_id = -1;
    int cat_id = -1;
    /**
     * 1-based page to request next: page 1 replaces the grid contents, and later pages append to
     * them.
     */
    int page = 1;
    int band_id = -1;
    // The latest list request; answers to earlier ones arrive for an old query and are dropped.
    AsyncRequest lastRequest;
    /**
     * Row text of the last dropdown pick, shared by all three lists, so a pick in any list turns
     * the previous pick back to the normal colour.
     */
    TextView tempView;
    /**
     * Backing lists for the three dropdown adapters; they start empty and are filled only in
     * onSuccess.
     */
    List<CarGoodsCate> brandList;
    List<CarGoodsCate> cateList;
    List<CarGoodsCate> carList;
    CarBuyClassifyListAdapter brandAdapter;

    CarBuyClassifyListAdapter cateAdapter;

    CarBuyClassifyListAdapter carAdapter;

    ImageView up_to_top_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carbuy_home);
        initView();
        initLis();
        initData();
    }

    /**
     * Sends one list query built from the current fields, so callers must set page and filters
     * before calling. Example: keyword null and category 7 picked on page 1 give params cat_id=7
     * and page=1 only.
     */
    private void initData() {
        AsyncRequest request = new AsyncRequest(this);
        Map<String, String> params = new HashMap<String, String>();
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        if (brand_id != -1) {
            params.put("brand_id", String.valueOf(brand_id));
        }
        if (cat_id != -1) {
            params.put("cat_id", String.valueOf(cat_id));
        }
        if (band_id != -1) {
            params.put("band_id", String.valueOf(band_id));
        }
        params.put("page", String.valueOf(page));
        // Stored before sending so the callbacks can compare against it; any later initData call
        // replaces it, and this request's callbacks then return early.
        lastRequest = request;
        request.get("http://api.example/index.php?m=app&c=goods&a=lists", params, ResultCarGoodsList.class,
                new RequestCallBack() {

                    @Override
                    public void onSuccess(Object result, int type) {
                        if (request != lastRequest) {
                            return;
                        }
                        // Both pull directions end in this callback, so the spinner is stopped
                        // whichever one started it; a search or pick that did not start a refresh
                        // skips this.
                        if (goods_gridview.isRefreshing()) {
                            goods_gridview.onRefreshComplete();
                        }
                        ResultCarGoodsList resultGoodsList = (ResultCarGoodsList) result;
                        if (resultGoodsList != null) {
                            CarGoodsBack goodsBack = resultGoodsList.getData();
                            if (goodsBack != null) {
                                totalPage = goodsBack.getTotal();
                                List<CarGoodsItem> carGoodsList = goodsBack
                                        .getList();
                                List<CarGoodsCate> brand_list = goodsBack
                                        .getBrand_arr();
                                List<CarGoodsCate> cate_list = goodsBack
                                        .getCat_arr();
                                List<CarGoodsCate> band_list = goodsBack
                                        .getBand_arr();
                                if (carGoodsList != null
                                        && carGoodsList.size() > 0) {
                                    // Page 1 replaces what the grid shows; later pages add their
                                    // items to the end.
                                    if (page == 1) {
                                        datas.clear();
                                    }
                                    datas.addAll(carGoodsList);
                                    adapter.notifyDataSetChanged();
                                } else if (page == 1) {
                                    datas.clear();
                                    adapter.notifyDataSetChanged();
                                }

                                // Filled only while empty, so the rows shown never change once
                                // set, whatever later answers send.
                                if (brandList.size() == 0 && brand_list != null
                                        && brand_list.size() > 0) {
                                    brandList.addAll(brand_list);
                                    brandAdapter.notifyDataSetChanged();
                                }

                                if (cateList.size() == 0 && cate_list != null
                                        && cate_list.size() > 0) {
                                    cateList.addAll(cate_list);
                                    cateAdapter.notifyDataSetChanged();
                                }

                                if (carList.size() == 0 && band_list != null
                                        && band_list.size() > 0) {
                                    carList.addAll(band_list);
                                    carAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A reply without a data block clears the grid only on page 1 and
                                // shows a notice either way; a null result does nothing beyond
                                // stopping the spinner.
                                if (page == 1) {
                                    datas.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToast("没有获取到数据");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMsg, int type) {
                        if (request != lastRequest) {
                            return;
                        }
                        if (goods_gridview.isRefreshing()) {
                            goods_gridview.onRefreshComplete();
                        }
                        // A failed first page clears the grid. A failed later page keeps what was
                        // already loaded, and the next pull-up asks for that page again.
                        if (page == 1) {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            page--;
                        }
                        showToast(errMsg);
                    }
                });
        addRequest(request);
    }

    /**
     * root_view has no case of its own in onClick, so tapping the background falls to the default
     * branch, which closes the brand and category dropdowns.
     */
    private void initLis() {
        search_btn.setOnClickListener(this);
        tv_title_back.setOnClickListener(this);
        navigation_1.setOnClickListener(this);
        navigation_2.setOnClickListener(this);
        navigation_3.setOnClickListener(this);
        up_to_top_img.setOnClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);
    }

    private void initView() {

        search_words_edit = (EditText) findViewById(R.id.search_words_edit);

        search_btn = (Button) findViewById(R.id.search_btn);
        tv_title_back = (Button) findViewById(R.id.tv_title_back);

        navigation_1_text = (TextView) findViewById(R.id.navigation_1_text);
        navigation_2_text = (TextView) findViewById(R.id.navigation_2_text);
        navigation_3_text = (TextView) findViewById(R.id.navigation_3_text);

        navigation_1_view = findViewById(R.id.navigation_1_view);
        navigation_2_view = findViewById(R.id.navigation_2_view);
        navigation_3_view = findViewById(R.id.navigation_3_view);

        up_to_top_img = (ImageView) findViewById(R.id.up_to_top_img);

        goods_gridview = (PullToRefreshGridView) findViewById(R.id.goods_gridview);

        pinpai_list = (ListView) findViewById(R.id.pinpai_list);
        fenlei_list = (ListView) findViewById(R.id.fenlei_list);
        carpinpai_list = (ListView) findViewById(R.id.carpinpai_list);

        navigation_1 = (LinearLayout) findViewById(R.id.navigation_1);
        navigation_2 = (LinearLayout) findViewById(R.id.navigation_2);
        navigation_3 = (LinearLayout) findViewById(R.id.navigation_3);

        // Scales the back icon to 25dp high, keeping its aspect ratio, then takes 30 px off the
        // width. Example: a 60x40 icon at 50 px high gives 60*50/40 = 75, minus 30 = 45 px wide.
        Drawable img = getResources().getDrawable(R.drawable.back_icon);
        int height = DensityUtil.dipToPixels(CarBuyHomeActivity.this, 25);
        int width = img.getIntrinsicWidth() * height / img.getIntrinsicHeight()
                - 30;
        // setCompoundDrawables draws with the bounds already on the drawable, so they must be set
        // before that call.
        img.setBounds(0, 0, width, height);
        tv_title_back.setText(R.string.back);
        tv_title_back.setCompoundDrawables(img, null, null, null);
        tv_title_back.setBackgroundColor(Color.TRANSPARENT);

        datas = new ArrayList<CarGoodsItem>();
        adapter = new CarGoodsGridAdapter(this, datas);
        goods_gridview.setAdapter(adapter);
        // BOTH enables both gestures: pulling from the top reloads page 1, and pulling from the
        // bottom asks for the next page.
        goods_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        goods_gridview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            page = 1;
                            initData();
                        } else {
                            // 如果总页数不为空，并且当前页数大于等于总页数，就显示没有更多了，不然就加载下一页
                            if (totalPage != null
                                    && page >= Integer.parseInt(totalPage)) {
                                // The refresh completes one second later, without blocking the
                                // UI thread.
                                goods_gridview.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        goods_gridview.onRefreshComplete();
                                    }
                                }, 1000);
                                showToast("没有更多数据");
                            } else {
                                // Page is raised before the request is sent, and onFailure lowers
                                // it again. Example: with totalPage "3", page 2 becomes 3 and
                                // loads, and a further pull-up at page 3 only shows the no-more
                                // notice.
                                page++;
                                initData();
                            }
                        }
                    }
                });

        goods_gridview.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The three dropdowns are closed before leaving, so they stay shut when
                        // the user comes back.
                        fenlei_list.setVisibility(View.GONE);
                        pinpai_list.setVisibility(View.GONE);
                        carpinpai_list.setVisibility(View.GONE);
                        // position indexes datas directly, because datas is the grid adapter's own
                        // backing list.
                        GoodsDetailActivity.startGoodsDetailActivity(
                                CarBuyHomeActivity.this, datas.get(position)
                                        .getId());
                    }
                });

        cateList = new ArrayList<CarGoodsCate>();
        brandList = new ArrayList<CarGoodsCate>();
        carList = new ArrayList<CarGoodsCate>();
        // Picking a category drops any brand or car-brand filter and starts again at page 1; the
        // keyword, if one is set, stays in the query.
        cateAdapter = new CarBuyClassifyListAdapter(this, cateList);
        cateAdapter.setClickCallBack(new GridViewClickCallBack() {

            @Override
            public void clickItem(int id, TextView tv) {
                // tempView may be a row from another of the three lists; it goes back to the
                // normal colour before the new row turns red.
                if (tempView != null) {
                    tempView.setTextColor(getResources().getColor(
                            R.color.small_text_color));
                }
                tv.setTextColor(Color.RED);
                tempView = tv;
                cat_id = id;
                brand_id = -1;
                band_id = -1;
                page = 1;
                fenlei_list.setVisibility(View.GONE);
                initData();
            }
        });

        // Same as the category pick, but it sets brand_id and closes the brand list.
        brandAdapter = new CarBuyClassifyListAdapter(this, brandList);
        brandAdapter.setClickCallBack(new GridViewClickCallBack() {

            @Override
            public void clickItem(int id, TextView tv) {
                if (tempView != null) {
                    tempView.setTextColor(getResources().getColor(
                            R.color.small_text_color));
                }
                tv.setTextColor(Color.RED);
                tempView = tv;
                brand_id = id;
                cat_id = -1;
                band_id = -1;
                page = 1;
                pinpai_list.setVisibility(View.GONE);
                initData();
            }
        });

        // Same as the category pick, but it sets band_id and closes the car-brand list.
        carAdapter = new CarBuyClassifyListAdapter(this, carList);
        carAdapter.setClickCallBack(new GridViewClickCallBack() {

            @Override
            public void clickItem(int id, TextView tv) {
                if (tempView != null) {
                    tempView.setTextColor(getResources().getColor(
                            R.color.small_text_color));
                }
                tv.setTextColor(Color.RED);
                tempView = tv;
                band_id = id;
                cat_id = -1;
                brand_id = -1;
                page = 1;
                carpinpai_list.setVisibility(View.GONE);
                initData();
            }
        });

        // The lists show nothing until the first answer fills their backing lists.
        pinpai_list.setAdapter(brandAdapter);
        fenlei_list.setAdapter(cateAdapter);
        carpinpai_list.setAdapter(carAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int shown;
        switch (v.getId()) {
        case R.id.tv_title_back:
            finish();
            break;
        case R.id.search_btn:
            // Search closes the brand and category dropdowns; an empty box only shows a notice and
            // keeps the old keyword and page.
            fenlei_list.setVisibility(View.GONE);
            pinpai_list.setVisibility(View.GONE);
            if (TextUtils.isEmpty(search_words_edit.getText())) {
                showToast("请输入内容");
            } else {
                // A new keyword keeps whichever dropdown filter was already chosen, since the id
                // fields are not reset here.
                keyword = search_words_edit.getText().toString();
                page = 1;
                initData();
            }
            break;
        case R.id.navigation_1:
            // clearState resets all three tabs and hides every dropdown before this tab is
            // highlighted, so the dropdown's state is read first.
            shown = pinpai_list.getVisibility();
            clearState();
            navigation_1_text.setTextColor(getResources().getColor(
                    R.color.title_bg));
            navigation_1_view.setVisibility(View.VISIBLE);
            // The tab stays highlighted in both cases. Example: with the brand list open, tapping
            // tab 1 again closes it; tapping it while closed opens it, and clearState has already
            // closed the other two.
            if (shown == View.VISIBLE) {
                pinpai_list.setVisibility(View.GONE);
            } else {
                pinpai_list.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.navigation_2:
            shown = fenlei_list.getVisibility();
            clearState();
            navigation_2_text.setTextColor(getResources().getColor(
                    R.color.title_bg));
            navigation_2_view.setVisibility(View.VISIBLE);
            if (shown == View.VISIBLE) {
                fenlei_list.setVisibility(View.GONE);
            } else {
                fenlei_list.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.navigation_3:
            shown = carpinpai_list.getVisibility();
            clearState();
            navigation_3_text.setTextColor(getResources().getColor(
                    R.color.title_bg));
            navigation_3_view.setVisibility(View.VISIBLE);
            if (shown == View.VISIBLE) {
                carpinpai_list.setVisibility(View.GONE);
            } else {
                carpinpai_list.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.up_to_top_img:
            // Scrolls the inner grid back to its first item, with the item's top at the grid's top
            // edge.
            goods_gridview.getRefreshableView().smoothScrollToPositionFromTop(
                    0, 0);
            break;
        default:
            // Reached by the root view, and by any other view that sends its clicks here.
            fenlei_list.setVisibility(View.GONE);
            pinpai_list.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Puts every tab back to black text, hides every indicator view and closes all three
     * dropdowns; each tab handler then highlights its own tab.
     */
    private void clearState() {
        navigation_1_text.setTextColor(Color.BLACK);
        navigation_1_view.setVisibility(View.GONE);
        pinpai_list.setVisibility(View.GONE);
        navigation_2_text.setTextColor(Color.BLACK);
        navigation_2_view.setVisibility(View.GONE);
        fenlei_list.setVisibility(View.GONE);
        navigation_3_text.setTextColor(Color.BLACK);
        navigation_3_view.setVisibility(View.GONE);
        carpinpai_list.setVisibility(View.GONE);
    }

}
