/*
 * Shows a paged, pull-to-refresh list of news articles for one category, with an auto-sliding ad
 * banner and a row of category tabs built from the first response that carries categories.
 * initData sends the category id and page number, and its callback reads the page and category
 * back from the response. The callback builds the tabs once, rebuilds the banner slider, and
 * either replaces (page 1) or appends to the article list that backs the list adapter. Pull-down,
 * pull-up and tab or grid taps all drive initData, with cateId and page as the shared paging
 * state. tempTv and tempView remember the highlighted tab so the next selection can reset it.
 */
package com.galbeza.chelipin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galbeza.chelipin.R;
import com.galbeza.chelipin.adapter.NewsHomeGridViewAdapter;
import com.galbeza.chelipin.adapter.NewsListAdapter;
import com.galbeza.chelipin.adapter.NewsPagerAdapter;
import com.galbeza.chelipin.http.AsyncRequest;
import com.galbeza.chelipin.http.RequestCallBack;
import com.galbeza.chelipin.interfaces.GridViewCallBackAndView;
import com.galbeza.chelipin.model.Artical;
import com.galbeza.chelipin.model.NewsBanner;
import com.galbeza.chelipin.model.NewsCate;
import com.galbeza.chelipin.response.ResultCarNews;
import com.galbeza.chelipin.response.ResultNewsList;
import com.galbeza.chelipin.util.ViewPagerSlideUtil;
import com.galbeza.chelipin.view.CirclePageIndicator;
import com.galbeza.chelipin.view.LoopViewPager;
import com.galbeza.chelipin.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车新闻
 */

public class CarNewsActivity extends BaseActivity
{

    private PullToRefreshListView news_list;

    /**
     * Current page, starting at 1. It is reset to 1 on pull-down or category change and
     * incremented on pull-up. Each accepted response overwrites it with the page the server
     * reports.
     */
    private int page = 1;

    /**
     * Category sent with pull-to-refresh requests. It starts at 0 for the first load and is
     * replaced by the id returned in each accepted response.
     */
    private int cateId = 0;

    // The latest list request; answers to earlier ones arrive for an old category and are dropped.
    private AsyncRequest lastRequest;

    private NewsListAdapter adapter;

    /**
     * The same list instance is handed to the adapter and changed in place, so every clear or
     * addAll must be followed by notifyDataSetChanged.
     */
    private List< Artical > artList;

    private List< NewsBanner > adv_list;

    /**
     * Stays null until a response brings categories, then keeps that first set so the tabs are
     * built only once.
     */
    private List< NewsCate > cateList;

    /**
     * Name text and underline indicator of the highlighted tab; a new selection turns them black
     * and invisible before marking its own views.
     */
    private TextView tempTv;

    private View tempView;

    private RelativeLayout banner_layout;

    /**
     * Banner auto-slide helper; each response with ads destroys the old one and creates a new one,
     * so only one slider runs.
     */
    protected ViewPagerSlideUtil slideUtil;

    private LoopViewPager viewpager;

    private CirclePageIndicator indicator;

    /**
     * Grid of the categories beyond the first three, toggled by img_more.
     */
    private GridView navigations_more;

    private ImageView img_more;

    /**
     * Tab row; child i shows category i for the first categories, at most three.
     */
    private LinearLayout navigation_left;

