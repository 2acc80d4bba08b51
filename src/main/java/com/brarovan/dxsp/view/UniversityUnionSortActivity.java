/*
 * Shows a searchable, alphabetically sorted list of items fetched from the server, with a letter
 * side bar for jumping and a header view above the rows. onCreate binds the views, wires the side
 * bar, row clicks and search box, and adds the header. setAdapter then starts the loading
 * animation and fires an HTTP GET. A response with code "1" becomes SourceDateList, is sorted with
 * PinyinComparator and handed to a new SortAdapter; failures show a retry screen whose button
 * calls setAdapter again. The side bar and search handlers read adapter and SourceDateList, which
 * stay null until the first successful load, so both return early before then.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.autolayout.AutoFrameLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.SortAdapter;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.sidebarView.PinyinComparator;
import com.brarovan.dxsp.sidebarView.PinyinUtil;
import com.brarovan.dxsp.sidebarView.SideBar;
import com.brarovan.dxsp.sidebarView.SortModel;
import com.brarovan.dxsp.utils.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 大学联盟界面
 */
public class UniversityUnionSortActivity extends Activity implements View.OnClickListener {
    /**
     * Full sorted list from the last successful load; the search filter always starts from it, not
     * from the subset currently shown.
     */
    private List<SortModel> SourceDateList;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Null until a load succeeds; each successful reload replaces it with a new instance.
     */
    private SortAdapter adapter;
    private ClearEditText mEtSearchName;
    private ListView sortListView;
    /**
     * Created afresh on each successful response, so reloads do not append to earlier items. The
     * source list is rebuilt from it.
     */
    private List<SortModel> data;
    private TextView cancel_tv;
    private AutoFrameLayout frame_layout;
    private RelativeLayout frame;
    private ImageView iv_anmintion;
    private ImageView mImageView;
    private Button loading;
    private TextView loading_notice;
    private TextView notice;
    /**
     * Frame animation shown while loading. It is assigned in ReshowAnimation, which must run
     * before loadingReshow or loadingcommpleteShow can stop it.
     */
    private AnimationDrawable ad;
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_union_sort);
        initViews();
    }

    private void initViews() {
        //实例化控件
        mEtSearchName = (ClearEditText) findViewById(R.id.et_search);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.lv_contact);
        frame_layout = (AutoFrameLayout) findViewById(R.id.frame_layout);
        frame = (RelativeLayout) findViewById(R.id.frame);
        mImageView = (ImageView) findViewById(R.id.iv);
        notice = (TextView) findViewById(R.id.notice);
        loading = (Button) findViewById(R.id.loading);
        iv_anmintion = (ImageView) findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) findViewById(R.id.loading_notice);
        loading.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        // The header is added here, before the list gets its adapter, because setAdapter only
        // assigns the adapter later from the network callback.
        initDatas();//初始化数据
        initEvents();//事件监听
        addHeadView();//添加顶部的类别
        setAdapter();//获取后台数据并填充适配器，加载数据
    }

    /**
     * 为ListView设置顶部视图
     */
    private void addHeadView() {
        View view = View.inflate(this, R.layout.union_grid_sort_head_view,null);
        // The header takes list position 0, which is why the side-bar and click handlers shift
        // item positions by one.
        sortListView.addHeaderView(view);
    }

    /**
     * 为侧边栏设置显示当前字母的提示框
     */
    private void initDatas() {
        sideBar.setTextView(dialog);
    }

    private void initEvents() {
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // A result of -1 means no item has that letter, and the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                Log.i("TAG","点击的位置："+position);
                if (position != -1) {
                    // Adds one to step past the header: if the first item for the touched letter
                    // is adapter index 4, the list scrolls to row 5.
                    sortListView.setSelection(position + 1);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(UniversityUnionSortActivity.this,UniversityUnionDetailsActivity.class);
                // Subtracts one for the header, so tapping list row 3 opens adapter item 2. The
                // extras hand the item's fields to the details screen.
                intent.putExtra("titleurl",((SortModel) adapter.getItem(position-1)).getTitleUrl());
                intent.putExtra("titlepic",((SortModel) adapter.getItem(position-1)).getTitlePic());
                intent.putExtra("title",((SortModel) adapter.getItem(position-1)).getName());
                intent.putExtra("ftitle",((SortModel) adapter.getItem(position-1)).getPinyinSort());
                intent.putExtra("moviesay",((SortModel) adapter.getItem(position-1)).getPinyinFull());
                startActivity(intent);
            }
        });

        //根据输入框输入值的改变来过滤搜索(这里是自动实现的)
        mEtSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Typing before the first successful load does nothing, since there is nothing yet to
        // filter or display.
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<SortModel> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty query shows the source list object itself rather than a copy, so the sort
            // below reorders SourceDateList in place. The list is already in PinyinComparator
            // order, so that sort leaves the order unchanged.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // Keeps an item if its name contains the query anywhere, or if its pinyin starts
                // with the query, both ignoring case. For the query "ab", the name "Xaby" matches
                // by substring, while the pinyin test matches only at the start.
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        || PinyinUtil.toPinyin(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据字母进行排序
        Collections.sort(filterDateList, new PinyinComparator());
        adapter.updateListView(filterDateList);
    }

    /**
     * Builds models from plain names and also rebuilds the side bar. Each name's upper-cased first
     * pinyin character becomes its sort letter, and the distinct letters are sorted and passed to
     * sideBar. If the pinyin strings begin with b, a and b, the letter list collects [B, A] and is
     * sorted to [A, B].
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<>();
        ArrayList<String> letterList = new ArrayList<>();
        for (int i = 0; i < date.length; i++) {
            SortModel model = new SortModel();
            model.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = PinyinUtil.toPinyin(date[i]);
            Log.d(TAG, "filledData: pinyin=" + pinyin);
            // Requires a non-empty pinyin string, because substring(0, 1) on an empty one throws
            // StringIndexOutOfBoundsException.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                model.setSortLetters(sortString.toUpperCase());
            }
            if (!letterList.contains(sortString)) {
                letterList.add(sortString);
            }
            mSortList.add(model);
        }
        // 根据字母Ascall码排序
        Collections.sort(letterList);
        sideBar.setIndexText(letterList);

        return mSortList;
    }

    /**
     * Copies each parsed item into a fresh SortModel carrying id, class id, name, picture, URL and
     * the two pinyin fields. It derives each sort letter the same way filledData does but leaves
     * the side bar's letter index untouched.
     */
    private List<SortModel> getListData(List<SortModel> date) {
        List<SortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            SortModel model = new SortModel();
            model.setName(date.get(i).getName());
            model.setTitlePic(date.get(i).getTitlePic());
            model.setTitleUrl(date.get(i).getTitleUrl());
            model.setPinyinSort(date.get(i).getPinyinSort());
            model.setPinyinFull(date.get(i).getPinyinFull());
            model.setId(date.get(i).getId());
            model.setClassid(date.get(i).getClassid());
            mSortList.add(model);
            // 汉字转换成拼音
            String pinyin = PinyinUtil.toPinyin(date.get(i).getName());
            Log.d(TAG, "filledData: pinyin=" + pinyin);
            // Same rule as in filledData: the pinyin must not be empty.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                model.setSortLetters(sortString.toUpperCase());
            }
        }
        return mSortList;
    }

    /**
     * 后台获取数据，并填充适配器，加载数据
     */

    private void setAdapter() {
        //实例化刷新动画
        ReshowAnimation();
        // The animation has just been started, so ad is set before any callback below stops it. A
        // retry click re-enters here and repeats both steps.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_getUniversityUnionData);
        // Cache lifetime in milliseconds: 1000 * 60 = 60,000 ms, or one minute.
        params.setCacheMaxAge(1000 * 60);
        x.http().get(params, new Callback.CacheCallback<String>() {
            private String result = null;

            @Override
            public boolean onCache(String result) {
                this.result = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    data = new ArrayList<>();
                    // With a null body, neither the list nor the retry screen is shown, and the
                    // loading screen stays as it is.
                    if (result != null) {
                        JSONObject json = new JSONObject(result.trim());
                        // Only code "1" builds the list and hides the loading frame. Any other
                        // code, or a JSONException, shows the retry screen.
                        if (json.getString("code").equals("1")) {
                            JSONArray arr = json.getJSONArray("result");
                            for (int i = 0; i < arr.length(); i++) {
                                //准备数据
                                JSONObject jsonobj = (JSONObject) arr.get(i);
                                String id = jsonobj.getString("id");
                                String classid = jsonobj.getString("classid");
                                String classname = jsonobj.getString("classname");
                                String title = jsonobj.getString("title");
                                String titleurl = jsonobj.getString("titleurl");
                                String titlepic = jsonobj.getString("titlepic");
                                String ftitle = jsonobj.getString("ftitle");
                                String moviesay = jsonobj.getString("moviesay");
                                SortModel sortModel = new SortModel();
                                sortModel.setId(id);
                                sortModel.setClassid(classid);
                                sortModel.setName(title);
                                sortModel.setTitle(classname);
                                sortModel.setTitlePic(titlepic);
                                sortModel.setTitleUrl(titleurl);
                                // ftitle and moviesay are stored in the two pinyin fields, and the
                                // click handler sends them back out under those same keys.
                                sortModel.setPinyinSort(ftitle);
                                sortModel.setPinyinFull(moviesay);
                                data.add(sortModel);
                            }


                            // The displayed list is a copy built by getListData, which also sets
                            // each item's sort letter. It is sorted before the adapter is created.
                            SourceDateList = getListData(data);
                            // 根据a-z进行排序源数据
                            Collections.sort(SourceDateList, new PinyinComparator());
                            //设置适配器
                            adapter = new SortAdapter(UniversityUnionSortActivity.this, SourceDateList);
                            sortListView.setAdapter(adapter);
                            //设置完后关闭动画
                            loadingcommpleteShow();
                        } else {
                            loadingReshow();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingReshow();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server errors stop the animation and offer the retry button.
                loadingReshow();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The retry button starts a fresh request through setAdapter, and the cancel text closes
        // the screen.
        switch (v.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.loading:
                setAdapter();
                break;
        }
    }

    /**
     * 初始化控件、动画
     */
    private void ReshowAnimation() {
        // Undoes what loadingReshow changes on a failure, so a retry starts with the same
        // in-progress look as the first load.
        frame_layout.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // start is posted instead of called directly, so it runs on a later pass of the main
        // thread after the view has been processed rather than in the middle of onCreate.
        ad = (AnimationDrawable) mImageView.getDrawable();
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    /**
     * 加载失败时停止动画并显示重新加载界面
     */
    private void loadingReshow() {
        // Relies on ad from ReshowAnimation; setAdapter always calls that before sending the
        // request.
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        frame_layout.setVisibility(View.GONE);
    }

    /**
     * 加载完成后隐藏加载界面并停止动画
     */
    private void loadingcommpleteShow() {
        frame.setVisibility(View.GONE);
        ad.stop();
    }
}
