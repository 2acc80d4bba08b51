/*
 * Shows the viewing history kept on the device as a list, lets the user select and delete entries,
 * and opens a playback details screen for a tapped entry. anaList loads the JSON array stored in
 * preferences under "film_history" into the static history_list. showView binds that list to
 * HistoryListAdapter and switches to an empty-state view when it has no items, and saveInfo writes
 * the list back under the same key after edits. The edit button toggles index between 1 and 2,
 * which is passed to the adapter, and selection lives in each Videos item's edit flag. Deletion
 * takes one of two paths: after select-all it removes the flagged items, otherwise it removes
 * items whose ids arrive in a map posted through EventBus.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.HistoryListAdapter;
import com.brarovan.dxsp.bean.Videos;
import com.brarovan.dxsp.utils.PrefsHelper;
import com.brarovan.dxsp.utils.ToastUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryActivity extends Activity {
    private ImageView ivBack;
    ListView listview;
    HistoryListAdapter adapter;
    /**
     * Static, so it is shared by every instance; anaList replaces it with a new list on every
     * onCreate, and the adapter is given this same list object.
     */
    public static ArrayList<Videos> history_list;
    /**
     * 1 while browsing and 2 in edit mode; it is forwarded to the adapter on every showView call.
     */
    int index = 1;
    private TextView select_all;
    /**
     * True while select-all is not in effect; the delete button reads it to choose between
     * removing flagged items and using history_intention_list.
     */
    private boolean ischoose = true;
    /**
     * Set only by onEventMainThread; its values, not its keys, are read as the video ids to
     * delete.
     */
    private HashMap<Integer, Integer> history_intention_list = null;
    /**
     * Ids gathered by deleteQuted. Entries are added but never removed, so ids from earlier calls
     * stay in it for the life of this activity.
     */
    private List<Integer> id = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ivBack = (ImageView) findViewById(R.id.back);
        select_all = (TextView) findViewById(R.id.select_all);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every selection flag before leaving.
                chooseNone();
                finish();
            }
        });
        // Registered here and unregistered in onDestroy, so the map event is received only while
        // this screen exists.
        EventBus.getDefault().register(this);
        initEvent();
        // anaList must run before showView, which reads history_list.size().
        anaList();
        showView(index);

    }

    /**
     * EventBus delivers each posted HashMap<Integer, Integer> here on the main thread; a null map
     * leaves the previous one in place.
     */
    public void onEventMainThread(HashMap<Integer, Integer> list) {
        if (list != null) {
            this.history_intention_list = list;
            Log.i("TAG", "历史记录的集合长度：" + list.toString());
        }
    }

    private void anaList() {
        history_list = new ArrayList<Videos>();
        String history_str = new PrefsHelper(this).getString3("film_history");
        Log.i("tag", "history_str = " + history_str);
        try {
            JSONArray array = new JSONArray(history_str);
            // Walks from the last array element to the first, so the last stored entry is shown at
            // the top. optInt and optString return 0 or "" for absent keys, so a missing field
            // does not stop the load.
            for (int i = array.length() - 1; i >= 0; i--) {
                Videos videos = new Videos();
                JSONObject obj = array.getJSONObject(i);
                videos.setId(obj.optInt("id"));
                videos.setClassid(obj.optString("classid"));
                videos.setName(obj.optString("title"));
                videos.setDownload_url(obj.optString("film_url"));
                videos.setImage_cover(obj.optString("titlepic"));
                videos.setIsmember(obj.optString("ismember"));

                history_list.add(videos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        findViewById(R.id.history_edit_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entering edit mode first clears leftover selections; leaving it saves
                        // the list, because deletions only change history_list in memory.
                        if (index == 1) {
                            chooseNone();
                            index = 2;
                            ((ImageView) findViewById(R.id.history_edit_btn))
                                    .setImageResource(R.drawable.download_detele_checked);
                            findViewById(R.id.bottoms).setVisibility(View.VISIBLE);
                            showView(index);

                        } else {
                            index = 1;

                            ((ImageView) findViewById(R.id.history_edit_btn))
                                    .setImageResource(R.drawable.download_detele_uncheck);
                            findViewById(R.id.bottoms).setVisibility(View.GONE);
                            showView(index);
                            saveInfo("film_history");
                        }
                    }
                });
        findViewById(R.id.select_all).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap flags every item and changes the label, and the next tap
                        // unflags them all and restores it; ischoose tracks which state is
                        // showing.
                        if (ischoose ) {

                            for (int i = 0; i < history_list.size(); i++) {
                                history_list.get(i).setVideo_edit(true);
                            }
                            select_all.setText("反选");
                            ischoose = false;
                        } else {
                            for (int i = 0; i < history_list.size(); i++) {
                                history_list.get(i).setVideo_edit(false);
                            }
                            select_all.setText("全选");
                            ischoose =true;
                        }
                        showView(index);
                    }
                });
        findViewById(R.id.delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // When ischoose is false, select-all is on, so this branch deletes the
                            // flagged items in place.
                            if (!ischoose) {
                                for (int i = 0; i < history_list.size(); i++) {
                                    if (history_list.get(i).isVideo_edit()) {
                                        history_list.remove(i);
                                        // After remove(i) the next item shifts into index i, so i
                                        // is stepped back to check it again. With flags [true,
                                        // true, false], both first items are removed and the third
                                        // is kept.
                                        i=i-1;
                                    }
                                }
                                showView(index);
                                saveInfo("film_history");

                            } else {
                                // Without select-all, deletion uses the ids received through
                                // EventBus; if no map was ever received, a prompt is shown
                                // instead.
                                if (history_intention_list != null
                                        && !history_intention_list.equals("")) {
                                    deleteQuted();
                                } else
                                    ToastUtils2.showToast(getApplicationContext(), "请选择删除项！");

                            }

                    }
                });
    }

    /**
     * 删除意向集合中选中的历史记录
     */
    private void deleteQuted() {
        // Adds the map's values to id without duplicates; if id is still empty afterwards, the
        // prompt is shown and nothing changes.
        Collection<Integer> set = history_intention_list.values();
        Iterator<Integer> iterator1 = set.iterator();
        while (iterator1.hasNext()) {
            int key = iterator1.next();
            if (!id.contains(key)) {
                id.add(key);
            }
        }
        if (id.equals("") || id.size() == 0) {
            ToastUtils2.showToast(getApplicationContext(),"请选择删除项！");
            return;
        }
        // Iterator.remove is used because items are removed while walking history_list. id holds
        // no duplicates, so each item matches at most once and remove is called at most once per
        // next(). Each match also refreshes the view and saves the list immediately.
        Iterator<Videos> iterator = history_list.iterator();
        while (iterator.hasNext()) {
            Videos videos = iterator.next();
            for (Integer integer : id) {
                int key = integer;
                if (videos.getId() == key) {
                    iterator.remove();
                    showView(index);
                    saveInfo("film_history");
                }
            }
        }
         adapter.notifyDataSetChanged();
    }

    private void showView(final int index) {
        // The list view is looked up again on each call. The adapter is created on the first call
        // that finds items, and later calls only pass it the list and mode through dataChange.
        listview = (ListView) findViewById(R.id.history_listview);
        listview.setSelector(R.drawable.rank_selector);
        // An empty list hides the ListView and shows the empty-state views instead.
        if (history_list.size() == 0) {
            listview.setVisibility(View.GONE);
            findViewById(R.id.history_nodata).setVisibility(View.VISIBLE);
            findViewById(R.id.history_nodata_tv).setVisibility(View.VISIBLE);

        } else {

            listview.setVisibility(View.VISIBLE);
            findViewById(R.id.history_nodata).setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new HistoryListAdapter(HistoryActivity.this, history_list,
                        index);
                listview.setAdapter(adapter);
            } else {
                adapter.dataChange(history_list, index);
            }
            // The handler reads history_list at the tapped position, so positions must match the
            // order given to the adapter.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int i, long l) {
                    Videos videos = history_list.get(i);
                    Intent intent = new Intent();
                    // The id is sent as a string, built by concatenating it with "".
                    intent.putExtra("id", ("" + videos.getId()).trim());
                    intent.putExtra("classid", videos.getClassid());
                    intent.putExtra("title", videos.getName());
                    intent.putExtra("titlepic", videos.getImage_cover());
                    // ismember "1" opens the short video screen; any other value, including "",
                    // opens the film screen.
                    if (!(history_list.get(i).getIsmember().equals(""))){

                        if (history_list.get(i).getIsmember().equals("1")){
                            intent.setClass(HistoryActivity.this,
                                    ShortVideoPlayDetailsActivity.class);
                        }else {
                            intent.setClass(HistoryActivity.this,
                                    FilmPlayDetailsActivity.class);
                        }
                        startActivity(intent);
                        return;
                    }
                    intent.setClass(HistoryActivity.this,
                            FilmPlayDetailsActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Writes each item with the same keys anaList reads, in the current list order, replacing the
     * whole value stored under file_path. An exception before putString only prints a stack trace
     * and leaves the stored value as it was.
     */
    private void saveInfo(String file_path) {
        try {
            PrefsHelper p_Helper = new PrefsHelper(this);
            JSONArray array = new JSONArray();
            for (int i = 0; i < history_list.size(); i++) {
                Videos videos = history_list.get(i);
                JSONObject obj = new JSONObject();
                obj.put("title", videos.getName());
                obj.put("film_url", videos.getDownload_url());
                obj.put("titlepic", videos.getImage_cover());
                obj.put("id", videos.getId());
                obj.put("classid", videos.getClassid());
                obj.put("ismember", videos.getIsmember());
                array.put(obj);
            }
            p_Helper.putString(file_path, array.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the edit flag on every item without refreshing the adapter.
     */
    public void chooseNone() {
        for (int i = 0; i < history_list.size(); i++) {
            history_list.get(i).setVideo_edit(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
