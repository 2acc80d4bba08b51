/*
 * Binds the rows of a sectioned home feed inside a RecyclerView, using the multi-type adapter base
 * from the BaseRecyclerViewAdapterHelper library and Picasso for images. Each ListEntity row
 * carries an item type, and convert switches on it. Type 1 fills two text-only featured slots and
 * four recommendation tiles. Type 2 shows one advertisement banner. Types 3 to 7 each fill a
 * titled section of four tiles plus a "more" row. Clicks build Intents that open play, detail or
 * list screens: either directly inside the listener or through jumpToPlay and channeljumpToPlay,
 * which pick the play screen from each item's member flag.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.AdvertisementData;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.bean.ListEntity;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.MoreShortVideoContentActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;

import java.util.List;

/**
 * The ListEntity element type supplies the item type that BaseMultiItemQuickAdapter uses to choose
 * a layout, plus the lists and advertisement data read in convert. BaseViewHolder caches view
 * lookups for each inflated row.
 */
public class SelectionAdapter extends BaseMultiItemQuickAdapter<ListEntity, BaseViewHolder> {

    /**
     * Used to start every Activity launched by the click listeners and to give Picasso its
     * context, so it must stay valid for as long as the list can be tapped.
     */
    private Context mContext;
    /**
     * Scratch references to the image views of whichever holder convert is binding at the moment.
     * Every case that uses them assigns them from the current holder first, so no value carries
     * over from one row to the next.
     */
    private ImageView iv1, iv2, iv3, iv4,
            iv5, iv6;
    /**
     * Title and subtitle views of the row being bound. Like the image fields, they are reassigned
     * from the holder at the start of each case that reads them.
     */
    private TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4,
            tvTitle5, tvTitle6, tvDetail1, tvDetail2, tvDetail3,
            tvDetail4, tvDetail5, tvDetail6;
    /**
     * item1 to item4 are the four clickable recommendation tiles of the type 1 layout.
     * item_loanmore is the "more" row of the section layouts used by types 3 to 7.
     */
    private LinearLayout item1, item2, item3, item4,
            item_loanmore;

    /**
     * Text views of the two featured slots in the type 1 layout. They are filled from the first
     * two entries of the row's main list.
     */
    private TextView main_pager_commtwo_text, main_pager_commone_text;
    /**
     * Clickable containers around the two featured text views. Each gets a listener that opens the
     * matching entry.
     */
    private LinearLayout main_pager_commone, main_pager_commtwo;

    /**
     * The four tappable tile containers of the section layouts. Each is wired to channeljumpToPlay
     * with its own index from 0 to 3.
     */
    private LinearLayout comment_item1, comment_item2, comment_item3,
            comment_item4;

    /**
     * The data list is handed to the base adapter, which owns it. The constructor then registers
     * one layout for each item type the base class can inflate.
     */
    public SelectionAdapter(List<ListEntity> data, Context context) {
        super(data);
        mContext = context;
        // Type 1 uses fragment_main_2 and type 2 uses fragment_main_3. Types 3 to 6 all share
        // fragment_main_5.
        addItemType(1, R.layout.fragment_main_2);
        addItemType(2, R.layout.fragment_main_3);
        // Types 3 to 6 share one layout but stay separate view types, so RecyclerView keeps a
        // separate pool of recycled holders for each. A holder bound as one section is therefore
        // only rebound as that same section.
        addItemType(3, R.layout.fragment_main_5);
        addItemType(4, R.layout.fragment_main_5);
        addItemType(5, R.layout.fragment_main_5);
        addItemType(6, R.layout.fragment_main_5);
    }

