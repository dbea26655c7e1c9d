/*
 * Plays one video in a loop, with its path read from the "videoPath" intent extra in onCreate.
 * initViews starts playback, keeps the screen on and adds a completion listener that reloads and
 * restarts the same path. The error listener shows a toast and removes that completion listener,
 * so a failing file is not restarted over and over.
 */
package cn.talreno.esign.view.Activity.Test;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import cn.talreno.esign.R;
import cn.talreno.esign.view.Activity.BaseActivity;

public class VideoPlayActivity extends BaseActivity {

    private String videoPath;
    private VideoView videoView;

    @Override
    protected void initViews() {

        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoPath(videoPath);
        videoView.start();
        videoView.setKeepScreenOn(true);
        videoView.requestFocus();
        // 播放出错时提示，并停止循环播放
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                showToast("程序出错");
                videoView.setOnCompletionListener(null);
                // Returning false makes MediaPlayer go on to call the completion listener, which
                // is why that listener is cleared just above.
                return false;
            }
        });
        // 播放结束后重新播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // The path is set again before start so that playback begins from the first frame
                // on every loop.
                videoView.setVideoPath(videoPath);
                videoView.start();
            }
        });
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoPath = getIntent().getStringExtra("videoPath");
    }
}