    private TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnews);
        initView();
        initLis();
        // The first load asks for category 0, page 1.
        initData(cateId, page);
    }

    private void initData(int id, int curpage)
    {
        // A new request object per call; it is stored as lastRequest before sending so the
        // callbacks can compare against it.
        AsyncRequest request = new AsyncRequest(this);
        Map< String, String > params = new HashMap< String, String >();
        params.put("id", String.valueOf(id));
        params.put("curpage", String.valueOf(curpage));
        lastRequest = request;
        request.get("http://api.example/index.php?m=app&c=news&a=lists", params, ResultNewsList.class,
                new RequestCallBack() {

                    @Override
                    public void onSuccess(Object result, int type)
                    {
                        if (request != lastRequest)
                        {
                            return;
                        }
                        // Ends the refresh spinner before the body is checked, so it stops even
                        // when the result or its data is null.
                        if (news_list.isRefreshing())
                        {
                            news_list.onRefreshComplete();
                        }
                        ResultNewsList resultNewsList = (ResultNewsList) result;
                        if (resultNewsList != null )
                        {
                            ResultCarNews carNews = resultNewsList.getData();
                            if (carNews != null)
                            {
                                adv_list = carNews.getAdv_list();
                                List< Artical > art_list = carNews.getArt_list();
                                List< NewsCate > cate_list = carNews
                                        .getCate_list();
                                // Paging state follows the server's answer, so the next pull-up
                                // increments the page that was actually served.
                                page = carNews.getCurpage();
                                cateId = carNews.getId();
                                // The cateList == null check limits tab setup to the first
                                // response that has categories; later responses leave the tabs
                                // unchanged.
                                if (null != cate_list
                                        && cate_list.size() > 0
                                        && cateList == null)
                                {
                                    cateList = cate_list;
                                    initNavigation();
                                }
                                // The banner is shown only when ads exist and the activity is not
                                // finishing; otherwise the area is hidden, even if an earlier page
                                // had ads.
                                if (null != adv_list && adv_list.size() > 0 && !isFinishing())
                                {
                                    NewsPagerAdapter imageAdapter = new NewsPagerAdapter(
                                            CarNewsActivity.this, adv_list);
                                    if (slideUtil != null)
                                    {
                                        slideUtil.destroy();
                                    }
                                    slideUtil = new ViewPagerSlideUtil(
                                            CarNewsActivity.this, viewpager,
                                            indicator, imageAdapter,
                                            adv_list.size());
                                    slideUtil.initViewPagerStartSlide();
                                    banner_layout.setVisibility(View.VISIBLE);
                                } else
                                {
                                    banner_layout.setVisibility(View.GONE);
                                }//图片
                                if (null != art_list && art_list.size() > 0)
                                {
                                    // Page 1 replaces the list and later pages append. For
                                    // example, a pull-down sets page to 1, so the old articles are
                                    // cleared before the new ones are added.
                                    if (page == 1)
                                    {
                                        artList.clear();
                                        
                                    }
                                    artList.addAll(art_list);
                                    adapter.notifyDataSetChanged();
                                }else if(page == 1){
	                            	 artList.clear();
	                            	 adapter.notifyDataSetChanged();
	                           }
                            } else{
                                // No data object: only a first-page request empties the list.
                                if (page == 1)
                                {
	                            	 artList.clear();
	                            	 adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMsg, int type ) {
                        if (request != lastRequest)
                        {
                            return;
                        }
                        if (news_list.isRefreshing())
                        {
                            news_list.onRefreshComplete();
                        }
                        // A failed first page empties the list. A failed later page steps page
                        // back, so the next pull-up asks for the same number again. For example,
                        // page 3 fails, page becomes 2, and the next pull-up requests 3.
                        if (page == 1)
                        {
                          	 artList.clear();
                          	 adapter.notifyDataSetChanged();
                         } else
                        {
                            page--;
                        }
                        showToast(errMsg);
                        
                    }
                });
        addRequest(request);
    }

    /**
     * 释放资源使用
     */
    protected void release()
    {
        if (slideUtil != null)
        {
            slideUtil.destroy();
        }
        System.gc();
    };

    @Override
    protected void onDestroy()
    {
        release();
        super.onDestroy();
    };

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Only img_more is handled here, toggling the extra-category grid; other clicks fall
        // through after super.onClick.
        switch (v.getId())
        {
            case R.id.img_more:
                navigations_more.setVisibility(navigations_more
                        .getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Fills one tab view: child 0 is the name TextView and child 1 the indicator. Index 0 becomes
     * the tracked tab without being restyled here. A tap resets the tracked tab, colors this one
     * and shows its indicator, loads page 1 of this category and closes the grid.
     */
    private void initNavigationItem(final ViewGroup cateView,
            final NewsCate newsCate, int index)
    {
        final TextView cateNameTv = (TextView) cateView.getChildAt(0);
        cateNameTv.setText(newsCate.getName());
        final View indicateView = cateView.getChildAt(1);
        if (index == 0)
        {
            tempTv = cateNameTv;
            tempView = indicateView;
        }
        cateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (tempTv != null)
                {
                    tempTv.setTextColor(getResources().getColor(
                            R.color.common_textcolor_black));
                }
                if (tempView != null)
                {
                    tempView.setVisibility(View.INVISIBLE);
                }
                TextView cateNameTv = (TextView) cateView.getChildAt(0);
                View indicateView = cateView.getChildAt(1);
                cateNameTv.setTextColor(getResources().getColor(
                        R.color.title_bg));
                indicateView.setVisibility(View.VISIBLE);
                tempTv = cateNameTv;
                tempView = indicateView;
                // The category id is held as a string and parsed to int here; parseInt throws
                // NumberFormatException on non-numeric text.
                cateId = Integer.parseInt(newsCate.getId());
                page = 1;
                initData(cateId, page);
                navigations_more.setVisibility(View.GONE);
            }
        });
    }

    /**
     * With more than three categories, the first three fill the tab row and the rest go into the
     * grid behind img_more. For example, five categories give tabs 0–2 and a grid with items 3 and
     * 4. With three or fewer, each category gets a tab and img_more is hidden.
     */
    private void initNavigation()
    {
        if (cateList.size() > 3)
        {
            for (int i = 0; i < 3; i++)
            {
                final NewsCate newsCate = cateList.get(i);
                final ViewGroup cateView = (ViewGroup) navigation_left
                        .getChildAt(i);
                initNavigationItem(cateView, newsCate, i);
            }
            // subList is a view backed by cateList, so the grid adapter reads the same list.
            List< NewsCate > newsMore = cateList
                    .subList(3, cateList.size());
            NewsHomeGridViewAdapter gridViewAdapter = new NewsHomeGridViewAdapter(
                    this, newsMore);
            // A grid tap resets the tracked tab and colors the tapped grid text. It loads page 1
            // for the id the grid reports, passing that id straight to initData rather than
            // through cateId.
            gridViewAdapter
                    .setCallBack(new GridViewCallBackAndView() {
                        @Override
                        public void itemClick(int id, TextView tv)
                        {
                            if (tempTv != null)
                            {
                                tempTv.setTextColor(getResources()
                                        .getColor(
                                                R.color.common_textcolor_black));
                            }
                            if (tempView != null)
                            {
                                tempView.setVisibility(View.INVISIBLE);
                            }
                            if (tv != null)
                            {
                                tv.setTextColor(getResources().getColor(
                                        R.color.title_bg));
                            }
                            tempTv = tv;
                            page = 1;
                            initData(id, page);
                            navigations_more.setVisibility(View.GONE);
                        }
                    });
            navigations_more.setAdapter(gridViewAdapter);
            img_more.setVisibility(View.VISIBLE);
            img_more.setOnClickListener(this);
        } else
        {
            // Each category here needs a matching child in navigation_left.
            for (int i = 0; i < cateList.size(); i++)
            {
                final NewsCate newsCate = cateList.get(i);
                final ViewGroup cateView = (ViewGroup) navigation_left
                        .getChildAt(i);
                initNavigationItem(cateView, newsCate, i);
            }
            img_more.setVisibility(View.GONE);
        }
        // The navigation bar becomes visible only after the tabs are filled.
        findViewById(R.id.content_navigation)
                .setVisibility(View.VISIBLE);
    }

    private void initLis()
    {
        titleBar.getCenterTitle().setText("车新闻");
        titleBar.getLeftBtn().setOnClickListener(this);
        img_more.setOnClickListener(this);
        // BOTH enables pull-down refresh from the start and pull-up loading from the end.
        news_list.setMode(PullToRefreshBase.Mode.BOTH);
        news_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener< ListView >() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase< ListView > refreshView)
                    {
                        // A pull from the start reloads page 1; a pull from the end requests the
                        // next page of the current category.
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                        {
                            page = 1;
                            initData(cateId, page);
                        } else
                        {
                            page++;
                            initData(cateId, page);
                        }
                    }
                });
    }

    private void initView()
    {
        banner_layout = (RelativeLayout) findViewById(R.id.banner_layout);
        img_more = (ImageView) findViewById(R.id.img_more);
        viewpager = (LoopViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        news_list = (PullToRefreshListView) findViewById(R.id.news_list);
        navigations_more = (GridView) findViewById(R.id.navigations_more);
        navigation_left = (LinearLayout) findViewById(R.id.navigation_left);
        titleBar = (TitleBarView)findViewById(R.id.title_bar);
        
        // artList is created once and shared with the adapter for the activity's lifetime.
        artList = new ArrayList< Artical >();
        adapter = new NewsListAdapter(this, artList);
        news_list.setAdapter(adapter);
    }
}
