/*
 * Binds a list of BigVideo items to rows that each hold an inline video player, a title, a
 * subtitle, a play count, a share icon and an optional author strip. getView inflates a row only
 * when no recycled view is given and caches its child views in a ViewHolder stored as the row's
 * tag. Each call then rebinds every field from the item at that position and resets images and
 * listeners, so a reused row shows nothing of its previous item. Pressing the player's start
 * button with a video URL also posts a play-count request through StatisticsPlayNum. Tapping the
 * title or the author strip opens a detail screen with the item's fields as extras, and the share
 * icon opens a one-key share sheet built in showShare.
 */
package com.brarovan.dxsp.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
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
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HotPointNewsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list, read by position in getCount, getItem, getView and the click listeners. The
     * listeners read this field when they fire, so after setDataChanged they see the new list, not
     * the one bound when they were created.
     */
    private ArrayList<BigVideo> fragment_latestnewsvideoList;
    private String mp4Url;
    private String result_intro;
    /**
     * Item for the row being bound; every getView call overwrites it, and only code that runs
     * during that call reads it.
     */
    BigVideo news;

    /**
     * Keeps the caller's list reference itself rather than a copy, so later changes to that list
     * appear once notifyDataSetChanged runs; the inflater comes from the given context.
     */
    public HotPointNewsAdapter(Context context, ArrayList<BigVideo> list) {
        this.context = context;
        fragment_latestnewsvideoList = list;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the list reference and asks the list view to redraw. getCount calls size() on the
     * list, so it must not be null.
     */
    public void setDataChanged(ArrayList<BigVideo> tenBigVideos) {
        fragment_latestnewsvideoList = tenBigVideos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return fragment_latestnewsvideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment_latestnewsvideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the inflater does not apply the layout params the XML
            // root declares for a parent.
            convertView = inflater.inflate(R.layout.item_fragment_hotpoint_zuixin, null);
            holder=new ViewHolder();
            holder.fragment_hotpoint_zuixin_videoplayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.fragment_hotpoint_zuixin_videoplayer);
            holder.fragment_hotpoint_zuixin_title = (TextView) convertView.findViewById(R.id.fragment_hotpoint_zuixin_title);
            holder.fragment_hotpoint_zuixin_futitle = (TextView) convertView.findViewById(R.id.fragment_hotpoint_zuixin_futitle);
            holder.fragment_hotpoint_zuixin_playtimes = (TextView) convertView.findViewById(R.id.fragment_hotpoint_zuixin_playtimes);
            holder.fragment_hotpoint_zuixin_ivshare = (ImageView) convertView.findViewById(R.id.fragment_hotpoint_zuixin_ivshare);
            holder.video_autor_pic = (CircleImageView) convertView.findViewById(R.id.video_autor_pic);
            holder.video_autor = (TextView) convertView.findViewById(R.id.video_autor);
            holder.user_message = (AutoLinearLayout) convertView.findViewById(R.id.user_message);
            convertView.setTag(holder);
            // Scaling runs once, when the row is created; recycled rows keep the sizes set then.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        news = fragment_latestnewsvideoList.get(position);
        final String titlepic = news.getTitlepic();
        // An empty picture URL first cancels any pending Picasso load into the recycled thumbnail.
        // Without that, an earlier item's image could still arrive and replace the placeholder.
        if(titlepic.equals("")){
            Picasso.with(context).cancelRequest(holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView);
            holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView.setImageResource(R.drawable.icon_video_nopic);
        }else if(!titlepic.equals("")){
            // The same drawable serves as the placeholder while loading and as the result on
            // error, for example when the URL cannot be reached.
            Picasso.with(context).load(titlepic).placeholder(R.drawable.icon_video_nopic).error(R.drawable.icon_video_nopic).into(holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView);
        }


        // An empty company hides the whole author strip. Otherwise the strip shows the company as
        // the author name, next to the user picture or the default head photo.
        if(fragment_latestnewsvideoList.get(position).getCompany().equals("")){
            holder.user_message.setVisibility(View.GONE);
        }else{
            holder.user_message.setVisibility(View.VISIBLE);
            if (fragment_latestnewsvideoList.get(position).getUserpic().equals("")){
                // Cancels any pending load for the same reason as the thumbnail above.
                Picasso.with(context).cancelRequest(holder.video_autor_pic);
                holder.video_autor_pic.setImageResource(R.drawable.main_myfragment_headphoto);
            }else{
                Picasso.with(context).load(fragment_latestnewsvideoList.get(position).getUserpic()).placeholder(R.drawable.main_myfragment_headphoto).error(R.drawable.main_myfragment_headphoto).into(holder.video_autor_pic);
            }
            holder.video_autor.setText(fragment_latestnewsvideoList.get(position).getCompany());
        }

        // The counting start listener and the item's source are set only for a non-empty video URL;
        // otherwise the player's own start listener and an empty source are set, so a recycled row
        // keeps nothing from its previous item.
        if (!fragment_latestnewsvideoList.get(position).getVideourl().equals("")) {
            // Replaces the player's own handling of the start button. The click is forwarded to
            // the player first, so playback starts as usual, and then one play is reported for the
            // item's id.
            holder.fragment_hotpoint_zuixin_videoplayer.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View handle) {
                    holder.fragment_hotpoint_zuixin_videoplayer.onClick(handle);
                    StatisticsPlayNum(fragment_latestnewsvideoList.get(position).getId());

                    Log.i("TAG","最新："+fragment_latestnewsvideoList.get(position).getId());
                }
            });

            // The player is given this item's URL and title, so a recycled player does not keep
            // the previous row's source.
            holder.fragment_hotpoint_zuixin_videoplayer.setUp(fragment_latestnewsvideoList.get(position).getVideourl(), 1, news.getTitle());
        } else {
            holder.fragment_hotpoint_zuixin_videoplayer.startButton.setOnClickListener(holder.fragment_hotpoint_zuixin_videoplayer);
            holder.fragment_hotpoint_zuixin_videoplayer.setUp("", 1, news.getTitle());
        }

        holder.fragment_hotpoint_zuixin_title.setText(news.getTitle());

        holder.fragment_hotpoint_zuixin_futitle.setText(news.getMoviesay());
        // The play count is shown as the string the item holds; the request from StatisticsPlayNum
        // does not update it.
        holder.fragment_hotpoint_zuixin_playtimes.setText(news.getPlaynum());

        // Opens the detail screen from the adapter's context, passing the id, user, class, title
        // and picture of the item currently at this position.
        holder.fragment_hotpoint_zuixin_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("id",fragment_latestnewsvideoList.get(position).getId());
                intent.putExtra("userid",fragment_latestnewsvideoList.get(position).getUserid());
                intent.putExtra("classid",fragment_latestnewsvideoList.get(position).getClassid());
                intent.putExtra("title",fragment_latestnewsvideoList.get(position).getTitle());
                intent.putExtra("titlepic",fragment_latestnewsvideoList.get(position).getTitlepic());
                intent.setClass(context, ShortVideoPlayDetailsActivity.class);

                context.startActivity(intent);
            }
        });
        // Shares the title, link, description and picture of the item currently at this position.
        holder.fragment_hotpoint_zuixin_ivshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(fragment_latestnewsvideoList.get(position).getTitle(),fragment_latestnewsvideoList.get(position).getTitleurl(),fragment_latestnewsvideoList.get(position).getMoviesay(),fragment_latestnewsvideoList.get(position).getTitlepic());

            }
        });
        // Set on every bind; a strip hidden with GONE gets no taps, so this only fires for items
        // with a company.
        holder.user_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserDetailsMessageActivity.class);
                intent.putExtra("userid", fragment_latestnewsvideoList.get(position).getUserid());
                intent.putExtra("userpic", fragment_latestnewsvideoList.get(position).getUserpic());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Posts the id with playnum=addnum to the play-count endpoint through xUtils, asynchronously.
     * The response is only logged, and the error, cancel and finish callbacks do nothing.
     */
    private void StatisticsPlayNum(String id) {
        RequestParams params=new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_PlayNum);
        params.addParameter("id",id);
        params.addParameter("playnum","addnum");
        params.addParameter("appkey","YOUR_APP_KEY");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","统计播放次数打印"+result.toString());
                try {
                    // The response is trimmed before parsing. getString throws JSONException when
                    // info or code is missing, and that exception is caught and printed.
                    JSONObject object=new JSONObject(result.trim());
                    String info=object.getString("info");
                    object.getString("code");
                    Log.i("TAG","统计播放次数"+info);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds and shows a one-key share sheet. The title gets a fixed suffix, titleurl serves as
     * the title link, the site link and the copied text, and moviesy is the body. A copy-link
     * button and a per-platform override are added before show.
     */
    private void showShare(final String title, final String titleurl,final String moviesy,String imageUrl) {
        // ShareSDK is initialised on every share call, before the sheet is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // Turns off single sign-on through installed client apps when a platform asks for
        // authorisation.
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title+" - 示例影音");
        oks.setTitleUrl(titleurl);
        oks.setText(moviesy);
        oks.setImageUrl(imageUrl);

        // setUrl runs only for a non-null link, while setTitleUrl and setSiteUrl take the value as
        // it is.
        if (titleurl!=null){
            oks.setUrl(titleurl);
        }
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(titleurl);

        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_copy_url);

        oks.setCustomerLogo(enableLogo, "复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the android.content ClipboardManager, whose setText puts titleurl on the
                // clipboard as plain text.
                ClipboardManager cm =  (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(titleurl);
                Toast.makeText(context, "复制链接成功", Toast.LENGTH_LONG).show();
            }
        });

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only Sina Weibo gets a replacement body: the title, a blank line, then the
                // description. For example, title "A" and description "B" give "A\n\nB"; other
                // platforms keep the text from setText. The constant comes first, so a null
                // platform name does not throw here.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText(title+"\n\n"+moviesy);
                }
            }
        });


        oks.show(context);
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class ViewHolder {


        TextView fragment_hotpoint_zuixin_title;
        TextView fragment_hotpoint_zuixin_futitle;
        TextView fragment_hotpoint_zuixin_playtimes;
        ImageView fragment_hotpoint_zuixin_ivshare;
        CircleImageView video_autor_pic;
        TextView video_autor;
        AutoLinearLayout user_message;
        JCVideoPlayerStandard fragment_hotpoint_zuixin_videoplayer;


    }


}
