/*
 * Binds a list of BigVideo records to rows that show a cover image, title, subtitle text and play
 * count, and lets each row open ShortVideoPlayDetailsActivity or a share panel. getView reuses
 * inflated rows through a ViewHolder kept in the view's tag, loads the cover with Picasso, and
 * attaches new click listeners on every bind. Those listeners read personMsg_list at click time
 * using the captured position, so they follow whatever list setDataChanged last installed.
 * showShare builds a OnekeyShare panel with an extra copy-link button and a different text only
 * for one platform.
 */
package com.brarovan.dxsp.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;

import java.util.ArrayList;

public class UserDetailsMessageAdapter extends BaseAdapter {
    private Context mConntext;
    private LayoutInflater inflater;

    private ArrayList<BigVideo> personMsg_list;
    /**
     * Holds the record bound by the most recent getView call and is overwritten for every row
     * drawn.
     */
    BigVideo news;

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
     * list appear after the next notifyDataSetChanged.
     */
    public UserDetailsMessageAdapter(Context context, ArrayList<BigVideo> list) {
        personMsg_list = list;
        this.mConntext = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Swapping the reference and notifying makes the ListView call getCount and getView again
     * against the new list.
     */
    public void setDataChanged(ArrayList<BigVideo> list) {
        this.personMsg_list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives zero rows.
        return this.personMsg_list.size();
    }

    @Override
    public Object getItem(int position) {
        return personMsg_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same id can name a different video after
        // setDataChanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated and scaled by AutoUtils only when no recycled view is offered; a
        // recycled row reuses its cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_person_msg, null);
            holder = new ViewHolder();
            holder.person_msg_videoplayer = (ImageView) convertView.findViewById(R.id.person_msg_videoplayer);
            holder.person_msg_videoplayer_title = (TextView) convertView.findViewById(R.id.person_msg_videoplayer_title);
            holder.person_msg_videoplayer_ftitle = (TextView) convertView.findViewById(R.id.person_msg_videoplayer_ftitle);
            holder.person_msg_videoplayer_platnum = (TextView) convertView.findViewById(R.id.person_msg_videoplayer_platnum);
            holder.person_msg_videoplayer_share = (ImageView) convertView.findViewById(R.id.person_msg_videoplayer_share);
            holder.video_start_play = (AutoRelativeLayout) convertView.findViewById(R.id.video_start_play);

            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        news = personMsg_list.get(position);

        String picPath = news.getTitlepic();
        // For an empty path the pending Picasso request on this recycled ImageView is cancelled
        // first, so a slow load started for an earlier row cannot replace the default image
        // afterwards.
        if (picPath.equals("")) {
            Picasso.with(mConntext).cancelRequest(holder.person_msg_videoplayer);
            holder.person_msg_videoplayer.setImageResource(R.drawable.icon_video_nopic);
        } else if (!picPath.equals("")) {
            // The same no-picture drawable serves as the placeholder while loading and as the
            // image when loading fails.
            Picasso.with(mConntext).load(picPath).placeholder(R.drawable.icon_video_nopic).error(R.drawable.icon_video_nopic).into(holder.person_msg_videoplayer);
        }
        holder.person_msg_videoplayer_title.setText(news.getTitle());
        holder.person_msg_videoplayer_ftitle.setText(news.getMoviesay());
        holder.person_msg_videoplayer_platnum.setText(news.getPlaynum());

        // Listeners are set again on every bind so they capture this call's position and replace
        // those left by the row's previous item.
        holder.video_start_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Each extra is read from the list at click time, so after setDataChanged the
                // position indexes the new list.
                intent.putExtra("id", personMsg_list.get(position).getId());
                intent.putExtra("classid", personMsg_list.get(position).getClassid());
                intent.putExtra("userid", personMsg_list.get(position).getUserid());
                intent.putExtra("title", personMsg_list.get(position).getTitle());
                intent.putExtra("titlepic", personMsg_list.get(position).getTitlepic());
                intent.setClass(mConntext, ShortVideoPlayDetailsActivity.class);
                mConntext.startActivity(intent);
            }
        });

        // Tapping the title starts the same activity with the same five extras as the play area.
        holder.person_msg_videoplayer_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", personMsg_list.get(position).getId());
                intent.putExtra("classid", personMsg_list.get(position).getClassid());
                intent.putExtra("userid", personMsg_list.get(position).getUserid());
                intent.putExtra("title", personMsg_list.get(position).getTitle());
                intent.putExtra("titlepic", personMsg_list.get(position).getTitlepic());
                intent.setClass(mConntext, ShortVideoPlayDetailsActivity.class);
                mConntext.startActivity(intent);
            }
        });

        holder.person_msg_videoplayer_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share panel gets the title, the title URL, the moviesay text as body and
                // titlepic as image.
                showShare(personMsg_list.get(position).getTitle(), personMsg_list.get(position).getTitleurl(), personMsg_list.get(position).getMoviesay(), personMsg_list.get(position).getTitlepic());
            }
        });
        return convertView;
    }

    /**
     * ShareSDK is initialized on every call before the panel is built. titleurl is used for the
     * title link, the shared url, the site URL and the copy-link button.
     */
    private void showShare(final String title, final String titleurl, final String moviesy, String imageurl) {
        ShareSDK.initSDK(mConntext);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(titleurl);
        // text是分享文本
        oks.setText(moviesy);
        // imageUrl是图片的网络路径
        oks.setImageUrl(imageurl);
        // url是分享的链接
        if (titleurl != null) {
            // The shared url is set only when titleurl is non-null; the other setters receive it
            // as it is.
            oks.setUrl(titleurl);
        }
        // site是分享此内容的网站名称
        oks.setSite(mConntext.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(titleurl);

        // 自定义“复制链接”按钮
        oks.setCustomerLogo(

                BitmapFactory.decodeResource(this.mConntext.getResources(),

                        R.drawable.share_copy_url), "复制链接", new
                        View.OnClickListener() {
                            public void onClick(View v) {
                                // The custom button writes titleurl to the system clipboard and
                                // confirms with a long toast.
                                ClipboardManager cmb = (ClipboardManager) mConntext.getSystemService(Context.CLIPBOARD_SERVICE); //得到剪切板管理器
                                cmb.setText(titleurl); // 设置文本内容到剪切板
                                Toast.makeText(mConntext, "复制链接成功", Toast.LENGTH_LONG).show();
                            }
                        });

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only for the platform named "SinaWeibo" the text becomes the title, a blank line
                // and then moviesay, for example "Cat\n\nFunny clip"; other platforms keep
                // moviesay alone.
                if ("SinaWeibo".equals(platform.getName())) {//判断是否是新浪微博
                    paramsToShare.setText(title + "\n\n" + moviesy);
                }
            }
        });
        oks.show(mConntext);
    }


    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        ImageView person_msg_videoplayer;//封面
        TextView person_msg_videoplayer_title;//标题
        TextView person_msg_videoplayer_ftitle;//副标题
        TextView person_msg_videoplayer_platnum;//播放次数
        ImageView person_msg_videoplayer_share;//分享
        AutoRelativeLayout video_start_play;//立即开始
    }
}
