/*
 * Builds the rows of a list that mixes three layouts. Position 0 is a slide header whose pager and
 * dot indicators are handed to VmoveMianFragment.initFirstpage. Position 1 is a recommendation
 * grid, and every later position is a titled four-cell category block backed by its own inner list
 * of BigVideo. getView inflates the layout for a row's type on first use, keeps its child views in
 * a holder stored as the view's tag, then binds text, Glide-loaded pictures and click handlers.
 * Tapping a picture opens a short-video or film details screen chosen by the item's ismember flag,
 * and a block's more link opens MoreContentActivity for that category.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.AdvertisementData;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.fragment.VmoveMianFragment;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.MoreContentActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.xcround.XCRoundRectImageView;

import java.util.ArrayList;

public class VMoviceAdapter extends BaseAdapter {

    private final String TAG = "fragmentmain";
    /**
     * One inner list per row, indexed by list position; it sets getCount, so it must also hold
     * entries for rows 0 and 1 even though those rows draw their content from list_Slide and
     * list_Recommend.
     */
    private ArrayList<ArrayList<BigVideo>> video_list;
    /**
     * Dot indicator views of the slide header, collected once from the first inflated header and
     * then reused for every later call to initFirstpage.
     */
    private ArrayList<View> dto_views;

    private ArrayList<BigVideo> list_Slide;             //轮播数据
    private ArrayList<BigVideo> list_Recommend;         //推荐列表

    /**
     * Receives the header's pager, title view, dots and slide data so that it, not this adapter,
     * drives the slideshow.
     */
    private VmoveMianFragment fragmentMainActivity;
    private ArrayList<AdvertisementData> ad_pic_list;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Number of distinct row layouts; getItemViewType returns 0, 1 or 2, which stays below this
     * count as BaseAdapter requires for view recycling.
     */
    private final int VIEW_TYPE = 3;
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    private final int TYPE_4 = 2;

    /**
     * Keeps the caller's list references as given, so later changes to them show up once the
     * caller asks the list to redraw.
     */
    public VMoviceAdapter(Context context, VmoveMianFragment fragmentmain, ArrayList<ArrayList<BigVideo>> video_list, ArrayList<BigVideo> list_Recommend, ArrayList<BigVideo> list_Slide) {
        this.video_list = video_list;
        this.list_Slide = list_Slide;
        this.list_Recommend = list_Recommend;
        this.fragmentMainActivity = fragmentmain;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 0) {
            type = TYPE_1;
        } else if (position == 1) {
            type = TYPE_2;
        } else {
            type = TYPE_4;
        }
        return type;

    }

    /**
     * Child views of the recommendation row; getView wires only the first four image, title and
     * detail triples into the shared arrays used for binding.
     */
    class ViewHolder2 {

        ImageView iv1;
        TextView tvTitle1;
        TextView tvDetail1;


        ImageView iv2;
        TextView tvTitle2;
        TextView tvDetail2;
        ImageView iv3;
        TextView tvTitle3;
        TextView tvDetail3;
        ImageView iv4;
        TextView tvTitle4;
        TextView tvDetail4;
        ImageView iv5;
        TextView tvTitle5;
        TextView tvDetail5;

        ImageView iv6;
        TextView tvTitle6;
        TextView tvDetail6;

    }

    /**
     * Child views of the slide header; the six dot views become dto_views, and mMainTitle shows
     * the current slide's title.
     */
    class ViewHolder1 {

        ViewPager viewpager;
        LinearLayout vp_paihang;
        LinearLayout vp_vfilm;
        LinearLayout vp_vyinxiang;
        LinearLayout vp_gaoxiao;
        LinearLayout vp_zhuanti;
        View d_view1, d_view2, d_view3, d_view4, d_view5, d_view6;
        TextView mMainTitle;
        LinearLayout mll; //每页标题的layout
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getCount() {
        return video_list.size();
    }

    /**
     * Returns the row's whole inner video list, not a single BigVideo.
     */
    @Override
    public Object getItem(int position) {
        return video_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cell arrays shared across getView calls; the "2" arrays are filled only when a
     * recommendation row is inflated, while the "6" arrays are rebuilt from the holder on every
     * category-row bind.
     */
    private ImageView[] imageviews2;
    private ImageView[] imageviews6;
    private TextView[] titleviews2;
    private TextView[] detailviews2;

    private TextView[] titleviews6;
    private TextView[] detailviews6;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Fetched for every row type, though only category blocks read it.
        final ArrayList<BigVideo> list = video_list.get(position);
        ViewHolder4 holder4 = null;
        ViewHolder1 holder1;
        ViewHolder2 holder2;
        if (convertView == null) {
            //创建新的convertView
            switch (type) {
                case TYPE_2:
                    holder2 = new ViewHolder2();

                    convertView = inflater.inflate(R.layout.vmovice_item_2, null);//加载布局

                    holder2.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
                    holder2.tvTitle1 = (TextView) convertView.findViewById(R.id.tvTitle1);
                    holder2.tvDetail1 = (TextView) convertView.findViewById(R.id.tvDetail1);

                    holder2.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                    holder2.tvTitle2 = (TextView) convertView.findViewById(R.id.tvTitle2);
                    holder2.tvDetail2 = (TextView) convertView.findViewById(R.id.tvDetail2);

                    holder2.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
                    holder2.tvTitle3 = (TextView) convertView.findViewById(R.id.tvTitle3);
                    holder2.tvDetail3 = (TextView) convertView.findViewById(R.id.tvDetail3);

                    holder2.iv4 = (ImageView) convertView.findViewById(R.id.iv4);
                    holder2.tvTitle4 = (TextView) convertView.findViewById(R.id.tvTitle4);
                    holder2.tvDetail4 = (TextView) convertView.findViewById(R.id.tvDetail4);

                    // Packs the holder's views into arrays so the binding loop can address cell i
                    // by index instead of by field name.
                    imageviews2 = new ImageView[]{holder2.iv1, holder2.iv2, holder2.iv3, holder2.iv4};
                    titleviews2 = new TextView[]{holder2.tvTitle1, holder2.tvTitle2, holder2.tvTitle3, holder2.tvTitle4};
                    detailviews2 = new TextView[]{holder2.tvDetail1, holder2.tvDetail2, holder2.tvDetail3, holder2.tvDetail4};

                    // Storing the holder as the tag lets a recycled view skip the findViewById
                    // lookups on the next call.
                    convertView.setTag(holder2);//设置ViewHolder对象
                    break;

                case TYPE_4:
                    holder4 = new ViewHolder4();
                    // Category block: one heading, an underline icon, four rounded picture cells
                    // with title and detail text, and a more link.
                    convertView = inflater.inflate(R.layout.vmovice_item_3, null);
                    holder4.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

                    holder4.iv1 = (XCRoundRectImageView) convertView.findViewById(R.id.iv1);
                    holder4.iv2 = (XCRoundRectImageView) convertView.findViewById(R.id.iv2);
                    holder4.iv3 = (XCRoundRectImageView) convertView.findViewById(R.id.iv3);
                    holder4.iv4 = (XCRoundRectImageView) convertView.findViewById(R.id.iv4);
                    holder4.channel_underline = (ImageView) convertView.findViewById(R.id.channel_underline);

                    holder4.tvTitle1 = (TextView) convertView.findViewById(R.id.tvTitle1);
                    holder4.tvTitle2 = (TextView) convertView.findViewById(R.id.tvTitle2);
                    holder4.tvTitle3 = (TextView) convertView.findViewById(R.id.tvTitle3);
                    holder4.tvTitle4 = (TextView) convertView.findViewById(R.id.tvTitle4);

                    holder4.tvDetail1 = (TextView) convertView.findViewById(R.id.tvDetail1);
                    holder4.tvDetail2 = (TextView) convertView.findViewById(R.id.tvDetail2);
                    holder4.tvDetail3 = (TextView) convertView.findViewById(R.id.tvDetail3);
                    holder4.tvDetail4 = (TextView) convertView.findViewById(R.id.tvDetail4);
                    holder4.item_loanmore = (LinearLayout) convertView.findViewById(R.id.item_loanmore);

                    convertView.setTag(holder4);

                    break;
                case TYPE_1:
                    holder1 = new ViewHolder1();
                    convertView = inflater.inflate(R.layout.vmovice_item_1, null);
                    holder1.viewpager = (ViewPager) convertView.findViewById(R.id.main_item_viewpager);
                    holder1.d_view1 = convertView.findViewById(R.id.v_dot0);
                    holder1.d_view2 = convertView.findViewById(R.id.v_dot1);
                    holder1.d_view3 = convertView.findViewById(R.id.v_dot2);
                    holder1.d_view4 = convertView.findViewById(R.id.v_dot3);
                    holder1.d_view5 = convertView.findViewById(R.id.v_dot4);
                    holder1.d_view6 = convertView.findViewById(R.id.v_dot5);
                    holder1.mMainTitle = (TextView) convertView.findViewById(R.id.mainhot_title);
                    holder1.mll = (LinearLayout) convertView.findViewById(R.id.maintitlebg);
                    // Filled only once, so the dot list always points at the views of the first
                    // header this adapter inflated.
                    if (dto_views == null) {
                        dto_views = new ArrayList<>();
                        dto_views.add(holder1.d_view1);
                        dto_views.add(holder1.d_view2);
                        dto_views.add(holder1.d_view3);
                        dto_views.add(holder1.d_view4);
                        dto_views.add(holder1.d_view5);
                        dto_views.add(holder1.d_view6);
                    }

                    // Shows the first slide's title straight away; the fragment then takes over
                    // the pager and updates the title and dots as slides change.
                    if (list_Slide != null) {
                        holder1.mMainTitle.setText(list_Slide.get(0).getTitle());
                        fragmentMainActivity.initFirstpage(holder1.mMainTitle, holder1.viewpager, dto_views, list_Slide);
                    }
                    break;
            }

        } else {
            //重用convertView
            switch (type) {
                // Header rows need no holder on reuse because the second switch does nothing for
                // TYPE_1.
                case TYPE_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_4:
                    holder4 = (ViewHolder4) convertView.getTag();
                    break;
            }
        }

        switch (type) {

            case TYPE_2:
                if (list_Recommend != null && !list_Recommend.equals("")) {
                    // Binds list_Recommend[i] into grid cell i, using a count two below the list
                    // size; for example six recommendations give i from 0 to 3, filling the four
                    // wired cells, and two or fewer items fill none.
                    for (int i = 0; i < list_Recommend.size() - 2; i++) {
                        // Blank or missing text is written as an empty string so that a recycled
                        // cell never keeps the previous item's text.
                        if (list_Recommend.get(i).getTitle() != null && !list_Recommend.get(i).getTitle().equals("")) {
                            titleviews2[i].setText(list_Recommend.get(i).getTitle());
                        } else {
                            titleviews2[i].setText("");
                        }
                        if (list_Recommend.get(i).getFtitle() != null && !list_Recommend.get(i).getFtitle().equals("")) {
                            detailviews2[i].setText(list_Recommend.get(i).getFtitle());
                        } else {
                            detailviews2[i].setText("");
                        }

                        String titlepic = list_Recommend.get(i).getTitlepic();
                        // Glide crops the picture to fill the cell, caches it on disk and shows
                        // the default recommendation image while loading or on failure; without a
                        // URL the default image is set directly.
                        if (titlepic != null && !titlepic.equals("")) {
                            if (!titlepic.equals("")) {
                                Glide.with(context).load(titlepic).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.tuijian_defult_list_img).error(R.drawable.tuijian_defult_list_img).into(imageviews2[i]);
                            }
                        } else {
                            imageviews2[i].setImageResource(R.drawable.tuijian_defult_list_img);
                        }
                        // The listener needs a final copy of the loop index and reads the list
                        // when tapped, so it reflects the list's contents at click time.
                        final int finali = i;
                        imageviews2[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("classid", list_Recommend.get(finali).getClassid());
                                intent.putExtra("id", list_Recommend.get(finali).getId());
                                intent.putExtra("title", list_Recommend.get(finali).getTitle());
                                intent.putExtra("titlepic", list_Recommend.get(finali).getTitlepic());
                                // An ismember value of "1" leads to ShortVideoPlayDetailsActivity
                                // and any other value to FilmPlayDetailsActivity; both receive
                                // classid, id, title and titlepic extras.
                                if (list_Recommend.get(finali).getIsmember().equals("1")) {
                                    intent.setClass(context, ShortVideoPlayDetailsActivity.class);
                                } else {
                                    intent.setClass(context, FilmPlayDetailsActivity.class);
                                }
                                context.startActivity(intent);
                            }
                        });
                    }
                }

                break;
            case TYPE_4:
                // Rebuilt from this row's holder each time, so getImage writes into the cells of
                // the view being bound, including recycled ones.
                imageviews6 = new ImageView[]{holder4.iv1, holder4.iv2, holder4.iv3, holder4.iv4};
                titleviews6 = new TextView[]{holder4.tvTitle1, holder4.tvTitle2, holder4.tvTitle3, holder4.tvTitle4};
                detailviews6 = new TextView[]{holder4.tvDetail1, holder4.tvDetail2, holder4.tvDetail3, holder4.tvDetail4};
                if (list != null && !list.equals("")) {
                    getImage(list, holder4);
                }
                break;

        }
        return convertView;

    }

    /**
     * Holder for category blocks; item_loanmore is the more link and channel_underline the icon
     * shown beside the heading.
     */
    private class ViewHolder4 {

        ImageView channel_underline;
        TextView tvTitle;

        XCRoundRectImageView iv1;
        TextView tvTitle1;
        TextView tvDetail1;

        XCRoundRectImageView iv2;
        TextView tvTitle2;
        TextView tvDetail2;

        XCRoundRectImageView iv3;
        TextView tvTitle3;
        TextView tvDetail3;


        XCRoundRectImageView iv4;
        TextView tvTitle4;
        TextView tvDetail4;

        LinearLayout item_loanmore;

    }


    /**
     * Binds each video in the block to the cell with the same index, so the index range of the
     * four-entry cell arrays decides how many videos a block can show. Heading text and underline
     * visibility are written again on every pass, so the last video's class name decides them.
     */
    private void getImage(final ArrayList<BigVideo> videos, final ViewHolder4 holder) {

        for (int i = 0; i < videos.size(); i++) {

            // Per the existing comments, a block whose class name is "综合" hides the category icon
            // and every other block shows it.
            if (videos.get(i).getClassname().equals("综合")){
                //隐藏栏目分类图标
                holder.channel_underline.setVisibility(View.GONE);
            } else {
                //显示栏目下划线图标
                holder.channel_underline.setVisibility(View.VISIBLE);
            }

            String titlepic = videos.get(i).getTitlepic();

            // Empty or missing text is cleared explicitly so that a recycled block doesn't show
            // the previous row's title or detail.
            if (videos.get(i).getTitle() == null || videos.get(i).getTitle().equals("")){
               titleviews6[i].setText("");
            }else {
                titleviews6[i].setText(videos.get(i).getTitle());
            }

            if (videos.get(i).getClassname().equals("") || videos.get(i) == null){
                holder.tvTitle.setText("");
            }else {
                holder.tvTitle.setText(videos.get(i).getClassname());
            }

            if (videos.get(i).getFtitle() == null || videos.get(i).getFtitle().equals("")) {
                detailviews6[i].setText("");
            } else {
                detailviews6[i].setText(videos.get(i).getFtitle());
            }

            // Without a URL the cell gets the channel default image, while a failed or pending
            // load shows the recommendation default instead.
            if (titlepic == null || titlepic.equals("")) {
                imageviews6[i].setImageResource(R.drawable.channel_defult_list_img);
            } else {
                if (titlepic != null || !titlepic.equals("")) {
                    Glide.with(context).load(titlepic).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.tuijian_defult_list_img).error(R.drawable.tuijian_defult_list_img).into(imageviews6[i]);
                }
            }

            // Captured as final for the click listener, which reads the same videos list as the
            // binding when it is tapped.
            final int finalI = i;
            imageviews6[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("classid", videos.get(finalI).getClassid());
                    intent.putExtra("id", videos.get(finalI).getId());
                    intent.putExtra("title", videos.get(finalI).getTitle());
                    intent.putExtra("titlepic", videos.get(finalI).getTitlepic());
                    // Same routing rule as the recommendation grid: an ismember value of "1" opens
                    // the short-video details screen, and any other value opens the film details
                    // screen.
                    if (videos.get(finalI).getIsmember().equals("1")) {
                        intent.setClass(context, ShortVideoPlayDetailsActivity.class);
                    } else {
                        intent.setClass(context, FilmPlayDetailsActivity.class);
                    }
                    context.startActivity(intent);
                }
            });
            // Set again on each pass, but every listener built here opens MoreContentActivity with
            // the first video's classid and class name, since all videos in a block belong to one
            // category.
            holder.item_loanmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,MoreContentActivity.class);
                    intent.putExtra("classid",videos.get(0).getClassid());
                    intent.putExtra("title",videos.get(0).getClassname());
                    context.startActivity(intent);
                }
            });
        }
    }


}
