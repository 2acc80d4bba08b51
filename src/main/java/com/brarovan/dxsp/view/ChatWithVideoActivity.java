package com.brarovan.dxsp.view;

import android.os.Bundle;
import android.widget.TextView;

import com.brarovan.dxsp.R;

/**
 * 视频通话 with the other side of a confirmed booking (extras "userId" and "nickname"). A call needs
 * the device's microphone and camera and the chat service's call channel, which this build
 * does not have; the screen is the chat with that user, titled as the call.
 */
public class ChatWithVideoActivity extends ChatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.chat_title);
        title.setText("视频通话：" + title.getText());
    }
}