    @Override
    protected void convert(BaseViewHolder holder, ListEntity item) {
        // The view type comes from the holder rather than from the item. It matches the item's
        // type because the base adapter inflated the holder from that same type.
        switch (holder.getItemViewType()) {
            case 1:
                // Sets the fixed heading text of the recommendation block. The holder's setText
                // looks up the view by id and sets it in one call.
                holder.setText(R.id.tvTitle, "每日推荐");
                // The lookups are stored in the shared fields so the later fill and reset steps
                // can read them without repeating getView.
                iv1 = (ImageView) holder.getView(R.id.iv1);
                iv2 = (ImageView) holder.getView(R.id.iv2);
                iv3 = (ImageView) holder.getView(R.id.iv3);
                iv4 = (ImageView) holder.getView(R.id.iv4);

                tvTitle1 = (TextView) holder.getView(R.id.tvTitle1);
                tvTitle2 = (TextView) holder.getView(R.id.tvTitle2);
                tvTitle3 = (TextView) holder.getView(R.id.tvTitle3);
                tvTitle4 = (TextView) holder.getView(R.id.tvTitle4);

                tvDetail1 = (TextView) holder.getView(R.id.tvDetail1);
                tvDetail2 = (TextView) holder.getView(R.id.tvDetail2);
                tvDetail3 = (TextView) holder.getView(R.id.tvDetail3);
                tvDetail4 = (TextView) holder.getView(R.id.tvDetail4);

                item1 = (LinearLayout) holder.getView(R.id.item1);
                item2 = (LinearLayout) holder.getView(R.id.item2);
                item3 = (LinearLayout) holder.getView(R.id.item3);
                item4 = (LinearLayout) holder.getView(R.id.item4);

                // The two featured containers and their text views are fetched before any data
                // check, so both the fill path and the reset path can use them.
                main_pager_commone = (LinearLayout) holder.getView(R.id.main_pager_commone);
                main_pager_commtwo = (LinearLayout) holder.getView(R.id.main_pager_commtwo);


                main_pager_commtwo_text = (TextView) holder.getView(R.id.main_pager_commtwo_text);
                main_pager_commone_text = (TextView) holder.getView(R.id.main_pager_commone_text);

                //为图片填充数据
                final List<BigVideo> itemList = item.getList();

                // A second list on the same ListEntity, used only by type 1, that supplies the
                // four recommendation tiles. It is declared final so the tile listeners can
                // capture it.
                final List<BigVideo> itemListRecommend = item.getmRecommendData();

                if (itemList != null) {
                    // At least two entries are needed because both slots read index 0 and index 1
                    // unconditionally. For example, a list of size 1 falls to the reset branch,
                    // and a list of size 5 shows only entries 0 and 1.
                    if (itemList.size() >= 2) {
                        main_pager_commone_text.setText(itemList.get(0).getTitle());
                        main_pager_commtwo_text.setText(itemList.get(1).getTitle());

                        // The anonymous listener captures the final local list, not a field. A tap
                        // therefore opens the entry that was shown when this row was bound, even
                        // after the shared fields have moved on to other rows.
                        main_pager_commone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The target class given here is replaced by the setClass call
                                // below. The Activity that finally starts is decided only by the
                                // member flag.
                                Intent intent = new Intent(mContext, FilmPlayDetailsActivity.class);

                                // These four extra keys are the ones the play screens are started
                                // with from here. jumpToPlay sends the same four keys, while
                                // channeljumpToPlay sends only the first two.
                                intent.putExtra("classid", itemList.get(0).getClassid());
                                intent.putExtra("id", itemList.get(0).getId());
                                intent.putExtra("title", itemList.get(0).getTitle());
                                intent.putExtra("titlepic", itemList.get(0).getTitlepic());

                                // The member flag is compared as a string. Exactly "1" opens
                                // ShortVideoPlayDetailsActivity, and any other value, such as "0"
                                // or "", opens FilmPlayDetailsActivity.
                                if (itemList.get(0).getIsmember().equals("1"))
                                    intent.setClass(mContext, ShortVideoPlayDetailsActivity.class);
                                else
                                    intent.setClass(mContext, FilmPlayDetailsActivity.class);

                                // Starts the screen with the Context given to the constructor, not
                                // with the clicked view's context.
                                mContext.startActivity(intent);
                            }
                        });

                        // Same flow as the first slot, but fixed to index 1 of the captured list.
                        main_pager_commtwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, FilmPlayDetailsActivity.class);

                                // Extras come from the second entry, matching the text shown in
                                // this slot.
                                intent.putExtra("classid", itemList.get(1).getClassid());
                                intent.putExtra("id", itemList.get(1).getId());
                                intent.putExtra("title", itemList.get(1).getTitle());
                                intent.putExtra("titlepic", itemList.get(1).getTitlepic());

