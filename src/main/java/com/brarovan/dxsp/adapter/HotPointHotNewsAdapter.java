/*
 * Binds hot video items to list rows. Each row has a JCVideoPlayerStandard with a thumbnail, a
 * title, a subtitle, a play count, an optional author block and a share button. Tapping start
 * plays the video and posts a play-count increment through xUtils. Tapping the title opens
 * ShortVideoPlayDetailsActivity, and tapping the author block opens UserDetailsMessageActivity.
 * The share button opens a OnekeyShare dialog, and its outcome is relayed as a code to the handler
 * field, which logs it. Click listeners look up hotpoint_newsvideoList by position when they fire,
 * so after setDataChanged they read the new list.
 */
package com.brarovan.dxsp.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HotPointHotNewsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BigVideo> hotpoint_newsvideoList;
	private LayoutInflater inflater;
	/**
	 * Reassigned to the current item on every getView call, so it is only valid during binding.
	 * The listeners therefore read the list by position instead.
	 */
	BigVideo news;
	private String mp4Url;
	private String result_intro;

	public HotPointHotNewsAdapter(Context context, ArrayList<BigVideo> hotpoint_newsvideoList) {
		this.context = context;
		this.hotpoint_newsvideoList = hotpoint_newsvideoList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference itself; the rows are redrawn through notifyDataSetChanged.
	 */
	public void setDataChanged(ArrayList<BigVideo> hotpoint_newsvideoList) {
		this.hotpoint_newsvideoList = hotpoint_newsvideoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return hotpoint_newsvideoList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotpoint_newsvideoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Uses the same recycling as the other adapters: views are looked up once per inflated row
		// and then taken from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fragment_hotpoint_zuixin, null);
			holder = new ViewHolder();
			holder.fragment_hotpoint_zuixin_videoplayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.fragment_hotpoint_zuixin_videoplayer);
			holder.fragment_hotpoint_zuixin_title = (TextView) convertView.findViewById(R.id.fragment_hotpoint_zuixin_title);
			holder.fragment_hotpoint_zuixin_futitle = (TextView) convertView.findViewById(R.id.fragment_hotpoint_zuixin_futitle);
			holder.fragment_hotpoint_zuixin_playtimes = (TextView) convertView.findViewById(R.id.fragment_hotpoint_zuixin_playtimes);
			holder.fragment_hotpoint_zuixin_ivshare = (ImageView) convertView.findViewById(R.id.fragment_hotpoint_zuixin_ivshare);

			holder.user_message = (AutoLinearLayout) convertView.findViewById(R.id.user_message);
			holder.video_autor_pic = (CircleImageView) convertView.findViewById(R.id.video_autor_pic);
			holder.video_autor = (TextView) convertView.findViewById(R.id.video_autor);

			holder.user_message = (AutoLinearLayout) convertView.findViewById(R.id.user_message);

			convertView.setTag(holder);
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		news = hotpoint_newsvideoList.get(position);

		/*没有缩略图的 显示默认图*/
		String titlepic = news.getTitlepic();
		// titlepic must not be null. An empty string shows the built-in picture and starts no load.
		if (titlepic.equals("")) {
			// The cancel stops a recycled row from later showing the previous item's thumbnail.
			Picasso.with(context).cancelRequest(holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView);
			holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView.setImageResource(R.drawable.icon_video_nopic);
		} else if (!titlepic.equals("")) {
			//缩略图
			Picasso.with(context).load(titlepic).placeholder(R.drawable.icon_video_nopic).error(R.drawable.icon_video_nopic).into(holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView);
		}

		// An empty company hides the whole author block, so the avatar and name are bound only
		// when a company is set. getCompany must not return null.
		if (hotpoint_newsvideoList.get(position).getCompany().equals("")) {
			holder.user_message.setVisibility(View.GONE);
		} else {
			holder.user_message.setVisibility(View.VISIBLE);

			/*作者头像*/
			if (hotpoint_newsvideoList.get(position).getUserpic().equals("")) {
				Picasso.with(context).cancelRequest(holder.video_autor_pic);
				holder.video_autor_pic.setImageResource(R.drawable.main_myfragment_headphoto);
			} else {
				Picasso.with(context).load(news.getUserpic()).placeholder(R.drawable.main_myfragment_headphoto).error(R.drawable.main_myfragment_headphoto).into(holder.video_autor_pic);
			}
			/*作者名称*/
			holder.video_autor.setText(hotpoint_newsvideoList.get(position).getCompany());

		}

		/*播放地址*/
		if (!hotpoint_newsvideoList.get(position).getVideourl().equals("")) {
			final JCVideoPlayerStandard player = holder.fragment_hotpoint_zuixin_videoplayer;
			player.startButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View video) {
					player.onClick(video);
					StatisticsPlayNum(hotpoint_newsvideoList.get(position).getId());
					Log.i("TAG", "最热：" + hotpoint_newsvideoList.get(position).getId());
				}
			});
			holder.fragment_hotpoint_zuixin_videoplayer.setUp(hotpoint_newsvideoList.get(position).getVideourl(), 1, news.getTitle());
		} else {
			// Without a url, the start button's listener is reset to the player itself. This drops
			// any counting wrapper that a recycled row still carries from an earlier item.
			holder.fragment_hotpoint_zuixin_videoplayer.startButton.setOnClickListener(holder.fragment_hotpoint_zuixin_videoplayer);
			holder.fragment_hotpoint_zuixin_videoplayer.setUp("", 1, news.getTitle());
		}

		/*平台分享*/
		holder.fragment_hotpoint_zuixin_ivshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share uses the item's title, title url, subtitle as text, and thumbnail url
				// as image.
				showShare(hotpoint_newsvideoList.get(position).getTitle(), hotpoint_newsvideoList.get(position).getTitleurl(), hotpoint_newsvideoList.get(position)
						.getMoviesay(),
						hotpoint_newsvideoList.get(position).getTitlepic());
			}
		});

		/*播放次数*/
		holder.fragment_hotpoint_zuixin_playtimes.setText(news.getPlaynum() + "次");
		/*标题*/
		holder.fragment_hotpoint_zuixin_title.setText(news.getTitle());
		/*副标题*/
		holder.fragment_hotpoint_zuixin_futitle.setText(news.getMoviesay());
		/*点击标题跳转视频详情*/
		holder.fragment_hotpoint_zuixin_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The id, classid, title, titlepic and userid extras are taken from the item at
				// click time.
				Intent intent = new Intent();
				intent.putExtra("id", hotpoint_newsvideoList.get(position).getId());
				intent.putExtra("classid", hotpoint_newsvideoList.get(position).getClassid());
				intent.putExtra("title", hotpoint_newsvideoList.get(position).getTitle());
				intent.putExtra("titlepic", hotpoint_newsvideoList.get(position).getTitlepic());
				intent.putExtra("userid", hotpoint_newsvideoList.get(position).getUserid());

				intent.setClass(context, ShortVideoPlayDetailsActivity.class);
				context.startActivity(intent);

			}
		});
		/*点击用户头像名称进入他的主页*/
		holder.user_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserDetailsMessageActivity.class);
				intent.putExtra("userid", hotpoint_newsvideoList.get(position).getUserid());
				intent.putExtra("userpic", hotpoint_newsvideoList.get(position).getUserpic());
				intent.putExtra("video_url", hotpoint_newsvideoList.get(position).getVideourl());

				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * 统计播放次数
	 *
	 */
	private void StatisticsPlayNum(String id) {
		// Sends form fields id, playnum "addnum" and appkey to baseuri plus method_PlayNum. The
		// reply is only logged and nothing in the row changes.
		RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_PlayNum);
		params.addParameter("id", id);
		params.addParameter("playnum", "addnum");
		params.addParameter("appkey", "YOUR_PLAYNUM_APPKEY");

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.i("TAG", "统计播放次数打印" + result.toString());
				try {
					// The body is trimmed before parsing. A reply without info or code throws a
					// JSONException, which is caught and printed. The code value is read but not
					// kept.
					JSONObject resultObj = new JSONObject(result.trim());
					String info = resultObj.getString("info");
					resultObj.getString("code");
					Log.i("TAG", "统计播放次数" + info);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed count is only logged and is not retried.
				Log.i("TAG", "错误" + ex + "\n");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	private class ViewHolder {
		JCVideoPlayerStandard fragment_hotpoint_zuixin_videoplayer;
		TextView fragment_hotpoint_zuixin_title, fragment_hotpoint_zuixin_futitle, fragment_hotpoint_zuixin_playtimes, video_autor;
		CircleImageView video_autor_pic;
		ImageView fragment_hotpoint_zuixin_ivshare;
		AutoLinearLayout user_message;
	}

	/**
	 * 分享
	 */
	private void showShare(final String title, final String titleurl, final String moviesy, String imageUrl) {
		// ShareSDK is initialised before each share is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle(title + " - 大象视频");
		// 标题链接
		oks.setTitleUrl(titleurl);
		// 分享文本
		oks.setText(moviesy);
		// 缩略图
		oks.setImageUrl(imageUrl);
		// setUrl is skipped for a null titleurl, but setTitleUrl and setSiteUrl still receive it
		// unchanged.
		if (titleurl != null) {
			oks.setUrl(titleurl);
		}
		// 网站名称
		oks.setSite(context.getString(R.string.app_name));
		// 网站地址
		oks.setSiteUrl(titleurl);
		// 复制链接
		oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.share_copy_url), "复制链接", new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(titleurl);
				Toast.makeText(context, "复制链接成功", Toast.LENGTH_LONG).show();
			}
		});

		// 新浪微博分享标题
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Only Sina Weibo gets its text replaced. For example, title "A" and subtitle "B"
				// become "A\n\nB".
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setText(title + "\n\n" + moviesy);
				}
			}

		});

		// 打印处理结果
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {

				// Each outcome maps to a code: 1 for complete, 2 for error, 3 for cancel.
				// sendEmptyMessage sends only that code, which arrives as msg.what.
				Message mess = new Message();
				mess.obj = throwable;
				mess.arg1 = 2;
				handler.sendEmptyMessage(mess.arg1);
				Log.i("TAG", throwable.toString() + "错误打印");
			}

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> info) {

				Message mess = new Message();
				mess.obj = info;
				mess.arg1 = 1;
				handler.sendEmptyMessage(mess.arg1);
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Message mess = new Message();
				mess.arg1 = 3;
				handler.sendEmptyMessage(mess.arg1);
			}
		});
		// 启动分享
		oks.show(context);
	}

	// 处理消息
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String m = (String) msg.obj;
			// Codes 1, 2 and 3 are logged as complete, error and cancel; any other code is
			// ignored.
			switch (msg.what) {
				case 1:
					Log.i("TAG", "完成：" + m);
					break;
				case 2:
					Log.i("TAG", "错误：" + m);
					break;
				case 3:
					Log.i("TAG", "取消：" + m);
					break;
				default:
					break;
			}
		}
	};

}
