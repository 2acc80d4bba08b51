package com.brarovan.dxsp;

import android.support.v4.app.Fragment;

import com.brarovan.dxsp.fragment.DaXiangDownloadedFragment;
import com.brarovan.dxsp.fragment.DaXiangDownloadingFragment;
import com.brarovan.dxsp.fragment.DaXiangUploadCheckSuccessFragment;
import com.brarovan.dxsp.fragment.DaXiangUploadFailureFragment;
import com.brarovan.dxsp.fragment.DaXiangUploadedFragment;
import com.brarovan.dxsp.fragment.DaXiangUploadingFragment;
import com.brarovan.dxsp.fragment.HotPointFragment;
import com.brarovan.dxsp.fragment.LiveFragment;
import com.brarovan.dxsp.fragment.LiveFreeFragment;

/**
 * Makes the pages of the tab pagers: each pager asks its own method with the page index, and gets
 * a new fragment each time.
 */
public class DownloadFragmentFactory {

    /**
     * Upload pages (UploadVideoActivity, MyVideoActivity), in the order of R.array.upload:
     * uploading, uploaded (waiting for review), passed review, failed.
     */
    public static Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new DaXiangUploadingFragment();
            case 1:
                return new DaXiangUploadedFragment();
            case 2:
                return new DaXiangUploadCheckSuccessFragment();
            default:
                return new DaXiangUploadFailureFragment();
        }
    }

    /**
     * Download pages (DownLoadingActivity), in the order of R.array.download: downloading, then
     * downloaded.
     */
    public static Fragment createDownloadFragment(int position) {
        return position == 0 ? new DaXiangDownloadingFragment() : new DaXiangDownloadedFragment();
    }

    /** 添加关注 pages, in the order of R.array.hotpoint: newest (最新), then most played (最热). */
    public static Fragment createHotPointFragment(int position) {
        return HotPointFragment.newInstance(position == 0 ? "new" : "hot");
    }

    /**
     * Live tab pages, in the order of R.array.live_frag: paid courses, then free courses.
     */
    public static Fragment createLiveFragment(int position) {
        return position == 0 ? new LiveFragment() : new LiveFreeFragment();
    }
}