                                if (itemList.get(1).getIsmember().equals("1"))
                                    intent.setClass(mContext, ShortVideoPlayDetailsActivity.class);
                                else
                                    intent.setClass(mContext, FilmPlayDetailsActivity.class);

                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        // Clearing the text and setting a null listener makes a recycled holder
                        // stop showing, or opening, an entry from an earlier binding when this row
                        // has fewer than two entries.
                        main_pager_commone_text.setText("");
                        main_pager_commtwo_text.setText("");
                        main_pager_commone.setOnClickListener(null);
                        main_pager_commtwo.setOnClickListener(null);
                    }


                } else {
                    // With no main list at all, only the two slot texts are blanked.
                    main_pager_commone_text.setText("");
                    main_pager_commtwo_text.setText("");
                }

                if (itemListRecommend != null) {

                    // All four tiles read indices 0 to 3, so at least four entries are required. A
                    // list of size 3 shows four placeholder tiles. A list of size 4 or more fills
                    // the tiles from its first four entries and ignores the rest.
                    if (itemListRecommend.size() <= 3) {

                        // ad_defeat is the drawable shown whenever there is no content. It is also
                        // Picasso's placeholder and error image, so an empty tile looks the same
                        // as one still loading or one that failed.
                        iv1.setImageResource(R.drawable.ad_defeat);
                        iv2.setImageResource(R.drawable.ad_defeat);
                        iv3.setImageResource(R.drawable.ad_defeat);
                        iv4.setImageResource(R.drawable.ad_defeat);

                        tvTitle1.setText("");
                        tvTitle2.setText("");
                        tvTitle3.setText("");
                        tvTitle4.setText("");

                        tvDetail1.setText("");
                        tvDetail2.setText("");
                        tvDetail3.setText("");
                        tvDetail4.setText("");

                        // Removing the listeners keeps taps on placeholder tiles from opening an
                        // entry left over from a previous binding of this holder.
                        item1.setOnClickListener(null);
                        item2.setOnClickListener(null);
                        item3.setOnClickListener(null);
                        item4.setOnClickListener(null);
                    } else {
                        // Picasso shows ad_defeat while the title picture URL loads and again if
                        // the load fails. Starting a new load into the same ImageView replaces any
                        // request still pending for that view from an earlier binding.
                        Picasso.with(mContext).load(itemListRecommend.get(0).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv1);
                        Picasso.with(mContext).load(itemListRecommend.get(1).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv2);
                        Picasso.with(mContext).load(itemListRecommend.get(2).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv3);
                        Picasso.with(mContext).load(itemListRecommend.get(3).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv4);

                        // Titles go to the upper text views and the Ftitle subtitles to the detail
                        // text views, in the same index order as the images.
                        tvTitle1.setText(itemListRecommend.get(0).getTitle());
                        tvTitle2.setText(itemListRecommend.get(1).getTitle());
                        tvTitle3.setText(itemListRecommend.get(2).getTitle());
                        tvTitle4.setText(itemListRecommend.get(3).getTitle());

                        tvDetail1.setText(itemListRecommend.get(0).getFtitle());
                        tvDetail2.setText(itemListRecommend.get(1).getFtitle());
                        tvDetail3.setText(itemListRecommend.get(2).getFtitle());
                        tvDetail4.setText(itemListRecommend.get(3).getFtitle());

                        // Tile n opens entry n of the recommendation list through jumpToPlay. The
                        // indices 0 to 3 stay in range because this branch runs only when the list
                        // has more than three entries.
                        item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpToPlay(0, itemListRecommend);
                            }
                        });
                        item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpToPlay(1, itemListRecommend);
                            }
                        });
                        item3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpToPlay(2, itemListRecommend);
                            }
                        });
                        item4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpToPlay(3, itemListRecommend);
                            }
                        });
                    }
                } else {

                    // With no recommendation list, the tiles are reset to the placeholder image
                    // and blank text.
                    iv1.setImageResource(R.drawable.ad_defeat);
                    iv2.setImageResource(R.drawable.ad_defeat);
                    iv3.setImageResource(R.drawable.ad_defeat);
                    iv4.setImageResource(R.drawable.ad_defeat);

                    tvTitle1.setText("");
                    tvTitle2.setText("");
                    tvTitle3.setText("");
                    tvTitle4.setText("");

                    tvDetail1.setText("");
                    tvDetail2.setText("");
                    tvDetail3.setText("");
                    tvDetail4.setText("");
                }

                break;
            // Advertisement banner row. It reads only the AdvertisementData on the item and
            // ignores the lists.
            case 2:
                final ImageView view = (ImageView) holder.getView(R.id.ivGG);

                // Declared final so the click listener can read the same banner data that was
                // bound here.
                final AdvertisementData advertisementData = item.getAdvertisementData();

                if (advertisementData != null) {
                    // Loads the banner picture with the same placeholder and error drawable as the
                    // tiles.
                    Picasso.with(mContext).load(advertisementData.getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(view);

                    // The listener acts only when the banner has a usable URL. Otherwise a tap
                    // does nothing.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (advertisementData != null) {
                                if (!advertisementData.getTitleurl().equals("") && (advertisementData.getTitleurl().contains("http://") || advertisementData.getTitleurl().contains("https://"))) {
                                    // The type is compared as a string. Only "1" takes the in-app
                                    // branch, and every other value opens the URL outside the app.
                                    if (advertisementData.getType().equals("1")) {//1:显示调内置广告

                                        // The in-app detail screen receives the URL, picture,
                                        // title and Moviesay text under the special_ keys.
                                        Intent intent = new Intent(mContext, SpecialDetailsActivity.class);

                                        intent.putExtra("special_url", advertisementData.getTitleurl());
                                        intent.putExtra("special_pic", advertisementData.getTitlepic());
                                        intent.putExtra("special_title", advertisementData.getTitle());
                                        intent.putExtra("special_moviesay", advertisementData.getMoviesay());

                                        mContext.startActivity(intent);

                                    } else {//调用系统默认的浏览器
                                        // The literal "android.intent.action.VIEW" is the value of
                                        // Intent.ACTION_VIEW. Together with an http or https Uri,
                                        // it lets the system pick an app that can view the link.
                                        Uri uri = Uri.parse(advertisementData.getTitleurl());
                                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // With no advertisement data, only the placeholder image is shown.
                    view.setImageResource(R.drawable.ad_defeat);
                }

                break;
            // First of the section rows that use fragment_main_5. Types 4 to 7 repeat the same
            // steps with a different heading and their own local list name.
            case 3:
                // Fixed heading text of this section.
                holder.setText(R.id.tvTitle, "实用");
                iv1 = (ImageView) holder.getView(R.id.iv1);
                iv2 = (ImageView) holder.getView(R.id.iv2);
                iv3 = (ImageView) holder.getView(R.id.iv3);
                iv4 = (ImageView) holder.getView(R.id.iv4);

                tvTitle1 = (TextView) holder.getView(R.id.tvTitle1);
                tvTitle2 = (TextView) holder.getView(R.id.tvTitle2);
                tvTitle3 = (TextView) holder.getView(R.id.tvTitle3);
                tvTitle4 = (TextView) holder.getView(R.id.tvTitle4);

                tvDetail1 = (TextView) holder.getView(R.id.tvDetail1);
                tvDetail2 = (TextView) holder.getView(R.id.tvDetail2);
                tvDetail3 = (TextView) holder.getView(R.id.tvDetail3);
                tvDetail4 = (TextView) holder.getView(R.id.tvDetail4);

                // The four tile containers are fetched fresh from this holder so their listeners
                // attach to the row now being bound.
                comment_item1 = (LinearLayout) holder.getView(R.id.comment_item1);
                comment_item2 = (LinearLayout) holder.getView(R.id.comment_item2);
                comment_item3 = (LinearLayout) holder.getView(R.id.comment_item3);
                comment_item4 = (LinearLayout) holder.getView(R.id.comment_item4);

                // The "more" row, which opens a list screen for the whole section.
                item_loanmore = (LinearLayout) holder.getView(R.id.item_loanmore);

                // Final so the tile and "more" listeners capture the list shown in this binding.
                final List<BigVideo> mList = item.getList();

                //为图片填充数据
                if (mList != null) {
                    // Same four-entry rule as the recommendation tiles: sizes 0 to 3 give
                    // placeholders, and sizes of 4 or more fill the tiles from entries 0 to 3.
                    if (mList.size() <= 3) {

                        iv1.setImageResource(R.drawable.ad_defeat);
                        iv2.setImageResource(R.drawable.ad_defeat);
                        iv3.setImageResource(R.drawable.ad_defeat);
                        iv4.setImageResource(R.drawable.ad_defeat);

                        tvTitle1.setText("");
                        tvTitle2.setText("");
                        tvTitle3.setText("");
                        tvTitle4.setText("");

                        tvDetail1.setText("");
                        tvDetail2.setText("");
                        tvDetail3.setText("");
                        tvDetail4.setText("");

                        // Both the "more" row and the four tiles are cleared. A tap on a short or
                        // empty section then starts nothing, and a reused holder cannot open the
                        // previous section's entries.
                        item_loanmore.setOnClickListener(null);
                        comment_item1.setOnClickListener(null);
                        comment_item2.setOnClickListener(null);
                        comment_item3.setOnClickListener(null);
                        comment_item4.setOnClickListener(null);
                    } else {
                        // The four images load from entries 0 to 3. Their order matches
                        // comment_item1 to comment_item4 and the text views.
                        Picasso.with(mContext).load(mList.get(0).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv1);
                        Picasso.with(mContext).load(mList.get(1).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv2);
                        Picasso.with(mContext).load(mList.get(2).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv3);
                        Picasso.with(mContext).load(mList.get(3).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv4);

                        tvTitle1.setText(mList.get(0).getTitle());
                        tvTitle2.setText(mList.get(1).getTitle());
                        tvTitle3.setText(mList.get(2).getTitle());
                        tvTitle4.setText(mList.get(3).getTitle());

                        tvDetail1.setText(mList.get(0).getFtitle());
                        tvDetail2.setText(mList.get(1).getFtitle());
                        tvDetail3.setText(mList.get(2).getFtitle());
                        tvDetail4.setText(mList.get(3).getFtitle());

                        // The "more" row is wired only when the section has at least four entries.
                        item_loanmore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(mContext, MoreShortVideoContentActivity.class);

                                // The extra is named "title" but carries the Classname of the
                                // first entry. All entries of a section are treated as belonging
                                // to that one class.
                                mIntent.putExtra("title", mList.get(0).getClassname());

                                mContext.startActivity(mIntent);
                            }
                        });

                        // Section tiles go through channeljumpToPlay, which sends only classid and
                        // id. The type 1 tiles use jumpToPlay, which also sends the title and
                        // picture.
                        comment_item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(0, mList);
                            }
                        });
                        comment_item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(1, mList);
                            }
                        });
                        comment_item3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(2, mList);
                            }
                        });
                        comment_item4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(3, mList);
                            }
                        });
                    }
                } else {
                    // With no list, images and text are reset.
                    iv1.setImageResource(R.drawable.ad_defeat);
                    iv2.setImageResource(R.drawable.ad_defeat);
                    iv3.setImageResource(R.drawable.ad_defeat);
                    iv4.setImageResource(R.drawable.ad_defeat);

                    tvTitle1.setText("");
                    tvTitle2.setText("");
                    tvTitle3.setText("");
                    tvTitle4.setText("");

                    tvDetail1.setText("");
                    tvDetail2.setText("");
                    tvDetail3.setText("");
                    tvDetail4.setText("");
                }
                break;
            // Same steps as type 3 for another section, bound to its own list.
            case 4:
                // Heading for this section.
                holder.setText(R.id.tvTitle, "娱乐");
                iv1 = (ImageView) holder.getView(R.id.iv1);
                iv2 = (ImageView) holder.getView(R.id.iv2);
                iv3 = (ImageView) holder.getView(R.id.iv3);
                iv4 = (ImageView) holder.getView(R.id.iv4);

                tvTitle1 = (TextView) holder.getView(R.id.tvTitle1);
                tvTitle2 = (TextView) holder.getView(R.id.tvTitle2);
                tvTitle3 = (TextView) holder.getView(R.id.tvTitle3);
                tvTitle4 = (TextView) holder.getView(R.id.tvTitle4);

                tvDetail1 = (TextView) holder.getView(R.id.tvDetail1);
                tvDetail2 = (TextView) holder.getView(R.id.tvDetail2);
                tvDetail3 = (TextView) holder.getView(R.id.tvDetail3);
                tvDetail4 = (TextView) holder.getView(R.id.tvDetail4);

                comment_item1 = (LinearLayout) holder.getView(R.id.comment_item1);
                comment_item2 = (LinearLayout) holder.getView(R.id.comment_item2);
                comment_item3 = (LinearLayout) holder.getView(R.id.comment_item3);
                comment_item4 = (LinearLayout) holder.getView(R.id.comment_item4);

                item_loanmore = (LinearLayout) holder.getView(R.id.item_loanmore);

                // The captured list for this section's listeners.
                final List<BigVideo> mYuLeList = item.getList();

                //为图片填充数据
                if (mYuLeList != null) {

                    // Fewer than four entries means placeholders and no listeners.
                    if (mYuLeList.size() <= 3) {

                        iv1.setImageResource(R.drawable.ad_defeat);
                        iv2.setImageResource(R.drawable.ad_defeat);
                        iv3.setImageResource(R.drawable.ad_defeat);
                        iv4.setImageResource(R.drawable.ad_defeat);

                        tvTitle1.setText("");
                        tvTitle2.setText("");
                        tvTitle3.setText("");
                        tvTitle4.setText("");

                        tvDetail1.setText("");
                        tvDetail2.setText("");
                        tvDetail3.setText("");
                        tvDetail4.setText("");

                        item_loanmore.setOnClickListener(null);
                        comment_item1.setOnClickListener(null);
                        comment_item2.setOnClickListener(null);
                        comment_item3.setOnClickListener(null);
                        comment_item4.setOnClickListener(null);
                    } else {
                        // Fills the four tiles from entries 0 to 3 of this section's list.
                        Picasso.with(mContext).load(mYuLeList.get(0).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv1);
                        Picasso.with(mContext).load(mYuLeList.get(1).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv2);
                        Picasso.with(mContext).load(mYuLeList.get(2).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv3);
                        Picasso.with(mContext).load(mYuLeList.get(3).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv4);

                        tvTitle1.setText(mYuLeList.get(0).getTitle());
                        tvTitle2.setText(mYuLeList.get(1).getTitle());
                        tvTitle3.setText(mYuLeList.get(2).getTitle());
                        tvTitle4.setText(mYuLeList.get(3).getTitle());

                        tvDetail1.setText(mYuLeList.get(0).getFtitle());
                        tvDetail2.setText(mYuLeList.get(1).getFtitle());
                        tvDetail3.setText(mYuLeList.get(2).getFtitle());
                        tvDetail4.setText(mYuLeList.get(3).getFtitle());

                        // Opens the section list screen keyed by the first entry's class name.
                        item_loanmore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(mContext, MoreShortVideoContentActivity.class);
                                mIntent.putExtra("title", mYuLeList.get(0).getClassname());

                                mContext.startActivity(mIntent);
                            }
                        });

                        // Tile n opens entry n through channeljumpToPlay.
                        comment_item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(0, mYuLeList);
                            }
                        });
                        comment_item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(1, mYuLeList);
                            }
                        });
                        comment_item3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(2, mYuLeList);
                            }
                        });
                        comment_item4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(3, mYuLeList);
                            }
                        });
                    }
                } else {
                    // Resets images and text when the section has no list.
                    iv1.setImageResource(R.drawable.ad_defeat);
                    iv2.setImageResource(R.drawable.ad_defeat);
                    iv3.setImageResource(R.drawable.ad_defeat);
                    iv4.setImageResource(R.drawable.ad_defeat);

                    tvTitle1.setText("");
                    tvTitle2.setText("");
                    tvTitle3.setText("");
                    tvTitle4.setText("");

                    tvDetail1.setText("");
                    tvDetail2.setText("");
                    tvDetail3.setText("");
                    tvDetail4.setText("");
                }
                break;
            // Same steps as type 3 for another section.
            case 5:
                holder.setText(R.id.tvTitle, "新知");
                iv1 = (ImageView) holder.getView(R.id.iv1);
                iv2 = (ImageView) holder.getView(R.id.iv2);
                iv3 = (ImageView) holder.getView(R.id.iv3);
                iv4 = (ImageView) holder.getView(R.id.iv4);

                tvTitle1 = (TextView) holder.getView(R.id.tvTitle1);
                tvTitle2 = (TextView) holder.getView(R.id.tvTitle2);
                tvTitle3 = (TextView) holder.getView(R.id.tvTitle3);
                tvTitle4 = (TextView) holder.getView(R.id.tvTitle4);

                tvDetail1 = (TextView) holder.getView(R.id.tvDetail1);
                tvDetail2 = (TextView) holder.getView(R.id.tvDetail2);
                tvDetail3 = (TextView) holder.getView(R.id.tvDetail3);
                tvDetail4 = (TextView) holder.getView(R.id.tvDetail4);

                comment_item1 = (LinearLayout) holder.getView(R.id.comment_item1);
                comment_item2 = (LinearLayout) holder.getView(R.id.comment_item2);
                comment_item3 = (LinearLayout) holder.getView(R.id.comment_item3);
                comment_item4 = (LinearLayout) holder.getView(R.id.comment_item4);

                item_loanmore = (LinearLayout) holder.getView(R.id.item_loanmore);

                // The captured list for this section's listeners.
                final List<BigVideo> mXzList = item.getList();

                //为图片填充数据
                if (mXzList != null) {

                    // Same four-entry threshold as the other sections.
                    if (mXzList.size() <= 3) {

                        iv1.setImageResource(R.drawable.ad_defeat);
                        iv2.setImageResource(R.drawable.ad_defeat);
                        iv3.setImageResource(R.drawable.ad_defeat);
                        iv4.setImageResource(R.drawable.ad_defeat);

                        tvTitle1.setText("");
                        tvTitle2.setText("");
                        tvTitle3.setText("");
                        tvTitle4.setText("");

                        tvDetail1.setText("");
                        tvDetail2.setText("");
                        tvDetail3.setText("");
                        tvDetail4.setText("");

                        item_loanmore.setOnClickListener(null);
                        comment_item1.setOnClickListener(null);
                        comment_item2.setOnClickListener(null);
                        comment_item3.setOnClickListener(null);
                        comment_item4.setOnClickListener(null);
                    } else {
                        // Fills the tiles from the first four entries.
                        Picasso.with(mContext).load(mXzList.get(0).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv1);
                        Picasso.with(mContext).load(mXzList.get(1).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv2);
                        Picasso.with(mContext).load(mXzList.get(2).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv3);
                        Picasso.with(mContext).load(mXzList.get(3).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv4);

                        tvTitle1.setText(mXzList.get(0).getTitle());
                        tvTitle2.setText(mXzList.get(1).getTitle());
                        tvTitle3.setText(mXzList.get(2).getTitle());
                        tvTitle4.setText(mXzList.get(3).getTitle());

                        tvDetail1.setText(mXzList.get(0).getFtitle());
                        tvDetail2.setText(mXzList.get(1).getFtitle());
                        tvDetail3.setText(mXzList.get(2).getFtitle());
                        tvDetail4.setText(mXzList.get(3).getFtitle());

                        // The "more" row, keyed by the first entry's class name.
                        item_loanmore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(mContext, MoreShortVideoContentActivity.class);
                                mIntent.putExtra("title", mXzList.get(0).getClassname());

                                mContext.startActivity(mIntent);
                            }
                        });

                        // Tiles 1 to 4 map to list indices 0 to 3.
                        comment_item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(0, mXzList);
                            }
                        });
                        comment_item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(1, mXzList);
                            }
                        });
                        comment_item3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(2, mXzList);
                            }
                        });
                        comment_item4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(3, mXzList);
                            }
                        });
                    }
                } else {
                    // Resets images and text when the list is null.
                    iv1.setImageResource(R.drawable.ad_defeat);
                    iv2.setImageResource(R.drawable.ad_defeat);
                    iv3.setImageResource(R.drawable.ad_defeat);
                    iv4.setImageResource(R.drawable.ad_defeat);

                    tvTitle1.setText("");
                    tvTitle2.setText("");
                    tvTitle3.setText("");
                    tvTitle4.setText("");

                    tvDetail1.setText("");
                    tvDetail2.setText("");
                    tvDetail3.setText("");
                    tvDetail4.setText("");
                }
                break;
            // Same steps as type 3, except that this section also hides its underline view.
            case 6:
                holder.setText(R.id.tvTitle, "微印象");
                // INVISIBLE hides the underline but keeps its space in the layout, so the
                // heading's spacing matches the other sections. Types 3 to 5 never touch this
                // view, and since recycled holders stay within their own view type, the hidden
                // underline does not carry over to them.
                holder.getView(R.id.channel_underline).setVisibility(View.INVISIBLE);
                iv1 = (ImageView) holder.getView(R.id.iv1);
                iv2 = (ImageView) holder.getView(R.id.iv2);
                iv3 = (ImageView) holder.getView(R.id.iv3);
                iv4 = (ImageView) holder.getView(R.id.iv4);

                tvTitle1 = (TextView) holder.getView(R.id.tvTitle1);
                tvTitle2 = (TextView) holder.getView(R.id.tvTitle2);
                tvTitle3 = (TextView) holder.getView(R.id.tvTitle3);
                tvTitle4 = (TextView) holder.getView(R.id.tvTitle4);

                tvDetail1 = (TextView) holder.getView(R.id.tvDetail1);
                tvDetail2 = (TextView) holder.getView(R.id.tvDetail2);
                tvDetail3 = (TextView) holder.getView(R.id.tvDetail3);
                tvDetail4 = (TextView) holder.getView(R.id.tvDetail4);

                comment_item1 = (LinearLayout) holder.getView(R.id.comment_item1);
                comment_item2 = (LinearLayout) holder.getView(R.id.comment_item2);
                comment_item3 = (LinearLayout) holder.getView(R.id.comment_item3);
                comment_item4 = (LinearLayout) holder.getView(R.id.comment_item4);

                item_loanmore = (LinearLayout) holder.getView(R.id.item_loanmore);

                // The captured list for this section's listeners.
                final List<BigVideo> mVyinList = item.getList();

                //为图片填充数据
                if (mVyinList != null) {

                    // Placeholders unless there are at least four entries.
                    if (mVyinList.size() <= 3) {

                        iv1.setImageResource(R.drawable.ad_defeat);
                        iv2.setImageResource(R.drawable.ad_defeat);
                        iv3.setImageResource(R.drawable.ad_defeat);
                        iv4.setImageResource(R.drawable.ad_defeat);

                        tvTitle1.setText("");
                        tvTitle2.setText("");
                        tvTitle3.setText("");
                        tvTitle4.setText("");

                        tvDetail1.setText("");
                        tvDetail2.setText("");
                        tvDetail3.setText("");
                        tvDetail4.setText("");

                        item_loanmore.setOnClickListener(null);
                        comment_item1.setOnClickListener(null);
                        comment_item2.setOnClickListener(null);
                        comment_item3.setOnClickListener(null);
                        comment_item4.setOnClickListener(null);
                    } else {
                        // Fills the tiles from entries 0 to 3.
                        Picasso.with(mContext).load(mVyinList.get(0).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv1);
                        Picasso.with(mContext).load(mVyinList.get(1).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv2);
                        Picasso.with(mContext).load(mVyinList.get(2).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv3);
                        Picasso.with(mContext).load(mVyinList.get(3).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv4);

                        tvTitle1.setText(mVyinList.get(0).getTitle());
                        tvTitle2.setText(mVyinList.get(1).getTitle());
                        tvTitle3.setText(mVyinList.get(2).getTitle());
                        tvTitle4.setText(mVyinList.get(3).getTitle());

                        tvDetail1.setText(mVyinList.get(0).getFtitle());
                        tvDetail2.setText(mVyinList.get(1).getFtitle());
                        tvDetail3.setText(mVyinList.get(2).getFtitle());
                        tvDetail4.setText(mVyinList.get(3).getFtitle());

                        // The "more" row passes the first entry's class name as "title".
                        item_loanmore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(mContext, MoreShortVideoContentActivity.class);
                                mIntent.putExtra("title", mVyinList.get(0).getClassname());

                                mContext.startActivity(mIntent);
                            }
                        });

                        // Each tile opens its matching entry through channeljumpToPlay.
                        comment_item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(0, mVyinList);
                            }
                        });
                        comment_item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(1, mVyinList);
                            }
                        });
                        comment_item3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(2, mVyinList);
                            }
                        });
                        comment_item4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(3, mVyinList);
                            }
                        });
                    }
                } else {
                    // Resets images and text when the list is null.
                    iv1.setImageResource(R.drawable.ad_defeat);
                    iv2.setImageResource(R.drawable.ad_defeat);
                    iv3.setImageResource(R.drawable.ad_defeat);
                    iv4.setImageResource(R.drawable.ad_defeat);

                    tvTitle1.setText("");
                    tvTitle2.setText("");
                    tvTitle3.setText("");
                    tvTitle4.setText("");

                    tvDetail1.setText("");
                    tvDetail2.setText("");
                    tvDetail3.setText("");
                    tvDetail4.setText("");
                }
                break;
            // Same steps as type 6, including the hidden underline, with its own heading and list.
            case 7:
                holder.setText(R.id.tvTitle, "艺训");
                // Hides the underline the same way as the type 6 section.
                holder.getView(R.id.channel_underline).setVisibility(View.INVISIBLE);
                iv1 = (ImageView) holder.getView(R.id.iv1);
                iv2 = (ImageView) holder.getView(R.id.iv2);
                iv3 = (ImageView) holder.getView(R.id.iv3);
                iv4 = (ImageView) holder.getView(R.id.iv4);

                tvTitle1 = (TextView) holder.getView(R.id.tvTitle1);
                tvTitle2 = (TextView) holder.getView(R.id.tvTitle2);
                tvTitle3 = (TextView) holder.getView(R.id.tvTitle3);
                tvTitle4 = (TextView) holder.getView(R.id.tvTitle4);

                tvDetail1 = (TextView) holder.getView(R.id.tvDetail1);
                tvDetail2 = (TextView) holder.getView(R.id.tvDetail2);
                tvDetail3 = (TextView) holder.getView(R.id.tvDetail3);
                tvDetail4 = (TextView) holder.getView(R.id.tvDetail4);

                comment_item1 = (LinearLayout) holder.getView(R.id.comment_item1);
                comment_item2 = (LinearLayout) holder.getView(R.id.comment_item2);
                comment_item3 = (LinearLayout) holder.getView(R.id.comment_item3);
                comment_item4 = (LinearLayout) holder.getView(R.id.comment_item4);

                item_loanmore = (LinearLayout) holder.getView(R.id.item_loanmore);

                // The captured list for this section's listeners.
                final List<BigVideo> mArtList = item.getList();

                //为图片填充数据
                if (mArtList != null) {

                    // Same four-entry threshold as the other sections.
                    if (mArtList.size() <= 3) {

                        iv1.setImageResource(R.drawable.ad_defeat);
                        iv2.setImageResource(R.drawable.ad_defeat);
                        iv3.setImageResource(R.drawable.ad_defeat);
                        iv4.setImageResource(R.drawable.ad_defeat);

                        tvTitle1.setText("");
                        tvTitle2.setText("");
                        tvTitle3.setText("");
                        tvTitle4.setText("");

                        tvDetail1.setText("");
                        tvDetail2.setText("");
                        tvDetail3.setText("");
                        tvDetail4.setText("");

                        item_loanmore.setOnClickListener(null);
                        comment_item1.setOnClickListener(null);
                        comment_item2.setOnClickListener(null);
                        comment_item3.setOnClickListener(null);
                        comment_item4.setOnClickListener(null);
                    } else {
                        // Fills the tiles from entries 0 to 3.
                        Picasso.with(mContext).load(mArtList.get(0).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv1);
                        Picasso.with(mContext).load(mArtList.get(1).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv2);
                        Picasso.with(mContext).load(mArtList.get(2).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv3);
                        Picasso.with(mContext).load(mArtList.get(3).getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(iv4);

                        tvTitle1.setText(mArtList.get(0).getTitle());
                        tvTitle2.setText(mArtList.get(1).getTitle());
                        tvTitle3.setText(mArtList.get(2).getTitle());
                        tvTitle4.setText(mArtList.get(3).getTitle());

                        tvDetail1.setText(mArtList.get(0).getFtitle());
                        tvDetail2.setText(mArtList.get(1).getFtitle());
                        tvDetail3.setText(mArtList.get(2).getFtitle());
                        tvDetail4.setText(mArtList.get(3).getFtitle());

                        // The "more" row, keyed by the first entry's class name.
                        item_loanmore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(mContext, MoreShortVideoContentActivity.class);
                                mIntent.putExtra("title", mArtList.get(0).getClassname());
                                mContext.startActivity(mIntent);
                            }
                        });

                        // Tile n opens entry n through channeljumpToPlay.
                        comment_item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(0, mArtList);
                            }
                        });
                        comment_item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(1, mArtList);
                            }
                        });
                        comment_item3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(2, mArtList);
                            }
                        });
                        comment_item4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                channeljumpToPlay(3, mArtList);
                            }
                        });
                    }
                } else {
                    // Resets images and text when the list is null.
                    iv1.setImageResource(R.drawable.ad_defeat);
                    iv2.setImageResource(R.drawable.ad_defeat);
                    iv3.setImageResource(R.drawable.ad_defeat);
                    iv4.setImageResource(R.drawable.ad_defeat);

                    tvTitle1.setText("");
                    tvTitle2.setText("");
                    tvTitle3.setText("");
                    tvTitle4.setText("");

                    tvDetail1.setText("");
                    tvDetail2.setText("");
                    tvDetail3.setText("");
                    tvDetail4.setText("");
                }
                break;
        }
    }

    /**
     * Opens the play screen for entry id of data and sends classid, id, title and titlepic. The
     * callers in this class pass indices 0 to 3 only after checking that the list has more than
     * three entries, so id is always a valid position.
     */
    private void jumpToPlay(int id, List<BigVideo> data) {
        // An Intent with no target is enough here, because setClass below supplies the component
        // before the Activity starts.
        Intent intent = new Intent();

        // The id parameter is a list position, not the item id. The item's own id is sent under
        // the "id" key on the next line.
        intent.putExtra("classid", data.get(id).getClassid());
        intent.putExtra("id", data.get(id).getId());
        intent.putExtra("title", data.get(id).getTitle());
        intent.putExtra("titlepic", data.get(id).getTitlepic());

        // Routing matches the featured slots: a member flag of exactly "1" opens
        // ShortVideoPlayDetailsActivity, and anything else opens FilmPlayDetailsActivity.
        if (data.get(id).getIsmember().equals("1"))
            intent.setClass(mContext, ShortVideoPlayDetailsActivity.class);
        else
            intent.setClass(mContext, FilmPlayDetailsActivity.class);

        // Starts the chosen screen from the adapter's stored Context.
        mContext.startActivity(intent);
    }

    /**
     * Used by the section tiles of types 3 to 7. It picks the screen the same way as jumpToPlay
     * but sends fewer extras.
     */
    private void channeljumpToPlay(int id, List<BigVideo> data) {
        Intent intent = new Intent();

        // Only classid and id are sent. A screen started from here gets no title or titlepic
        // extras.
        intent.putExtra("classid", data.get(id).getClassid());
        intent.putExtra("id", data.get(id).getId());

        // Uses the same "1" member test as jumpToPlay to choose between the short-video and film
        // play screens.
        if (data.get(id).getIsmember().equals("1"))
            intent.setClass(mContext, ShortVideoPlayDetailsActivity.class);
        else
            intent.setClass(mContext, FilmPlayDetailsActivity.class);


        // Starts the chosen play screen through the stored Context.
        mContext.startActivity(intent);
    }
}
