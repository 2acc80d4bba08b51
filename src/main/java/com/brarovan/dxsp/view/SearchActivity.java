/*
 * Search screen with two states switched by the search box: while its text is blank a hot-search
 * ranking is shown, and once it holds non-blank text the tabbed result area is shown and each edit
 * is posted on the EventBus as a MessageSearchEvent. The ranking comes from one GET in
 * getRankData, parsed into BigVideo items that open FilmPlayDetailsActivity when tapped. The tabs
 * are a ViewPager whose first page is SearchVideoFragment and every later page
 * SearchUserMsgFragment, with a MagicIndicator bound to it and titled from the search_type string
 * array. titles is loaded before initView because both the pager adapter and the navigator read
 * it.
 */
package com.brarovan.dxsp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.autolayout.AutoLinearLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.SearchRankListAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.bean.MessageSearchEvent;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.fragment.SearchUserMsgFragment;
import com.brarovan.dxsp.fragment.SearchVideoFragment;
import com.brarovan.dxsp.utils.ClearEditText;
import com.brarovan.dxsp.utils.DisplayUtils2;
import com.brarovan.dxsp.utils.DurianLoading;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*** 搜索*/
public class SearchActivity extends FragmentActivity implements View.OnClickListener{
    private ImageView ivBack;
    private ClearEditText et_search;
    private AutoLinearLayout search_content,search_rank,hot_search;
    /**
     * Latest search text, overwritten on every text change.
     */
    private String keyboard;
    private ListView lvRank;
    private TextView cancel_tv;
    /**
     * Filled by the ranking response; the item click handler reads it by row position.
     */
    private ArrayList<BigVideo> list_HotSearch;
    private SearchRankListAdapter rank_adapter;
    /**
     * Set with setLoading(false,0) in onCreate, set with setLoading(true,0) once the ranking
     * succeeds or fails, and released in onDestroy.
     */
    private DurianLoading search_loading_img;
    private String[] titles;
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchact);
        // The loading view is set up before initView and getRank, so its first state is in place
        // before the request goes out.
        search_loading_img=(DurianLoading)findViewById(R.id.search_loading_img);
        search_loading_img.setLoading(false,0);
        titles = DisplayUtils2.getStringArray(R.array.search_type);
        initView();
        getRank();
    }
    /**
     * Sends the request, then attaches the click listener. Rows only exist once the adapter is
     * built from list_HotSearch, so a clicked position always indexes the same list the rows show.
     */
    private void getRank(){
        getRankData();
        lvRank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("id", list_HotSearch.get(position).getId());
                intent.putExtra("classid", list_HotSearch.get(position).getClassid());
                intent.putExtra("title", list_HotSearch.get(position).getTitle());
                intent.putExtra("titlepic", list_HotSearch.get(position).getTitlepic());
                intent.setClass(SearchActivity.this, FilmPlayDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    /*** 获取热播排行榜*/
    private void getRankData() {
        String url=ConstantUrl.baseuri_two+ConstantUrl.method_ReSou;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A new list is made before parsing, so when code is not "1" the adapter below
                    // is still created, with an empty list and no rows.
                    list_HotSearch = new ArrayList<BigVideo>();
                    JSONObject object = new JSONObject(result.trim());
                    String code = object.getString("code");
                    if(code.equals("1")){
                        JSONArray jsonArray = object.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // Every field is read with getString, so one item lacking any key
                            // jumps to the catch; the adapter code after the loop is skipped and
                            // items already parsed are not shown.
                            String  id=jsonObject.getString("id");
                            String  classid=jsonObject.getString("classid");
                            String  title=jsonObject.getString("title");
                            String  moviesay=jsonObject.getString("moviesay");
                            String  titleurl=jsonObject.getString("titleurl");
                            String  classname=jsonObject.getString("classname");
                            String  ftitle=jsonObject.getString("ftitle");
                            String  playnum=jsonObject.getString("playnum");
                            String  slidepic=jsonObject.getString("slidepic");
                            String  time=jsonObject.getString("time");
                            String  titlepic=jsonObject.getString("titlepic");

                            BigVideo bigVideo = new BigVideo();
                            bigVideo.setId(id);
                            bigVideo.setClassid(classid);
                            bigVideo.setTitle(title);
                            bigVideo.setMoviesay(moviesay);
                            bigVideo.setTitleurl(titleurl);
                            bigVideo.setClassname(classname);
                            bigVideo.setFtitle(ftitle);
                            bigVideo.setPlaynum(playnum);
                            bigVideo.setSlidepic(slidepic);
                            bigVideo.setTime(time);
                            bigVideo.setTitlepic(titlepic);

                            //空封面时设为"null"
                            if(titlepic.equals("")){
                                // Overwrites the earlier setTitlepic: an empty cover is stored as
                                // the literal text "null", and the click handler passes that text
                                // on as the titlepic extra.
                                bigVideo.setTitlepic("null");
                            }else {
                                bigVideo.setTitlepic(titlepic);
                            }

                            list_HotSearch.add(bigVideo);
                        }
                        search_loading_img.setLoading(true,0);
                    }
                    // getRankData runs once from onCreate, so the first response creates the
                    // adapter with this list; the notify branch only applies to a later response.
                    if(rank_adapter==null){
                        rank_adapter=new SearchRankListAdapter(SearchActivity.this,list_HotSearch);
                        lvRank.setAdapter(rank_adapter);
                    }else{
                        rank_adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    search_loading_img.setLoading(true,0);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network failure the loading view is set to its finished state and the list
                // keeps no adapter.
                search_loading_img.setLoading(true,0);

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void initView(){
        et_search=(ClearEditText)findViewById(R.id.et_search);
        magicIndicator=(MagicIndicator)findViewById(R.id.magic_indicator1);
        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        hot_search = (AutoLinearLayout)findViewById(R.id.hot_search);
        search_content = (AutoLinearLayout)findViewById(R.id.search_content);
        search_rank = (AutoLinearLayout)findViewById(R.id.search_rank);
        lvRank = (ListView)findViewById(R.id.lvRank);
        cancel_tv = (TextView)findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(this);
        // The adapter gets its own reference to titles, which fixes the page count.
        BasePagerAdapter mAdapter = new BasePagerAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(mAdapter);
        initMagicIndicator();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires on every keystroke and deletion. Whitespace-only text counts
                // as empty, e.g. "  " shows the ranking and posts nothing, while non-blank text is
                // posted untrimmed each time, so typing "ab" posts "a" and then "ab".
                keyboard = s.toString();
                if(keyboard.trim().equals("")){
                    // INVISIBLE rather than GONE keeps each panel's layout space while it is
                    // hidden.
                    search_content.setVisibility(View.INVISIBLE);
                    search_rank.setVisibility(View.VISIBLE);
                }else {
                    search_content.setVisibility(View.VISIBLE);
                    search_rank.setVisibility(View.INVISIBLE);
                    Log.i("TAG", "search_content" + keyboard);
                    //发送搜索关键字事件
                    EventBus.getDefault().post(new MessageSearchEvent(keyboard));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Builds a CommonNavigator whose tab count follows titles, 0 when it is null, and whose tab
     * titles move the pager to their index on click; ViewPagerHelper.bind then keeps indicator and
     * pager in step when swiping.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setTextSize(18);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ff7e00"));
                // 20dp of padding on each side of every title, converted to pixels for the
                // application's screen density.
                colorTransitionPagerTitleView.setPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(getApplication(), 20), 0, net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(getApplication(), 20), 0);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the title text; the two interpolators
                // shape its movement between tabs.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(Color.parseColor("#f57c00"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so dividers appear only between tabs, inset 35dp
        // at their ends.
        titleContainer.setShowDividers(2);
        titleContainer.setDividerPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(this, 35));
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tv:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading view is released here because it was created with the activity and is not
        // used after destruction.
        search_loading_img.release();
    }
    /**
     * FragmentStatePagerAdapter asks getItem for pages on demand and may destroy and rebuild them,
     * so getItem returns a new instance on each call: position 0 a SearchVideoFragment, any other
     * position a SearchUserMsgFragment.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Shadows SearchActivity.titles; set from the constructor argument, which must be non-null
         * since getCount reads its length.
         */
        String[] titles;

        public BasePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new SearchVideoFragment() : new SearchUserMsgFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the title array entry for the page; positions come from getCount, so they
            // stay within its bounds.
            return titles[position];
        }
    }
}
